/*
 * Builds the pull-to-refresh header that can grow into a full-height advert page, in one of two
 * layouts chosen by the loading style. The style must be set before initView, which inflates the
 * layout, looks up the indicator, ring animation, tips row and advert container, and sizes them to
 * the usable screen height. The refreshing container drives it through onState for refresh phases
 * and onStateAdvert for advert phases, and both write the indicator text. After the header is
 * attached, a layout listener on the activity content view recomputes the usable height and
 * resizes the header and the advert container to match.
 */
package com.calbedor.uikit.refresh.pull;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calbedor.uikit.R;
import com.calbedor.uikit.nav.AHRingAnimView;
import com.calbedor.uikit.nav.AHTextGradientView;
import com.calbedor.uikit.refresh.base.AHUIRefreshHeaderView;
import com.calbedor.uikit.refresh.base.AHUIRefreshView;
import com.calbedor.uikit.utils.AppBarThemeHelper;
import com.calbedor.uikit.utils.LogUtil;
import com.calbedor.uikit.utils.ScreenUtils;

/**
 * 下拉刷新容器头部(可实现下拉进入广告页功能)
 * <p>内含一个自定义指示器收起并转变为广告页</p>
 *
 **/
public class PullRefreshHeader extends AHUIRefreshHeaderView {

    public static final int ADVERT_LOADING_STYLE_COVER = 0;// 覆盖方式展示广告页面
    public static final int ADVERT_LOADING_STYLE_LINEAR = 1;// 线性方式展示广告页面

    /**
     * Added to the header height only in linear style, where the tips row sits outside the advert
     * area.
     */
    private int mTipsHeight;
    private Context mContext;
    private int mDarkColor, mLightColor;
    private int mLoadingStyle=ADVERT_LOADING_STYLE_COVER;
    private View mContainer;
    private View vPullTipsView;
    /**
     * Light style is only ever entered in cover style; it decides whether indicator text is drawn
     * plain or with a gradient.
     */
    private boolean mIsLightStyle;
    /**
     * Last non-zero bottom edge reported by the content view, kept so the listener reacts only to
     * real changes.
     */
    private int theRealRootViewHeight;
    private FrameLayout vAdvertContentLayout;
    private View vCurrentAdvertView;
    private View theRealRootView;
    /**
     * Height given to the advert container and, in cover style, to the whole header; it is also
     * the value returned by getMaxHeaderHeight.
     */
    private int mUsefulHeight;
    private AHTextGradientView vIndicator;
    private AHRingAnimView vRingAnimView;
    private String pullAdvertTextStr="继续下拉,查看广告";
    private String pullReleaseAdvertTextStr="松开后,查看广告详情";
    private StateOnAdvert mStateOnAdvert = StateOnAdvert.AD_STATE_NONE;
    /**
     * Starts as STATE_RESET, so a first onState(STATE_RESET) is ignored as a repeat.
     */
    private AHUIRefreshView.HeaderState mHeaderState=AHUIRefreshView.HeaderState.STATE_RESET;
    // -----------------------------------------------------------
    //  inner classes
    // -----------------------------------------------------------

    /**
     * 下拉刷新过程细化状态
     */
    public enum StateOnAdvert {
        AD_STATE_NONE,// 正常刷新
        AD_STATE_IN, // 下拉刷新,且拉动距离即将触发广告
        AD_STATE_FULL, // 下拉刷新,且拉动距离触发广告
    }

    // -----------------------------------------------------------
    //  constructor
    // -----------------------------------------------------------

    public PullRefreshHeader(Context context) {
        super(context);
    }

    public PullRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 调整刷新容器头部顶部位置
     *
     * @param params
     */
    public void adjustTopMargin(MarginLayoutParams params) {
        if (params != null) {
            // Cover style hides exactly the advert height above the top edge, e.g. usefulHeight
            // 1800 gives height 1800 and topMargin -1800. Linear style also hides the tips row:
            // with tips 120 the height is 1920 and the topMargin is -1920.
            if (mLoadingStyle== ADVERT_LOADING_STYLE_COVER){
                params.height = mUsefulHeight;
                params.topMargin = -params.height;
            }else {
                params.height=mUsefulHeight+mTipsHeight;
                params.topMargin = -mUsefulHeight-mTipsHeight;
            }
            setLayoutParams(params);
        }
    }

    public int getAdvertLoadingStyle() {
        return mLoadingStyle;
    }

    /**
     * 获取广告布局,用于动态领用其他视图
     *
     * @return
     */
    public View getContentView() {
        return vCurrentAdvertView;
    }

    public int getMaxHeaderHeight() {
        return mUsefulHeight;
    }

    public StateOnAdvert getStateOnAdvert() {
        return mStateOnAdvert;
    }

