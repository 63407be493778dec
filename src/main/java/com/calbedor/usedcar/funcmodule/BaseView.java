/*
 * Base for view holders that handle their own clicks: subclasses supply the root view and
 * initView, findView looks up children inside that root, and setOnClickListener registers this
 * object on every view passed in.
 */
package com.calbedor.usedcar.funcmodule;

import android.content.Context;
import android.view.View;

public abstract class BaseView implements View.OnClickListener{

    protected View rootView;
    protected Context mContext;


    protected <T extends View> T findView(int id) {
        return getRootView().findViewById(id);
    }

    protected abstract View getRootView();

    protected abstract void initView();

    /**
     * Every argument must be non-null.
     */
    protected void setOnClickListener(View... args) {
        for (View v : args) {
            v.setOnClickListener(this);
        }
    }

}
