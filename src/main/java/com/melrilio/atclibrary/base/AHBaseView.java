/*
 * Abstract holder for an inflated layout plus a loading dialog, used as an activity's content
 * through AHBaseActivity.setContentView. Both constructors inflate the root view, run
 * ViewUtil.injectBaseView on this object, and then build a non-cancelable ProgressDialog with the
 * default loading text. Every showLoading overload leads to showLoading(boolean, String). That
 * method does nothing when there is no context or the activity is finishing, and it falls back to
 * the default text when the message is empty.
 */
package com.melrilio.atclibrary.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrilio.atclibrary.base.annotation.ViewUtil;
import com.melrilio.atclibrary.utils.ATCEmptyUtil;
import com.melrilio.atcvideokit.R;

/**
 * <pre>
 * 描述		base view
 * </pre>
 */
public abstract class AHBaseView {

    protected Context mContext;
    protected View mRootView;
    protected ProgressDialog mLoadingDialog;

    private void inflateView(Context context, int resLayoutId) {
        // Inflated with no parent, so the root gets no layout params from a container.
        mRootView = LayoutInflater.from(context).inflate(resLayoutId, null);
        ViewUtil.injectBaseView(this);
    }

    public AHBaseView(Context context, int resLayoutId) {
        mContext = context;
        inflateView(context, resLayoutId);
        initLoadingDialog(context);
    }

    /**
     * for fragment
     */
    public AHBaseView(LayoutInflater inflater, ViewGroup parent, int resLayoutId) {
        mContext = inflater.getContext();
        // With attachToRoot false, the parent only supplies layout params and the caller attaches
        // the view.
        mRootView = inflater.inflate(resLayoutId, parent, false);
        ViewUtil.injectBaseView(this);
        // The inflater's context builds the loading dialog, so parent may be null.
        initLoadingDialog(mContext);
    }

    protected void initLoadingDialog(Context context) {
        mLoadingDialog = new ProgressDialog(context);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setCancelable(false);
        setLoadingMessage(context.getString(R.string.video_loading));
    }

    protected void setLoadingMessage(CharSequence message) {
        if (null != mLoadingDialog) {
            mLoadingDialog.setMessage(message);
        }
    }

    public final View getRootView() {
        return mRootView;
    }

    public final ProgressDialog getLoadingDialog() {
        return this.mLoadingDialog;
    }

    public final void showLoading() {
        showLoading(false);
    }

    public final void showLoading(boolean cancelable) {
        showLoading(cancelable, "");
    }

    public final void showLoading(String loadingMessage) {
        showLoading(false, loadingMessage);
    }

    public final void showLoading(int resId) {
        showLoading(false, mRootView.getContext().getString(resId));
    }

    public final void showLoading(boolean cancelable, String loadingMessage) {
        if (mContext == null) {
            return;
        }
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        // Each call resets cancelability, so an earlier cancelable call does not carry over to a
        // later default one.
        mLoadingDialog.setCanceledOnTouchOutside(cancelable);
        mLoadingDialog.setCancelable(cancelable);
        // A null or empty message restores the default loading text instead of keeping the
        // previous message.
        if (!ATCEmptyUtil.isEmpty(loadingMessage)) {
            setLoadingMessage(loadingMessage);
        } else {
            setLoadingMessage(mContext.getString(R.string.video_loading));
        }
        mLoadingDialog.show();

    }

    public final void dismissLoading() {
        mLoadingDialog.dismiss();
    }

    public abstract void initView();

    public <T extends View> T findView(int resId) {
        return findView(getRootView(), resId);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View parentView, int resId) {
        // The unchecked cast moves type errors to the caller: a wrong target type throws
        // ClassCastException where the result is assigned.
        return (T) parentView.findViewById(resId);
    }

}
