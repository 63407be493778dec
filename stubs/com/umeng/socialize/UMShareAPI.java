// Stand-in for Umeng share's UMShareAPI (com.umeng.socialize), which no registry serves. Nothing
// is shared from here, so no share result ever comes back: results are logged and passed over.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UMShareAPI {
    private static final String TAG = "UMShareAPI";
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "activity result " + requestCode + "/" + resultCode + ": no share in progress");
    }

    public void release() {
        Log.d(TAG, "release");
    }
}
