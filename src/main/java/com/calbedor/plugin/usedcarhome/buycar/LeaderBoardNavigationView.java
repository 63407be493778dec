/*
 * Turns a list of leaderboard tabs into a horizontal, scrollable row of titles and keeps one of
 * them highlighted. setData rebuilds every tab view from the list, stores each tab's index in the
 * bean, and styles the tabs from the shared postion field. A tap updates postion, restyles all
 * tabs, notifies the listener, and then scrolls so that the tapped tab moves toward the screen
 * center. setFristItem resets the highlight and the scroll to the first tab.
 */
package com.calbedor.plugin.usedcarhome.buycar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.tabbar.AHHorizontalView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.plugin.usedcarhome.R;
import com.calbedor.plugin.usedcarhome.bean.LeaderBoardTabBean;

import java.util.List;

public class LeaderBoardNavigationView extends AHHorizontalView implements View.OnClickListener {
    private LinearLayout mLayout;
    private Context mContext;
    /**
     * Index of the highlighted tab. It is read by setData and resfreshStyle and written by onClick
     * and setFristItem. It survives setData, so a rebuild keeps the same index highlighted.
     */
    private int postion = 0;

    public interface OnHeaderItemClickListener {
        void onHeaderItemClick(LeaderBoardTabBean bean);
    }

    private OnHeaderItemClickListener onHeaderItemClickListener;

    public LeaderBoardNavigationView(Context context) {
        this(context, null);
    }

    public LeaderBoardNavigationView(Context context,
                                     AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap is ignored entirely: the highlight does not move and nothing
        // scrolls.
        if (v == null || v.getTag() == null || !(v.getTag() instanceof LeaderBoardTabBean)
                || onHeaderItemClickListener == null) {
            return;
        }
        LeaderBoardTabBean bean = (LeaderBoardTabBean) v.getTag();
        // pos was written by setData, so it matches the child index that resfreshStyle compares
        // against.
        postion = bean.pos;
        resfreshStyle();
        onHeaderItemClickListener.onHeaderItemClick(bean);
        //点击自动滚动到中间位置
        int itemWidth = v.getMeasuredWidth();
        int[] leftAndRight = new int[2];
        v.getLocationOnScreen(leftAndRight);

        // For example, on a 1080 px screen the center is 540. A tab at left 800 with width 200 has
        // its center at 900, so delta is 360 and it scrolls right by 360.
        int itemCenterLoc = leftAndRight[0] + itemWidth / 2;
        int screenCenterLoc = ScreenUtils.getScreenWidth(getContext()) / 2;
        int delta = Math.abs(screenCenterLoc - itemCenterLoc);
        if (itemCenterLoc < screenCenterLoc) {
            smoothScrollBy(-delta, 0);
        } else {
            smoothScrollBy(delta, 0);
        }
    }

    public void setData(List<LeaderBoardTabBean> data, OnHeaderItemClickListener itemClickListener) {
        // Null data leaves the existing tabs and listener untouched.
        if (data == null) {
            return;
        }
        this.onHeaderItemClickListener = itemClickListener;
        removeAllViews();
        LinearLayout.LayoutParams params;
        int height = getResources().getDimensionPixelOffset(R.dimen.dp_50);
        //左右留边
        int paddingWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_20);
        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
        params.gravity = Gravity.CENTER_VERTICAL;
        mLayout.setLayoutParams(params);

        for (int i = 0, size = data.size(); i < size; i++) {
            LeaderBoardTabBean item = data.get(i);
            // This writes the index into the caller's own bean objects; the click handler and the
            // listener's statistics rely on it.
            item.pos = i;
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_leader_board_title_item, null);
            view.setTag(item);
            LinearLayout.LayoutParams paramsItem;
            TextView tv_title = view.findViewById(R.id.tv);
            tv_title.setBackgroundResource(postion == i ? R.drawable.bg_leader_board_title_select : R.drawable.bg_leader_board_title_normal);
            tv_title.setTextColor(getContext().getResources().getColor(postion == i ? R.color.aColorWhite : R.color.aColorGray1));
            tv_title.setText(item.toptypename);
            view.setOnClickListener(this);
            mLayout.addView(view);
            //可滚动时的最左最右item留边
            if (i == 0 || i == size - 1) {
                // Only the first and last tabs get explicit params with edge margins. With a
                // single tab only the left margin applies, because of the else-if.
                paramsItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (i == 0) {
                    paramsItem.leftMargin = paddingWidth;
                } else if (i == size - 1) {
                    paramsItem.rightMargin = paddingWidth;
                }
                view.setLayoutParams(paramsItem);
            }
        }
        addView(mLayout);
    }

    public void setFristItem() {
        postion = 0;
        smoothScrollTo(0, 0);
        // Restyling after the reset moves the highlight back to index 0 without rebuilding the
        // views.
        resfreshStyle();
    }

    private void resfreshStyle() {
        if (mLayout == null) {
            return;
        }
        for (int i = 0; i < mLayout.getChildCount(); i++) {
            View view = mLayout.getChildAt(i);
            // Assumes that every child of mLayout was inflated from the tab item layout and so has
            // a tv child.
            TextView tv_title = view.findViewById(R.id.tv);
            tv_title.setBackgroundResource(postion == i ? R.drawable.bg_leader_board_title_select : R.drawable.bg_leader_board_title_normal);
            tv_title.setTextColor(getContext().getResources().getColor(postion == i ? R.color.aColorWhite : R.color.aColorGray1));
        }
    }
}
