/*
 * Implements a full-area overlay that shows one of several states over a layout built by
 * LoadingHolder: a loading animation, an error page, a no-network page, an empty page, or an empty
 * page with an action button. Callers pick a state with setLoadingType, which stores it in
 * mCurrentStatus and runs changeUI. The text, image and config setters update shared fields and
 * then re-run changeUI for the stored state. changeUI fills either the result layout or the
 * loading layout and estimates the content height into mNoDataViewHeight or mLoadingViewHeight.
 * adjustAutoCenterLoading then posts a pass that turns that height into a top margin, so the
 * content centres on the screen. Frame animations run while the loading state is visible and stop
 * in other states, when the view is hidden and when it is detached.
 */
package com.calbedor.ucbrand.view.loading;

import android.content.Context;
import android.content.res.Resources;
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

import com.calbedor.ucbrand.R;
import com.calbedor.uikit.loading.AHNetworkErrorView;
import com.calbedor.uikit.loading.AHNoDataView;
import com.calbedor.uikit.loading.AHNoNetworkView;
import com.calbedor.uikit.utils.ScreenUtils;

/**
 * loadingView可加载等待、重新加载等效果
 */
public class UCUILoadingView extends LinearLayout implements View.OnClickListener {

    /**
     * 出错页面
     */
    public static final int NETWORK_ERROR = 1;
    /**
     * 网络异常
     */
    public static final int NETWORK_NONE = 2;
    /**
     * 空数据
     */
    public static final int NODATA = 3;
    /**
     * 正在加载
     */
    public static final int NETWORK_LOADING = 4;
    /**
     * 初始状态
     */
    public static final int HIDE_LAYOUT = 5;
    /**
     * 空数据，且按钮可点击（和NODATA的区别在于NODATA不显示按钮）
     */
    public static final int NODATA_ENABLE_CLICK = 6;

    /**
     * Static, so every instance shares one value; each initView call overwrites it with
     * ScreenUtils.getStatusBarHeight for its context.
     */
    private static int SYSTME_STATUS_BAR_HEIGHT ;
    /**
     * 是否自动居中
     */
    private boolean isAutoCenterLoading = true;
    /**
     * 当前loading的状态：加载中,失败，无数据,网络异常
     */
    private int mCurrentStatus = HIDE_LAYOUT;
    /**
     * 自定义配置
     */
    private AHLoadingConfig mAHLoadingConfig;

    /**
     * 列表无数据图片
     */
    private int mNoDataImageResource = R.drawable.ahpic_load_no_data;

    /**
     * 列表错误图片
     */
    private int mErrorImageResourc = R.drawable.ahpic_load_fail_new;

    /**
     * 网络图片
     */
    private int mNoNetworkImageResource = R.drawable.ahpic_load_no_network;

    /**
     * 是否是黑色模式
     */
    private boolean isBlackMode = false;
    /**
     * 是否是黑色系背景(支持黑色模式外，自定义设置为灰色背景了)的模式
     */
    private boolean drakBackground = false;
    /**
     * 是否来自图片
     */
    private boolean isFromPhoto = false;

    /**
     * 是否自动适配背景颜色
     */
    private boolean autoAdjustColorMode = false;

    /**
     * 定义创建loadinglayout的holder
     */
    private LoadingHolder mHolder;

    /**
     * 无网络视图的缩放比例
     */
    private float noNetWorkViewScale;
    /**
     * 数据加载错误提示内容
     */
    private TextView mLoadResultTipTv;
    /**
     * Secondary line under mLoadResultTipTv. In changeUI its line count feeds the height estimate
     * used for centring.
     */
    private TextView mLoadAssistTipTv;

    /**
     * 无数据Action点击按钮文字的颜色
     */
    private int mNoDataActionTextColour = -2;
    /**
     * 无数据Action点击按钮文字的背景
     */
    private Drawable mNoDataActionBackground = null;

    /**
     * 出错，暂无数据，网络错误状态显示
     */
    private LinearLayout mLoadResultLayout;
    /**
     * 加载中布局
     */
    private RelativeLayout mLoadingLayout;
    /**
     * error结果的ImageView
     */
    private ViewGroup mImageContainer;
    /**
     * State image in the result layout. changeUI resizes it to the 160 dp size on every call, and
     * the set*View methods hide it when they put a custom view into mImageContainer.
     */
    private ImageView mIconIv;
    /**
     * 等待加载中的 小圆点图片，白天模式
     */
    private ImageView mLoadingDot;
    /**
     * 等待加载中的 小圆点图片，动画分层图片，白天模式
     */
    private ImageView mLoadingProgressBar;
    /**
     * 等待加载中的 小圆点图片，动画分层图片，夜晚模式
     */
    private ProgressBar mNightLoadingProgressBar;

    /**
     * 重试按钮
     */
    private TextView mFailFuncBtn;
    /**
     * Action button of the empty page. Only NODATA_ENABLE_CLICK shows it, and only when
     * mNoDataActionContent is non-empty.
     */
    private TextView mNoDataFuncBtn;

    /**
     * context
     */
    protected Context mContext;

    /**
     * 加载网络提示textview
     */
    private TextView mLoadingTipTv;
    /**
     * 加载中显示布局
     */
    private LinearLayout mLoadingTipLayout;

    /**
     * Frame animation of mLoadingProgressBar, cached from its drawable. It is null until found, is
     * cleared by release, and is looked up again by changeDotLoadingAnim.
     */
    private AnimationDrawable loadingPicAnimDrawable;
    /**
     * Same as loadingPicAnimDrawable, but for mLoadingDot.
     */
    private AnimationDrawable loadingDotAnimDrawable;

