/*
 * A top-sliding panel that starts hidden above the screen and, when showPanel is called, slides
 * down to a translation of statusBarHeight. The constructor inflates the layout, picks one of
 * three tip texts at random and parks the view at minus hiddenOffset. showPanel animates it in
 * once, logs a show event, and schedules hidePanel for 8.5 seconds later. A click, an upward swipe
 * of more than 25 px, or that timer calls hidePanel, which animates back only while translationY
 * is positive. tipIndex links the random pick to both analytics events, which report it one-based
 * as typeid.
 */
package com.calbedor.usedcar.uccarlist.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.plugin.merge.utils.UCImageUtils;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.SchemeJumper;
import com.calbedor.usedcar.funcmodule.carlistview.BuyCarAdapter;
import com.calbedor.usedcar.funcmodule.carlistview.bean.OneStopBean;
import com.calbedor.usedcar.util.AnalyticsUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;

public class TopBuyManagerAutoView extends LinearLayout {

    private SimpleDraweeView icon;
    private TextView subtitleView;
    private int statusBarHeight;
    /**
     * Distance the panel is pushed up while hidden, covering its height plus the status bar.
     */
    private int hiddenOffset;
    private String[] tipTexts = new String[]{
            "没有找到合适的车?随时私信我帮您选车",
            "车太多挑花眼了?随时私信我帮您选车",
            "您好,我这有一些车况不错的车源,推荐您看看"
    };
    /**
     * Index of the chosen tip, 0 to 2; the analytics events report it as typeid 1 to 3.
     */
    private int tipIndex;
    /**
     * Set by the first showPanel call and never cleared, so the panel slides in at most once per
     * view instance.
     */
    private boolean shown;
    /**
     * lastY and downY are touch positions in view coordinates, taken on down and on each move and
     * compared on up to detect a swipe.
     */
    private float lastY;
    private float downY;

    public TopBuyManagerAutoView(Context context) {
        this(context, null);
    }


    public TopBuyManagerAutoView(Context context,@Nullable AttributeSet attrs) {
        super(context,attrs);
        View inflate = LayoutInflater.from(context).inflate(R.layout.list_top_buy_manager, this, true);
        icon = inflate.findViewById(R.id.list_top_buy_manager_img);
        subtitleView = inflate.findViewById(R.id.list_top_buy_manager_subtitle);
        // Picking the tip also sets tipIndex, which the click and show events report later.
        String tip = pickRandomTip();
        subtitleView.setText(tip);
        UCImageUtils.initImage(icon,
                "https://x.autoimg.cn/2sc/2022/2022-11/icon_top_buy_manager_tag.png");
        statusBarHeight = ScreenUtils.getStatusBarHeight(context);
        // For example, at density 3, 89 dp is 267 px; with a 72 px status bar, the hidden offset
        // is 339 px.
        hiddenOffset = ScreenUtils.dpToPxInt(context, 89) + statusBarHeight;
        // Inflating with attachToRoot true returns this view itself, so the listener covers the
        // whole panel, and setting it makes the view clickable.
        inflate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePanel();
                // oneStopBean is a static field read at click time; a null bean or an empty
                // wclinkurl skips the jump, but the click is still logged.
                OneStopBean bean = BuyCarAdapter.oneStopBean;
                if (bean != null && !TextUtils.isEmpty(bean.wclinkurl)) {
                    SchemeJumper.Companion.jump(context, BuyCarAdapter.oneStopBean.wclinkurl);
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("typeid", "" + (tipIndex+1));
                AnalyticsUtil.onEvent(getContext(), "usc_2sc_mc_lby_lbydc_click",
                        TopBuyManagerAutoView.class.getSimpleName(), map);
            }
        });
        // Start hidden above the top edge; showPanel animates from this same value.
        setTranslationY(-hiddenOffset);
    }


    private String pickRandomTip() {
        double v = Math.random();
        // Math.random returns a value in [0,1), so the index is 0, 1 or 2; for example, 0.7 times
        // 3 gives 2.1, which truncates to 2.
        tipIndex = (int)( v*tipTexts.length);
        return tipTexts[tipIndex];
    }


    public void showPanel() {
        if (shown) {
            return;
        }
        shown = true;

        // Animates from fully hidden to statusBarHeight over 500 ms, whatever the current
        // translation is.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "translationY", -hiddenOffset, statusBarHeight);
        objectAnimator.setDuration(500);
        objectAnimator.start();
        HashMap<String, String> map = new HashMap<>();
        map.put("typeid", "" + (tipIndex+1));
        AnalyticsUtil.onShow(getContext(), "usc_2sc_mc_lby_lbydc_show", TopBuyManagerAutoView.class.getSimpleName(), map);
        // auto-hide after the panel has been visible for a while
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hidePanel();
            }
        }, 8500);


    }

    public void hidePanel(){

        // Only a positive translation, meaning the panel is at least partly slid in, starts the
        // slide-out, so calls while it rests at the hidden offset do nothing.
        float translationY = getTranslationY();
        if(translationY > 0){
            // The slide-out always starts from statusBarHeight, not from the current translation.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "translationY", statusBarHeight,-hiddenOffset);
            objectAnimator.setDuration(500);
            objectAnimator.start();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastY = event.getY();
                downY = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                lastY = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                // swipe up far enough hides the panel
                if(lastY - downY < 0) {
                    float abs = Math.abs(lastY - downY);
                    // Upward motion of more than 25 raw pixels between down and the last move
                    // hides the panel; for example, down at 80 and last move at 40 is 40 px. With
                    // no move, lastY equals downY and nothing happens.
                    if(abs > 25) {
                        hidePanel();
                    }
                }
                break;
            }
        }
        // Because the view is clickable, the superclass consumes ACTION_DOWN, so later MOVE and UP
        // events keep reaching this method and the click listener still fires.
        return super.onTouchEvent(event);
    }
}
