/*
 * Section header that inflates a title row layout into this FrameLayout and offers setters for its
 * parts. Only the title starts visible. The subtitle, ad tag, more link and hint icon stay gone
 * until their setter or show method reveals them. Each setter returns quietly if its child view
 * was not found, and vertical padding starts at the dp_15 dimension.
 */
package com.calbedor.plugin.merge.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calbedor.usedcar.R;

public class UCBlockTitleView extends FrameLayout {

    private View mRootView;

    private TextView tvTitle;
    private TextView tvSubTitle;
    private ImageView imgTitleHint;
    private TextView tvAd;
    private TextView tvMore;

    public UCBlockTitleView(@NonNull Context context) {
        this(context, null);
    }

    public UCBlockTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflated with a null parent, so the layout root's own layout attributes are dropped and
        // addView gives it the FrameLayout default parameters.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.home_merge_view_uc_block_title, null);
        tvTitle = (TextView) mRootView.findViewById(com.calbedor.R.id.tv_title);
        tvSubTitle = (TextView) mRootView.findViewById(R.id.tv_sub_title);
        tvAd = (TextView) mRootView.findViewById(R.id.tv_ad);

        tvMore = (TextView) mRootView.findViewById(com.calbedor.R.id.tv_more);
        imgTitleHint = (ImageView) mRootView.findViewById(R.id.img_title_hint);

        tvSubTitle.setVisibility(GONE);
        tvAd.setVisibility(GONE);
        tvMore.setVisibility(GONE);
        imgTitleHint.setVisibility(GONE);

        addView(mRootView);

        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_15);
        setPaddingTopAndBottom(padding, padding);
    }

    public void setPaddingTopAndBottom(int top, int bottom) {
        // Also sets left and right padding to 0.
        setPadding(0, top, 0, bottom);
    }

    /**
     * Shows the icon even when the listener is null.
     */
    public void setOnTitleHintClickListener(OnClickListener listener) {
        if (imgTitleHint == null) return;
        imgTitleHint.setVisibility(VISIBLE);
        imgTitleHint.setOnClickListener(listener);
    }

    public ImageView getImgTitleHint() {
        return imgTitleHint;
    }

    public void setTitle(String title) {
        if (tvTitle == null) return;
        tvTitle.setText(title);
    }

    public void setTitleSize(float size) {
        if (tvTitle == null) return;
        tvTitle.setTextSize(size);
    }

    public void setSubTitle(String subTitle) {
        if (tvSubTitle == null) return;
        tvSubTitle.setVisibility(TextUtils.isEmpty(subTitle) ? GONE : VISIBLE);
        // The prefix is added to whatever is passed in, so "SUV" shows as " · SUV". Empty text is
        // still set, but the view stays hidden.
        tvSubTitle.setText(" · " + subTitle);
    }

    public void showAD() {
        if (tvAd == null) return;
        tvAd.setVisibility(VISIBLE);
    }

    public void setOnMoreClickListener(OnClickListener listener) {
        // A null label keeps the more link's current text.
        setOnMoreClickListener(null, listener);
    }

    public void setOnMoreClickListener(String moreStr, OnClickListener listener) {
        if (tvMore == null) return;
        if (!TextUtils.isEmpty(moreStr)) {
            tvMore.setText(moreStr);
        }
        tvMore.setOnClickListener(listener);
        // Visibility follows the listener, so passing null hides the link and a non-null listener
        // shows it.
        tvMore.setVisibility(listener == null ? GONE : VISIBLE);
    }

    public void setMoreTextColor(int color) {
        if (tvMore != null) {
            tvMore.setTextColor(color);
        }
    }
}
