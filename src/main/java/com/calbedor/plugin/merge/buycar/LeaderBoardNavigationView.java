/*
 * Builds a horizontally scrolling row of leaderboard tabs from a list of tab beans and tracks
 * which one is selected. setData inflates one item per bean, numbers the beans by index and tags
 * each view with its bean; a tap reads the bean back from the tag, moves the selection, restyles
 * every tab, notifies the listener and scrolls the tapped tab toward the screen centre. postion
 * holds the selected index and is matched against child order in resfreshStyle.
 */
package com.calbedor.plugin.merge.buycar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.plugin.merge.bean.LeaderBoardTabBean;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.ucview.tabbar.AHHorizontalView;

import java.util.List;

/**
 * Description 榜单数据头部导航
 */
public class LeaderBoardNavigationView extends AHHorizontalView implements View.OnClickListener {
    private OnHeaderItemClickListener onHeaderItemClickListener;
    /**
     * Selected tab index; setData does not reset it, so after new data the tab at the same index
     * is highlighted.
     */
    private int postion = 0;
    private LinearLayout mLayout;
    private Context mContext;

    public LeaderBoardNavigationView(Context context) {
        this(context, null);
    }

    public LeaderBoardNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing until setData has supplied a listener and tagged the views.
        if (v != null && v.getTag() != null && v.getTag() instanceof LeaderBoardTabBean && onHeaderItemClickListener != null) {
            LeaderBoardTabBean bean = (LeaderBoardTabBean) v.getTag();
            postion = bean.pos;
            resfreshStyle();
            onHeaderItemClickListener.onHeaderItemClick(bean);

            int width = v.getMeasuredWidth();//item宽
            int[] location = new int[2];//获取当前item屏幕坐标
            v.getLocationOnScreen(location);
            int lx = location[0];
            int centerX = lx + width / 2;
            int center = ScreenUtils.getScreenWidth(getContext()) / 2;
            // Signed offset of the tab's centre from the screen centre: on a 1080px screen a 200px
            // tab at x = 800 has centre 900, so the row scrolls by 360px; a tab left of centre
            // gives a negative distance.
            int distance = Math.abs(center - centerX);

            if (centerX < center) {
                distance = -distance;
            }

            smoothScrollBy(distance, 0);
        }
    }

    public void setData(List<LeaderBoardTabBean> leaderBoardTabBeans, OnHeaderItemClickListener onHeaderItemClickListener) {
        // A null list leaves the old tabs and listener in place.
        if (leaderBoardTabBeans == null) return;
        this.onHeaderItemClickListener = onHeaderItemClickListener;
        removeAllViews();

        int height = getResources().getDimensionPixelOffset(R.dimen.dp_50);//item高度定值
        int padding = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_20);//左右边框距离

        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        pa.gravity = Gravity.CENTER_VERTICAL;
        mLayout.setLayoutParams(pa);

        int len = leaderBoardTabBeans.size();
        for (int i = 0; i < len; i++) {//循环生成
            final LeaderBoardTabBean bean = leaderBoardTabBeans.get(i);
            // Writes the index into the caller's beans; onClick and resfreshStyle rely on pos
            // matching the child order.
            bean.pos = i;

            View view = LayoutInflater.from(mContext).inflate(R.layout.home_merge_view_leader_board_title_item, null);
            view.setTag(bean);
            TextView textView = (TextView) view.findViewById(com.calbedor.R.id.tv);
            textView.setBackgroundResource(postion == i ? R.drawable.home_merge_bg_leader_board_title_select : R.drawable.home_merge_bg_leader_board_title_normal);
            textView.setTextColor(getContext().getResources().getColor(postion == i ? R.color.home_merge_aColorWhite : com.calbedor.R.color.home_merge_aColorGray1));
            textView.setText(bean.toptypename);
            view.setOnClickListener(this);
            mLayout.addView(view);

            // Only the first and last items get new params, which add the edge padding; with a
            // single item only the left margin is set, because the first-item branch is taken.
            if (i == 0 || i == len - 1) {
                pa = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i == 0) {//第一个item
                    pa.leftMargin = padding;
                } else if (i == len - 1) {//最后一个item
                    pa.rightMargin = padding;
                }
                view.setLayoutParams(pa);
            }
        }
        addView(mLayout);
    }

    /**
     * 刷新，显示第一个
     */
    public void setFristItem() {
        // Returns to the first tab without calling the listener.
        postion = 0;
        smoothScrollTo(0, 0);
        resfreshStyle();
    }

    private void resfreshStyle() {
        if (mLayout == null) {
            return;
        }
        // Child i is highlighted when i equals postion; children follow the order in which setData
        // added them.
        for (int i = 0; i < mLayout.getChildCount(); i++) {
            TextView textView = (TextView) mLayout.getChildAt(i).findViewById(com.calbedor.R.id.tv);
            textView.setBackgroundResource(postion == i ? R.drawable.home_merge_bg_leader_board_title_select : R.drawable.home_merge_bg_leader_board_title_normal);
            textView.setTextColor(getContext().getResources().getColor(postion == i ? R.color.home_merge_aColorWhite : com.calbedor.R.color.home_merge_aColorGray1));
        }
    }

    public interface OnHeaderItemClickListener {
        void onHeaderItemClick(LeaderBoardTabBean bean);
    }
}
