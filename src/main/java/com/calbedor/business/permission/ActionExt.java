/*
 * Action that also reports whether a permission dialog was shown.
 */
package com.calbedor.business.permission;

public interface ActionExt<T> extends Action<T> {

    /**
     * @param showedDialog 是否弹过图
     */
    void onActionWithDialogState(T permissions, boolean showedDialog);
}
