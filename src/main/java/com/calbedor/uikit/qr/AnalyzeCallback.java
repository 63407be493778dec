package com.calbedor.uikit.qr;

import android.graphics.Bitmap;

/** What a scan found: the code's text (with the frame it was read from, null for a picked picture), or that it held nothing. */
public interface AnalyzeCallback {
    void onAnalyzeSuccess(Bitmap barcode, String result);

    void onAnalyzeFailed();
}
