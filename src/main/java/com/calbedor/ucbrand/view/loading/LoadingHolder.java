/*
 * Builds, entirely in code, the view tree of a two-layer loading screen and keeps a reference to
 * each piece a caller may need to change. create makes a root RelativeLayout with two stacked
 * children. The first is a centered result column with an icon, an image container, two tip texts
 * and two hidden buttons, and it starts invisible. The second is a loading layer with a hidden
 * ProgressBar, a visible image, a tip text and a dot image. adjustColorMode recolors the five
 * texts for day or night, so create must run first because it fills the fields that
 * adjustColorMode reads.
 */
package com.calbedor.ucbrand.view.loading;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ucbrand.R;
import com.calbedor.uikit.utils.ScreenUtils;

/**
 * The public fields are filled only by create and are null until then; a second create call
 * replaces them with the new tree's views.
 */
public class LoadingHolder {

    public ImageView mLoadingDot;
    public ImageView mLoadingProgressBar;
    public ImageView mIconIv;
    public ProgressBar mNightLoadingProgressBar;
    public LinearLayout mImageContainer;
    public TextView mLoadResultTipTv;
    public TextView mLoadAssistTipTv;
    public TextView mFailFuncBtn;
    public TextView mNoDataFuncBtn;
    public TextView mLoadingTipTv;

    public RelativeLayout mLoadingLayout;
    public LinearLayout mLoadResultLayout;

    /**
     * The constructor is package-private and does nothing, so only classes in this package can
     * make a holder, and they must call create before using its fields.
     */
    LoadingHolder() {}

    /**
     * Resolves a color resource through the context's Resources and falls back to 0x000000 when
     * the context is null; as an ARGB int that fallback has zero alpha, so it is fully transparent
     * rather than opaque black.
     */
    private int getResourceColor(Context context, int resId) {
        int color = 0x000000;
        if (null != context) {
            color = context.getResources().getColor(resId);
        }
        return color;
    }

    /**
     * Night mode gives all five texts the same ucbrand_ahpic_color09, while day mode restores
     * exactly the colors create gave them. A null context changes nothing, but a non-null context
     * before create throws NullPointerException on mLoadResultTipTv. Only text colors change: the
     * buttons keep their day background drawable.
     */
    public void adjustColorMode(Context context, boolean isNight) {
        if (null != context) {
            this.mLoadResultTipTv.setTextColor(
                    getResourceColor(context, isNight ? R.color.ucbrand_ahpic_color09
                            : R.color.ucbrand_ahpic_color21));
            this.mLoadAssistTipTv.setTextColor(
                    getResourceColor(context, isNight ? R.color.ucbrand_ahpic_color09
                            : R.color.ucbrand_ahpic_color24));
            this.mFailFuncBtn.setTextColor(
                    getResourceColor(context, isNight ? R.color.ucbrand_ahpic_color09
                            : R.color.ucbrand_ahpic_card_view_tag_color));
            this.mNoDataFuncBtn.setTextColor(
                    getResourceColor(context, isNight ? R.color.ucbrand_ahpic_color09
                            : R.color.ucbrand_ahpic_card_view_tag_color));
            this.mLoadingTipTv.setTextColor(
                    getResourceColor(context, isNight ? R.color.ucbrand_ahpic_color09
                            : R.color.ucbrand_ahpic_color_cb4));
        }
    }

    /**
     * Returns the root without attaching it to a parent, so the caller adds it. The order of
     * addView calls matters: the result column is added before the loading layer, and a
     * RelativeLayout draws later children above earlier ones, so whenever both are visible the
     * loading layer covers the result column.
     */
    public View create(Context context) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLayout.setLayoutParams(rootLayoutParams);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setId(R.id.ucbrand_linear_noloading_layout);
        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(llParams);
        linearLayout.setGravity(Gravity.CENTER);
        // INVISIBLE rather than GONE keeps the column measured while hidden, so showing it later
        // does not change how the wrap-content root is sized.
        linearLayout.setVisibility(View.INVISIBLE);
        // Center gravity works inside the padding, so the 20dp bottom padding shifts the column's
        // content up by half that amount, 10dp, from the true center.
        linearLayout.setPadding(0, 0, 0, ScreenUtils.dpToPxInt(context, 20));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        relativeLayout.addView(linearLayout);
        this.mLoadResultLayout = linearLayout;

