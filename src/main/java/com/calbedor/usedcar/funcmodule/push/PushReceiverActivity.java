/*
 * Activity that passes its launching intent to PushMessageHandler once base setup is done.
 */
package com.calbedor.usedcar.funcmodule.push;

import android.os.Bundle;

import com.calbedor.usedcar.BaseActivity;

public class PushReceiverActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushMessageHandler.handleIntent(mContext, getIntent());
    }
}
