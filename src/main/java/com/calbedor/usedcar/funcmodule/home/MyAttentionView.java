/*
 * Builds the home subscription screen: it inflates a layout, sets up a title bar with a fixed
 * title, a more icon and back handling, adds a CarListViewNew inside a frame, and wires a tab
 * indicator whose clicks and scroll events come back to this class. Title-bar clicks and tab
 * clicks go to one MyAttentionViewInterface callback, which the car list also uses. Scroll events
 * show and hide two cover images at the edges of the tab strip.
 */
package com.calbedor.usedcar.funcmodule.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.BaseView;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewNew;
import com.calbedor.usedcar.widget.indicator.TabIndicator;
import com.calbedor.usedcar.widget.indicator.TabIndicatorClickListener;

public class MyAttentionView extends BaseView implements TabIndicatorClickListener, TabIndicator.OnTabScrollListener {

    private Context mContext;
    private View rootView;
    private TitleBar mTitleBar;
    private CarListViewNew mCarListView;
    /**
     * Receives every forwarded event; it may be null, and then title-bar clicks and tab clicks do
     * nothing.
     */
    private MyAttentionViewInterface mMyAttentionViewInterface=null;
    private CarListViewNew.Builder mCarListViewBuilder=null;

    // title
    private TabIndicator mIndicatorTitle = null;

    // title滑动状态提示
    private ImageView mIvScrollLeftState = null;
    private ImageView mIvScrollRightState = null;

    /**
     * The builder and callback are stored before initView runs because initView passes them to the
     * car list and the click listeners; the views therefore exist as soon as the constructor
     * returns.
     */
    public MyAttentionView(Context mContext, CarListViewNew.Builder mCarListViewBuilder, MyAttentionViewInterface mMyAttentionViewInterface) {
        this.mContext = mContext;
        this.mMyAttentionViewInterface = mMyAttentionViewInterface;
        this.mCarListViewBuilder=mCarListViewBuilder;
        initView();
    }

    @Override
    protected View getRootView() {
        return rootView;
    }

    public CarListViewNew getCarListView(){
        return mCarListView;
    }

    @Override
    protected void initView() {
        // 找到基础布局
        rootView = LayoutInflater.from(mContext).inflate(R.layout.home_my_attention, null);

        // 找到标题栏
        mTitleBar = (TitleBar)findView(R.id.titlebar);
        mTitleBar.setTitleText("我的订阅");
        // The listener reads the callback at click time, so a null callback just leaves the icon
        // inert.
        mTitleBar.setRight2Icon(R.drawable.nav_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMyAttentionViewInterface !=null) {
                    mMyAttentionViewInterface.onSubscribeListClick();
                }
            }
        });
        mTitleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMyAttentionViewInterface !=null) {
                    mMyAttentionViewInterface.onFinish();
                }
            }
        });
        FrameLayout mCarFrameLayout = (FrameLayout)findView(R.id.home_my_attention_FrameLayout);

        // The same callback object is passed to the list, since MyAttentionViewInterface extends
        // the list's own interface.
        mCarListView = new CarListViewNew(mContext, mCarListViewBuilder, mMyAttentionViewInterface, null);
        mCarListView.setBackgroundResource(R.color.transparent);

        // The list is created in code and added to the frame, not declared in the layout.
        mCarFrameLayout.addView(mCarListView);

        // 找到相关控件
        mIndicatorTitle = (TabIndicator)findView(R.id.indicator_title);
        mIndicatorTitle.setDataType(TabIndicator.TabIndicatorType.Home);
        // Registers this view for tab clicks (tabclick) and for scroll changes (onScrollStart,
        // onScroll, onScrollEnd).
        mIndicatorTitle.setClickToFragmentListener(this);
        mIndicatorTitle.setScrollListener(this);

        // 标题滑动提示
        mIvScrollLeftState = (ImageView)findView(R.id.view_tab_left_cover);
        mIvScrollRightState = (ImageView)findView(R.id.view_tab_right_cover);
    }

    // 无点击事件
    @Override
    public void onClick(View v){

    }

    /**
     * A height of -1 leaves the root's layout params as they are; any other value becomes a
     * full-width LinearLayout height on the root.
     */
    public void setHeight(int height) {
        if (height!=-1) {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            rootView.setLayoutParams(linearParams); //使设置好的布局参数应用到根布局上
        }
    }

    /***********************************************
     * 标题滚动处理
     ***********************************************/
    @Override
    public void onScrollStart() {
        // When scrolling starts, the left cover is hidden; the visibility check skips redundant
        // setVisibility calls.
        if (mIvScrollLeftState.getVisibility() != View.INVISIBLE) {
            mIvScrollLeftState.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onScroll() {
        // While the tabs scroll, both covers are shown.
        if (mIvScrollLeftState.getVisibility() != View.VISIBLE) {
            mIvScrollLeftState.setVisibility(View.VISIBLE);
        }
        if (mIvScrollRightState.getVisibility() != View.VISIBLE) {
            mIvScrollRightState.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollEnd() {
        // At the end only the right cover is hidden; the left one keeps its current state.
        if (mIvScrollRightState.getVisibility() != View.INVISIBLE) {
            mIvScrollRightState.setVisibility(View.INVISIBLE);
        }
    }
    /***********************************************
     * 标题点击接口
     ***********************************************/

    @Override
    public void tabclick(TabIndicatorClickListener.MethodEnum method) {
        // The MethodEnum is passed to the callback unchanged.
        if (mMyAttentionViewInterface !=null) {
            mMyAttentionViewInterface.onTabclick(method);
        }
    }


    /**
     * Adds screen-level events to the car list callbacks so that one implementation handles both.
     */
    public interface MyAttentionViewInterface extends CarListViewNew.CarLitsViewInterface {
        void onSubscribeListClick();
        void onTabclick(TabIndicatorClickListener.MethodEnum method);
        void onFinish();
    }
}
