/*
 * Callback for a brand and series dialog: the selection as a string, and dismissal.
 */
package com.calbedor.ucbrand.utils;

public interface OnBrandSeriesDialogListener {
    void onSelectedResult(String  propertities);
    
    public void onDialogDismiss();
}