        RelativeLayout r1 = new RelativeLayout(context);
        // -1 is MATCH_PARENT for the width, and the height wraps the content.
        LinearLayout.LayoutParams r1LP = new LinearLayout.LayoutParams(-1,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        r1.setLayoutParams(r1LP);
        linearLayout.addView(r1);

        // The 160dp square icon is centered horizontally in r1, which spans the column's width, so
        // it lines up with the centered texts below.
        ImageView ivIcon = new ImageView(context);
        ivIcon.setId(R.id.ucbrand_iv_noloading_icon);
        RelativeLayout.LayoutParams lpIvIcon = new RelativeLayout.LayoutParams(
                ScreenUtils.dpToPxInt(context, 160),
                ScreenUtils.dpToPxInt(context, 160));
        lpIvIcon.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ivIcon.setLayoutParams(lpIvIcon);
        r1.addView(ivIcon);
        this.mIconIv = ivIcon;

        LinearLayout vgImageContainer = new LinearLayout(context);
        vgImageContainer.setId(R.id.ucbrand_ah_error_layout_image_container);
        RelativeLayout.LayoutParams lpImageContainer = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The image container gets no RelativeLayout rules, so it sits at r1's top-left corner and
        // overlaps the icon's area rather than stacking beneath it.
        vgImageContainer.setLayoutParams(lpImageContainer);
        vgImageContainer.setOrientation(LinearLayout.VERTICAL);
        r1.addView(vgImageContainer);
        mImageContainer = vgImageContainer;

        TextView tvLoadResultTip = new TextView(context);
        tvLoadResultTip.setId(R.id.ucbrand_tv_load_result_tip);
        LinearLayout.LayoutParams llpLoadResultTip = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With font padding turned off, the 24dp margin is the visible gap below r1; the 215dp
        // minimum width includes the 10dp padding on each side and gives short strings a stable,
        // centered box.
        llpLoadResultTip.topMargin = ScreenUtils.dpToPxInt(context, 24);
        tvLoadResultTip.setLayoutParams(llpLoadResultTip);
        tvLoadResultTip.setMinWidth(ScreenUtils.dpToPxInt(context, 215));
        tvLoadResultTip.setPadding(ScreenUtils.dpToPxInt(context, 10), 0,
                ScreenUtils.dpToPxInt(context, 10), 0);
        tvLoadResultTip.setIncludeFontPadding(false);
        tvLoadResultTip.setGravity(Gravity.CENTER_HORIZONTAL);
        tvLoadResultTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvLoadResultTip.setTextColor(context.getResources().getColor(R.color.ucbrand_ahpic_color21));
        tvLoadResultTip.setText(context.getResources().getString(R.string.ahpic_load_error_tip));
        tvLoadResultTip.setSingleLine(true);
        linearLayout.addView(tvLoadResultTip);
        this.mLoadResultTipTv = tvLoadResultTip;

        TextView tvLoadResultAssistTip = new TextView(context);
        tvLoadResultAssistTip.setId(R.id.ucbrand_tv_load_result_assist_tip);
        LinearLayout.LayoutParams llpLoadResultAssistTip = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llpLoadResultAssistTip.topMargin = ScreenUtils.dpToPxInt(context, 12);
        tvLoadResultAssistTip.setLayoutParams(llpLoadResultAssistTip);
        tvLoadResultAssistTip.setMinWidth(ScreenUtils.dpToPxInt(context, 215));
        tvLoadResultAssistTip.setPadding(ScreenUtils.dpToPxInt(context, 10), 0,
                ScreenUtils.dpToPxInt(context, 10), 0);
        tvLoadResultAssistTip.setIncludeFontPadding(false);
        tvLoadResultAssistTip.setGravity(Gravity.CENTER_HORIZONTAL);
        tvLoadResultAssistTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvLoadResultAssistTip.setTextColor(
                context.getResources().getColor(R.color.ucbrand_ahpic_color24));
        tvLoadResultAssistTip.setText(context.getResources().getString(
                R.string.ahpic_load_error_assist_tip));
        // The assist tip allows at most two lines, and longer text is cut at the end with an
        // ellipsis, unlike the single-line result tip above.
        tvLoadResultAssistTip.setMaxLines(2);
        tvLoadResultAssistTip.setEllipsize(TextUtils.TruncateAt.END);
        tvLoadResultAssistTip.setVisibility(View.VISIBLE);
        linearLayout.addView(tvLoadResultAssistTip);
        this.mLoadAssistTipTv = tvLoadResultAssistTip;

        // Both buttons are TextViews 40dp tall with 26dp side padding and a background drawable.
        // They start GONE, so they take no space in the column until shown; the fail button's top
        // margin is 24dp and the no-data button's is 20dp.
        TextView tvFailFuncBtn = new TextView(context);
        tvFailFuncBtn.setId(R.id.ucbrand_btn_fail_func);
        LinearLayout.LayoutParams llpFailFuncBtn = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPxInt(context, 40));
        llpFailFuncBtn.topMargin = ScreenUtils.dpToPxInt(context, 24);
        tvFailFuncBtn.setLayoutParams(llpFailFuncBtn);
        tvFailFuncBtn.setPadding(
                ScreenUtils.dpToPxInt(context, 26), 0, ScreenUtils.dpToPxInt(context, 26), 0);
        tvFailFuncBtn.setGravity(Gravity.CENTER);
        tvFailFuncBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvFailFuncBtn.setTextColor(
                context.getResources().getColor(R.color.ucbrand_ahpic_card_view_tag_color));
        tvFailFuncBtn.setText(
                context.getResources().getString(R.string.ahpic_load_fail_action_content));
        tvFailFuncBtn.setBackgroundResource(R.drawable.ucbrand_ahpic_error_layout_day_btn_bg);
        tvFailFuncBtn.setVisibility(View.GONE);
        linearLayout.addView(tvFailFuncBtn);
        this.mFailFuncBtn = tvFailFuncBtn;

