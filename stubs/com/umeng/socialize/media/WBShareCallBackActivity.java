// Stand-in for Umeng share's Weibo callback activity (com.umeng.socialize.media), which no
// registry serves. Weibo returns to it after a share; with no share SDK here there is no result
// to hand on, so it closes and the screen that shared shows again.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
