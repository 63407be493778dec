package com.calbedor.usedcar.map;

import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.util.SystemStatusBarUtil;

public class UCBaseMapActivity extends BaseActivity {

    /** The request code the opener passed ("requestcode"); a map screen answers with it as result code. */
    protected int requestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android 8.0 only: use a dedicated theme
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // The theme and status bar are set before super.onCreate so they apply to the window
            // being created.
            this.setTheme(R.style.AppRNTheme);
        }
        SystemStatusBarUtil.setStatusBarStyle(this, false, false);
        SystemStatusBarUtil.setStatusBarDarkMode(true, this);
        super.onCreate(savedInstanceState);
        // privacyAgreed comes from BaseActivity; without consent the activity closes immediately.
        if (AppPreferences.isShowPrivacyPolicyDialog()) {
            Toast.makeText(this, "请先同意隐私政策", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
