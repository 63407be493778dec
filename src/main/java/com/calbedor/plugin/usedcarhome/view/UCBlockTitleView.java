/*
 * Shows a block header inside a FrameLayout: a title, plus an optional subtitle, ad label, "more"
 * link and hint icon, all inflated from one layout. Construction runs init, which hides every
 * element except the title and applies equal top and bottom padding. Each later setter shows its
 * element only when given content or a listener. Every setter skips its work if its view is null.
 */
package com.calbedor.plugin.usedcarhome.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.plugin.usedcarhome.R;

public class UCBlockTitleView extends FrameLayout{
    private View mRootView;

    private TextView tvTitle;
    private TextView tvSubTitle;
    private TextView tvAd;
    private TextView tvMore;
    private ImageView imgTitleHint;

    public UCBlockTitleView(@NonNull Context context) {
        this(context, null);
    }

    public UCBlockTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflated with a null parent, so the layout root's own layout params are dropped; addView
        // below attaches it with FrameLayout defaults.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.view_uc_block_title, null);
        tvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        tvSubTitle = (TextView) mRootView.findViewById(R.id.tv_sub_title);
        tvAd = (TextView) mRootView.findViewById(R.id.tv_ad);
        tvMore = (TextView) mRootView.findViewById(R.id.tv_more);
        imgTitleHint = (ImageView) mRootView.findViewById(R.id.img_title_hint);
        tvSubTitle.setVisibility(GONE);
        tvAd.setVisibility(GONE);
        tvMore.setVisibility(GONE);
        imgTitleHint.setVisibility(GONE);
        addView(mRootView);

        // The same value goes to top and bottom, and side padding is zeroed.
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_15);
        setPaddingTopAndBottom(padding, padding);

    }

    public void setPaddingTopAndBottom(int top, int bottom){
        // Left and right are always reset to 0, discarding any horizontal padding set earlier.
        setPadding(0, top, 0, bottom);
    }

    public void setOnTitleHintClickListener(OnClickListener onClickListener) {
        if (imgTitleHint != null) {
            // The icon becomes visible on any call, even with a null listener.
            imgTitleHint.setVisibility(VISIBLE);
            imgTitleHint.setOnClickListener(onClickListener);
        }
    }

    public ImageView getImgTitleHint () {
        return imgTitleHint;
    }

    public void  setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void  setTitleSize(float size) {
        if (tvTitle != null) {
            tvTitle.setTextSize(size);
        }
    }

    public void  setSubTitle(String subTitle) {
        if (tvSubTitle != null) {
            // For example, null or "" hides the subtitle, while "SUV" shows " · SUV". The text is
            // set even when hidden.
            tvSubTitle.setVisibility(TextUtils.isEmpty(subTitle) ? GONE : VISIBLE);
            tvSubTitle.setText(" · " + subTitle);
        }
    }

    public void  showAD() {
        if (tvAd != null) {
            tvAd.setVisibility(VISIBLE);
        }
    }

    public void  setOnMoreClickListener(OnClickListener onClickListener) {
        // Passing no label keeps whatever text the link already shows.
        setOnMoreClickListener(null, onClickListener);
    }

    public void  setOnMoreClickListener(String more, OnClickListener onClickListener) {
        if (tvMore != null) {
            if (!TextUtils.isEmpty(more)) {
                tvMore.setText(more);
            }
            tvMore.setOnClickListener(onClickListener);
            // A null listener hides the link, so passing null removes it.
            tvMore.setVisibility(onClickListener == null ? GONE : VISIBLE);
        }
    }
}