    /**
     * Left empty: setup happens in initView, which needs the loading style set first and is called
     * by the container.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * 初始化容器头部
     *
     * @param context
     */
    public void initView(Context context) {
        this.mContext = context;
        // Each style has its own layout, so setAdvertLoadingStyle has no effect on views once this
        // has run.
        if (mLoadingStyle== ADVERT_LOADING_STYLE_COVER){
            mContainer = LayoutInflater.from(context).inflate(R.layout.uikit_pull_load_advert_header, null);
        }else {
            mContainer = LayoutInflater.from(context).inflate(R.layout.uikit_pull_load_advert_header_v2, null);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContainer.setLayoutParams(params);
        addView(mContainer, params);

        vRingAnimView = (AHRingAnimView) mContainer.findViewById(R.id.ahlib_common_pull_load_advert_ring_anim_view);
        vIndicator = (AHTextGradientView) mContainer.findViewById(R.id.ahlib_common_pull_load_advert_indicator);
        vPullTipsView = mContainer.findViewById(R.id.ahlib_common_pull_load_advert_tips_layout);
        vAdvertContentLayout = (FrameLayout) mContainer.findViewById(R.id.ahlib_common_pull_load_advert_header_content);
        // Screen height minus status bar height, plus 2 pixels; the content-view listener may
        // later replace this with the measured value.
        mUsefulHeight = ScreenUtils.getScreenHeight(mContext) - AppBarThemeHelper.getStatusBarHeight(mContext) + 2;
        // Rounds the dimension to the nearest pixel, e.g. 40.6 becomes 41.
        mTipsHeight = (int) (context.getResources().getDimension(R.dimen.ahlib_advert_pull_tips_h_v2) + 0.5F);

        ViewGroup.MarginLayoutParams advertParams;
        // The LayoutParams class differs by style, cover using FrameLayout params and linear using
        // LinearLayout params, both at full usable height.
        if (mLoadingStyle== ADVERT_LOADING_STYLE_COVER){
            vIndicator.setGradientStyle(true);
            advertParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mUsefulHeight);
        }else {
            vIndicator.setGradientStyle(false);
            advertParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mUsefulHeight);
        }

        vAdvertContentLayout.setLayoutParams(advertParams);

