/*
 * Shows a full-screen popup offering two ways to sell a car, animates its option views in and out,
 * and routes each tap. The constructor builds the window and wires the listeners. show() logs a
 * page view, plays the opening animation and displays the window; close() plays the reverse
 * animation and schedules dismissal. A tap on the first option opens a web page in
 * FragmentRootActivity, and a tap on the second passes mCarInfo and mSource to PersonCenterUtil.
 * Taps on the background, the back key or the close icon all run close().
 */
package com.calbedor.usedcar.funcmodule.carsale;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.calbedor.ahkit.utils.ScreenUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activity.salecar.SaleCarActivity;
import com.calbedor.usedcar.bean.CarInfo;
import com.calbedor.usedcar.bean.ZoneEntity;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

public class CarSalePopView extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private RelativeLayout mRootView;
    private CarInfo mCarInfo;
    private SaleCarActivity.Source mSource;
    /**
     * Built with the no-arg constructor, so it posts to the looper of the thread that creates the
     * popup; open() and close() use it for their staggered starts and for the delayed dismiss.
     */
    private Handler mHandler = new Handler();
    private ImageView mSwitch;
    /**
     * Top edge of the decor view's visible frame, passed as the y offset to showAtLocation in
     * show().
     */
    private int mStatusBarHeight;

    public void setCarInfo(CarInfo carInfo) {
        mCarInfo = carInfo;
    }

    public void setSource(SaleCarActivity.Source source) {
        mSource = source;
    }

    public CarSalePopView(Context context) {
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        // The context is cast to Activity here and in onClick, so the popup must be built from an
        // Activity.
        Rect frame = new Rect();
        ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        mStatusBarHeight = frame.top;

        int width = ScreenUtil.getScreenWidth(mContext);
        int height = ScreenUtil.getScreenHeight(mContext);

        // Sizing the window to the whole screen lets the root view catch taps anywhere outside the
        // options, and being focusable lets the root receive the back key.
        setWidth(width);
        setHeight(height);
        setOutsideTouchable(true);
        setFocusable(true);

        mRootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_car_sale, null);
        setContentView(mRootView);

        LinearLayout llJJHC = (LinearLayout) mRootView.findViewById(R.id.layout_jjhc);
        LinearLayout llPersonal = (LinearLayout) mRootView.findViewById(R.id.layout_personal);

        ImageView ivJJHC = (ImageView) mRootView.findViewById(R.id.imageview_jjhc);
        ImageView ivPersonal = (ImageView) mRootView.findViewById(R.id.imageview_personal);

        mSwitch = (ImageView) mRootView.findViewById(R.id.imageview_close);
        // larger bottom margin on wide screens
        int marginValue = 63;
        // The margin is in raw pixels: a 1080-pixel-wide screen keeps 63, while a 1440-pixel-wide
        // screen gets 186.
        if (width >= 1440) {
            marginValue = 186;
        }
        // These params replace the close icon's layout params from the inflated XML and pin it to
        // the bottom center.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = marginValue;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mSwitch.setLayoutParams(layoutParams);

        // Each option image gets its own pressed-state drawable, built from that option's
        // resource.
        FilterableStateListDrawable d1 = new FilterableStateListDrawable();
        d1.addPressedState(mContext.getResources(), mContext.getResources().getDrawable(R.drawable.sale_jjhc));

        FilterableStateListDrawable d2 = new FilterableStateListDrawable();
        d2.addPressedState(mContext.getResources(), mContext.getResources().getDrawable(R.drawable.sale_che168));

        ivJJHC.setImageDrawable(d1);
        ivPersonal.setImageDrawable(d2);

        ivJJHC.setOnClickListener(this);
        ivPersonal.setOnClickListener(this);
        llJJHC.setOnClickListener(this);
        llPersonal.setOnClickListener(this);
        mSwitch.setOnClickListener(this);

        // The back key runs the animated close() instead of an immediate dismiss, and the listener
        // returns false, so the event is not consumed here.
        mRootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            close(mRootView);
                        }
                        break;
                }
                return false;
            }
        });

        // A tap on the root that no child handles closes the popup, which gives
        // tap-outside-to-close across the full-screen window.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(mRootView);
            }
        });

    }

    public void show() {

        AnalyticAgent.pvSaleCarPopWindow(mContext, this.getClass().getSimpleName());
        // open() runs before showAtLocation, so the children are already hidden and their delayed
        // reveals queued when the window appears.
        open(mRootView);
        showAtLocation(mSwitch, Gravity.BOTTOM, 0, mStatusBarHeight);
    }

    private void open(final ViewGroup layout) {
        // Each direct child except the close icon is hidden, then after i*50 ms revealed and slid
        // up from 600 px below to its place over 300 ms, with KickBackAnimator as the evaluator.
        // Children at index 0, 1 and 2 start at 0, 50 and 100 ms. The loop also sets this class as
        // each child's click listener again.
        for (int i = 0; i < layout.getChildCount(); i++) {
            final View child = layout.getChildAt(i);
            if (child.getId() == R.id.imageview_close)
                continue;
            child.setOnClickListener(this);
            child.setVisibility(View.INVISIBLE);
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    child.setVisibility(View.VISIBLE);
                    ValueAnimator fadeAnim = ObjectAnimator.ofFloat(child, "translationY", 600, 0);
                    fadeAnim.setDuration(300);
                    KickBackAnimator kickAnimator = new KickBackAnimator();
                    kickAnimator.setDuration(150);
                    fadeAnim.setEvaluator(kickAnimator);
                    fadeAnim.start();
                }
            }, i * 50);

        }

        // The close icon turns from 45 to 180 degrees about its center after a 100 ms offset.
        // Fill-after keeps the 180-degree pose, and close() later rotates it back from there.
        Animation rotate = new RotateAnimation(45, 180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator(); //速度不变
        rotate.setInterpolator(lin);
        rotate.setRepeatCount(0);
        rotate.setFillAfter(true);
        rotate.setDuration(300);
        rotate.setStartOffset(100);
        mSwitch.startAnimation(rotate);
    }

    private void close(final ViewGroup layout) {
        // Children slide out in reverse order, with a delay of childCount - i - 1 steps of 50 ms.
        // With three children the last starts at 0 ms and the first at 100 ms; the close icon's
        // index still counts toward childCount.
        for (int i = 0; i < layout.getChildCount(); i++) {
            final View child = layout.getChildAt(i);
            if (child.getId() == R.id.imageview_close)
                continue;
            final int delay = layout.getChildCount() - i - 1;
            child.setOnClickListener(this);
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    child.setVisibility(View.VISIBLE);
                    // Each child moves from 0 to 1200 px down over 300 ms and is made invisible
                    // when the animation ends, so open() can reveal it again next time.
                    ValueAnimator fadeAnim = ObjectAnimator.ofFloat(child, "translationY", 0, 1200);
                    fadeAnim.setDuration(300);
                    KickBackAnimator kickAnimator = new KickBackAnimator();
                    kickAnimator.setDuration(100);
                    fadeAnim.setEvaluator(kickAnimator);
                    fadeAnim.start();
                    fadeAnim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            child.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
            }, delay * 50);
            // Dismissal is scheduled 400 ms after close() starts, and only when the loop reaches a
            // direct child whose id is layout_jjhc.
            if (child.getId() == R.id.layout_jjhc) {
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        dismiss();
                    }
                }, 400);
            }

        }

        // This rotation mirrors open(), turning the close icon back from 180 to 45 degrees.
        Animation rotate = new RotateAnimation(180, 45,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator(); //速度不变
        rotate.setInterpolator(lin);
        rotate.setRepeatCount(0);
        rotate.setFillAfter(true);
        rotate.setDuration(300);
        rotate.setStartOffset(50);
        mSwitch.startAnimation(rotate);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // An option image and its enclosing layout share one branch, so a tap on either does the
        // same thing.
        switch (id) {
            case R.id.imageview_jjhc:
            case R.id.layout_jjhc:
                AnalyticAgent.cSellCarJJHC(mContext, this.getClass().getSimpleName());
                // Opens FragmentRootActivity on its web-zone fragment, with a ZoneEntity carrying
                // a fixed sell-page address as the "model" extra.
                Intent homeIntent = new Intent(mContext, FragmentRootActivity.class);
                homeIntent.putExtra("fragment", FragmentRootActivity.LoadFragment.ZONE_WEB);
                homeIntent.setAction("home_good_car_sale");
                ZoneEntity zoneEntity = new ZoneEntity();
                zoneEntity.setUrl("http://m.usedcars.example/autonomous/sell/");
                homeIntent.putExtra("model", zoneEntity);
                mContext.startActivity(homeIntent);
                ((Activity) mContext).overridePendingTransition(R.anim.activity_enter_right_left, R.anim.activity_nomove);
                // This branch dismisses at once, with no close animation.
                dismiss();
                break;
            case R.id.imageview_personal:
            case R.id.layout_personal:
                AnalyticAgent.cSellCarJJHCOther(mContext, this.getClass().getSimpleName());
                // A missing source defaults to JJHC and is stored in the field, so later taps
                // reuse it.
                if (mSource == null)
                    mSource = SaleCarActivity.Source.JJHC;
                // mCarInfo is passed as setCarInfo left it, and it stays null if setCarInfo was
                // never called.
                PersonCenterUtil.enterSelcar((Activity) mContext, mCarInfo, mSource);
                dismiss();
                break;
            case R.id.imageview_close:
                // The close icon only starts close(); the window goes away through the dismiss
                // that close() posts.
                close(mRootView);
                break;
            default:
                break;
        }
    }
}
