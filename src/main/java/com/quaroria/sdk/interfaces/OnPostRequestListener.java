/*
 * Callback that receives a string together with an integer type code.
 */
package com.quaroria.sdk.interfaces;

public interface OnPostRequestListener {
    public void  postRequest(String str ,int type);
}
