/*
 * Carries what a screen launch needs: the target activity class, a request code that defaults to
 * 1000, enter and exit animation resources, and an ordered list of extra parameters. Parameters
 * are read back by their insertion position.
 */
package com.melrilio.atclibrary.base;

import android.util.SparseArray;

import com.melrilio.atcvideokit.R;

/**
 * <pre>
 * 描述		startActivity时需要的数据类
 * </pre>
 */
public class BaseJumpBean {
    public static final String INTENT_DATA_KEY = "INTENT_DATA_KEY";
    private Class<?> mWhichActivity;


    //默认请求码
    private int mRequestCode = 1000;
    //动画相关-默认右进
    private int mInAnimation = R.anim.video_layout_in_right;
    private int mOutAnimation = R.anim.video_layout_over;


    private SparseArray mParams = new SparseArray();

    public Class<?> getWhichActivity() {
        return mWhichActivity;
    }

    public void setWhichActivity(Class<?> whichActivity) {
        mWhichActivity = whichActivity;
    }

    public int getmRequestCode() {
        return mRequestCode;
    }

    public void setmRequestCode(int mRequestCode) {
        this.mRequestCode = mRequestCode;
    }

    public int getInAnimation() {
        return mInAnimation;

    }

    public void setInAnimation(int inAnimation) {
        this.mInAnimation = inAnimation;
    }

    public int getOutAnimation() {
        return mOutAnimation;
    }

    public void setOutAnimation(int outAnimation) {
        this.mOutAnimation = outAnimation;
    }

    public void setInAndOutAnim(int inAnim, int outAnim) {
        mInAnimation = inAnim;
        mOutAnimation = outAnim;
    }


    public void putParam(Object o) {
        if (null == mParams) {
            return;
        }
        // The current size becomes the key, so parameters get keys 0, 1, 2 in insertion order; for
        // example, after putParam("a") and putParam(5), getParam(1) returns 5.
        mParams.put(mParams.size(), o);
    }

    public Object getParam(int key) {
        // A key at or beyond the count returns null, and a negative key also yields null because
        // no such key is ever stored.
        if (null == mParams || key >= mParams.size()) {
            return null;
        }
        return mParams.get(key);
    }
}
