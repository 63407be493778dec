/*
 * A pop-up dialog lists subscription conditions in a flow layout and animates its content panel in
 * from a point near the lower-right of the screen and back out to it. The constructor and the
 * chained setters only store configuration. onCreate inflates the layout, binds the views and
 * computes the start and end offsets, and onStart plays the entrance animation. A click on either
 * button plays the exit animation once, then calls the matching listener and cancels the dialog.
 */
package com.calbedor.usedcar.widget.subscribedialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.widget.search.FlowLayoutView;

import java.util.ArrayList;

public class SubscribeDialog extends Dialog implements View.OnClickListener {

    /**
     * Offsets in pixels that move the panel's top-left corner to the fly-in point; showAnimate
     * starts from them and hideAnimate ends at them.
     */
    private int translationX = 0;
    private int translationY = 0;
    private int animatorDuration = 350;
    /**
     * Set by the first button click and cleared in onStart, so repeated taps during the exit
     * animation are ignored.
     */
    private boolean mHiding = false;
    private LinearLayout llContent;
    /**
     * 背景图片
     */
    private ImageView mLoadSuccessView;
    /**
     * 取消按钮
     */
    private ImageView mCancelView;
    /**
     * 确认按钮
     */
    private TextView mConfirmView;
    /**
     * 订阅条件展示
     */
    private FlowLayoutView mSubscribeList;
    /**
     * 取消事件监听
     */
    private OnSubscribeDialogClickListener mCancelClickListener;
    /**
     * 确认事件监听
     */
    private OnSubscribeDialogClickListener mConfirmClickListener;
    /**
     * 窗口内容根视图
     */
    private View mDialogView;
    /**
     * 展示的订阅条件，以流式布局展示
     */
    private ArrayList<String> mSubscribeCondition;

    /**
     * Pixel width given by dip2px for 280; it becomes the flow layout's width.
     */
    private int width;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;

    public SubscribeDialog(Context context) {
        super(context, R.style.subscribeDialog);
        // Kept for the screen-size and dip2px calls in initView and initAnimator.
        mContext = context;
        // 设置点击其它地方，及按返回按钮，是否隐藏
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
        width = CommonUtil.dip2px(context, 280);
    }

    /**
     * 方法描述：设置关闭按钮的事件监听
     *
     * @param cancelClickListener
     * @return SubscribeDialog
     */
    public SubscribeDialog setCancelClickListener(OnSubscribeDialogClickListener cancelClickListener) {

        mCancelClickListener = cancelClickListener;
        return this;
    }

    /**
     * 方法描述：设置 订阅事件 确认监听
     *
     * @param confirmClickListener
     * @return SubscribeDialog
     */
    public SubscribeDialog setConfirmClickListener(OnSubscribeDialogClickListener confirmClickListener) {
        mConfirmClickListener = confirmClickListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscribe_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置居中显示
        lp.gravity = Gravity.CENTER;
        // 设置宽度全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 设置高度全屏
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);


