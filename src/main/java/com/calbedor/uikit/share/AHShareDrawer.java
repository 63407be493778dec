/*
 * Builds a share sheet on top of AHDrawerView. The sheet holds two horizontal rows, each backed by
 * its own AHShareAdapter, plus a top area, an announcement area and an optional cancel button.
 * initView inflates the layout and wires the rows, and setShareParentView hands that layout to the
 * drawer base. setShareItem then fills the rows and shows or hides them. Each time the drawer
 * animation starts, the items already shown in both rows slide up from screen height with springs,
 * each row's items staggered 30 ms apart. mOpenCount lets a close that is followed by a reopen
 * skip the delayed clearing of the top view. A loading dialog is created on demand and forgotten
 * on dismiss.
 */
package com.calbedor.uikit.share;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.uikit.R;
import com.calbedor.uikit.drawer.AHDrawerView;
import com.calbedor.uikit.drawer.DrawerAnim;
import com.calbedor.uikit.drawer.DrawerAnimListener;
import com.calbedor.uikit.utils.CheckUtil;
import com.calbedor.uikit.utils.ScreenUtils;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

import java.util.List;

public class AHShareDrawer extends AHDrawerView {
    private ScrollView scrollView;
    protected RecyclerView mShareListView; //一级share列表
    private AHShareAdapter mShareAdapter; //一级分享适配器
    private RecyclerView.LayoutManager mShareLayoutManager;
    protected RecyclerView mShareExtendListView; //二级share 列表
    private AHShareAdapter mShareExtendAdapter;//二级分享适配器
    private RecyclerView.LayoutManager mShareExtendLayoutManager;

    private LinearLayout mAdvertLayout;//分享列表头部公告
    private View mShareRootView;
    private View mShareExtendSplit;
    private View mShareCancelSplit;
    private TextView mCancelOptions;//取消

    //头部广告view 如果需要头部广告的业务，在此补充
    private RelativeLayout reShareTopView;

    /**
     * Delay in milliseconds per child index, so child 3 starts its spring 90 ms after child 0.
     */
    private static final int MAL_POSITION = 30;//错位动画
    private int mScreenHeight;
    /**
     * When true each child waits index times MAL_POSITION before moving; when false all children
     * start together.
     */
    private boolean mIsMalpositionAnimatOut = true;
    /**
     * Tension and friction are passed to SpringConfig.fromOrigamiTensionAndFriction for every item
     * spring.
     */
    private static final int DEFAULT_TENSION = 6;
    private static final int DEFAULT_FRICTION = 5;
    private Context mContext;

    /**
     * One spring system drives all springs this drawer creates.
     */
    private SpringSystem mSpringSystem = SpringSystem.create();

    private AHShareWaitDialog mAHShareWaitDialog;
    /**
     * Counts transitions from closed to open; closeDrawer compares a snapshot of it to detect a
     * reopen.
     */
    private int mOpenCount;

