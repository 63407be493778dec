package com.calbedor.business.permission.runtime.setting;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.calbedor.business.permission.source.Source;

/** Opens the app's own page in the system settings, where its permissions are switched. */
public class RuntimeSettingPage {
    private final Source mSource;

    public RuntimeSettingPage(Source source) {
        mSource = source;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", mSource.getContext().getPackageName(), null));
        mSource.startActivityForResult(intent, requestCode);
    }
}