        // initView must run before initAnimator, because initAnimator measures llContent without a
        // null check.
        initView();
        initAnimator();
    }

    private Context mContext;

    /**
     * 初始化各个控件
     */
    private void initView() {
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        llContent = findViewById(R.id.ll_content);
        mLoadSuccessView = findViewById(R.id.subscribe_dialog_img_load_success);
        mCancelView = findViewById(R.id.subscribe_dialog_img_cancel);
        mConfirmView = findViewById(R.id.subscribe_dialog_tv_confirm);
        mSubscribeList = findViewById(R.id.subscribe_dialog_fv_subscribes);

        mSubscribeList.setWidth(width);
        mSubscribeList.setMaxLine(2);
        mSubscribeList.setCustomTextView();

        mConfirmView.setOnClickListener(this);
        mCancelView.setOnClickListener(this);

        // A pivot of (1,1) makes scaling shrink toward the panel's top-left corner, so at scale 0
        // the panel is a point placed by the translation offsets.
        llContent.setPivotX(1);
        llContent.setPivotY(1);
        translationX = (int) (CommonUtil.getScreenWidth(mContext) - CommonUtil.dip2px(mContext, 15) - (CommonUtil.getScreenWidth(mContext) - CommonUtil.dip2px(mContext, 280)) / 2.0);
        // Both values are replaced by initAnimator, which works from the panel's measured size
        // rather than the fixed 280 width.
        translationY = 700;

        // Pushes any conditions given to setContent before the views existed; at that point
        // setContent could only store the list.
        setContent(mSubscribeCondition);
    }

    private void initAnimator() {
        if (llContent!=null) {
            llContent.setPivotX(1);
            llContent.setPivotY(1);
        }
        // 以 UNSPECIFIED 测量内容区的实际宽高
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        llContent.measure(widthMeasureSpec, heightMeasureSpec);

        int height = llContent.getMeasuredHeight();
        int width = llContent.getMeasuredWidth();
        // (screen - width)/2 is the panel's left edge when centered, so the offset puts that edge
        // 15 (via dip2px) from the right screen edge. Example: screen 1080, width 840, 15 giving
        // 45: (1080-840)/2 = 120, 1080-45-120 = 915, and 120+915 = 1035.
        translationX = (int) (CommonUtil.getScreenWidth(mContext) - CommonUtil.dip2px(mContext, 15) - (CommonUtil.getScreenWidth(mContext) - width) / 2.0);
        // Same rule vertically, putting the top edge 90 (via dip2px) above the bottom. Example:
        // screen 1920, height 600, 90 giving 270: 660 + 990 = 1650 = 1920-270.
        translationY = (int) (CommonUtil.getScreenHeight(mContext) - CommonUtil.dip2px(mContext, 90) - (CommonUtil.getScreenHeight(mContext) - height) / 2.0);
    }

    @Override
    protected void onStart() {
        // Clearing the flag lets a dialog that was shown again accept button clicks.
        mHiding = false;
        showAnimate();
    }

    /**
     * 取得订阅条件
     *
     * @return ArrayList<String>
     */
    public ArrayList<String> getSubscribeCondition() {
        // Returns the stored list itself, or null if setContent was never called.
        return mSubscribeCondition;
    }

    /**
     * 方法描述：设置订阅条件展示
     *
     * @return SubscribeDialog
     */
    public SubscribeDialog setContent(ArrayList<String> subscribeCondition) {
        // The list is always stored. The view updates only once it exists, and a null list leaves
        // the previous items on screen.
        mSubscribeCondition = subscribeCondition;
        if (mSubscribeList != null && mSubscribeCondition != null) {
            mSubscribeList.setPromptText("");//提示文本置空
            mSubscribeList.setListData(mSubscribeCondition);
            mSubscribeList.notifyDataSetChanged();


        }
        return this;
    }

    @Override
    public void onClick(View v) {
        if (mHiding) {
            return;
        }
        // Set before the animation starts, so only the first click's button decides which listener
        // runs.
        mHiding = true;
        hideAnimate(v);
    }

    /**
     * 方法描述：显示时执行动画
     */
    private void showAnimate() {
        // The panel grows from scale 0, fades in and slides from the offset point back to its
        // laid-out place, all in animatorDuration milliseconds.
        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(llContent, "scaleX", 0.f, 1.f);//缩放
        ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(llContent, "scaleY", 0.f, 1.f);//缩放
        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(llContent, "alpha", 0.f, 1.f);//透明度
        ObjectAnimator objectAnimatorTranslationX = ObjectAnimator.ofFloat(llContent, "translationX", translationX, 0.f);//位移
        ObjectAnimator objectAnimatorTranslationY = ObjectAnimator.ofFloat(llContent, "translationY", translationY, 0.f);//位移
        AnimatorSet am = new AnimatorSet();
        am.play(objectAnimatorScaleX).with(objectAnimatorScaleY).with(objectAnimatorAlpha).with(objectAnimatorTranslationX).with(objectAnimatorTranslationY);//缩放,位移以及透明度同时执行
        am.setDuration(animatorDuration);//duration与start不能颠倒
        am.start();
        // Adding the listener after start still works, because the end callback fires later, once
        // the 350 ms have passed.
        am.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // When the entrance ends, the panel pulses to 1.01 and back over two 100 ms steps.
                ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(llContent, "scaleX", 1.f, 1.01f);//缩放
                ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(llContent, "scaleY", 1.f, 1.01f);//缩放
                AnimatorSet am = new AnimatorSet();
                am.play(objectAnimatorScaleX).with(objectAnimatorScaleY);
                am.setDuration(100);//duration与start不能颠倒
                am.start();
                am.addListener(new android.animation.AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(llContent, "scaleX", 1.01f, 1.f);//缩放
                        ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(llContent, "scaleY", 1.01f, 1.f);//缩放
                        AnimatorSet am = new AnimatorSet();
                        am.play(objectAnimatorScaleX).with(objectAnimatorScaleY);
                        am.setDuration(100);//duration与start不能颠倒
                        am.start();
                    }
                });
            }
        });
    }

    /**
     * 方法描述：点击取消 或 确认时，执行动画
     */
    private void hideAnimate(final View v) {
        // Reverse of the entrance: the panel shrinks, fades and slides to the offset point.
        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(llContent, "scaleX", 1.f, 0.f);//缩放
        ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(llContent, "scaleY", 1.f, 0.f);//缩放
        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(llContent, "alpha", 1.f, 0.f);//透明度
        ObjectAnimator objectAnimatorTranslationX = ObjectAnimator.ofFloat(llContent, "translationX", 0.f, translationX);//位移
        ObjectAnimator objectAnimatorTranslationY = ObjectAnimator.ofFloat(llContent, "translationY", 0.f, translationY);//位移
        AnimatorSet am = new AnimatorSet();
        am.play(objectAnimatorScaleX).with(objectAnimatorScaleY).with(objectAnimatorAlpha).with(objectAnimatorTranslationX).with(objectAnimatorTranslationY);//缩放,位移以及透明度同时执行
        am.setDuration(animatorDuration);//duration与start不能颠倒
        am.start();
        // The listener is on one child animator; the set's duration applies to every child, so
        // this one ends with the rest.
        objectAnimatorTranslationY.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The clicked view's id selects the listener, and a missing listener is skipped.
                // The dialog is canceled in every case, after the callback, so the callback runs
                // while the dialog is still showing.
                if (v.getId() == R.id.subscribe_dialog_img_cancel) {
                    if (mCancelClickListener != null) {
                        mCancelClickListener.onClick(SubscribeDialog.this);
                    }
                } else if (v.getId() == R.id.subscribe_dialog_tv_confirm) {
                    if (mConfirmClickListener != null) {
                        mConfirmClickListener.onClick(SubscribeDialog.this);
                    }
                }
                cancel();
            }
        });
    }

    /**
     * 点击事件
     */
    public interface OnSubscribeDialogClickListener {
        /**
         * Receives the dialog itself, so the handler can read getSubscribeCondition.
         */
        void onClick(SubscribeDialog dialog);
    }
}
