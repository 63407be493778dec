/*
 * Shows a dialog with an optional icon, content text, a confirm and a cancel button and a close
 * icon, configured through chained setters. Each setter records its value and updates its view
 * only once the view exists. onCreate inflates the vertical layout, and initView replays the
 * stored icon and texts, so setters may be called before or after the first show. onClick routes
 * each control to its listener and falls back to dismiss; onStart plays the entry animation on the
 * window's content view.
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
 * 二手车垂直按钮弹框
 */
public class UsedCarVerticalDialog extends Dialog implements View.OnClickListener {

    private String mContent;
    private TextView mTvContent;

    private String mCancel;
    private TextView mTvCancel;
    private boolean isShowCancel;

    private String mConfirm;
    private TextView mTvConfirm;

    private ImageView mImgClose;
    private boolean isShowImgClose;

    private ImageView mImgIcon;
    /**
     * Zero means no icon was given; setImgIcon then neither shows the icon nor changes its image.
     */
    private int mIconResource;
    private boolean isShowIcon;

    private AnimationSet mModalInAnim;
    private View mDialogView;
    private OnUsedCarDialogClickListener mCancelClickListener;
    private OnUsedCarDialogClickListener mConfirmClickListener;
    private OnUsedCarDialogClickListener mCloseClickListener;

    /**
     * A listener replaces the default dismiss for the cancel button, so it has to dismiss the
     * dialog itself if the dialog should close.
     */
    public UsedCarVerticalDialog setCancelClickListener(OnUsedCarDialogClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    public UsedCarVerticalDialog setConfirmClickListener(OnUsedCarDialogClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public UsedCarVerticalDialog setCloseClickListener(OnUsedCarDialogClickListener listener) {
        mCloseClickListener = listener;
        return this;
    }

    public UsedCarVerticalDialog(Context context) {
        // Themed with subscribeDialog; the back key or a touch outside the window cancels it.
        super(context, R.style.subscribeDialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Loaded once and reused on each show; the cast fails unless the resource yields an
        // AnimationSet.
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.used_car_vertical_dialog);
        initView();
    }

    private void initView() {
        // The content frame holds the inflated layout, and onStart animates this view.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        mImgClose = (ImageView) findViewById(R.id.dialog_vertical_close);
        mImgIcon = (ImageView) findViewById(R.id.dialog_vertical_icon);
        mTvContent = (TextView) findViewById(R.id.dialog_vertical_content);
        mTvConfirm = (TextView) findViewById(R.id.dialog_vertical_confirm);
        mTvCancel = (TextView) findViewById(R.id.dialog_vertical_cancel);

        mImgClose.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);


        // Replays settings stored before the views existed. With no cancel text stored,
        // setCancelText(null) hides the cancel button; with no icon stored, the icon keeps the
        // layout's visibility.
        setImgIcon(mIconResource);
        setContentText(mContent);
        setCancelText(mCancel);
        setConfirmText(mConfirm);

    }


    public UsedCarVerticalDialog setImgIcon(int resource){
        mIconResource = resource;

        // A non-zero id shows the icon and sets its image; zero leaves both as they are, so hiding
        // the icon needs showIcon(false).
        if(mImgIcon != null && mIconResource != 0){
            showIcon(true);
            mImgIcon.setImageResource(mIconResource);
        }

        return this;
    }

    public UsedCarVerticalDialog setContentText(String text){
        mContent = text;

        // Null or empty text keeps the layout's text, and nothing in this class changes the
        // content view's visibility.
        if(mTvContent != null && !TextUtils.isEmpty(mContent)){
            mTvContent.setText(mContent);
        }

        return this;
    }

    public UsedCarVerticalDialog setCancelText(String text){
        mCancel = text;
        // The cancel button is shown only for non-empty text, and null or "" hides it. Called
        // before creation, this records false, and initView calls it again with the stored text.
        if(mTvCancel != null && !TextUtils.isEmpty(mCancel)){
            showCancelButton(true);
            mTvCancel.setText(mCancel);
        }else{
            showCancelButton(false);
        }
        return this;
    }

    public UsedCarVerticalDialog setConfirmText(String text){
        mConfirm = text;
        if(mTvConfirm != null && !TextUtils.isEmpty(mConfirm)){
            mTvConfirm.setText(mConfirm);
        }

        return this;
    }

    public UsedCarVerticalDialog showCancelButton(boolean isShow){
        isShowCancel = isShow;
        if(mTvCancel != null){
            mTvCancel.setVisibility(isShowCancel ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public UsedCarVerticalDialog showIcon(boolean isShow){
        isShowIcon = isShow;
        if(mImgIcon != null){
            mImgIcon.setVisibility(isShowIcon ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public UsedCarVerticalDialog showImgClose(boolean isShow){
        // Takes effect only on an existing view; initView does not replay this flag, so calling it
        // before the first show has no visible effect.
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
        // Each branch calls its listener if one is set and otherwise dismisses the dialog.
        if (v.getId() == R.id.dialog_vertical_cancel) {
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(this);
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.dialog_vertical_confirm) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(this);
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.dialog_vertical_close) {
            if (mCloseClickListener != null) {
                mCloseClickListener.onClick(this);
            } else {
                dismiss();
            }
        }
    }

    public interface OnUsedCarDialogClickListener{
        public void onClick(UsedCarVerticalDialog dialog);
    }
}
