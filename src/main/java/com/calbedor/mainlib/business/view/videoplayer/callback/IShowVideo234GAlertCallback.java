package com.calbedor.mainlib.business.view.videoplayer.callback;

/**
 * Asked before a video plays over a mobile (2G/3G/4G) network: the host shows its data-use alert
 * and calls play when the user agrees.
 */
public interface IShowVideo234GAlertCallback {
    void showAlert(Runnable play);
}
