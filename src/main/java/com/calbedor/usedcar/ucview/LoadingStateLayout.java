/*
 * Inflates one layout holding three panels (a loading spinner, a load-failure panel with a reload
 * button, and an empty-result message) inside this vertical layout, which starts GONE. Callers
 * drive it with showLoading, showLoadFail or showNoData, each of which makes the whole view
 * visible, shows its own panel and hides the other two. showNoData also rewrites the empty panel's
 * image, title, text and button for the PageSource set beforehand. Button clicks are handed to the
 * two listener interfaces: the fail panel's button goes through reload() to OnReloadListener, and
 * the empty panel's button goes to OnNoDataClickListener. All views are looked up once at
 * construction and kept in fields.
 */
package com.calbedor.usedcar.ucview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.usedcar.ucview.util.DensityUtils;

/**
 * 一键加载的布局，有Loading动画，有Loading失败后重新加载，有NoData的交互
 */
public class LoadingStateLayout extends LinearLayout{
    /**
     * Kept to load the spinner animations and to convert dp values in showNoData.
     */
    private Context context;

    private OnNoDataClickListener noDataClickListener;
    private OnReloadListener reloadListener;

    private RelativeLayout loadingLayout;
    private LinearLayout failLayout;
    private ImageView progressImage1;
    private ImageView progressImage2;
    private Button reloadButton;

    private LinearLayout noDataLayout;
    private ImageView noDataImage;
    private TextView noDataTitle;
    private TextView noDataContent;
    private Button noDataButton;
    private boolean enabled = true;
    
    /**
     * Chooses the wording and image layout used by showNoData; while it is null, showNoData only
     * switches panels.
     */
    private PageSource pageSource;

    /**
     * Each constant selects a branch in showNoData, and several constants share one branch;
     * WALL_LOAD_FAIL has no branch there, so for it only the image is reset.
     */
    public enum PageSource {
        BUY_CAR,
        CAR_LIST,
        CAR_COLLECT,
        SHOP_COLLECT,
        BROWSING_HISTORY,
        INQUIRY_RECORD,
        SUBSCRIPTIONS,
        SUBSCRIPTIONS_MINE,
        MESSAGE_CENTER,
        SALE_CAR,
        HOME_MY_SUBSCRIBE,
        HOME_MY_ATTENTION,
        CONTRAST_BROWSED_CAR,
        CONTRAST_COLLECTED_CAR,
		MARKET,
        GUESS_YOU_LIKE_HOME,
        GUESS_YOU_LIKE_HOME_ERROR,
        GUESS_YOU_LIKE_MORE_ERROR,
        NEW_ADD,
        NEW_ADD_ERROR,
        FILTER_SIMPLE,
        WALL_LOAD_FAIL
    }
	
	/**
	 * Takes effect on the next showNoData call; text already on screen is not changed.
	 */
	public void setPageSource(PageSource source) {
        this.pageSource = source;
    }

    public void setOnNoDataClickListener(OnNoDataClickListener listener) {
        noDataClickListener = listener;
    }

    public void setOnReloadListener(OnReloadListener listener) {
        reloadListener = listener;
    }

    public LoadingStateLayout(Context context) {
        this(context, null);
    }

