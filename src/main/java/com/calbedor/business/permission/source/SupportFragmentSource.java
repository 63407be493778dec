package com.calbedor.business.permission.source;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/** A request made from an AndroidX Fragment. */
public class SupportFragmentSource extends Source {
    private final Fragment mFragment;

    public SupportFragmentSource(Fragment fragment) {
        mFragment = fragment;
    }

    public SupportFragmentSource(Fragment fragment, String eventFrom) {
        super(eventFrom);
        mFragment = fragment;
    }

    @Override
    public Context getContext() {
        return mFragment.getContext();
    }

    @Override
    public boolean isShowRationalePermission(String permission) {
        return mFragment.shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public void startActivity(Intent intent) {
        mFragment.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        mFragment.startActivityForResult(intent, requestCode);
    }
}
