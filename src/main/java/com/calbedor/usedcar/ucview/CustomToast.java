package com.calbedor.usedcar.ucview;

/**
 * The toast name the price dialog uses: the same short toasts as ToastUtil (show(context, text)).
 */
public class CustomToast extends ToastUtil {
}
