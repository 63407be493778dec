package com.calbedor.business.permission.overlay.setting;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.calbedor.business.permission.source.Source;

/** Opens the system page where the app may be allowed to draw over other apps. */
public class OverlaySettingPage {
    private final Source mSource;

    public OverlaySettingPage(Source source) {
        mSource = source;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.fromParts("package", mSource.getContext().getPackageName(), null));
        mSource.startActivityForResult(intent, requestCode);
    }
}
