package com.calbedor.dialog;

/**
 * 对话框按钮响应监听器
 */
public interface ConfirmDialogListener {
    
    /**
     * Ok按钮被点击
     */
    void onOkClick();
    
    /**
     * Cancel按钮被点击
     */
    void onCancelClick();
}
