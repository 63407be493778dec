/*
 * A LinearLayout that shows one of several load states: a loading animation with a tip, or a
 * result panel (no network, error, no data, no data with a button) built from an icon, title,
 * subtitle and action button. Constructors read XML attributes, then initView inflates the views
 * through LoadingHolder and fills empty texts from string resources. Every state change goes
 * through changeUI. It first merges any AHLoadingConfig values, then sets visibility, text,
 * colours and an estimated content height. It then starts or stops the frame animations and may
 * post a pass that moves the content towards the screen centre. Button clicks go to
 * LoadActionListener, and detaching stops and drops the animations.
 */
package com.calbedor.uikit.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.uikit.R;

public class AHUILoadingView extends LinearLayout implements View.OnClickListener {
    /**
     * Static, so every instance shares it; each instance's initView overwrites it with the value
     * from ScreenUtils.getStatusBarHeight.
     */
    private static int SYSTME_STATUS_BAR_HEIGHT;
    /**
     * 加载错误状态
     */
    public static final int NETWORK_ERROR = 1;
    /**
     * 网络不可用
     */
    public static final int NETWORK_NONE = 2;
    /**
     * 数据为空
     */
    public static final int NODATA = 3;
    /**
     * 正在加载状态
     */
    public static final int NETWORK_LOADING = 4;
    /**
     * 隐藏整个布局
     */
    public static final int HIDE_LAYOUT = 5;

    /**
     * 数据为空，并显示可点击的功能按钮
     */
    public static final int NODATA_ENABLE_CLICK = 6;
    /**
     * 上下文对象
     */
    protected Context mContext;
    /**
     * 整个加载状态的根布局
     */
    private RelativeLayout mLoadingLayout;
    /**
     * 加载失败要显示的结果布局
     */
    private LinearLayout mLoadResultLayout;
    /**
     * 正在加载要显示的布局
     */
    private LinearLayout mLoadingTipLayout;
    /**
     * 显示错误的提示信息(标题)
     */
    private TextView mLoadResultTipTv;
    /**
     *显示错误的提示信息(副标题)
     */
    private TextView mLoadAssistTipTv;
    /**
     * 显示图片的容器，方便后续替换图片
     */
    private LinearLayout mImageContainer;
    /**
     * 加载失败，无网络等状态的显示图片
     */
    private AHPictureView mIconIv;

    /**
     * Dot image whose drawable, when it is an AnimationDrawable, is cached in
     * loadingDotAnimDrawable and started or stopped together with the circle animation.
     */
    private ImageView mLoadingDot;
    /**
     * 正在加载时显示的加载
     */
    private ImageView mLoadingProgressBar;

    /**
     * 夜间模式下正在加载时显示的加载
     */
    private ProgressBar mNightLoadingProgressBar;
    /**
     * 正在加载要显示的提示信息
     */
    private TextView mLoadingTipTv;
    /**
     * 显示正在加载的动画
     */
    private AnimationDrawable loadingPicAnimDrawable;
    /**
     * Cached animation of mLoadingDot; release() sets it to null, and changeDotLoadingAnim(true)
     * fetches it again from the image.
     */
    private AnimationDrawable loadingDotAnimDrawable;
    /**
     * <p>异常操作的功能key</p>
     */
    private TextView mFailFuncBtn;
    /**
     * <p>数据为空功能key</p>
     */
    private TextView mNoDataFuncBtn;

    /**
     * Starts at HIDE_LAYOUT, which changeUI does not handle by case: it only merges config, resets
     * the sizes and logs, so setters called before setLoadingType leave the views as inflated.
     */
    private int mCurrentStatus = HIDE_LAYOUT;
    /**
     * 标示是否是夜间模式
     */
    private boolean isBlackMode = false;
    /**
     * 背景是否为深色
     */
    private boolean drakBackground = false;

    private boolean isFromPhoto = false;
    /**
     * 是否根据背景色改变主题
     */
    private boolean autoAdjustColorMode = false;
    /**
     * 空数据返回的时候提示的信息
     */
    private String mNoDataTipContent;
    /**
     * Subtitle for NODATA and NODATA_ENABLE_CLICK; an empty value hides the subtitle view in those
     * states.
     */
    private String mNoDataAssistTipContent;
    /**
     * 错误时显示的信息
     */
    private String mErrorTipContent;
    /**
     * Subtitle for NETWORK_ERROR; filled from a string resource in initView when no attribute gave
     * it.
     */
    private String mErrorAssistTipContent;
    /**
     * <p>异常操作的功能描述</p>
     */
    private String mFailActionContent;
    /**
     * Label of the no-data button; initView gives it no default, so the button stays hidden unless
     * XML, a setter or the config supplies text.
     */
    private String mNoDataActionContent;
    /**
     * 没网络时显示的信息
     */
    private String mNoNetworkTipContent;
    /**
     * Subtitle for NETWORK_NONE; an empty value hides the subtitle view in that state.
     */
    private String mNoNetworkAssistTipContent;
    /**
     * 空数据时显示的图片,失败、无网络
     */
    @DrawableRes
    private int mNoDataImageResource = R.drawable.ahpic_load_no_data;
    /**
     * Icon shown for NETWORK_ERROR; a non-zero image id in the config replaces it on every
     * changeUI.
     */
    @DrawableRes
    private int mErrorImageResourc = R.drawable.ahpic_load_fail_new;
    /**
     * Icon shown for NETWORK_NONE; like the others, overwritten by a non-zero config value.
     */
    @DrawableRes
    private int mNoNetworkImageResource = R.drawable.ahpic_load_no_network;
    /**
     * 正在加载时显示的提示信息
     */
    private String mLoadingTipContent;
    /**
     * 加载失败，没有数据状态下的View高度
     */
    private int mNoDataViewHeight;
    /**
     * 正在加载状态下的View高度
     */
    private int mLoadingViewHeight;

    /**
     * Owns the inflated views; initView copies its fields into the members below, so it is
     * non-null once any constructor returns.
     */
    private LoadingHolder mHolder;

    /**
     * 自动适应页面居中状态
     */
    private boolean isAutoCenterLoading = false;
    /**
     * When set, changeUI copies its non-empty texts and non-zero image ids into the fields on
     * every call, so config values win over earlier setter calls.
     */
    private AHLoadingConfig mAHLoadingConfig;
    /**
     * Replaced by the config's listener on each changeUI whenever a config is set, even when that
     * listener is null.
     */
    private LoadActionListener mLoadActionListener;