        setPullStatusIndictorText("  下拉刷新…");
        setReleaseStatusIndictorText("松开刷新");
        setRefreshingStatusIndictorText("  刷新中…");
        mDarkColor = context.getResources().getColor(R.color.ahlib_common_color04);
        mLightColor = context.getResources().getColor(R.color.ahlib_common_color09);
        // Linear style is fixed to dark text with the ring visible, because setLightIndicatorStyle
        // refuses to switch it. Cover style keeps the layout's own look until a light or dark
        // style is applied.
        if (mLoadingStyle== ADVERT_LOADING_STYLE_LINEAR){
            mIsLightStyle=false;
            vIndicator.setTextColor(mDarkColor);
            vRingAnimView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers the listener only once per attachment; the cast assumes the context passed to
        // initView is an Activity.
        if (theRealRootView==null){
            Activity activity=AppBarThemeHelper.findTopActivity((Activity) mContext);
            theRealRootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            theRealRootView.addOnLayoutChangeListener(usefulHeightListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing and clearing the reference lets the next attach register the listener again.
        if (theRealRootView!=null){
            theRealRootView.removeOnLayoutChangeListener(usefulHeightListener);
            theRealRootView=null;
        }
    }

    @Override
    public void onState(AHUIRefreshView.HeaderState state) {
        // Skipping null and repeated states means processHeaderState runs once per phase change,
        // even if the container reports the same state on every move.
        if (state == null || state == mHeaderState) {
            return;
        }
        this.mHeaderState = state;
        processHeaderState();
    }

    public void onStateAdvert(StateOnAdvert stateDetail) {
        if (stateDetail == null) {
            return;
        }
        this.mStateOnAdvert = stateDetail;
        // AD_STATE_NONE is only stored; the refresh text set by processHeaderState stays on
        // screen.
        switch (mStateOnAdvert) {
            case AD_STATE_FULL:
                if (vRingAnimView.getVisibility() == View.VISIBLE) {
                    vRingAnimView.stop();
                }
                setGradientText(vIndicator, pullReleaseAdvertTextStr);
                break;
            case AD_STATE_IN:
                if (vRingAnimView.getVisibility() == View.VISIBLE) {
                    vRingAnimView.stop();
                }
                setGradientText(vIndicator, pullAdvertTextStr);
                break;
            default:
                break;
        }
    }

    public void processHeaderState() {
        // Shows the tips first, which undoes an earlier showPullTipView(false).
        showPullTipView(true);
        switch (mHeaderState) {
            case STATE_PULL_TO_REFRESH:
                // The ring is GONE in light style, so it is started or stopped only when it is
                // shown.
                if (vRingAnimView.getVisibility() == View.VISIBLE) {
                    vRingAnimView.start();
                }
                // Pull text is always plain, unlike the release and refreshing texts, which follow
                // setGradientText.
                vIndicator.setText(mPullStatusIndictorText);
                break;
            case STATE_RELEASE_TO_REFRESH:
                setGradientText(vIndicator, mReleaseStatusIndictorText);
                break;
            case STATE_REFRESHING:
                if (vRingAnimView.getVisibility() == View.VISIBLE) {
                    vRingAnimView.start();
                }
                setGradientText(vIndicator, mRefreshingStatusIndictorText);
                break;
            case STATE_RESET:
                if (vRingAnimView.getVisibility() == View.VISIBLE) {
                    vRingAnimView.stop();
                }
                break;
        }
    }

    public void setAdvertLoadingStyle(int style) {
        this.mLoadingStyle = style;
    }

    /**
     * 设置广告展示页
     *
     * @param advertView
     */
    public void setContentView(View advertView) {
        // Passing the current view again is a no-op. A new view replaces everything in the
        // container, so it holds at most one advert view.
        if (advertView != vCurrentAdvertView) {
            vCurrentAdvertView = advertView;
            vAdvertContentLayout.removeAllViews();
            vAdvertContentLayout.addView(vCurrentAdvertView);
        }
    }

    public void setDarkIndicatorStyle() {
        // Acts in either loading style, but only after light style was set.
        if (mIsLightStyle) {
            mIsLightStyle = false;
            vIndicator.setTextColor(mDarkColor);
            vRingAnimView.setVisibility(View.VISIBLE);
        }
    }

    public void setLightIndicatorStyle() {
        // Only cover style can turn light, which switches the text colour and hides the ring
        // animation.
        if (!mIsLightStyle && mLoadingStyle== ADVERT_LOADING_STYLE_COVER) {
            mIsLightStyle = true;
            vIndicator.setTextColor(mLightColor);
            vRingAnimView.setVisibility(View.GONE);
        }
    }

    /**
     * 下拉刷新容器头部控制的进度方法
     *
     * @param progress
     */
    @Override
    public void setProgress(float progress) {
    }

    public void setPullAdvertText(String advertText) {
        // Null or empty text is ignored and the previous advert text is kept.
        if (TextUtils.isEmpty(advertText)) {
            return;
        }
        pullAdvertTextStr = advertText;
    }

    public void setPullReleaseAdvertText(String advertText) {
        if (TextUtils.isEmpty(advertText)) {
            return;
        }
        pullReleaseAdvertTextStr = advertText;
    }

    /**
     * 是否显示广告页面
     *
     * @param isShow
     */
    public void showAdvert(boolean isShow) {
        // Changes visibility only when the current state differs from the request. Hiding uses
        // INVISIBLE, so the container keeps its space in the layout.
        if ((vAdvertContentLayout.getVisibility() == View.VISIBLE) == !isShow) {
            if (isShow) {
                vAdvertContentLayout.setVisibility(View.VISIBLE);
            } else {
                vAdvertContentLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 是否显示下拉提示文本
     *
     * @param isShow
     */
    public void showPullTipView(boolean isShow) {
        if (isShow) {
            vPullTipsView.setVisibility(View.VISIBLE);
        } else {
            // In linear style the tips row is never hidden.
            if (mLoadingStyle== ADVERT_LOADING_STYLE_COVER){
                vPullTipsView.setVisibility(View.INVISIBLE);
            }
        }
    }

    // -----------------------------------------------------------
    //  private
    // -----------------------------------------------------------

    private void setGradientText(AHTextGradientView advertView, String contentStr) {
        // Plain text in light cover style, gradient text in all other cases.
        if (mIsLightStyle && mLoadingStyle==ADVERT_LOADING_STYLE_COVER) {
            advertView.setText(contentStr);
        } else {
            advertView.setGradientText(contentStr);
        }
    }

    private final View.OnLayoutChangeListener usefulHeightListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v,
                                   int left,
                                   int top,
                                   int right,
                                   int bottom,
                                   int oldLeft,
                                   int oldTop,
                                   int oldRight,
                                   int oldBottom) {
            // Ignores zero and unchanged bottoms. For example, bottom 2000 with a 60-pixel status
            // bar gives usefulHeight 1940. If that differs from the stored value, the header
            // margin and the advert container height are both updated.
            if (bottom != 0 && theRealRootViewHeight != bottom) {
                theRealRootViewHeight = bottom;
                int usefulHeight = theRealRootViewHeight - AppBarThemeHelper.getStatusBarHeight(mContext);
                LogUtil.d("AdvertRefreshHeader", "mUsefulHeight=" + mUsefulHeight+",usefulHeight"+usefulHeight);
                if (mUsefulHeight != usefulHeight) {
                    mUsefulHeight = usefulHeight;
                    // 手动调整做适配处理
                    adjustTopMargin((MarginLayoutParams) getLayoutParams());
                    ViewGroup.LayoutParams layoutParams = vAdvertContentLayout.getLayoutParams();
                    layoutParams.height = mUsefulHeight;
                    vAdvertContentLayout.setLayoutParams(layoutParams);
                }
            }
        }
    };

}
