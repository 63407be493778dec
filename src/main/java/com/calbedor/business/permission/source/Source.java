package com.calbedor.business.permission.source;

import android.content.Context;
import android.content.Intent;

/** Where a permission request comes from (an Activity/Context or a Fragment) and where it starts screens. */
public abstract class Source {
    private String mEventFrom;

    public Source() {
    }

    /** @param eventFrom the event source the request reports */
    public Source(String eventFrom) {
        mEventFrom = eventFrom;
    }

    public String getEventFrom() {
        return mEventFrom;
    }

    public abstract Context getContext();

    public abstract boolean isShowRationalePermission(String permission);

    public abstract void startActivity(Intent intent);

    public abstract void startActivityForResult(Intent intent, int requestCode);
}