    /**
     * Used only by setNetworkErrorView, so it must be set before that call to take effect.
     */
    private ViewGroup.MarginLayoutParams errorViewLayoutParams;
    /**
     * 数据为空时功能按钮的字体颜色
     */
    private int mNoDataActionTextColour = -2;

    /**
     * 数据为空时功能按钮的背景
     */
    private Drawable mNoDataActionBackground = null;
    /**
     * Zero means no scale; read only when setNoNetworkView builds its view, so set it before that
     * call.
     */
    private float noNetWorkViewScale;

    /**
     * Without attributes all texts come from the string resources that initView loads.
     */
    public AHUILoadingView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public AHUILoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Attributes are read before init so initView only fills in defaults for texts the XML
        // left empty.
        getValueFromAttrs(attrs);
        init();
    }

    public AHUILoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        getValueFromAttrs(attrs);
        init();
    }

    /**
     * 根据View的背景色调整内部的色彩主题
     * @param color 颜色
     */
    public void autoAdjustColorMode(int color) {
        // mHolder is created in initView, so this guard returns only if the method runs before
        // construction ends.
        if (mHolder == null) {
            return;
        }
        // A colour of 0 defers the decision: the flag makes onAttachedToWindow post a pass that
        // samples the rendered view's centre pixel instead.
        if (color != 0) {
            // getPixColor returns true for a dark colour; the holder then switches its colours to
            // match.
            drakBackground = getPixColor(color);
            setBackgroundColor(color);
            mHolder.adjustColorMode(mContext, drakBackground);
        } else {
            autoAdjustColorMode = true;
        }
    }

    /**
     * Moves the visible content so its vertical middle lands on the screen's middle. It runs in a
     * post so the view has a screen position.
     */
    private void adjustAutoCenterLoading() {
        if (mLoadResultLayout != null) {
            mLoadResultLayout.post(new Runnable() {
                @Override
                public void run() {
                    // Checked inside the runnable, so disabling auto-centre after the post but
                    // before it runs still skips the move.
                    if (!isAutoCenterLoading) {
                        return;
                    }
                    int[] loc = new int[2];
                    getLocationOnScreen(loc);
                    int thisLayoutTop = loc[1];
                    // A negative top means the view starts above the screen edge; the margin maths
                    // would then be off, so nothing is changed.
                    if (thisLayoutTop < 0) {
                        return;
                    }
                    //设置布局到中心
                    setAutoCenterLayoutParams();
                    //计算好添加到该容器内部的view中心
                    final int centerViewHeight =
                            mLoadResultLayout.getVisibility() == VISIBLE ? mNoDataViewHeight : mLoadingViewHeight;
                    // Example: top 300 px and height 600 px give a centre line of 600; with a 2000
                    // px screen the centre is 1000, so a 400 px top margin is applied.
                    int centerViewLine = thisLayoutTop + centerViewHeight / 2;
                    int screenCenter = ScreenUtils.getScreenHeight(getContext()) / 2;
                    com.calbedor.commontools.android.LogUtils.d("gaierlin-autocenter", "thisLayoutTop:" + thisLayoutTop
                            + " ,centerViewHeight:" + centerViewHeight + " ,centerViewLine:" + centerViewLine);
                    if (screenCenter != centerViewLine) {
                        loadingViewTopMargin(screenCenter - centerViewLine);
                        com.calbedor.commontools.android.LogUtils.d("gaierlin-autocenter", "centerViewLine:"
                                + (screenCenter - centerViewLine));
                    }
                }
            });
        }
    }

    /**
     * Samples the middle pixel of the view as drawn and adapts the holder's colour mode to it;
     * called from the post in onAttachedToWindow.
     */
    private void autoAdjustColorModeByView() {
        if (mHolder == null) {
            return;
        }
        Bitmap bitmap = getBitmapByView(AHUILoadingView.this);
        if (bitmap == null) {
            return;
        }
        // getBitmapByView returns null for a zero width or height, so both sizes are positive here
        // and the centre is always half of them.
        int widthCenter = 0;
        if (bitmap.getWidth() > 0) {
            widthCenter = bitmap.getWidth() / 2;
        }
        int heightCenter = 0;
        if (bitmap.getHeight() > 0) {
            heightCenter = bitmap.getHeight() / 2;
        }
        drakBackground = getPixColor(bitmap.getPixel(widthCenter, heightCenter));
        mHolder.adjustColorMode(mContext, drakBackground);
    }

    /**
     * Starts or stops the circle and dot frame animations together. On start it re-reads the
     * drawables when the cache was cleared by release(), so animation resumes after a detach and
     * re-attach.
     */
    private void changeDotLoadingAnim(boolean visible) {
        if (visible) {
            if (loadingPicAnimDrawable == null && mLoadingProgressBar.getDrawable() != null
                    && mLoadingProgressBar.getDrawable() instanceof AnimationDrawable) {
                loadingPicAnimDrawable = (AnimationDrawable) mLoadingProgressBar.getDrawable();
            }
            if (loadingPicAnimDrawable != null) {
                loadingPicAnimDrawable.start();
            }
            if (loadingDotAnimDrawable == null && mLoadingDot.getDrawable() != null
                    && mLoadingDot.getDrawable() instanceof AnimationDrawable) {
                loadingDotAnimDrawable = (AnimationDrawable) mLoadingDot.getDrawable();
            }
            if (loadingDotAnimDrawable != null) {
                loadingDotAnimDrawable.start();
            }
            LogUtils.e("start dot anim");
        } else {
            // Stopping only touches cached drawables; if release() already cleared them there is
            // nothing to stop.
            if (loadingPicAnimDrawable != null) {
                loadingPicAnimDrawable.stop();
                LogUtils.e("stop dot anim");
            }
            if (loadingDotAnimDrawable != null) {
                loadingDotAnimDrawable.stop();
            }
        }

    }

    /**
     * Applies one state to the views and recomputes mNoDataViewHeight or mLoadingViewHeight, the
     * estimates that adjustAutoCenterLoading uses. Unknown states, HIDE_LAYOUT included, only log.
     */
    private void changeUI(int state) {
        int dp160 = ScreenUtils.dpToPxInt(mContext, 160);

        //判断属性内容是否存在，若存在，则set进去
        if (null != mAHLoadingConfig) {
            // Zero ids and empty strings in the config are skipped, so the current field values
            // stay in place for anything the config leaves unset.
            if (mAHLoadingConfig.getNetworkErrorImageResource() != 0) {
                mErrorImageResourc = mAHLoadingConfig.getNetworkErrorImageResource();
            }
            if (!TextUtils.isEmpty(mAHLoadingConfig.getErrorTipContent())) {
                mErrorTipContent = mAHLoadingConfig.getErrorTipContent();
            }
            if (!TextUtils.isEmpty(mAHLoadingConfig.getErrorAssistTipContent())) {
                mErrorAssistTipContent = mAHLoadingConfig.getErrorAssistTipContent();
            }

            if (mAHLoadingConfig.getNoDataImageResource() != 0) {
                mNoDataImageResource = mAHLoadingConfig.getNoDataImageResource();
            }
            if (!TextUtils.isEmpty(mAHLoadingConfig.getNoDataTipContent())) {
                mNoDataTipContent = mAHLoadingConfig.getNoDataTipContent();
            }
            if (!TextUtils.isEmpty(mAHLoadingConfig.getNoDataAssistTipContent())) {
                mNoDataAssistTipContent = mAHLoadingConfig.getNoDataAssistTipContent();
            }

            if (mAHLoadingConfig.getNoNetworkImageResource() != 0) {
                mNoNetworkImageResource = mAHLoadingConfig.getNoNetworkImageResource();
            }
            if (!TextUtils.isEmpty(mAHLoadingConfig.getNoNetworkTipContent())) {
                mNoNetworkTipContent = mAHLoadingConfig.getNoNetworkTipContent();
            }
            if (!TextUtils.isEmpty(mAHLoadingConfig.getNoNetworkAssistTipContent())) {
                mNoNetworkAssistTipContent = mAHLoadingConfig.getNoNetworkAssistTipContent();
            }

            if (!TextUtils.isEmpty(mAHLoadingConfig.getFailActionContent())) {
                mFailActionContent = mAHLoadingConfig.getFailActionContent();
            }
            if (!TextUtils.isEmpty(mAHLoadingConfig.getNoDataActionContent())) {
                mNoDataActionContent = mAHLoadingConfig.getNoDataActionContent();
            }
            mLoadActionListener = mAHLoadingConfig.getLoadActionListener();
        }
        // The icon slot is reset to 160 each time, which undoes a smaller size set by
        // autoAdjustLoadingSize.
        ViewGroup.LayoutParams layoutParams = mIconIv.getLayoutParams();
        layoutParams.width = dp160;
        layoutParams.height = dp160;
        mIconIv.setLayoutParams(layoutParams);
        // Heights restart from the icon alone; each case then adds the margin and text size of
        // every part it shows.
        mNoDataViewHeight = dp160;
        mLoadingViewHeight = 0;

        switch (state) {
            case NETWORK_NONE:
                mIconIv.setImageResource(mNoNetworkImageResource);
                mLoadingLayout.setVisibility(GONE);
                mLoadResultLayout.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(mNoNetworkTipContent)) {
                    mLoadResultTipTv.setVisibility(VISIBLE);
                    mLoadResultTipTv.setText(mNoNetworkTipContent);
                    // Night mode or a dark background gives the light title colour; otherwise the
                    // day colour is used.
                    mLoadResultTipTv.setTextColor(getResources().getColor(
                            isBlackMode || drakBackground ? R.color.ahpic_color09 : R.color.ahpic_color21));
                    // Title adds 24 dp of spacing plus one 17 sp line to the estimate.
                    mNoDataViewHeight +=
                            ScreenUtils.dpToPxInt(getContext(), 24) + ScreenUtils.sp2px(getContext(), 17);
                } else {
                    mLoadResultTipTv.setVisibility(GONE);
                }
                if (!TextUtils.isEmpty(mNoNetworkAssistTipContent)) {
                    mLoadAssistTipTv.setVisibility(VISIBLE);
                    mLoadAssistTipTv.setText(mNoNetworkAssistTipContent);
                    mLoadAssistTipTv.setTextColor(getResources().getColor(
                            isBlackMode ? R.color.ahpic_color25 :
                                    (drakBackground ? R.color.ahpic_color09 : R.color.ahpic_color24)));
                    // Subtitle adds 12 dp plus 13 sp per line, using the line count the TextView
                    // reports at this moment.
                    mNoDataViewHeight +=
                            ScreenUtils.dpToPxInt(getContext(), 12)
                                    + ScreenUtils.sp2px(getContext(), 13 * mLoadAssistTipTv.getLineCount());
                } else {
                    mLoadAssistTipTv.setVisibility(GONE);
                }
                // Both buttons are hidden first, so only the button this state needs is shown
                // again below.
                mNoDataFuncBtn.setVisibility(GONE);
                mFailFuncBtn.setVisibility(GONE);
                if (!TextUtils.isEmpty(mFailActionContent)) {
                    mFailFuncBtn.setVisibility(View.VISIBLE);
                    mFailFuncBtn.setTextColor(
                            getResources().getColor(
                                    isBlackMode || drakBackground ? R.color.ahpic_color09
                                            : R.color.ahpic_card_view_tag_color));
                    mFailFuncBtn.setBackgroundResource(isBlackMode || drakBackground ?
                            R.drawable.ahpic_error_layout_night_btn_bg
                            : R.drawable.ahpic_error_layout_day_btn_bg);
                    mFailFuncBtn.setText(mFailActionContent);
                    // A shown fail button adds 24 dp plus a 14 sp line.
                    mNoDataViewHeight +=
                            ScreenUtils.dpToPxInt(getContext(), 24) + ScreenUtils.sp2px(getContext(), 14);
                }
                changeDotLoadingAnim(false);
                adjustAutoCenterLoading();
                break;
            case NODATA:
                mIconIv.setImageResource(mNoDataImageResource);
                mLoadingLayout.setVisibility(GONE);
                mLoadResultLayout.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(mNoDataTipContent)) {
                    mLoadResultTipTv.setVisibility(VISIBLE);
                    mLoadResultTipTv.setText(mNoDataTipContent);
                    mLoadResultTipTv.setTextColor(getResources().getColor(
                            isBlackMode || drakBackground ? R.color.ahpic_color09 : R.color.ahpic_color21));
                    mNoDataViewHeight +=
                            ScreenUtils.dpToPxInt(getContext(), 24) + ScreenUtils.sp2px(getContext(), 17);
                } else {
                    mLoadResultTipTv.setVisibility(GONE);
                }
                if (!TextUtils.isEmpty(mNoDataAssistTipContent)) {
                    mLoadAssistTipTv.setVisibility(VISIBLE);
                    mLoadAssistTipTv.setText(mNoDataAssistTipContent);
                    mLoadAssistTipTv.setTextColor(getResources().getColor(
                            isBlackMode ? R.color.ahpic_color25 :
                                    (drakBackground ? R.color.ahpic_color09 : R.color.ahpic_color24)));
                    mNoDataViewHeight +=
                            ScreenUtils.dpToPxInt(getContext(), 12)
                                    + ScreenUtils.sp2px(getContext(), 13 * mLoadAssistTipTv.getLineCount());
                } else {
                    mLoadAssistTipTv.setVisibility(GONE);
                }
                mFailFuncBtn.setVisibility(GONE);
                mNoDataFuncBtn.setVisibility(GONE);
                changeDotLoadingAnim(false);
                adjustAutoCenterLoading();
                break;
            // Same panel as NODATA, plus the no-data action button when it has a label.
            case NODATA_ENABLE_CLICK:
                mIconIv.setImageResource(mNoDataImageResource);
                mLoadingLayout.setVisibility(GONE);
                mLoadResultLayout.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(mNoDataTipContent)) {
                    mLoadResultTipTv.setVisibility(VISIBLE);
                    mLoadResultTipTv.setText(mNoDataTipContent);
                    mLoadResultTipTv.setTextColor(getResources().getColor(
                            isBlackMode || drakBackground ? R.color.ahpic_color09 : R.color.ahpic_color21));
                    mNoDataViewHeight +=
                            ScreenUtils.dpToPxInt(getContext(), 24) + ScreenUtils.sp2px(getContext(), 17);
                } else {
                    mLoadResultTipTv.setVisibility(GONE);
                }
                if (!TextUtils.isEmpty(mNoDataAssistTipContent)) {
                    mLoadAssistTipTv.setVisibility(VISIBLE);
                    mLoadAssistTipTv.setText(mNoDataAssistTipContent);
                    mLoadAssistTipTv.setTextColor(getResources().getColor(
                            isBlackMode ? R.color.ahpic_color25 :
                                    (drakBackground ? R.color.ahpic_color09 : R.color.ahpic_color24)));
                    mNoDataViewHeight +=
                            ScreenUtils.dpToPxInt(getContext(), 12)
                                    + ScreenUtils.sp2px(getContext(), 13 * mLoadAssistTipTv.getLineCount());
                } else {
                    mLoadAssistTipTv.setVisibility(GONE);
                }
                mFailFuncBtn.setVisibility(GONE);
                mNoDataFuncBtn.setVisibility(GONE);
                if (!TextUtils.isEmpty(mNoDataActionContent)) {
                    mNoDataFuncBtn.setVisibility(View.VISIBLE);
                    mNoDataFuncBtn.setTextColor(
                            getResources().getColor(
                                    isBlackMode || drakBackground ? R.color.ahpic_color09
                                            : R.color.ahpic_card_view_tag_color));
                    mNoDataFuncBtn.setBackgroundResource(isBlackMode || drakBackground ?
                            R.drawable.ahpic_error_layout_night_btn_bg
                            : R.drawable.ahpic_error_layout_day_btn_bg);
                    // The no-data button adds a fixed 60 dp rather than the spacing plus text size
                    // used for the fail button.
                    mNoDataViewHeight += ScreenUtils.dpToPxInt(getContext(), 60);
                }
                // Text is set even when empty; the button just stays hidden in that case.
                mNoDataFuncBtn.setText(mNoDataActionContent);

                // Custom colour and background are applied after the night and day defaults, so
                // they override them.
                if (mNoDataActionTextColour != -2) {
                    mNoDataFuncBtn.setTextColor(mNoDataActionTextColour);
                }
                if (null != mNoDataActionBackground) {
                    mNoDataFuncBtn.setBackground(mNoDataActionBackground);
                }
                changeDotLoadingAnim(false);
                adjustAutoCenterLoading();

                break;
            case NETWORK_LOADING:
                mLoadingLayout.setVisibility(VISIBLE);
                // INVISIBLE (not GONE) is what makes adjustAutoCenterLoading use
                // mLoadingViewHeight while loading.
                mLoadResultLayout.setVisibility(INVISIBLE);
                // Estimate is 70 dp for the animation, plus 10 dp and a 12 sp line when a tip is
                // set; for example with a tip it is 80 dp plus 12 sp.
                mLoadingViewHeight += ScreenUtils.dpToPxInt(getContext(), 70);
                // An empty tip leaves whatever text the tip view already had, since the view is
                // neither cleared nor hidden here.
                if (!TextUtils.isEmpty(mLoadingTipContent)) {
                    mLoadingTipTv.setText(mLoadingTipContent);
                    mLoadingViewHeight +=
                            ScreenUtils.dpToPxInt(getContext(), 10) + ScreenUtils.sp2px(getContext(), 12);
                }
                changeDotLoadingAnim(true);
                adjustAutoCenterLoading();
                break;
            case NETWORK_ERROR:
                mIconIv.setImageResource(mErrorImageResourc);
                mLoadingLayout.setVisibility(GONE);
                mLoadResultLayout.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(mErrorTipContent)) {
                    mLoadResultTipTv.setVisibility(VISIBLE);
                    mLoadResultTipTv.setText(mErrorTipContent);
                    mLoadResultTipTv.setTextColor(getResources().getColor(
                            isBlackMode || drakBackground ? R.color.ahpic_color09 : R.color.ahpic_color21));
                    mNoDataViewHeight +=
                            ScreenUtils.dpToPxInt(getContext(), 24) + ScreenUtils.sp2px(getContext(), 17);
                } else {
                    mLoadResultTipTv.setVisibility(GONE);
                }
                if (!TextUtils.isEmpty(mErrorAssistTipContent)) {
                    mLoadAssistTipTv.setVisibility(VISIBLE);
                    mLoadAssistTipTv.setText(mErrorAssistTipContent);
                    mLoadAssistTipTv.setTextColor(getResources().getColor(
                            isBlackMode ? R.color.ahpic_color25 :
                                    (drakBackground ? R.color.ahpic_color09 : R.color.ahpic_color24)));
                    mNoDataViewHeight +=
                            ScreenUtils.dpToPxInt(getContext(), 12)
                                    + ScreenUtils.sp2px(getContext(), 13 * mLoadAssistTipTv.getLineCount());
                } else {
                    mLoadAssistTipTv.setVisibility(GONE);
                }
                mNoDataFuncBtn.setVisibility(GONE);
                mFailFuncBtn.setVisibility(GONE);
                // Unlike NETWORK_NONE, the label is set before the colours, but the result is the
                // same: shown, styled and counted only when non-empty.
                if (!TextUtils.isEmpty(mFailActionContent)) {
                    mFailFuncBtn.setVisibility(VISIBLE);
                    mFailFuncBtn.setText(mFailActionContent);
                    mFailFuncBtn.setTextColor(
                            getResources().getColor(
                                    isBlackMode || drakBackground ? R.color.ahpic_color09
                                            : R.color.ahpic_card_view_tag_color));
                    mFailFuncBtn.setBackgroundResource(isBlackMode || drakBackground ?
                            R.drawable.ahpic_error_layout_night_btn_bg
                            : R.drawable.ahpic_error_layout_day_btn_bg);
                    mNoDataViewHeight +=
                            ScreenUtils.dpToPxInt(getContext(), 24) + ScreenUtils.sp2px(getContext(), 14);
                }
                changeDotLoadingAnim(false);
                adjustAutoCenterLoading();
                break;
            default:
                LogUtils.e("AHLoadLayout not surport the state!!!");
                break;
        }
    }

    /**
     * 绘制view到bitmap上，再获取bitmap的颜色
     */
    private Bitmap getBitmapByView(View v) {

        if (v == null || v.getWidth() <= 0 || v.getHeight() <= 0) {
            return null;
        }

        Bitmap returnedBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.RGB_565);
        Canvas c = new Canvas(returnedBitmap);
        // Re-applies the current bounds before drawing, so the view draws at the size the bitmap
        // was made for.
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        Drawable bgDrawable = v.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(c);
        } else {
            c.drawColor(Color.WHITE);
        }
        v.draw(c);
        return returnedBitmap;
    }

    /**
     * 判断颜色深浅
     */
    private boolean getPixColor(int pixel) {
        int red = (pixel & 0x00ff0000) >> 16;
        int green = (pixel & 0x0000ff00) >> 8;
        int blue = pixel & 0x000000ff;
        double grey = 0.299 * red + 0.587 * green + 0.114 * blue;
        return grey < 192;
    }

    /**
     * Reads the optional texts declared in XML; any left unset stay null and are later filled by
     * initView from string resources.
     */
    private void getValueFromAttrs(AttributeSet attrs) {
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.AHUILoadingView);
        mNoDataTipContent = a.getString(R.styleable.AHUILoadingView_noDataTipContent);
        mNoDataAssistTipContent = a.getString(R.styleable.AHUILoadingView_noDataAssistTipContent);

        mErrorTipContent = a.getString(R.styleable.AHUILoadingView_failTipContent);
        mErrorAssistTipContent = a.getString(R.styleable.AHUILoadingView_failAssistTipContent);

        mNoNetworkTipContent = a.getString(R.styleable.AHUILoadingView_noNetworkTipContent);
        mNoNetworkAssistTipContent = a.getString(R.styleable.AHUILoadingView_noNetworkAssistTipContent);

        mLoadingTipContent = a.getString(R.styleable.AHUILoadingView_loadingTipContent);

        mFailActionContent = a.getString(R.styleable.AHUILoadingView_failActionName);
        mNoDataActionContent = a.getString(R.styleable.AHUILoadingView_noDataActionName);

        // The TypedArray must be recycled after the last read; no value is read from it
        // afterwards.
        a.recycle();
    }

    private void init() {
        initView();
    }

    /**
     * Applies the same top margin to both the result and the loading blocks, so switching state
     * keeps the offset.
     */
    private void loadingViewTopMargin(int topMargin) {
        // The cast assumes both blocks sit in a RelativeLayout; any other parent makes these casts
        // throw.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLoadResultLayout.getLayoutParams();
        params.topMargin = topMargin;
        // With a margin the layout is only centred horizontally, so vertical centring does not
        // cancel the shift; a zero margin restores full centring.
        mLoadResultLayout.setGravity(topMargin == 0 ? Gravity.CENTER : Gravity.CENTER_HORIZONTAL);
        mLoadResultLayout.setLayoutParams(params);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) mLoadingTipLayout.getLayoutParams();
        params2.topMargin = topMargin;
        mLoadingTipLayout.setGravity(topMargin != 0 ? Gravity.CENTER_HORIZONTAL : Gravity.CENTER);
        mLoadingTipLayout.setLayoutParams(params2);
    }

    /**
     * Puts both blocks on new full-width, wrap-height RelativeLayout params with a zero top
     * margin. Rules on the old params are not carried over.
     */
    private void setAutoCenterLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.topMargin = 0;
        mLoadResultLayout.setLayoutParams(params);
        mLoadResultLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // A 20 dp bottom padding is added under the result block; it is not part of
        // mNoDataViewHeight.
        mLoadResultLayout.setPadding(0,0,0,ScreenUtils.dpToPxInt(getContext(),20));
        mLoadResultLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params2.topMargin = 0;
        mLoadingTipLayout.setLayoutParams(params2);
        mLoadingTipLayout.setOrientation(LinearLayout.VERTICAL);
        mLoadingTipLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Compact variant: a 120 dp icon, a 15 sp title, a hidden subtitle and 12 dp spacing. Any
     * later changeUI brings back the 160 dp icon and the subtitle when it has text, so call this
     * after setting the state.
     */
    public void autoAdjustLoadingSize() {
        View loadingLayout = findViewById(R.id.iv_noloading_icon);
        View resultTip = findViewById(R.id.tv_load_result_tip);
        View assistTip = findViewById(R.id.tv_load_result_assist_tip);
        View failBtn = findViewById(R.id.btn_fail_func);

        if (loadingLayout != null) {
            ViewGroup.LayoutParams lp = loadingLayout.getLayoutParams();
            lp.width = ScreenUtils.dpToPxInt(mContext, 120);
            lp.height = ScreenUtils.dpToPxInt(mContext, 120);
            loadingLayout.setLayoutParams(lp);
        }

        if (resultTip != null && resultTip.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) resultTip.getLayoutParams();
            lp.topMargin = ScreenUtils.dpToPxInt(mContext, 12);
            resultTip.setLayoutParams(lp);
        }

        // The instanceof check also excludes null, so the preceding null test is redundant but
        // harmless.
        if (resultTip != null && resultTip instanceof TextView) {
            ((TextView) resultTip).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }

        if (assistTip != null) {
            assistTip.setVisibility(View.GONE);
        }

        if (failBtn != null && failBtn.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) failBtn.getLayoutParams();
            lp.topMargin = ScreenUtils.dpToPxInt(mContext, 12);
            failBtn.setLayoutParams(lp);
        }
    }

    /**
     * Goes through the overridden setVisibility, so a loading animation is stopped as well.
     */
    public void dismiss() {
        setVisibility(GONE);
    }

    public AHLoadingConfig getAHLoadingConfig() {
        return mAHLoadingConfig;
    }

    /**
     * 返回加载错误视图中的功能按钮
     */
    public TextView getFailTextView() {
        return mFailFuncBtn;
    }

    /**
     * Returns whichever state was last set, including NETWORK_LOADING and HIDE_LAYOUT, not only
     * error states.
     */
    public int getErrorState() {
        return mCurrentStatus;
    }

    /**
     * 返回加载结果视图的副标题TextView
     */
    public TextView getLoadAssistTipTv() {
        return mLoadAssistTipTv;
    }

    /**
     * 返回加载结果视图的提示TextView
     */
    public TextView getLoadResultTextView() {
        return mLoadResultTipTv;
    }

    /**
     * 返回加载中视图的提示TextView
     */
    public TextView getLoadingTextView() {
        return mLoadingTipTv;
    }

    /**
     * 返回数据为空提示中的功能按钮
     */
    public TextView getNoDataTextView() {
        return mNoDataFuncBtn;
    }
    /**
     * 获取数据为空时按钮的背景
     */
    public Drawable getNoDataActionBackground() {
        return mNoDataActionBackground;
    }
    /**
     * 获取数据为空时按钮的字体颜色
     */
    public int getNoDataActionTextColour() {
        return mNoDataActionTextColour;
    }


    /**
     * Copies views out of the holder, fills empty texts from string resources, wires both buttons
     * to this click listener and caches the two animation drawables. Protected, so a subclass that
     * overrides it must keep these fields set, because changeUI uses them without null checks.
     */
    protected void initView() {
        mHolder = new LoadingHolder();
        View rootView = mHolder.create(mContext);
        mLoadingLayout = mHolder.mLoadingLayout;
        mLoadResultLayout = mHolder.mLoadResultLayout;
        mLoadingTipLayout = (LinearLayout) rootView.findViewById(R.id.linear_loading_tip_layout);
        mLoadResultTipTv = mHolder.mLoadResultTipTv;
        mLoadAssistTipTv = mHolder.mLoadAssistTipTv;
        mImageContainer = mHolder.mImageContainer;
        mIconIv = mHolder.mIconIv;
        mLoadingDot = mHolder.mLoadingDot;
        mLoadingProgressBar = mHolder.mLoadingProgressBar;
        mNightLoadingProgressBar = mHolder.mNightLoadingProgressBar;
        mLoadingTipTv = mHolder.mLoadingTipTv;
        mFailFuncBtn = mHolder.mFailFuncBtn;
        mNoDataFuncBtn = mHolder.mNoDataFuncBtn;

        if (TextUtils.isEmpty(mNoDataTipContent)) {
            mNoDataTipContent = getResources().getString(R.string.ahpic_load_nodata_tip);
        }

        if (TextUtils.isEmpty(mNoDataAssistTipContent)) {
            mNoDataAssistTipContent = getResources().getString(R.string.ahpic_load_nodata_assist_tip);
        }

        if (TextUtils.isEmpty(mErrorTipContent)) {
            mErrorTipContent = getResources().getString(R.string.ahpic_load_error_tip);
        }
        if (TextUtils.isEmpty(mErrorAssistTipContent)) {
            mErrorAssistTipContent = getResources().getString(R.string.ahpic_load_error_assist_tip);
        }

        if (TextUtils.isEmpty(mLoadingTipContent)) {
            mLoadingTipContent = getResources().getString(R.string.ahpic_load_layout_tip);
        }
        if (TextUtils.isEmpty(mNoNetworkTipContent)) {
            mNoNetworkTipContent = getResources().getString(R.string.ahpic_load_nonetwork_tip);
        }
        if (TextUtils.isEmpty(mNoNetworkAssistTipContent)) {
            mNoNetworkAssistTipContent = getResources().getString(R.string.ahpic_load_nonetwork_assist_tip);
        }

        // mNoDataActionContent is not defaulted here, unlike the fail label, so the no-data button
        // needs explicit text.
        if (TextUtils.isEmpty(mFailActionContent)) {
            mFailActionContent = getResources().getString(R.string.ahpic_load_fail_action_content);
        }
        mFailFuncBtn.setOnClickListener(this);
        mNoDataFuncBtn.setOnClickListener(this);
        addView(rootView);
        setBackgroundColor(getResources().getColor(R.color.ahpic_color09));
        // Being clickable makes this view consume touches, so taps do not fall through to views
        // beneath it.
        setClickable(true);
        // The animation drawable is cached only if the resource is an AnimationDrawable; otherwise
        // changeDotLoadingAnim finds nothing to start.
        mLoadingProgressBar.setImageResource(R.drawable.ahpic_loading_circle);
        if (mLoadingProgressBar.getDrawable() != null
                && mLoadingProgressBar.getDrawable() instanceof AnimationDrawable) {
            loadingPicAnimDrawable = (AnimationDrawable) mLoadingProgressBar.getDrawable();
        }
        mLoadingDot.setImageResource(R.drawable.ahpic_loading_dot);
        if (mLoadingDot.getDrawable() != null
                && mLoadingDot.getDrawable() instanceof AnimationDrawable) {
            loadingDotAnimDrawable = (AnimationDrawable) mLoadingDot.getDrawable();
        }
        SYSTME_STATUS_BAR_HEIGHT = ScreenUtils.getStatusBarHeight(getContext());
    }

    public boolean isLoadError() {
        return mCurrentStatus == NETWORK_ERROR;
    }

    public boolean isLoading() {
        return mCurrentStatus == NETWORK_LOADING;
    }

    /**
     * Animations are started on every attach, whatever the state. Sampling the background for
     * colour mode is posted from here, so it runs after layout, when the view has a size to be
     * drawn into a bitmap.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoAdjustColorMode) {
            post(new Runnable() {
                @Override
                public void run() {
                    autoAdjustColorModeByView();
                }
            });
        }
        changeDotLoadingAnim(true);
        // Subclass hook invoked on every attach, after the animation start.
        onSkinChanged();
    }

    /**
     * The fail button switches to loading before notifying the listener. The no-data button only
     * notifies.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_fail_func) {
            setLoadingType(NETWORK_LOADING);
            if (null != mLoadActionListener) {
                mLoadActionListener.onFailStatusAction(v);
            }
        } else if (v.getId() == R.id.btn_nodata_func) {
            if (null != mLoadActionListener) {
                mLoadActionListener.onNoDataStatusAction(v);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animations and drops the cached drawables; a later attach fetches them again.
        release();
    }

    /**
     * 皮肤改变时回调，子类可重写
     */
    public void onSkinChanged() {
    }

    /**
     * Safe to call more than once; after it, changeDotLoadingAnim(true) fetches the drawables
     * again.
     */
    public void release() {
        if (loadingDotAnimDrawable != null) {
            loadingDotAnimDrawable.stop();
        }
        if (loadingPicAnimDrawable != null) {
            loadingPicAnimDrawable.stop();
        }
        loadingPicAnimDrawable = null;
        loadingDotAnimDrawable = null;
    }

    /**
     * Takes effect only at the next changeUI, which copies the config's values into the fields.
     */
    public void setAHLoadingConfig(AHLoadingConfig config) {
        mAHLoadingConfig = config;
    }

    /**
     * A config set with setAHLoadingConfig replaces this listener on the next changeUI.
     */
    public void setActionListener(LoadActionListener loadActionListener) {
        mLoadActionListener = loadActionListener;
    }

    /**
     * 设置布局在页面居中
     */
    public void setAutoCenterLoadingView() {
        // Read when the posted centring pass runs, so it must be set before the next state change.
        isAutoCenterLoading = true;
    }

    /**
     * Only true changes anything now: it swaps the circle and dot for the night ProgressBar and
     * applies night colours. False just clears the flag, which later changeUI calls read when
     * picking colours.
     */
    public void setBlackMode(boolean blackMode) {
        this.isBlackMode = blackMode;
        if (blackMode) {
            setBackgroundColor(getResources().getColor(R.color.ahpic_color16));
            int dp30 = ScreenUtils.dpToPxInt(getContext(), 30);
            mLoadingProgressBar.setVisibility(GONE);
            if (null != loadingPicAnimDrawable) {
                loadingPicAnimDrawable.stop();
            }
            mLoadingTipTv.setVisibility(GONE);
            mLoadingDot.setVisibility(GONE);
            if (null != loadingDotAnimDrawable) {
                loadingDotAnimDrawable.stop();
            }
            // The next changeUI starts this estimate from zero again.
            mLoadingViewHeight = dp30;
            mNightLoadingProgressBar.setVisibility(VISIBLE);
            changeDotLoadingAnim(false);

            mIconIv.setImageResource(R.drawable.ahpic_pb_img_icon_empty_fail);

            mLoadResultTipTv.setTextColor(getResources().getColor(R.color.ahpic_color09));
            mLoadAssistTipTv.setTextColor(getResources().getColor(R.color.ahpic_color25));
            mFailFuncBtn.setTextColor(getResources().getColorStateList(R.color.ahpic_color09));
            mFailFuncBtn
                    .setBackgroundResource(isBlackMode ? R.drawable.ahpic_error_layout_night_btn_bg
                            : R.drawable.ahpic_error_layout_day_btn_bg);

            mNoDataFuncBtn.setTextColor(getResources().getColorStateList(R.color.ahpic_color09));
            mNoDataFuncBtn
                    .setBackgroundResource(isBlackMode ? R.drawable.ahpic_error_layout_night_btn_bg
                            : R.drawable.ahpic_error_layout_day_btn_bg);
        }
    }

    /**
     * 取消设置布局在页面居中
     */
    public void setDisableAutoCenterLoadingView() {
        isAutoCenterLoading = false;
    }

    /**
     * Like every setter that calls changeUI, this re-renders the current state at once; the text
     * shows only in NETWORK_ERROR.
     */
    public void setErrorMessage(String msg) {
        mErrorTipContent = msg;
        changeUI(mCurrentStatus);
    }

    /**
     * Replaces the icon with a custom view and adds the difference between 215 dp and the 160 dp
     * icon to the centring estimate. changeUI resets the estimate to 160 dp on its next call.
     */
    public void setErrorView(View view) {
        mImageContainer.removeAllViews();
        mImageContainer.addView(view);
        mIconIv.setVisibility(GONE);
        mNoDataViewHeight +=
                ScreenUtils.dpToPxInt(getContext(), 215) - ScreenUtils.dpToPxInt(getContext(), 160);
    }

    public void setFailActionContent(String failActionContent) {
        mFailActionContent = failActionContent;
        changeUI(mCurrentStatus);
    }

    /**
     * Changes only the visible subtitle, not the stored text; the next changeUI shows the stored
     * subtitle for the state again.
     */
    public void setLoadReultAssistContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            mLoadAssistTipTv.setText(content);
            mLoadAssistTipTv.setVisibility(VISIBLE);
        } else {
            mLoadAssistTipTv.setVisibility(GONE);
        }
    }

    public void setLoadingTipContent(String loadingTipContent) {
        this.mLoadingTipContent = loadingTipContent;
        changeUI(mCurrentStatus);
    }

    /**
     * 设置显示的状态，用户传入状态值
     *
     * <ul>
     * <li/>NETWORK_LOADING
     * <li/>NETWORK_ERROR
     * <li/>NETWORK_NONE
     * <li/>NODATA
     * </ul>
     */
    public void setLoadingType(int state) {
        mCurrentStatus = state;
        changeUI(mCurrentStatus);
    }

    /**
     * 设置loadingview的上边距，单位dp
     */
    public void setLoadingViewTopMargin(int topMargin) {
        int dpToPxInt = ScreenUtils.dpToPxInt(getContext(), topMargin);
        loadingViewTopMargin(dpToPxInt);
    }

    /**
     * Same swap as setErrorView, using AHNetworkErrorView with the params from
     * setNetworkErrorViewLayoutParams when present.
     */
    public void setNetworkErrorView() {
        AHNetworkErrorView view = new AHNetworkErrorView(mContext);
        mImageContainer.removeAllViews();
        if (errorViewLayoutParams != null) {
            mImageContainer.addView(view, errorViewLayoutParams);
        } else {
            mImageContainer.addView(view);
        }
        mIconIv.setVisibility(GONE);
        mNoDataViewHeight +=
                ScreenUtils.dpToPxInt(getContext(), 215) - ScreenUtils.dpToPxInt(getContext(), 160);
    }

    public void setNetworkErrorViewLayoutParams(ViewGroup.MarginLayoutParams layoutParams) {
        errorViewLayoutParams = layoutParams;
    }
    /**
     * 设置数据为空时的按钮背景
     */
    public void setNoDataActionBackground(Drawable background) {
        // Not applied until the next changeUI in NODATA_ENABLE_CLICK.
        mNoDataActionBackground = background;
    }
    /**
     * 设置数据为空时的按钮提示文字
     */
    public void setNoDataActionContent(String noDataActionContent) {
        mNoDataActionContent = noDataActionContent;
        changeUI(mCurrentStatus);
    }
    /**
     * 设置数据为空时按钮的字体颜色
     */
    public void setNoDataActionTextColour(int colour) {
        // Like the background, only applied by the next changeUI in the NODATA_ENABLE_CLICK state.
        mNoDataActionTextColour = colour;
    }

    public void setNoDataContent(String content) {
        this.mNoDataTipContent = content;
        changeUI(mCurrentStatus);
    }

    public void setNoDataView() {
        AHNoDataView view = new AHNoDataView(mContext);
        mImageContainer.removeAllViews();
        mImageContainer.addView(view);
        mIconIv.setVisibility(GONE);
        mNoDataViewHeight +=
                ScreenUtils.dpToPxInt(getContext(), 215) - ScreenUtils.dpToPxInt(getContext(), 160);
    }

    public void setNoNetWorkViewScale(float scale){
        this.noNetWorkViewScale = scale;
    }
    public void setNoNetworkTipContent(String networkTipContent) {
        this.mNoNetworkTipContent = networkTipContent;
        changeUI(mCurrentStatus);
    }

    /**
     * Builds an AHNoNetworkView, scaling it only when a non-zero scale was set, and swaps it in
     * for the icon with the same 55 dp estimate increase as the other custom views.
     */
    public void setNoNetworkView() {
        AHNoNetworkView view = new AHNoNetworkView(mContext);
        if(noNetWorkViewScale != 0f){
            view.setScale(noNetWorkViewScale);
        }
        mImageContainer.removeAllViews();
        mImageContainer.addView(view);
        mIconIv.setVisibility(GONE);
        mNoDataViewHeight +=
                ScreenUtils.dpToPxInt(getContext(), 215) - ScreenUtils.dpToPxInt(getContext(), 160);
    }

    /**
     * Animation follows visibility only while loading; in other states the animations were already
     * stopped by changeUI.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (mCurrentStatus == NETWORK_LOADING) {
            com.calbedor.commontools.android.LogUtils.d(
                    "AHUILoadingView visible=" + visibility);
            changeDotLoadingAnim(visibility == VISIBLE ? true : false);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * @param msg 要显示的提示语
     * @param assistMsg 要显示的提示语的副标题
     */
    public void setErrorMessage(String msg, String assistMsg) {
        mErrorTipContent = msg;
        mErrorAssistTipContent = assistMsg;
        changeUI(mCurrentStatus);
    }

    /**
     * @param content 显示的内容
     * @param assistContent 显示内容的副标题
     */
    public void setNoDataContent(String content, String assistContent) {
        this.mNoDataTipContent = content;
        mNoDataAssistTipContent = assistContent;
        changeUI(mCurrentStatus);
    }

    /**
     * @param networkTipContent 显示的提示语
     * @param networkAssistTipContent 显示的提示语的副标题
     */
    public void setNoNetworkTipContent(String networkTipContent, String networkAssistTipContent) {
        this.mNoNetworkTipContent = networkTipContent;
        mNoNetworkAssistTipContent = networkAssistTipContent;
        changeUI(mCurrentStatus);
    }

    /**
     * @param msg 要显示的提示语
     * @param assistMsg 要显示的提示语的副标题
     * @param resId 要显示的图片资源
     */
    public void setErrorMessage(String msg, String assistMsg, @DrawableRes int resId) {
        mErrorTipContent = msg;
        mErrorAssistTipContent = assistMsg;
        mErrorImageResourc = resId;
        changeUI(mCurrentStatus);
    }

    /**
     * @param content 要显示的提示语
     * @param assistContent 要显示的提示语的附属信息
     * @param resId 要显示的图片的资源id
     */
    public void setNoDataContent(String content, String assistContent, @DrawableRes int resId) {
        this.mNoDataTipContent = content;
        mNoDataAssistTipContent = assistContent;
        mNoDataImageResource = resId;
        changeUI(mCurrentStatus);
    }

    /**
     * @param networkTipContent 显示的提示语
     * @param networkAssistTipContent 显示的提示语的副标题
     * @param resId 显示图片的资源id
     */
    public void setNoNetworkTipContent(String networkTipContent, String networkAssistTipContent,
            @DrawableRes int resId) {
        this.mNoNetworkTipContent = networkTipContent;
        mNoNetworkAssistTipContent = networkAssistTipContent;
        mNoNetworkImageResource = resId;
        changeUI(mCurrentStatus);
    }

    public interface LoadActionListener {
        void onFailStatusAction(View view);

        void onNoDataStatusAction(View view);
    }
}
