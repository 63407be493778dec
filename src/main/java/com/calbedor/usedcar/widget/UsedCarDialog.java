/*
 * Shows a modal dialog with an optional title, content text, cancel and confirm buttons and a
 * close icon, set up through chained setters that each return the dialog. Each setter stores its
 * value in a field and also updates the view if it exists. Calls made before the first show are
 * therefore applied later, when onCreate inflates the layout and initView replays the stored
 * values. onClick hands the dialog to the matching listener, or dismisses it when none is set, and
 * onStart plays the entry animation on each show.
 */
package com.calbedor.usedcar.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.widget.subscribedialog.OptAnimationLoader;

/**
 * 二手车通用弹框
 */
public class UsedCarDialog extends Dialog implements View.OnClickListener {

    private String mTitle;
    private TextView mTvTitle;

    /**
     * Set by showTitle, but initView does not replay it; before creation, only setTitleText with
     * non-empty text leads to the title being shown.
     */
    private boolean isShowTitle;

    private String mContent;
    private TextView mTvContent;
    /**
     * Defaults to false and is applied last in initView, so the content text stays hidden unless
     * showContent(true) has been called, even when setContentText gave it text.
     */
    private boolean isShowContent;

    private String mCancel;
    private TextView mTvCancel;
    private boolean isShowCancel;

    private String mConfirm;
    private TextView mTvConfirm;

    /**
     * Zero until setRightBtnBackground or setRightBtnTextColor is called, and initView passes
     * these values to the confirm button only when they are non-zero.
     */
    private int mRightBtnBgResId;
    private int mRightBtnTxtColorResId;

    private ImageView mImgClose;
    private boolean isShowImgClose;

    private AnimationSet mModalInAnim;
    private View mDialogView;
    private OnUsedCarDialogClickListener mCancelClickListener;
    private OnUsedCarDialogClickListener mConfirmClickListener;
    private OnUsedCarDialogClickListener mCloseClickListener;


    /**
     * A listener set here replaces the default dismiss for the cancel button, so it must call
     * dismiss on the dialog itself if the dialog should close.
     */
    public UsedCarDialog setCancelClickListener(OnUsedCarDialogClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    public UsedCarDialog setConfirmClickListener(OnUsedCarDialogClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public UsedCarDialog setCloseClickListener(OnUsedCarDialogClickListener listener) {
        mCloseClickListener = listener;
        return this;
    }

    public UsedCarDialog(Context context) {
        // Uses the subscribeDialog theme; both the back key and a touch outside the window cancel
        // the dialog.
        super(context, R.style.subscribeDialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Loaded once per dialog and reused on every show; the cast throws ClassCastException
        // unless the loaded animation is an AnimationSet.
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.used_car_dialog);
        initView();
    }

    private void initView() {
        // The window's content frame holds the whole inflated layout, and onStart animates this
        // view.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        mImgClose = (ImageView) findViewById(R.id.dialog_close);
        mTvTitle = (TextView) findViewById(R.id.dialog_title);
        mTvContent = (TextView) findViewById(R.id.dialog_content);
        mTvConfirm = (TextView) findViewById(R.id.dialog_confirm);
        mTvCancel = (TextView) findViewById(R.id.dialog_cancel);

        mImgClose.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);

        // Replays values stored before the views existed, now that each setter finds non-null
        // views; with no cancel text stored, setCancelText(null) hides the cancel button.
        setTitleText(mTitle);
        setContentText(mContent);
        setCancelText(mCancel);
        setConfirmText(mConfirm);

        // Zero means the setter was never called, so the layout's own confirm background and text
        // colour stay.
        if(mRightBtnBgResId != 0) setRightBtnBackground(mRightBtnBgResId);
        if(mRightBtnTxtColorResId != 0) setRightBtnTextColor(mRightBtnTxtColorResId);
        showContent(isShowContent);

    }

    public UsedCarDialog setTitleText(String text){
        mTitle = text;
        // Null or empty text leaves the title view unchanged rather than clearing or hiding it;
        // only non-empty text makes it visible.
        if(mTvTitle != null && !TextUtils.isEmpty(mTitle)){
            showTitle(true);
            mTvTitle.setText(mTitle);
        }
        return this;
    }

    public UsedCarDialog setContentText(String text){
        mContent = text;

        // Empty text keeps whatever text the layout had; visibility is handled separately by
        // showContent.
        if(mTvContent != null && !TextUtils.isEmpty(mContent)){
            mTvContent.setText(mContent);
        }

        return this;
    }

    public UsedCarDialog showContent(boolean isShow){
        isShowContent = isShow;
        if(mTvContent != null){
            mTvContent.setVisibility(isShowContent ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public UsedCarDialog setCancelText(String text){
        mCancel = text;
        // Cancel visibility follows the text: "Later" shows the button with that label, while null
        // or "" hides it. Before creation the else branch only records false, and initView later
        // calls this again with the stored text.
        if(mTvCancel != null && !TextUtils.isEmpty(mCancel)){
            showCancelButton(true);
            mTvCancel.setText(mCancel);
        }else{
            showCancelButton(false);
        }
        return this;
    }

    public UsedCarDialog setConfirmText(String text){
        mConfirm = text;
        if(mTvConfirm != null && !TextUtils.isEmpty(mConfirm)){
            mTvConfirm.setText(mConfirm);
        }

        return this;
    }

    public UsedCarDialog showCancelButton(boolean isShow){
        isShowCancel = isShow;
        if(mTvCancel != null){
            mTvCancel.setVisibility(isShowCancel ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public UsedCarDialog setRightBtnBackground(int resId){
        mRightBtnBgResId = resId;

        if(mTvConfirm != null){
            mTvConfirm.setBackgroundResource(resId);
        }

        return this;
    }

    public UsedCarDialog setRightBtnTextColor(int resId){
        mRightBtnTxtColorResId = resId;

        if(mTvConfirm != null){
            // resId must be a colour resource id; it is resolved to a colour value through the
            // context's resources before being applied.
            mTvConfirm.setTextColor(getContext().getResources().getColor(resId));
        }

        return this;
    }

    public UsedCarDialog showTitle(boolean isShow){
        isShowTitle = isShow;
        if(mTvTitle != null)
        {
            mTvTitle.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public UsedCarDialog showImgClose(boolean isShow){
        isShowImgClose = isShow;

        if(mImgClose != null){
            mImgClose.setVisibility(isShowImgClose ? View.VISIBLE  : View.GONE);
        }

        return this;
    }

    @Override
    protected void onStart() {
        // 开启动画
        mDialogView.startAnimation(mModalInAnim);
    }

    @Override
    public void onClick(View v) {
        // Each of the three controls calls its own listener when one is set and otherwise just
        // dismisses the dialog.
        if (v.getId() == R.id.dialog_cancel) {
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(this);
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.dialog_confirm) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(this);
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.dialog_close) {
            if (mCloseClickListener != null) {
                mCloseClickListener.onClick(this);
            } else {
                dismiss();
            }
        }
    }

    /**
     * Receives the dialog itself, so a handler can dismiss it or change its contents.
     */
    public interface OnUsedCarDialogClickListener{
        public void onClick(UsedCarDialog dialog);
    }
}
