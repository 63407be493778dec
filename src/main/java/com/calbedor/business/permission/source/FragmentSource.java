/*
 * Adapts a framework android.app.Fragment to Source by forwarding each operation to the fragment,
 * so rationale queries and launched screens are tied to it. The Context it supplies is the
 * fragment's host Activity.
 */
package com.calbedor.business.permission.source;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * <p>Fragment source.</p>
 * <p>基于fragment的权限request或settings请求</p>
 */
public class FragmentSource extends Source {

    private Fragment mFragment;

    public FragmentSource(Fragment mFragment) {
        this.mFragment = mFragment;
    }

    public FragmentSource(Fragment mFragment, String permission){
        super(permission);
        this.mFragment = mFragment;
    }

    @Override
    public Context getContext() {
        // getActivity returns null while the fragment is not attached, and callers then get a null
        // Context.
        return mFragment.getActivity();
    }

    @Override
    public boolean isShowRationalePermission(String permission) {
        // Below API 23 there are no runtime permissions, so there is no rationale to show.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;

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