    /**
     * 数据列表空的，错误的，无网络的提示内容
     */
    private String mNoDataTipContent;
    /**
     * Each text comes first from XML attributes, then from an initView fallback if still empty,
     * and can later be replaced by an AHLoadingConfig override in changeUI or by the public
     * setters.
     */
    private String mNoDataAssistTipContent;
    private String mErrorTipContent;
    private String mErrorAssistTipContent;
    private String mNoNetworkTipContent;
    private String mNoNetworkAssistTipContent;
    private String mLoadingTipContent;
    /**
     * Retry button text; initView gives it a default string, so the retry button normally shows on
     * the error and no-network pages. The no-data action text gets no default, so its button stays
     * hidden until a caller sets text.
     */
    private String mFailActionContent;
    private String mNoDataActionContent;
    /**
     * Set by setActionListener. Whenever a config is present, changeUI replaces it with the
     * config's listener, even when that listener is null.
     */
    private LoadActionListener mLoadActionListener;
    /**
     * Layout params used only by setNetworkErrorView when adding the network error view; null
     * means the container's defaults apply.
     */
    private ViewGroup.MarginLayoutParams errorViewLayoutParams;

    /**
     * With no AttributeSet, getValueFromAttrs is skipped, so every tip text comes from the
     * initView fallbacks and the no-data action text stays null.
     */
    public UCUILoadingView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        initView();
    }

    /**
     * Attributes are read before init so that initView's empty checks fill in only the texts the
     * XML left out; reversing the two calls would let the defaults hide nothing and the XML values
     * would be lost to ordering.
     */
    public UCUILoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        getValueFromAttrs(attrs);
        init();
    }

    /**
     * Same ordering as the two-argument constructor; defStyleAttr goes only to the superclass,
     * because getValueFromAttrs reads the styleable without it.
     */
    public UCUILoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        getValueFromAttrs(attrs);
        init();
    }

    /**
     * Looks up the drawables again when they are null, because release clears both caches on
     * detach; this lets the animation restart after the view is re-attached. A drawable that is
     * not an AnimationDrawable is simply left unanimated.
     */
    private void changeDotLoadingAnim(boolean needAnim) {
        if (needAnim) {
            if (loadingPicAnimDrawable == null) {
                if (mLoadingProgressBar.getDrawable() != null && mLoadingProgressBar.getDrawable() instanceof AnimationDrawable) {
                    loadingPicAnimDrawable = (AnimationDrawable) mLoadingProgressBar.getDrawable();
                }
            }
            if (loadingPicAnimDrawable != null) {
                loadingPicAnimDrawable.start();
            }
            if (loadingDotAnimDrawable == null) {
                if (mLoadingDot.getDrawable() != null && mLoadingDot.getDrawable() instanceof AnimationDrawable) {
                    loadingDotAnimDrawable = (AnimationDrawable) mLoadingDot.getDrawable();
                }
            }
            if (loadingDotAnimDrawable != null) {
                loadingDotAnimDrawable.start();
            }
        } else {
            if (loadingPicAnimDrawable != null) {
                loadingPicAnimDrawable.stop();
            }
            if (loadingDotAnimDrawable != null) {
                loadingDotAnimDrawable.stop();
            }
        }
    }

    /**
     * 根据错误状态变化ui
     *
     * @param errorState 错误状态
     */
    private void changeUI(int errorState) {
        // Config values overwrite the fields only when they are non-zero or non-empty, and they
        // overwrite them permanently, so removing the config later does not bring the earlier
        // texts or images back.
        int imageSize = ScreenUtils.dpToPxInt(mContext, 160);
        // 如果有自定义配置，用配置覆盖icon、title、actionbtn
        if (mAHLoadingConfig != null) {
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

        // The cast requires the icon's parent to be a RelativeLayout; any other parent throws
        // ClassCastException here on every changeUI call.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIconIv.getLayoutParams();
        layoutParams.width = imageSize;
        layoutParams.height = imageSize;
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mIconIv.setLayoutParams(layoutParams);
        // Both estimates restart on each call: the result height starts at the icon size and the
        // loading height starts at zero. Anything a set*View method added earlier is therefore
        // replaced by this fresh estimate.
        mNoDataViewHeight = imageSize;
        mLoadingViewHeight = 0;

        // HIDE_LAYOUT and unknown values fall to default. Only the icon sizing and the height
        // reset above run; the visibility of each layout stays unchanged.
        switch (errorState) {
            case NETWORK_ERROR:
                mIconIv.setImageResource(mErrorImageResourc);
                mLoadingLayout.setVisibility(GONE);
                mLoadResultLayout.setVisibility(VISIBLE);
                if (TextUtils.isEmpty(mErrorTipContent)) {
                    mLoadResultTipTv.setVisibility(GONE);
                } else {
                    mLoadResultTipTv.setVisibility(VISIBLE);
                    mLoadResultTipTv.setText(mErrorTipContent);
                    mLoadResultTipTv.setTextColor(getResources().getColor((isBlackMode || drakBackground) ? R.color.ucbrand_ahpic_color09 : R.color.ucbrand_ahpic_color21));
                    // Example: with a title, a one-line assist tip and a retry button, the
                    // estimate is 160 dp + (24 dp + 17 sp) + (12 dp + 13 sp) + (24 dp + 14 sp),
                    // which is 220 dp + 44 sp.
                    mNoDataViewHeight += ScreenUtils.dpToPxInt(getContext(), 24) + ScreenUtils.sp2px(getContext(), 17);
                }
                if (!TextUtils.isEmpty(mErrorAssistTipContent)) {
                    mLoadAssistTipTv.setVisibility(VISIBLE);
                    mLoadAssistTipTv.setText(mErrorAssistTipContent);
                    mLoadAssistTipTv.setTextColor(getResources().getColor(isBlackMode ? R.color.ucbrand_ahpic_color25 : drakBackground ? R.color.ucbrand_ahpic_color09 : R.color.ucbrand_ahpic_color24));
                    // TextView.getLineCount returns 0 before the text has been laid out, so on the
                    // first pass only the 12 dp spacing is counted for the assist line.
                    mNoDataViewHeight += ScreenUtils.dpToPxInt(getContext(), 12) + ScreenUtils.sp2px(getContext(), 13 * mLoadAssistTipTv.getLineCount());
                } else {
                    mLoadAssistTipTv.setVisibility(GONE);
                }
                // Both buttons are hidden first, and then only the retry button is shown if it has
                // text, so a no-data button left visible by an earlier state never carries over.
                mNoDataFuncBtn.setVisibility(GONE);
                mFailFuncBtn.setVisibility(GONE);
                if (!TextUtils.isEmpty(mFailActionContent)) {
                    mFailFuncBtn.setVisibility(VISIBLE);

                    // Dark or night pages get light text on the night background; light pages get
                    // the tag colour on the day background.
                    if (isBlackMode || drakBackground) {
                        mFailFuncBtn.setTextColor(getResources().getColor(R.color.ucbrand_ahpic_color09));
                        mFailFuncBtn.setBackgroundResource(R.drawable.ucbrand_ahpic_error_layout_night_btn_bg);
                    } else {
                        mFailFuncBtn.setTextColor(getResources().getColor(R.color.ucbrand_ahpic_card_view_tag_color));
                        mFailFuncBtn.setBackgroundResource(R.drawable.ucbrand_ahpic_error_layout_day_btn_bg);
                    }
                    mFailFuncBtn.setText(mFailActionContent);

                    mNoDataViewHeight += ScreenUtils.dpToPxInt(getContext(), 24) + ScreenUtils.sp2px(getContext(), 14);
                }

                // 停止加载动画
                changeDotLoadingAnim(false);
                // Runs after the visibility changes above, because the posted pass checks whether
                // mLoadResultLayout is VISIBLE to choose which height to centre.
                adjustAutoCenterLoading();
                break;

            // Same flow as NETWORK_ERROR but with the no-network image and texts; the retry button
            // uses the ahpic_error_layout_* backgrounds rather than the ucbrand_ ones.
            case NETWORK_NONE:
                mIconIv.setImageResource(mNoNetworkImageResource);
                mLoadingLayout.setVisibility(GONE);
                mLoadResultLayout.setVisibility(VISIBLE);
                if (TextUtils.isEmpty(mNoNetworkTipContent)) {
                    mLoadResultTipTv.setVisibility(GONE);
                } else {
                    mLoadResultTipTv.setVisibility(VISIBLE);
                    mLoadResultTipTv.setText(mNoNetworkTipContent);
                    mLoadResultTipTv.setTextColor(getResources().getColor((isBlackMode || drakBackground) ? R.color.ucbrand_ahpic_color09 : R.color.ucbrand_ahpic_color21));
                    mNoDataViewHeight += ScreenUtils.dpToPxInt(getContext(), 24) + ScreenUtils.sp2px(getContext(), 17);
                }
                if (!TextUtils.isEmpty(mNoNetworkAssistTipContent)) {
                    mLoadAssistTipTv.setVisibility(VISIBLE);
                    mLoadAssistTipTv.setText(mNoNetworkAssistTipContent);
                    mLoadAssistTipTv.setTextColor(getResources().getColor(isBlackMode ? R.color.ucbrand_ahpic_color25 : drakBackground ? R.color.ucbrand_ahpic_color09 : R.color.ucbrand_ahpic_color24));
                    mNoDataViewHeight += ScreenUtils.dpToPxInt(getContext(), 12) + ScreenUtils.sp2px(getContext(), 13 * mLoadAssistTipTv.getLineCount());
                } else {
                    mLoadAssistTipTv.setVisibility(GONE);
                }
                mNoDataFuncBtn.setVisibility(GONE);
                mFailFuncBtn.setVisibility(GONE);
                if (!TextUtils.isEmpty(mFailActionContent)) {
                    mFailFuncBtn.setVisibility(VISIBLE);

                    if (isBlackMode || drakBackground) {
                        mFailFuncBtn.setTextColor(getResources().getColor(R.color.ucbrand_ahpic_color09));
                        mFailFuncBtn.setBackgroundResource(R.drawable.ahpic_error_layout_night_btn_bg);
                    } else {
                        mFailFuncBtn.setTextColor(getResources().getColor(R.color.ucbrand_ahpic_card_view_tag_color));
                        mFailFuncBtn.setBackgroundResource(R.drawable.ahpic_error_layout_day_btn_bg);
                    }
                    mFailFuncBtn.setText(mFailActionContent);

                    mNoDataViewHeight += ScreenUtils.dpToPxInt(getContext(), 24) + ScreenUtils.sp2px(getContext(), 14);
                }
                // 停止加载动画
                changeDotLoadingAnim(false);
                adjustAutoCenterLoading();
                break;

            // Plain empty page: unlike NODATA_ENABLE_CLICK, neither button is ever shown here.
            case NODATA:
                mIconIv.setImageResource(mNoDataImageResource);
                mLoadingLayout.setVisibility(GONE);
                mLoadResultLayout.setVisibility(VISIBLE);
                if (TextUtils.isEmpty(mNoDataTipContent)) {
                    mLoadResultTipTv.setVisibility(GONE);
                } else {
                    mLoadResultTipTv.setVisibility(VISIBLE);
                    mLoadResultTipTv.setText(mNoDataTipContent);
                    mLoadResultTipTv.setTextColor(getResources().getColor((isBlackMode || drakBackground) ? R.color.ucbrand_ahpic_color09 : R.color.ucbrand_ahpic_color21));
                    mNoDataViewHeight += ScreenUtils.dpToPxInt(getContext(), 24) + ScreenUtils.sp2px(getContext(), 17);
                }
                if (!TextUtils.isEmpty(mNoDataAssistTipContent)) {
                    mLoadAssistTipTv.setVisibility(VISIBLE);
                    mLoadAssistTipTv.setText(mNoDataAssistTipContent);
                    mLoadAssistTipTv.setTextColor(getResources().getColor(isBlackMode ? R.color.ucbrand_ahpic_color25 : drakBackground ? R.color.ucbrand_ahpic_color09 : R.color.ucbrand_ahpic_color24));
                    mNoDataViewHeight += ScreenUtils.dpToPxInt(getContext(), 12) + ScreenUtils.sp2px(getContext(), 13 * mLoadAssistTipTv.getLineCount());
                } else {
                    mLoadAssistTipTv.setVisibility(GONE);
                }
                mFailFuncBtn.setVisibility(GONE);
                mNoDataFuncBtn.setVisibility(GONE);

                // 停止加载动画
                changeDotLoadingAnim(false);
                adjustAutoCenterLoading();
                break;

            // INVISIBLE keeps the result layout taking up layout space. Because it is not VISIBLE,
            // the centring pass uses mLoadingViewHeight for this state.
            case NETWORK_LOADING:
                mLoadingLayout.setVisibility(VISIBLE);
                mLoadResultLayout.setVisibility(INVISIBLE);
                // Example: with a tip the loading estimate is 70 dp + 10 dp + 12 sp; without one
                // it is 70 dp. When the tip is empty the TextView keeps whatever text it showed
                // before.
                mLoadingViewHeight += ScreenUtils.dpToPxInt(getContext(), 70);
                if (!TextUtils.isEmpty(mLoadingTipContent)) {
                    mLoadingTipTv.setText(mLoadingTipContent);
                    mLoadingViewHeight += ScreenUtils.dpToPxInt(getContext(), 10) + ScreenUtils.sp2px(getContext(), 12);
                }

                changeDotLoadingAnim(true);
                adjustAutoCenterLoading();
                break;

            // Same as NODATA, plus the action button. Its text is set even when empty, in which
            // case the button stays hidden.
            case NODATA_ENABLE_CLICK:
                mIconIv.setImageResource(mNoDataImageResource);
                mLoadingLayout.setVisibility(GONE);
                mLoadResultLayout.setVisibility(VISIBLE);
                if (TextUtils.isEmpty(mNoDataTipContent)) {
                    mLoadResultTipTv.setVisibility(GONE);
                } else {
                    mLoadResultTipTv.setVisibility(VISIBLE);
                    mLoadResultTipTv.setText(mNoDataTipContent);
                    mLoadResultTipTv.setTextColor(getResources().getColor((isBlackMode || drakBackground) ? R.color.ucbrand_ahpic_color09 : R.color.ucbrand_ahpic_color21));
                    mNoDataViewHeight += ScreenUtils.dpToPxInt(getContext(), 24) + ScreenUtils.sp2px(getContext(), 17);
                }
                if (!TextUtils.isEmpty(mNoDataAssistTipContent)) {
                    mLoadAssistTipTv.setVisibility(VISIBLE);
                    mLoadAssistTipTv.setText(mNoDataAssistTipContent);
                    mLoadAssistTipTv.setTextColor(getResources().getColor(isBlackMode ? R.color.ucbrand_ahpic_color25 : drakBackground ? R.color.ucbrand_ahpic_color09 : R.color.ucbrand_ahpic_color24));
                    mNoDataViewHeight += ScreenUtils.dpToPxInt(getContext(), 12) + ScreenUtils.sp2px(getContext(), 13 * mLoadAssistTipTv.getLineCount());
                } else {
                    mLoadAssistTipTv.setVisibility(GONE);
                }
                mFailFuncBtn.setVisibility(GONE);
                mNoDataFuncBtn.setVisibility(GONE);
                if (!TextUtils.isEmpty(mNoDataActionContent)) {
                    mNoDataFuncBtn.setVisibility(VISIBLE);

                    if (isBlackMode || drakBackground) {
                        mNoDataFuncBtn.setTextColor(getResources().getColor(R.color.ucbrand_ahpic_color09));
                        mNoDataFuncBtn.setBackgroundResource(R.drawable.ahpic_error_layout_night_btn_bg);
                    } else {
                        mNoDataFuncBtn.setTextColor(getResources().getColor(R.color.ucbrand_ahpic_card_view_tag_color));
                        mNoDataFuncBtn.setBackgroundResource(R.drawable.ahpic_error_layout_day_btn_bg);
                    }

                    // A fixed 60 dp for the button, instead of the spacing-plus-text-size sum the
                    // retry button uses.
                    mNoDataViewHeight += ScreenUtils.dpToPxInt(getContext(), 60);
                }
                mNoDataFuncBtn.setText(mNoDataActionContent);
                // -2 marks that no colour override is set. The custom colour and background are
                // applied after the theme choice above, so they take precedence over it.
                if (mNoDataActionTextColour != -2) {
                    mNoDataFuncBtn.setTextColor(mNoDataActionTextColour);
                }
                if (mNoDataActionBackground != null) {
                    mNoDataFuncBtn.setBackground(mNoDataActionBackground);
                }
                // 停止加载动画
                changeDotLoadingAnim(false);
                adjustAutoCenterLoading();
                break;
            default:
                break;
        }
    }

    /**
     * 纠正居中布局
     */
    private void adjustAutoCenterLoading() {
        // Posting defers the measurement until after the pending layout pass, so
        // getLocationOnScreen reports the view's real position.
        if (mLoadResultLayout != null) {
            mLoadResultLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (isAutoCenterLoading) {
                        int[] location = new int[2];
                        getLocationOnScreen(location);
                        int loadingViewScreenTop = location[1];
                        // A negative top means the view starts above the screen edge, for example
                        // when scrolled out of view; no margin is applied then.
                        if (loadingViewScreenTop < 0) {
                            return;
                        }
                        // Margins are reset to 0 before the new margin is applied, so repeated
                        // passes do not add their offsets on top of each other.
                        setAutoCenterLayoutParams();
                        int contentHeight = mLoadResultLayout.getVisibility() == VISIBLE ? mNoDataViewHeight : mLoadingViewHeight;
                        // Example: view top 300 px, content height 600 px and screen height 2000
                        // px give a content centre of 600 and a screen centre of 1000, so the
                        // margin is 400.
                        int loadingContentCenter = loadingViewScreenTop + contentHeight / 2;
                        int totalScreenCenter = ScreenUtils.getScreenHeight(getContext()) / 2;
                        if (totalScreenCenter != loadingContentCenter) {
                            int marginTop = totalScreenCenter - loadingContentCenter;
                            loadingViewTopMargin(marginTop);
                        }
                    }
                }
            });
        }
    }

    /**
     * Replaces both layouts' params with new RelativeLayout params at top margin 0, which requires
     * both to sit in a RelativeLayout. It also reapplies the gravity, the 20 dp bottom padding and
     * vertical orientation.
     */
    private void setAutoCenterLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = 0;
        mLoadResultLayout.setLayoutParams(params);
        mLoadResultLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mLoadResultLayout.setPadding(0, 0, 0, ScreenUtils.dpToPxInt(getContext(), 20));
        mLoadResultLayout.setOrientation(VERTICAL);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.topMargin = 0;
        mLoadingTipLayout.setLayoutParams(params2);
        mLoadingTipLayout.setOrientation(VERTICAL);
        mLoadingTipLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Content-height estimates set by changeUI and read by the centring pass: the first for the
     * loading state, the second for the error and empty states.
     */
    private int mLoadingViewHeight;
    private int mNoDataViewHeight;

    /**
     * 通知loadingView修改Margin
     */
    private void loadingViewTopMargin(int marginTopDistance) {
        // Applies the same top margin to both the result layout and the loading layout. An
        // auto-centre pass posted later overwrites this margin unless centring is disabled.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLoadResultLayout.getLayoutParams();
        params.topMargin = marginTopDistance;
        mLoadResultLayout.setGravity(Gravity.CENTER);
        mLoadResultLayout.setLayoutParams(params);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) mLoadingTipLayout.getLayoutParams();
        params2.topMargin = marginTopDistance;
        // With a margin the loading layout centres only horizontally, since the margin does the
        // vertical placement; with a zero margin it centres both ways.
        mLoadingTipLayout.setGravity(marginTopDistance != 0 ? Gravity.CENTER_HORIZONTAL : Gravity.CENTER);
        mLoadingTipLayout.setLayoutParams(params2);
    }

    /**
     * parentViewPolor is an ARGB colour. A non-zero value is applied at once as the background and
     * classified by getPixColor. Zero only sets a flag that onAttachedToWindow reads, so the
     * deferred sampling happens only if this is called before attachment.
     */
    public void autoAdjustColorMode(int parentViewPolor) {
        if (mHolder == null) {
            return;
        }
        if (parentViewPolor != 0) {
            //父亲的颜色非0代表之前设置过
            drakBackground = getPixColor(parentViewPolor);
            setBackgroundColor(parentViewPolor);
            LoadingHolder holder = mHolder;
            holder.adjustColorMode(mContext, drakBackground);
        } else {
            // 等到attach时再根据视图背景适配
            autoAdjustColorMode = true;
        }
    }

    /**
     * Renders this view into a bitmap and classifies its centre pixel. It does nothing when the
     * view has no size yet, because getBitmapByView then returns null.
     */
    private void autoAdjustColorModeByView() {
        if (mHolder == null) {
            return;
        }
        LoadingHolder holder = mHolder;
        // 获取背景颜色
        Bitmap bgBitmap = getBitmapByView(UCUILoadingView.this);
        if (bgBitmap != null) {
            // Example: a 1080 × 1920 bitmap is sampled at (540, 960); a 1-pixel-wide bitmap is
            // sampled at column 0.
            int w = bgBitmap.getWidth() <= 0 ? 0 : bgBitmap.getWidth() / 2;
            int h = bgBitmap.getHeight() <= 0 ? 0 : bgBitmap.getHeight() / 2;
            int pix = bgBitmap.getPixel(w, h);

            drakBackground = getPixColor(pix);

            holder.adjustColorMode(mContext, drakBackground);
        }
    }

    /**
     * 根据像素亮度判断是否为深色背景
     */
    private boolean getPixColor(int pix) {
        // Alpha is ignored. Example: 0xFF808080 gives 128 × (0.299 + 0.587 + 0.114) = 128, which
        // is dark. 0xFFFFFFFF gives 255, which is light. Pure red gives 255 × 0.299 ≈ 76, which is
        // dark.
        final int white_r = (0x00ff0000 & pix) >> 16;
        final int white_g = (0x0000ff00 & pix) >> 8;
        final int white_b = 0x000000ff & pix;
        /**
         * 按加权亮度计算，小于192判定为深色背景
         */
        double colorValue = (white_r * 0.299 + white_g * 0.587 + white_b * 0.114);

        return colorValue < 192;
    }

    /**
     * Compact variant: a 120 dp icon, 12 dp top margins, a 15 sp title and no assist line.
     * changeUI sets the icon back to 160 dp and can show the assist line again, so this must be
     * called after each changeUI for the compact look to remain.
     */
    public void autoAdjustLoadingSize() {
        View trip = findViewById(R.id.ucbrand_iv_noloading_icon);
        View tv = findViewById(R.id.ucbrand_tv_load_result_tip);
        View tvAssist = findViewById(R.id.ucbrand_tv_load_result_assist_tip);
        View btnLayout = findViewById(R.id.ucbrand_btn_fail_func);
        if (trip != null) {
            ViewGroup.LayoutParams params = trip.getLayoutParams();
            params.width = ScreenUtils.dpToPxInt(mContext, 120);
            params.height = ScreenUtils.dpToPxInt(mContext, 120);
            trip.setLayoutParams(params);
        }
        // The margins are changed only when the parent's params are LinearLayout.LayoutParams;
        // otherwise they are left as they are.
        if (tv != null && tv.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params;
            params = (LinearLayout.LayoutParams) tv.getLayoutParams();
            params.topMargin = ScreenUtils.dpToPxInt(mContext, 12.0f);
            tv.setLayoutParams(params);
        }
        if (tv != null && tv instanceof TextView) {
            ((TextView) tv).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }

        if (tvAssist != null) {
            tvAssist.setVisibility(View.GONE);
        }
        if (btnLayout != null && btnLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params;
            params = (LinearLayout.LayoutParams) btnLayout.getLayoutParams();
            params.topMargin = ScreenUtils.dpToPxInt(mContext, 12.0f);
            btnLayout.setLayoutParams(params);
        }
    }

    /**
     * Returns null for a null view or one with zero width or height, which happens before the
     * first layout. RGB_565 has no alpha channel, so transparent areas come out black unless a
     * background is drawn underneath them.
     */
    private Bitmap getBitmapByView(View v) {
        if (v == null) {
            return null;
        }
        int width = v.getWidth();
        int height = v.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmp);

        // Lays the view out again at its current bounds before drawing into the bitmap.
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        Drawable bgDrawable = v.getBackground();
        if (bgDrawable != null) {
            // Paints the background first, or white when there is none, so the sampled pixel
            // reflects a light colour rather than black where the view itself draws nothing.
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        v.draw(canvas);
        return bmp;
    }


    /**
     * Goes through the overridden setVisibility, so hiding during the loading state also stops the
     * animations.
     */
    public void dismiss() {
        setVisibility(GONE);
    }

    /**
     * 获取error，loading布局的自定义配置
     *
     * @return AHLoadingConfig
     */
    public AHLoadingConfig getAHLoadingConfig() {
        return mAHLoadingConfig;
    }

    /**
     * Returns the last value passed to setLoadingType, including NETWORK_LOADING and HIDE_LAYOUT;
     * it starts as HIDE_LAYOUT.
     */
    public int getErrorState() {
        return mCurrentStatus;
    }


    /**
     * 获取错误页重试按钮
     *
     * @return TextView
     */
    public TextView getFailTextView() {
        return mFailFuncBtn;
    }

    public TextView getLoadAssistTipTv() {
        return mLoadAssistTipTv;
    }

    /**
     * 获取数据显示错误的TextView
     *
     * @return TextView
     */
    public TextView getLoadResultTextView() {
        return mLoadResultTipTv;
    }

    /**
     * 获取loading的TextView
     *
     * @return TextView
     */
    public TextView getLoadingTextView() {
        return mLoadingTipTv;
    }

    public Drawable getNoDataActionBackground() {
        return mNoDataActionBackground;
    }

    public int getNoDataActionTextColour() {
        return mNoDataActionTextColour;
    }

    /**
     * 获取无数据Action按钮
     *
     * @return TextView
     */
    public TextView getNoDataTextView() {
        return mNoDataFuncBtn;
    }

    /**
     * TypedArray.getString returns null for any attribute the XML leaves out. recycle returns the
     * array to the framework, so it must not be read afterwards.
     */
    private void getValueFromAttrs(AttributeSet attrs) {
        TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.AHUILoadingView);
        mNoDataTipContent = array.getString(R.styleable.AHUILoadingView_noDataTipContent);
        mNoDataAssistTipContent = array.getString(R.styleable.AHUILoadingView_noDataAssistTipContent);
        mErrorTipContent = array.getString(R.styleable.AHUILoadingView_failTipContent);
        mErrorAssistTipContent = array.getString(R.styleable.AHUILoadingView_failAssistTipContent);
        mNoNetworkTipContent = array.getString(R.styleable.AHUILoadingView_noNetworkTipContent);
        mNoNetworkAssistTipContent = array.getString(R.styleable.AHUILoadingView_noNetworkAssistTipContent);
        mLoadingTipContent = array.getString(R.styleable.AHUILoadingView_loadingTipContent);

        mFailActionContent = array.getString(R.styleable.AHUILoadingView_failActionName);
        mNoDataActionContent = array.getString(R.styleable.AHUILoadingView_noDataActionName);
        array.recycle();
    }

    /**
     * The holder builds the layout. Its child references are copied into fields, except the
     * loading tip layout, which is looked up by id on the built layout. This is protected, so
     * subclasses can override it; the constructors call it after reading attributes.
     */
    protected void initView() {
        mHolder = new LoadingHolder();
        View loadingLayout = mHolder.create(mContext);

        mLoadingLayout = mHolder.mLoadingLayout;

        mLoadResultLayout = mHolder.mLoadResultLayout;
        mLoadingTipLayout = loadingLayout.findViewById(R.id.ucbrand_linear_loading_tip_layout);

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

        // Every tip text and the retry text gets a string resource default, but
        // mNoDataActionContent does not, so the no-data button stays hidden until a caller gives
        // it text.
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
        if (TextUtils.isEmpty(mFailActionContent)) {
            mFailActionContent = getResources().getString(R.string.ahpic_load_fail_action_content);
        }

        // Both buttons share onClick, which tells them apart by view id.
        mFailFuncBtn.setOnClickListener(this);
        mNoDataFuncBtn.setOnClickListener(this);

        // 添加到视图中
        addView(loadingLayout);

        // Being clickable makes this view consume touches, so taps on the overlay do not reach the
        // views underneath it.
        setBackgroundColor(getResources().getColor(R.color.ucbrand_ahpic_color09));
        setClickable(true);

        // Sets the animation drawables and caches them at once, so changeDotLoadingAnim can start
        // them without looking them up.
        mLoadingProgressBar.setImageResource(R.drawable.ahpic_loading_circle);
        if (mLoadingProgressBar.getDrawable() != null && mLoadingProgressBar.getDrawable() instanceof AnimationDrawable) {
            loadingPicAnimDrawable = (AnimationDrawable) mLoadingProgressBar.getDrawable();
        }
        mLoadingDot.setImageResource(R.drawable.ahpic_loading_dot);
        if (mLoadingDot.getDrawable() != null && mLoadingDot.getDrawable() instanceof AnimationDrawable) {
            loadingDotAnimDrawable = (AnimationDrawable) mLoadingDot.getDrawable();
        }

        SYSTME_STATUS_BAR_HEIGHT = ScreenUtils.getStatusBarHeight(getContext());
    }

    /**
     * True only while the stored state is NETWORK_ERROR; NETWORK_NONE does not count.
     */
    public boolean isLoadError() {
        return mCurrentStatus == NETWORK_ERROR;
    }

    /**
     * True only while the stored state is NETWORK_LOADING.
     */
    public boolean isLoading() {
        return mCurrentStatus == NETWORK_LOADING;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted so that sampling happens after layout, when getBitmapByView has a size to work
        // with.
        if (autoAdjustColorMode) {
            // 等到布局完成、有尺寸后再取样
            post(new Runnable() {
                @Override
                public void run() {
                    autoAdjustColorModeByView();
                }
            });
        }
        // Starts the loading animations on every attach, whatever the state; in the other states
        // the loading layout is GONE, so they are not seen.
        changeDotLoadingAnim(true);
        onSkinChanged();
    }

    /**
     * Empty hook that runs on every attach; subclasses can override it to reapply colours.
     */
    public void onSkinChanged() {
    }

    @Override
    public void onClick(View v) {
        // The state switches to loading before the listener runs, so the listener can start the
        // reload and later call setLoadingType with the result.
        if (v.getId() == R.id.ucbrand_btn_fail_func) {
            // 点击重试按钮
            setLoadingType(NETWORK_LOADING);
            if (mLoadActionListener != null) {
                mLoadActionListener.onFailStatusAction(v);
            }
        } else if (v.getId() == R.id.ucbrand_btn_nodata_func) {
            // The no-data button only notifies the listener; the displayed state does not change.
            if (mLoadActionListener != null) {
                mLoadActionListener.onNoDataStatusAction(v);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animations and drops their references whenever the view leaves the window.
        release();
    }

    /**
     * Clearing the references makes changeDotLoadingAnim look the drawables up again from the
     * ImageViews the next time it starts them.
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
     * 设置error，loading布局的自定义配置
     */
    public void setAHLoadingConfig(AHLoadingConfig aHLoadingConfig) {
        // Does not redraw; the config takes effect on the next changeUI, for example through
        // setLoadingType.
        mAHLoadingConfig = aHLoadingConfig;
    }

    /**
     * The next changeUI replaces this listener with the config's listener whenever a config is
     * set.
     */
    public void setActionListener(LoadActionListener loadActionListener) {
        mLoadActionListener = loadActionListener;
    }

    /**
     * 设置页面自动居中
     */
    public void setAutoCenterLoadingView() {
        // Enables the centring pass posted by adjustAutoCenterLoading; centring is on by default.
        isAutoCenterLoading = true;
    }

    /**
     * 切换夜间模式
     */
    public void setBlackMode(boolean isBlackMode) {
        // Only true changes the views: a dark background, the night progress bar instead of the
        // day animations, and night text and button colours. Passing false only clears the flag
        // that changeUI later reads for colours; views changed by an earlier true call stay as
        // they are.
        this.isBlackMode = isBlackMode;
        if (isBlackMode) {
            setBackgroundColor(getResources().getColor(R.color.ucbrand_ahpic_color16));

            mLoadingProgressBar.setVisibility(View.GONE);
            if (loadingPicAnimDrawable != null) {
                loadingPicAnimDrawable.stop();
            }

            mLoadingTipTv.setVisibility(View.GONE);

            mLoadingDot.setVisibility(View.GONE);
            if (loadingDotAnimDrawable != null) {
                loadingDotAnimDrawable.stop();
            }
            // changeUI resets this to 0 and then adds 70 dp, so this 30 dp value is used only
            // until the next state change.
            mLoadingViewHeight = ScreenUtils.dpToPxInt(getContext(), 30);
            mNightLoadingProgressBar.setVisibility(View.VISIBLE);
            changeDotLoadingAnim(false);

            // The next changeUI for a result state sets the state's own image again in place of
            // this icon.
            mIconIv.setImageResource(R.drawable.ahpic_pb_img_icon_empty_fail);

            mLoadResultTipTv.setTextColor(getResources().getColor(R.color.ucbrand_ahpic_color09));

            mLoadAssistTipTv.setTextColor(getResources().getColor(R.color.ucbrand_ahpic_color25));

            mFailFuncBtn.setTextColor(getResources().getColorStateList(R.color.ucbrand_ahpic_color09));
            mFailFuncBtn.setBackgroundResource(isBlackMode? R.drawable.ucbrand_ahpic_error_layout_night_btn_bg:R.drawable.ucbrand_ahpic_error_layout_day_btn_bg);
            mNoDataFuncBtn.setTextColor(getResources().getColorStateList(R.color.ucbrand_ahpic_color09));
            mNoDataFuncBtn.setBackgroundResource(isBlackMode? R.drawable.ucbrand_ahpic_error_layout_night_btn_bg:R.drawable.ucbrand_ahpic_error_layout_day_btn_bg);
        }
    }

    /**
     * Turns off the posted centring pass, so margins set by setLoadingViewTopMargin stay in place.
     */
    public void setDisableAutoCenterLoadingView() {
        isAutoCenterLoading = false;
    }

    /**
     * 修改错误提示信息
     */
    public void setErrorMessage(String errorMsg) {
        // Redraws whatever state is stored, so calling this while loading changes nothing visible
        // until the error state is shown.
        mErrorTipContent = errorMsg;
        changeUI(mCurrentStatus);
    }

    /**
     * 设置错误的布局
     */
    public void setErrorView(View errorView) {
        // Replaces the container's children with the caller's view and hides the icon. It adds the
        // 55 dp difference between 215 and 160 to mNoDataViewHeight, an estimate that changeUI
        // restarts at the icon size.
        mImageContainer.removeAllViews();
        mImageContainer.addView(errorView);
        mIconIv.setVisibility(GONE);
        mNoDataViewHeight += ScreenUtils.dpToPxInt(getContext(), 215) - ScreenUtils.dpToPxInt(getContext(), 160);
    }

    /**
     * 修改重试按钮上的文字内容
     */
    public void setFailActionContent(String actionContent) {
        mFailActionContent = actionContent;
        changeUI(mCurrentStatus);
    }

    /**
     * Changes only the TextView, not mErrorAssistTipContent or the other stored assist texts, so
     * the next changeUI rewrites it from the stored content. Empty or null text hides the line.
     */
    public void setLoadReultAssistContent(String contentMsg) {
        if (!TextUtils.isEmpty(contentMsg)) {
            mLoadAssistTipTv.setText(contentMsg);
            mLoadAssistTipTv.setVisibility(VISIBLE);
        } else {
            mLoadAssistTipTv.setVisibility(GONE);
        }
    }

    /**
     * 修改loading提示信息
     */
    public void setLoadingTipContent(String errorMsg) {
        // The loading TextView is updated only for a non-empty tip, so passing empty leaves the
        // earlier text showing.
        mLoadingTipContent = errorMsg;
        changeUI(mCurrentStatus);
    }

    /**
     * @param type loading的样式：NETWORK_ERROR：出错，NETWORK_NONE：网络不可用，NODATA：数据为空，NETWORK_LOADING：loading中
     */
    public void setLoadingType(int type) {
        // The state is stored before changeUI runs, so getErrorState, isLoading and setVisibility
        // all see the new value.
        mCurrentStatus = type;
        changeUI(type);
    }

    /**
     * marginDp is in dp and is converted to pixels here. The value is kept only until the next
     * auto-centre pass unless centring is disabled.
     */
    public void setLoadingViewTopMargin(int marginDp) {
        loadingViewTopMargin(ScreenUtils.dpToPxInt(getContext(), marginDp));
    }

    /**
     * Same as setErrorView but builds an AHNetworkErrorView and uses errorViewLayoutParams when
     * they are set.
     */
    public void setNetworkErrorView() {
        AHNetworkErrorView noDataView = new AHNetworkErrorView(mContext);
        mImageContainer.removeAllViews();
        if (errorViewLayoutParams != null) {
            mImageContainer.addView(noDataView, errorViewLayoutParams);
        } else {
            mImageContainer.addView(noDataView);
        }

        mIconIv.setVisibility(GONE);
        mNoDataViewHeight += ScreenUtils.dpToPxInt(getContext(), 215) - ScreenUtils.dpToPxInt(getContext(), 160);
    }

    /**
     * Takes effect only on the next setNetworkErrorView call.
     */
    public void setNetworkErrorViewLayoutParams(ViewGroup.MarginLayoutParams params) {
        this.errorViewLayoutParams = params;
    }

    /**
     * Applied only in the NODATA_ENABLE_CLICK state, after the theme background; null keeps the
     * theme background.
     */
    public void setNoDataActionBackground(Drawable noDataActionBackground) {
        mNoDataActionBackground = noDataActionBackground;
    }

    /**
     * 设置Action的文字描述（可支持无列表数据情况点击具体内容）
     * 若不设置 暂无数据不可点击
     *
     * @param actionContent Action的文字描述
     */
    public void setNoDataActionContent(String actionContent) {
        mNoDataActionContent = actionContent;
        changeUI(mCurrentStatus);
    }

    /**
     * 设置无数据Action的文字颜色（可支持无列表数据情况点击具体内容）
     */
    public void setNoDataActionTextColour(int mNoDataActionTextColour) {
        // Any value other than -2 overrides the themed text colour in NODATA_ENABLE_CLICK; the
        // change shows on the next changeUI.
        this.mNoDataActionTextColour = mNoDataActionTextColour;
    }

    /**
     * 修改暂无数据提示信息
     */
    public void setNoDataContent(String noDataMsg) {
        mNoDataTipContent = noDataMsg;
        changeUI(mCurrentStatus);
    }

    /**
     * 设置无数据的布局
     */
    public void setNoDataView() {
        AHNoDataView noDataView = new AHNoDataView(mContext);
        mImageContainer.removeAllViews();
        mImageContainer.addView(noDataView);

        mIconIv.setVisibility(GONE);
        mNoDataViewHeight += ScreenUtils.dpToPxInt(getContext(), 215) - ScreenUtils.dpToPxInt(getContext(), 160);
    }

    /**
     * 0 means unset; setNoNetworkView passes any other value to AHNoNetworkView.setScale.
     */
    public void setNoNetWorkViewScale(float scale) {
        this.noNetWorkViewScale = scale;
    }

    /**
     * 修改网络异常提示信息
     */
    public void setNoNetworkTipContent(String noNetworkMsg) {
        mNoNetworkTipContent = noNetworkMsg;
        changeUI(mCurrentStatus);
    }

    /**
     * 设置无网络的布局
     */
    public void setNoNetworkView() {
        AHNoNetworkView noNetworkView = new AHNoNetworkView(mContext);
        // Only a scale set before this call is applied; changing the scale afterwards does not
        // affect the view already added.
        if (noNetWorkViewScale != 0.0f) {
            noNetworkView.setScale(noNetWorkViewScale);
        }
        mImageContainer.removeAllViews();
        mImageContainer.addView(noNetworkView);

        mIconIv.setVisibility(GONE);
        mNoDataViewHeight += ScreenUtils.dpToPxInt(getContext(), 215) - ScreenUtils.dpToPxInt(getContext(), 160);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Animations follow visibility only in the loading state; any value other than VISIBLE
        // stops them.
        if (mCurrentStatus == NETWORK_LOADING) {
            changeDotLoadingAnim(visibility == VISIBLE);
        }
    }

    /**
     * Goes through the overridden setVisibility, which restarts the animations if the stored state
     * is loading.
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * A null or empty assistMessage hides the assist line on the next changeUI for the error
     * state.
     */
    public void setErrorMessage(String errorMessage, String assistMessage) {
        mErrorTipContent = errorMessage;
        mErrorAssistTipContent = assistMessage;
        changeUI(mCurrentStatus);
    }

    /**
     * Same pattern as the two-argument setErrorMessage, for the empty-page texts.
     */
    public void setNoDataContent(String noDataMsg, String noDataAssistMessage) {
        mNoDataTipContent = noDataMsg;
        mNoDataAssistTipContent = noDataAssistMessage;
        changeUI(mCurrentStatus);
    }

    public void setNoNetworkTipContent(String noNetworkMsg, String noNetworkAssistMessage) {
        mNoNetworkTipContent = noNetworkMsg;
        mNoNetworkAssistTipContent = noNetworkAssistMessage;
        changeUI(mCurrentStatus);
    }

    /**
     * The image replaces the default directly; unlike a config value, a 0 passed here is stored
     * too.
     */
    public void setErrorMessage(String errorMessage, String assistMessage, @DrawableRes int imageResource) {
        mErrorTipContent = errorMessage;
        mErrorAssistTipContent = assistMessage;
        mErrorImageResourc = imageResource;
        changeUI(mCurrentStatus);
    }

    public void setNoDataContent(String noDataMsg, String noDataAssistMessage, @DrawableRes int imageResource) {
        mNoDataTipContent = noDataMsg;
        mNoDataAssistTipContent = noDataAssistMessage;
        mNoDataImageResource = imageResource;
        changeUI(mCurrentStatus);
    }

    public void setNoNetworkTipContent(String noNetworkMsg, String noNetworkAssistMessage, @DrawableRes int imageResource) {
        mNoNetworkTipContent = noNetworkMsg;
        mNoNetworkAssistTipContent = noNetworkAssistMessage;
        mNoNetworkImageResource = imageResource;
        changeUI(mCurrentStatus);
    }

    /**
     * Callbacks from the two buttons. A tap on the retry button arrives after the view has already
     * switched to loading.
     */
    public interface LoadActionListener {
        void onFailStatusAction(View view);

        void onNoDataStatusAction(View view);
    }
}