    /**
     * Each constructor runs initView before initListener, so the lists exist before the animation
     * listener can reach them.
     */
    public AHShareDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initListener();
    }

    public AHShareDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initListener();
    }

    public AHShareDrawer(Context context) {
        super(context);
        initView(context);
        initListener();
    }

    /**
     * 错位动画
     *
     * @param view
     * @param animIndex
     */
    private void animationAction(int animIndex, final View view) {//每个控件按顺序进行错位动画
        if (mIsMalpositionAnimatOut) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.VISIBLE);
                    // Starts the view a full screen height below its place and springs it up to
                    // translation 0.
                    animateViewDirection(view, mScreenHeight, 0, DEFAULT_TENSION, DEFAULT_FRICTION);
                }
            }, animIndex * MAL_POSITION);
        } else {
            //无延迟
            view.setVisibility(View.VISIBLE);
            animateViewDirection(view, mScreenHeight, 0, DEFAULT_TENSION, DEFAULT_FRICTION);
        }
    }

    /**
     * Each call makes a new spring that writes its current value into the view's translationY on
     * every update and destroys itself once it settles.
     */
    private void animateViewDirection(final View view, final float fromValue, final float toValue, double tension, double friction) {
        Spring spring = mSpringSystem.createSpring();
        spring.setCurrentValue(fromValue);//本条不要忘记设置起始值
        spring.setSpringConfig(
                SpringConfig.fromOrigamiTensionAndFriction(tension, friction));
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                float mappedValue = (float) spring.getCurrentValue();
                view.setTranslationY(mappedValue);
            }

            @Override
            public void onSpringAtRest(Spring spring) {
                spring.destroy();
            }
        });
        // The end value is set last, after the start value, config and listener are in place, so
        // the motion begins with every update observed.
        spring.setEndValue(toValue);
    }

    /**
     * 监听事件开启或者关闭，主要做动画效果触发
     */
    private void initListener() {
        // On every drawer animation start, waits 100 ms and then staggers the children of both
        // rows. Only children already attached to a row at that moment are animated.
        setDrawerAnimListener(new DrawerAnimListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        show(mShareListView);
                        show(mShareExtendListView);
                    }
                }, 100);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }
        });

        // A tap on the drawer view itself toggles it between open and closed.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClose()) {
                    openDrawer();
                } else {
                    closeDrawer();
                }
            }
        });
    }

    /**
     * 初始化view
     *
     * @param context
     */
    private void initView(Context context) {
        this.mContext = context;
        // Inflated without a parent; it is attached only when setShareParentView is called.
        mShareRootView = View.inflate(context, R.layout.ah_base_share_drawer, null);
        reShareTopView = (RelativeLayout) mShareRootView.findViewById(R.id.re_share_top_view);
        mAdvertLayout = (LinearLayout) mShareRootView.findViewById(R.id.advert_layout);
        mShareListView = (RecyclerView) mShareRootView.findViewById(R.id.ahshare_recyclerview);

        mShareExtendSplit = mShareRootView.findViewById(R.id.ahshare_recyclerview_split);
        mShareExtendListView = (RecyclerView) mShareRootView.findViewById(R.id.ahshare_recyclerview_ext);
        mShareCancelSplit = mShareRootView.findViewById(R.id.ahshare_recyclerview_cancel_split);
        mCancelOptions = (TextView) mShareRootView.findViewById(R.id.cancel_option);

        //一级分享列表
        mShareAdapter = new AHShareAdapter(mContext);
        // Both rows scroll horizontally and left to right.
        mShareLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mShareListView.setLayoutManager(mShareLayoutManager);
        mShareListView.setAdapter(mShareAdapter);

        //二级分享列表
        mShareExtendAdapter = new AHShareAdapter(mContext);
        mShareExtendLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mShareExtendListView.setLayoutManager(mShareExtendLayoutManager);
        mShareExtendListView.setAdapter(mShareExtendAdapter);
        mScreenHeight = ScreenUtils.getScreenHeight(context);
        // Assigns the shared DrawerAnim.ANIM_TIME, which closeDrawer also uses as its delay before
        // clearing the top view.
        DrawerAnim.ANIM_TIME = 600;
    }

    /**
     * 分享是否有取消按钮
     *
     * @param isVisibility
     */
    public void cancelBtnVisibility(final boolean isVisibility) {
        // Deferred to the root view's message queue, so the cancel split and the cancel button
        // change together on the UI thread.
        mShareRootView.post(new Runnable() {
            @Override
            public void run() {
                mShareCancelSplit.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
                mCancelOptions.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void openDrawer() {
        // Opening an already open drawer does not bump the count.
        if (isClose()) {
            mOpenCount++;
        }
        super.openDrawer();
    }

    @Override
    public void closeDrawer() {
        super.closeDrawer();
        // The top view is emptied only after the close animation time, so its content does not
        // vanish while the drawer slides away, and not when the drawer was opened again meanwhile.
        // Exceptions are printed and swallowed.
        final int openCount = mOpenCount;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // For example, an open makes the count 1 and a close snapshots 1; if the drawer
                // opens again within the delay the count becomes 2, and the clearing is skipped.
                if (reShareTopView != null && openCount == mOpenCount) {
                    try {
                        reShareTopView.removeAllViews();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }, DrawerAnim.ANIM_TIME);
    }

    /**
     * 加载等待弹窗消失
     */
    public void dismissShareWaitDialog() {
        // The reference is dropped after dismissal, so the next showShareWaitDialog builds a fresh
        // dialog.
        if (null != mAHShareWaitDialog) {
            mAHShareWaitDialog.dismiss();
            mAHShareWaitDialog = null;
        }
    }

    /**
     * 获取分享列表头部公告区域
     *
     * @return LinearLayout
     */
    public LinearLayout getCustomLayout() {
        return mAdvertLayout;
    }

    /**
     * 获取分享列表头部广告区域
     *
     * @return
     */
    public RelativeLayout getShareTopView() {
        return reShareTopView;
    }

    /**
     * 下方有view的case 需要从通过name获得的，在此补充
     * @param name
     * @return view
     */
    protected View getViewByName(String name) {
        // Matches exact names only; any other name, or null, yields null.
        if ("ShareExtendSplit".equals(name)) {
            return mShareExtendSplit;
        } else if ("ShareCancelSplit".equals(name)) {
            return mShareCancelSplit;
        } else if ("CancelOption".equals(name)) {
            return mCancelOptions;
        } else if ("ShareRootView".equals(name)) {
            return mShareRootView;
        }
        return null;
    }

    /**
     * 是否正在显示loading
     */
    public boolean isShowWaitDialog() {
        // Reports false when no dialog has been created or after it was dismissed.
        return null != mAHShareWaitDialog ? mAHShareWaitDialog.isShowing() : false;
    }

    /**
     * @param shareList      第一行item
     * @param shareExtList   第二行item
     * @param shareItemClick item点击事件
     */
    public void setShareItem(List<ShareItemBean> shareList, List<ShareItemBean> shareExtList, final OnShareItemClickListener shareItemClick) {
        // The listener is required and is checked before any row is touched, so a failing call
        // leaves the sheet unchanged.
        if (null == shareItemClick) {
            throw new NullPointerException("分享列表点击事件不能为空！");
        }

        // A null or empty list hides its row and leaves that adapter's earlier data and listener
        // as they were.
        mShareListView.setVisibility(CheckUtil.isEmpty(shareList) ? View.GONE : View.VISIBLE);
        if (!CheckUtil.isEmpty(shareList)) {
            mShareAdapter.setShareListData(shareList);
            mShareAdapter.setOnShareItemClickListener(shareItemClick);
        }

        mShareExtendListView.setVisibility(CheckUtil.isEmpty(shareExtList) ? View.GONE : View.VISIBLE);
        if (!CheckUtil.isEmpty(shareExtList)) {
            mShareExtendAdapter.setShareListData(shareExtList);
            mShareExtendAdapter.setOnShareItemClickListener(shareItemClick);
        }

        // The divider between rows shows only when both rows have items; a list of three plus an
        // empty second list shows just the first row.
        if (!CheckUtil.isEmpty(shareList) && !CheckUtil.isEmpty(shareExtList)) {
            mShareExtendSplit.setVisibility(View.VISIBLE);
        } else {
            mShareExtendSplit.setVisibility(View.GONE);
        }
    }

    public void setShareParentView(ViewGroup parentView) {
        // A null parent throws before anything is attached.
        if (null == parentView) {
            throw new NullPointerException("分享列表点击事件不能为空！");
        }
        // Hands the inflated root view and the parent to the drawer base.
        setDrawerView(parentView, mShareRootView, null, 1);
    }

    /*
     * 显示列表item,y轴错位动画
     * @param viewGroup
     */
    protected void show(ViewGroup viewGroup) {
        // A null group is ignored.
        if (null == viewGroup) {
            return;
        }
        final int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View view = viewGroup.getChildAt(i);
            // Each child is hidden first so it does not appear at its resting place before its
            // delayed spring makes it visible again.
            view.setVisibility(View.INVISIBLE);
            animationAction(i, view);
        }
    }

    /**
     * 展示加载等待弹窗
     */
    public void showShareWaitDialog() {
        // Created lazily with the drawer's context and reused until dismissShareWaitDialog drops
        // it.
        if (null == mAHShareWaitDialog) {
            mAHShareWaitDialog = new AHShareWaitDialog(getContext());
        }
        mAHShareWaitDialog.show();
    }

}
