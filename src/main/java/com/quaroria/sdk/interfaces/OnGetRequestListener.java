/*
 * Callback with one method for a successful request and one for a failed one.
 */
package com.quaroria.sdk.interfaces;

public interface OnGetRequestListener {
    public void onSuccess();
    public void onFiled();

}