        // Unlike the fail button, this one gets no text here, so it appears empty unless a caller
        // sets its text before making it visible.
        TextView tvNoDataActionBtn = new TextView(context);
        tvNoDataActionBtn.setId(R.id.ucbrand_btn_nodata_func);
        LinearLayout.LayoutParams llpNoDataActionBtn = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPxInt(context, 40));
        llpNoDataActionBtn.topMargin = ScreenUtils.dpToPxInt(context, 20);
        tvNoDataActionBtn.setLayoutParams(llpNoDataActionBtn);
        tvNoDataActionBtn.setPadding(
                ScreenUtils.dpToPxInt(context, 26), 0, ScreenUtils.dpToPxInt(context, 26), 0);
        tvNoDataActionBtn.setGravity(Gravity.CENTER);
        tvNoDataActionBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvNoDataActionBtn.setTextColor(
                context.getResources().getColor(R.color.ucbrand_ahpic_card_view_tag_color));
        tvNoDataActionBtn.setBackgroundResource(R.drawable.ucbrand_ahpic_error_layout_day_btn_bg);
        tvNoDataActionBtn.setVisibility(View.GONE);
        linearLayout.addView(tvNoDataActionBtn);

        mNoDataFuncBtn = tvNoDataActionBtn;

        // The loading layer fills the root and is visible by default, so a freshly created tree
        // shows the loading state while the result column stays hidden.
        RelativeLayout relativeLayoutLoading = new RelativeLayout(context);
        relativeLayoutLoading.setId(R.id.ucbrand_linear_loading_layout);
        RelativeLayout.LayoutParams lpLoadingLayout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayoutLoading.setLayoutParams(lpLoadingLayout);
        relativeLayout.addView(relativeLayoutLoading);
        this.mLoadingLayout = relativeLayoutLoading;

        LinearLayout linearLayoutLoadingTip = new LinearLayout(context);
        linearLayoutLoadingTip.setId(R.id.ucbrand_linear_loading_tip_layout);
        RelativeLayout.LayoutParams lpLoadingTip = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The dot further down positions itself against this centered column through the id set
        // above, so that id must stay in place.
        lpLoadingTip.addRule(RelativeLayout.CENTER_IN_PARENT);
        linearLayoutLoadingTip.setLayoutParams(lpLoadingTip);
        linearLayoutLoadingTip.setOrientation(LinearLayout.VERTICAL);
        linearLayoutLoadingTip.setGravity(Gravity.CENTER);
        linearLayoutLoadingTip.setVisibility(View.VISIBLE);
        relativeLayoutLoading.addView(linearLayoutLoadingTip);

        // Of the two progress views, only the 70dp image starts visible; this 30dp ProgressBar
        // starts GONE, with its indeterminate drawable replaced by a project drawable.
        ProgressBar progressBarNight = new ProgressBar(context);
        progressBarNight.setId(R.id.ucbrand_progressbar_loading_for_night);
        LinearLayout.LayoutParams llpProgressbarNight = new LinearLayout.LayoutParams(
                ScreenUtils.dpToPxInt(context, 30),
                ScreenUtils.dpToPxInt(context, 30));
        progressBarNight.setLayoutParams(llpProgressbarNight);
        progressBarNight.setIndeterminateDrawable(
                context.getResources().getDrawable(R.drawable.ahpic_progressbar_video_style));
        progressBarNight.setVisibility(View.GONE);
        linearLayoutLoadingTip.addView(progressBarNight);
        this.mNightLoadingProgressBar = progressBarNight;

        ImageView imageViewProgressBar = new ImageView(context);
        imageViewProgressBar.setId(R.id.ucbrand_progressbar_loading);
        LinearLayout.LayoutParams llpProgressbar = new LinearLayout.LayoutParams(
                ScreenUtils.dpToPxInt(context, 70),
                ScreenUtils.dpToPxInt(context, 70));
        imageViewProgressBar.setLayoutParams(llpProgressbar);
        imageViewProgressBar.setVisibility(View.VISIBLE);
        // Sets a single fixed drawable and starts no animation on it.
        imageViewProgressBar.setImageResource(R.drawable.ahpic_animation_1);
        linearLayoutLoadingTip.addView(imageViewProgressBar);
        this.mLoadingProgressBar = imageViewProgressBar;

        TextView tvLoadingTip = new TextView(context);
        tvLoadingTip.setId(R.id.ucbrand_tv_loading_tip);
        LinearLayout.LayoutParams llpLoadingTip = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llpLoadingTip.topMargin = ScreenUtils.dpToPxInt(context, 10);
        tvLoadingTip.setLayoutParams(llpLoadingTip);
        tvLoadingTip.setIncludeFontPadding(false);
        tvLoadingTip.setText(context.getResources().getString(R.string.ahpic_load_layout_tip));
        tvLoadingTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvLoadingTip.setTextColor(context.getResources().getColor(R.color.ucbrand_ahpic_color_cb4));
        linearLayoutLoadingTip.addView(tvLoadingTip);
        this.mLoadingTipTv = tvLoadingTip;

        ImageView imageViewLoadingDot = new ImageView(context);
        imageViewLoadingDot.setId(R.id.ucbrand_tm_loading_dot);
        RelativeLayout.LayoutParams lpLoadingDot = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpLoadingDot.addRule(RelativeLayout.CENTER_IN_PARENT);
        // ALIGN_BOTTOM and RIGHT_OF place the dot just right of the tip column, with its bottom
        // edge level with the column's bottom and offset by the 2dp margins. Both rules find the
        // column by id, so the dot must stay in the same RelativeLayout as that column.
        lpLoadingDot.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ucbrand_linear_loading_tip_layout);
        lpLoadingDot.addRule(RelativeLayout.RIGHT_OF, R.id.ucbrand_linear_loading_tip_layout);
        lpLoadingDot.leftMargin = ScreenUtils.dpToPxInt(context, 2);
        lpLoadingDot.bottomMargin = ScreenUtils.dpToPxInt(context, 2);
        imageViewLoadingDot.setLayoutParams(lpLoadingDot);
        imageViewLoadingDot.setImageResource(R.drawable.ahpic_loading_dot_01);
        relativeLayoutLoading.addView(imageViewLoadingDot);
        this.mLoadingDot = imageViewLoadingDot;
        // Only the root is returned; every inner view is reached through the holder's fields,
        // which is how adjustColorMode finds the texts it recolors.
        return relativeLayout;
    }
}