    /**
     * initView must run first because hide and initListeners use the views it looks up; the layout
     * then starts GONE, so nothing shows until a show method is called.
     */
    public LoadingStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        hide();
        initListeners();
    }

    private void initView(Context context) {
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
        // Passing this with attachToRoot true makes the inflated panels children of this layout,
        // so the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.common_layout_loading, this, true);

        loadingLayout = (RelativeLayout) this.findViewById(R.id.layout_loading);
        failLayout = (LinearLayout) this.findViewById(R.id.layout_loading_fail);

        progressImage1 = (ImageView) this.findViewById(R.id.imageview_progress1);
        progressImage2 = (ImageView) this.findViewById(R.id.imageview_progress2);

        reloadButton = (Button) this.findViewById(R.id.button_reload);

        noDataLayout = (LinearLayout) this.findViewById(R.id.layout_no_data);
        noDataImage = (ImageView) this.findViewById(R.id.iv_no_data);
        noDataTitle = (TextView) this.findViewById(R.id.tv_no_data_title);
        noDataContent = (TextView) this.findViewById(R.id.tv_no_data_content);
        noDataButton = (Button) this.findViewById(R.id.button_no_data);
    }

    private void initListeners() {
        reloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through reload() so the layout is made visible before the listener runs.
                reload();
            }
        });

        noDataButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; without one the click does nothing.
                if (noDataClickListener != null) {
                    noDataClickListener.onClick2(v);
                }
            }
        });
    }

    /**
     * Animations are loaded fresh on each call, and startAnimation replaces any animation already
     * running on each image, so repeated calls restart both.
     */
    public void showLoading() {
        setVisibility(VISIBLE);
        loadingLayout.setVisibility(VISIBLE);

        noDataLayout.setVisibility(GONE);
        failLayout.setVisibility(GONE);

        Animation loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.home_refresh_rotate);
        progressImage1.startAnimation(loadingAnimation);

        Animation anim2 = AnimationUtils.loadAnimation(context, R.anim.rotate_reverse);
        progressImage2.startAnimation(anim2);
    }

    /**
     * Changes only this layout's own visibility; panel visibilities are kept, so show() after
     * hide() brings back whichever panel was last shown.
     */
    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
    
    /**
     * Hides only the empty panel; the layout's own visibility and the other panels are left as
     * they are.
     */
    public void hideNoData() {
        noDataLayout.setVisibility(View.GONE);
    }
    
    public void showNoData() {
        show();
        loadingLayout.setVisibility(GONE);
        failLayout.setVisibility(GONE);

        noDataLayout.setVisibility(VISIBLE);

        // Fresh wrap-content params, applied only by branches that set a top margin; assigning
        // them replaces whatever size the image had, including the 160 dp size set by the contrast
        // branches.
        LinearLayout.LayoutParams originParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if(pageSource != null) {

            //修改无数据页面
            noDataImage.setImageResource(R.drawable.icon_nodata);
            // Branches only set the views they name, so text, visibility and layout params left by
            // an earlier call with a different source stay in place; only some branches set
            // noDataContent back to VISIBLE.
            switch (pageSource) {
                case BUY_CAR:
                case CAR_LIST: {
                    // Top margin of 5 dp, turned into pixels by DensityUtils.dip2px for this
                    // context.
                    originParams.topMargin = DensityUtils.dip2px(context, 5.0F);
                    noDataImage.setLayoutParams(originParams);

                    noDataTitle.setText("好像什么都没找到");
                    noDataContent.setText("添加订阅，买车比别人快十步");
                    noDataButton.setText("马上订阅");
                }
    
                break;
    
                case CAR_COLLECT:
                case SHOP_COLLECT: {
                    noDataTitle.setText("没有收藏的你，想必是独具慧眼");
                    noDataContent.setText("示例平台有百万优质好车，快去逛逛呗");
                    noDataButton.setText("随便逛逛");
                }
    
                break;
    
                case INQUIRY_RECORD: {
                    noDataTitle.setText("没有过问价钱的你，想必是个壕");
                    noDataContent.setVisibility(View.GONE);
                    noDataButton.setText("看车砍价");
                }
    
                break;
    
                case BROWSING_HISTORY: {
                    noDataTitle.setText("那么多好车居然都没看过");
                    noDataContent.setText("示例平台有百万优质好车，快去逛逛呗");
                    noDataButton.setText("随便逛逛");
                }
    
                break;
    
                case SALE_CAR:{
                    noDataTitle.setText("趁着价高，赶紧把车卖了吧");
                    noDataContent.setVisibility(View.GONE);
                    noDataButton.setText("去发车");
                }

                break;
    
                case SUBSCRIPTIONS: {
                    noDataTitle.setText("没有订阅的你，上厕所只好看报纸了");
                    noDataContent.setText("马上订阅，买车比别人快十步");
                    noDataButton.setText("马上订阅");
                }
    
                break;
    
                case SUBSCRIPTIONS_MINE: {
                    noDataTitle.setText("你订阅的车还没有更新");
                    noDataContent.setText("放宽订阅条件试试看吧");
                    noDataButton.setText("编辑订阅");
                }
    
                break;
    
                case MESSAGE_CENTER: {
                    noDataTitle.setText("没有消息的你，想必是太低调了");
                    noDataContent.setVisibility(View.GONE);
                    noDataButton.setVisibility(View.GONE);
                }
    
                break;
    
                case HOME_MY_ATTENTION: {
                    noDataTitle.setText("没有订阅的你，上厕所只好看报纸了");
                    noDataContent.setText("马上订阅，买车比别人快十步");
                    noDataButton.setText("马上订阅");
                }
    
                break;
    
                case HOME_MY_SUBSCRIBE: {
                    originParams.topMargin = DensityUtils.dip2px(context, 20.0F);
                    noDataImage.setLayoutParams(originParams);
    
                    noDataTitle.setText("暂无车源数据");
                    noDataContent.setVisibility(View.GONE);
                    noDataButton.setText("订阅列表");
                }
    
                break;
    
                case CONTRAST_BROWSED_CAR:{
                    // Unlike the margin branches, this edits the image's current params object in
                    // place, keeping any margin and changing only width and height to 160 dp;
                    // setLayoutParams is still called so the new size is laid out.
                    ViewGroup.LayoutParams params = noDataImage.getLayoutParams();
                    params.height = DensityUtils.dip2px(context, 160.0F);
                    params.width = DensityUtils.dip2px(context, 160.0F);
    
                    noDataImage.setLayoutParams(params);
    
                    noDataImage.setVisibility(VISIBLE);
                    noDataTitle.setText("那么多好车居然都没看过");
                    noDataContent.setText("示例平台有上万辆优质好车，快去逛逛呗");
                    noDataButton.setText("随便逛逛");
                }
    
                break;
    
                case CONTRAST_COLLECTED_CAR:{
                    ViewGroup.LayoutParams params = noDataImage.getLayoutParams();
                    params.height = DensityUtils.dip2px(context, 160.0F);
                    params.width = DensityUtils.dip2px(context, 160.0F);

                    noDataImage.setLayoutParams(params);

                    noDataTitle.setText("没有收藏的你，想必是独具慧眼");
                    noDataContent.setText("示例平台有百万优质好车，快去逛逛呗");
                    noDataButton.setText("随便逛逛");
                }

                break;

                case MARKET: {
                    originParams.topMargin = DensityUtils.dip2px(context, 20.0F);
                    noDataImage.setLayoutParams(originParams);

                    noDataTitle.setText("暂无车源数据");
                    noDataContent.setVisibility(View.GONE);
                    noDataButton.setVisibility(View.GONE);
                }

                break;

                case GUESS_YOU_LIKE_HOME:{
                    noDataTitle.setText("暂无猜你喜欢车源");
                    noDataContent.setVisibility(VISIBLE);
                    noDataContent.setText("我们还未收集到您的喜好信息，快去逛逛吧");
                    noDataButton.setText("随便逛逛");
                }

                break;

                // Network-error sources reuse the empty panel with retry wording; its button still
                // reports through OnNoDataClickListener, not OnReloadListener.
                case GUESS_YOU_LIKE_HOME_ERROR:
                case GUESS_YOU_LIKE_MORE_ERROR:
                case NEW_ADD_ERROR:{
                    noDataTitle.setText("网络在其它星球");
                    noDataContent.setText("Wooo~没网比没车更可怕");
                    noDataButton.setText("点我重试");
                }

                break;

                case NEW_ADD:{
                    noDataTitle.setText("暂无最新上架车源");
                    noDataContent.setVisibility(VISIBLE);
                    noDataContent.setText("您的所在城市暂无最新上架的车源，去\n周边城市看看吧");
                    noDataButton.setText("随便逛逛");
                }
                break;

                case FILTER_SIMPLE:{
                    // The title text is emptied but its visibility is not changed.
                    noDataTitle.setText("");
                    noDataContent.setVisibility(VISIBLE);
                    noDataContent.setText("当前城市暂无符合条件车源");
                    noDataButton.setText("随便逛逛");
                }
                break;

            }
        }
    }

    public boolean getEnabled(){
        return enabled;
    }

    /**
     * Makes the layout visible but does not switch panels, so the fail panel stays shown until the
     * listener or caller calls showLoading or another show method.
     */
    public void reload() {
        show();
        if (reloadListener != null) {
            reloadListener.onReload();
        }
    }

    /**
     * Shows the fail panel and hides the no-data and loading panels.
     */
    public void showLoadFail() {
        show();
        loadingLayout.setVisibility(GONE);
        noDataLayout.setVisibility(GONE);
        failLayout.setVisibility(VISIBLE);
    }

    /**
     * The method is named onClick2; implementers receive the empty panel's button as the view.
     */
    public interface OnNoDataClickListener {
        /**
         * 当NoData页面的按钮点击时
         * @param view 触摸的View
         */
        void onClick2(View view);
    }

    public interface OnReloadListener {
        /**
         * 当加载失败点重新加载时
         */
        void onReload();
    }

}
