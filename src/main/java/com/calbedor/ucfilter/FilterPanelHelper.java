/*
 * Runs the expand and collapse animations of the filter panel and builds its collapsed summary
 * line. animateShow and animateHide each start a 100 ms linear set that fades the bottom and extra
 * views. The same set changes the summary TextView's height between a fixed 19 dp and its measured
 * wrapped height, and animateHide also sets the background layout to GONE when it finishes.
 * setTapToHide wires the background so that a touch lifted near where it went down calls
 * animateHide. updateSummary keeps one HTML fragment per filter title in an insertion-ordered map,
 * and toSummaryHtml joins the fragments with the same separator into one Spanned.
 */
package com.calbedor.ucfilter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ucfilter.bean.FilterMSpec;
import com.calbedor.ucfilter.bean.FilterResult;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 过滤面板状态帮助类
 */
public class FilterPanelHelper {

    /**
     * 点击过滤面板背景的空白处（非滑动）时收起过滤面板
     *
     * @param panelLayout         过滤面板的背景布局
     * @param collapsedSummaryTxt 摘要内容，按其文本高度计算展开后的高度
     */
    public static void setTapToHide(final Context context, final RelativeLayout panelLayout, final TextView collapsedSummaryTxt, final Button collapseBtn, final Button expBtn,
                                    final View buttonsView, final boolean isCollapsedToExp) {

        // The listener keeps the down coordinates between events. Returning true for every action,
        // ACTION_DOWN included, makes the layout receive the rest of the gesture, including the
        // ACTION_UP this check needs.
        panelLayout.setOnTouchListener(new View.OnTouchListener() {

            // The tolerance is in raw pixels, not dp, and applies to each axis separately. A move
            // of 150 px across and 50 px down still counts as a tap, while 250 px on either axis
            // does not.
            private int mSlop = 200;
            private float fromX;
            private float fromY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        fromX = event.getX();
                        fromY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float toX = event.getX();
                        float toY = event.getY();
                        // Arguments pass to animateHide by position: collapseBtn becomes
                        // closeImage, expBtn becomes moreDynamicView, buttonsView becomes
                        // bottomLayout and isCollapsedToExp becomes isNeedShowClose.
                        if (isTap(fromX, toX, fromY, toY)) {
                            // 收缩过滤面板
                            animateHide(context, panelLayout, collapsedSummaryTxt, collapseBtn, expBtn, buttonsView, isCollapsedToExp);
                        }
                        break;
                }
                return true;
            }

            private boolean isTap(float fromX, float toX, float fromY, float toY) {
                return Math.abs(fromX - toX) <= mSlop && Math.abs(fromY - toY) <= mSlop;
            }

        });
    }

    /**
     * 展开过滤面板的动画
     *
     * @param expandedLayout  过滤面板的背景布局
     * @param collapsedText   TextView控件
     * @param isNeedShowClose 为true时同时淡出closeImage
     */
    public static void animateShow(final Context context, final RelativeLayout expandedLayout, final TextView collapsedText, Button closeImage, Button moreDynamicView, View bottomLayout, boolean isNeedShowClose) {
        // The layout is made visible before measuring and animating so that the growing text and
        // fading views can be seen. animateHide reverses this only after its animation ends.
        expandedLayout.setVisibility(View.VISIBLE);
        int preHeight = CommonUtils.dpToPx(context, 19);// 以前高度
        // The target height is the text's wrapped height at the screen width minus 30 dp, which
        // assumes the TextView spans the screen less that margin.
        int expandedHeight = measureHeight(collapsedText, CommonUtils.getScreenWidth(context) - CommonUtils.dpToPx(context, 30));// 展开后的高度
        ObjectAnimator btmAnimator = ObjectAnimator.ofFloat(bottomLayout, "alpha", 0, 1);
        ObjectAnimator moreAnimator = ObjectAnimator.ofFloat(moreDynamicView, "alpha", 0, 1);
        ValueAnimator textTvAnimator = ValueAnimator.ofInt(preHeight, expandedHeight);
        AnimatorSet set = new AnimatorSet();
        // When isNeedShowClose is true, closeImage is made visible and then faded from opaque to
        // transparent alongside the other three animators. Nothing hides it at the end, so it
        // stays VISIBLE at zero alpha.
        if (isNeedShowClose) {
            closeImage.setVisibility(View.VISIBLE);
            ObjectAnimator showAnimator = ObjectAnimator.ofFloat(closeImage, "alpha", 1, 0);
            set.play(btmAnimator).with(textTvAnimator).with(showAnimator).with(moreAnimator);
        } else {
            set.play(btmAnimator).with(textTvAnimator).with(moreAnimator);
        }
        set.setInterpolator(new LinearInterpolator());
        // The interpolator and duration set on the AnimatorSet apply to every child animator, so
        // all of them run together for 100 ms.
        set.setDuration(100);
        // 自定义个改变高度的动画
        textTvAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the interpolated int into the TextView's layout height. The
                // cast requires the TextView's parent to be a RelativeLayout; otherwise a
                // ClassCastException is thrown.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) collapsedText.getLayoutParams();
                layoutParams.height = (Integer) animation.getAnimatedValue();
                collapsedText.setLayoutParams(layoutParams);
            }
        });

        set.start();
    }

    /**
     * 收起过滤面板的动画，结束后隐藏背景布局
     *
     * @param expandedLayout  过滤面板的背景布局
     * @param collapsedText   TextView控件
     * @param isNeedShowClose 为true时同时淡入closeImage
     */
    public static void animateHide(final Context context, final RelativeLayout expandedLayout, final TextView collapsedText, Button closeImage, Button moreDynamicView, View bottomLayout, boolean isNeedShowClose) {
        // Mirror of animateShow: both heights are computed the same way and animated in reverse,
        // and the fades run from 1 to 0.
        int preHeight = CommonUtils.dpToPx(context, 19);// 收起后的高度
        int expandedHeight = measureHeight(collapsedText, CommonUtils.getScreenWidth(context) - CommonUtils.dpToPx(context, 30));
        ObjectAnimator btmAnimator = ObjectAnimator.ofFloat(bottomLayout, "alpha", 1, 0);
        ObjectAnimator moreAnimator = ObjectAnimator.ofFloat(moreDynamicView, "alpha", 1, 0);
        ValueAnimator textTvAnimator = ValueAnimator.ofInt(expandedHeight, preHeight);
        AnimatorSet set = new AnimatorSet();
        // Here closeImage fades in from transparent to opaque, the reverse of animateShow.
        if (isNeedShowClose) {
            closeImage.setVisibility(View.VISIBLE);
            ObjectAnimator showAnimator = ObjectAnimator.ofFloat(closeImage, "alpha", 0, 1);
            set.play(btmAnimator).with(textTvAnimator).with(showAnimator).with(moreAnimator);
        } else {
            set.play(btmAnimator).with(textTvAnimator).with(moreAnimator);
        }
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(100);
        // 自定义个改变高度的动画
        textTvAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) collapsedText.getLayoutParams();
                layoutParams.height = (Integer) animation.getAnimatedValue();
                collapsedText.setLayoutParams(layoutParams);
            }
        });
        // 动画集合里的监听器
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding the layout in onAnimationEnd rather than at once lets the collapse play
                // out visibly. onAnimationEnd also fires after a cancel, so a cancelled collapse
                // still ends GONE.
                expandedLayout.setVisibility(View.GONE);
            }
        });

        set.start();
    }

    /**
     * 测量View在给定最大宽度下的高度
     *
     * @param view  要测量的View
     * @param width 最大宽度
     */
    private static int measureHeight(View view, int width) {
        // AT_MOST lets the text wrap within the given width, and the UNSPECIFIED height lets it
        // report its full multi-line height. The result depends on the text currently set on the
        // view.
        int matchSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int noSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(matchSpec, noSpec);
        return view.getMeasuredHeight();
    }

    /**
     * 将LinkedHashMap类型的过滤项摘要设为折叠状态的html文本
     *
     * @param itemsSummary 过滤项摘要内容
     * @return 折叠状态的html文本
     */
    public static Spanned toSummaryHtml(LinkedHashMap<String, String> itemsSummary) {
        // Null or empty input returns null rather than an empty Spanned, so callers must handle
        // null before setting the text.
        if (itemsSummary == null || itemsSummary.isEmpty()) {
            return null;
        }
        StringBuilder foldTxt = new StringBuilder();
        foldTxt.append("<html><body>");
        // Only the values are joined, in the map's insertion order; the titles serve as keys only
        // so updateSummary can replace them. For example, values A and B produce A, then the
        // separator, then B.
        Iterator<String> textIter = itemsSummary.values().iterator();
        boolean isFirst = true;
        while (textIter.hasNext()) {
            String txt = textIter.next();
            if (!isFirst) {
                foldTxt.append(separatorHtml());
            } else {
                isFirst = false;
            }
            foldTxt.append(txt);
        }
        foldTxt.append("</body></html>");
        // The font tag colors the separator, and the &nbsp; entities keep its spacing from
        // collapsing into one space.
        Spanned spanned = Html.fromHtml(foldTxt.toString());
        return spanned;
    }

    /**
     * 根据过滤项类型更新摘要
     *
     * @param itemsSummary 过滤项摘要，以过滤项标题为键
     */
    public static void updateSummary(Context context, LinkedHashMap<String, String> itemsSummary, FilterResult filterResult, FilterBuilder filterBuilder) {
        // A missing context, result or builder leaves the map untouched.
        if (context == null || filterResult == null || filterBuilder == null) {
            return;
        }
        if (itemsSummary == null) {
            itemsSummary = new LinkedHashMap<>();
        }
        // map去重
        if (itemsSummary.containsKey(filterResult.title)) {
            // Removing the title before putting it again moves it to the end of the insertion
            // order, so the most recently changed filter shows last. If the new summary turns out
            // empty, the title simply drops out.
            itemsSummary.remove(filterResult.title);
        }

        StringBuilder summaryHtml = new StringBuilder();
        // For the literal title 品牌, the text comes from the builder's brand, series and spec
        // selections rather than from titleValue. Each level is added only when its id passes the
        // sentinel check and its name is non-empty.
        if ("品牌".equals(filterResult.title)) {
            // 品牌，层级比较多
            if (filterBuilder.getBrand() != null && CommonUtils.isValidString(String.valueOf(filterBuilder.getBrand().getId()))
                    && !TextUtils.isEmpty(filterBuilder.getBrand().getName())) {
                summaryHtml.append(filterBuilder.getBrand().getName());
                summaryHtml.append(separatorHtml());
            }
            if (filterBuilder.getSeries() != null && CommonUtils.isValidId(filterBuilder.getSeries().getId())
                    && !TextUtils.isEmpty(filterBuilder.getSeries().getName())) {
                summaryHtml.append(filterBuilder.getSeries().getName());
                summaryHtml.append(separatorHtml());
            }
            if (filterBuilder.getSpecs() != null && !filterBuilder.getSpecs().isEmpty()) {
                Iterator<FilterMSpec> iter = filterBuilder.getSpecs().iterator();
                while (iter.hasNext()) {
                    FilterMSpec mSpec = iter.next();
                    if (CommonUtils.isValidId(mSpec.getId()) && !TextUtils.isEmpty(mSpec.getName())) {
                        summaryHtml.append(mSpec.getName());
                        summaryHtml.append(separatorHtml());
                    }
                }
            }
        } else {
            // The titles 所在地 and 查看无图车源, and a null titleValue, return before anything is put.
            // After the removal above, such a title therefore has no entry.
            if (filterResult == null || "所在地".equals(filterResult.title) || "查看无图车源".equals(filterResult.title)
                    || filterResult.titleValue == null) {
                return;
            } else {
                Iterator<String> iter = filterResult.titleValue.iterator();
                while (iter.hasNext()) {
                    String txt = iter.next();
                    // Entries equal to 不限 and empty strings are skipped. For example, [不限, X, Y]
                    // gives X, separator, Y once the trailing separator is cut below.
                    if (!"不限".equals(txt) && !TextUtils.isEmpty(txt)) {
                        summaryHtml.append(txt);
                        summaryHtml.append(separatorHtml());
                    }
                }
            }
        }

        String summary = summaryHtml.toString();
        if (!TextUtils.isEmpty(summary)) {
            // Every item appended is followed by a separator, so the last one is cut off. A result
            // with no items stays empty and is not stored.
            if (summary.endsWith(separatorHtml())) {
                summary = summary.substring(0, summary.length() - separatorHtml().length());
            }
            itemsSummary.put(filterResult.title, summary);
        }

    }

    /**
     * Shared by updateSummary and toSummaryHtml, so the trailing-separator check matches exactly
     * what was appended.
     */
    private static String separatorHtml() {
        return "<font color='#c5c8cf'>&nbsp;&nbsp;/&nbsp;&nbsp;</font>";
    }
}
