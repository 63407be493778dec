/*
 * Lays out a row of quick-menu cells, each two tenths of the screen wide, and fills each cell with
 * an icon and title. The list comes from setData. getView turns one entry into a view, inflating a
 * new cell or reusing a passed-in one through a ViewHolder kept in the view's tag. The constructor
 * works out the cell width and vertical padding once, and getView applies them to every cell.
 */
package com.calbedor.usedcar.funcmodule.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.home.TopViewModel;
import com.calbedor.usedcar.util.CommonUtil;

import java.util.List;

/**
 * 功能描述：横滑控件适配器
 */
public class HorizontalScrollViewAdapter {

    /**
     * Stays null until setData is called, so getCount and getItem need setData to have run first.
     */
    private List<TopViewModel.HomeQuickBean> quickBeans;

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * The context is later cast to Activity when an image is loaded, so it must be an Activity.
     */
    public HorizontalScrollViewAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);

        // Splits the screen width, less 6 dp, into ten equal slots.
        float oneWidth = (CommonUtil.getScreenWidth(mContext) - CommonUtil.dip2px(mContext, 6)) / 10f;
        // Each cell takes two slots. For example, on a 1080 px screen where 6 dp is 18 px, a slot
        // is (1080 - 18) / 10 = 106.2 and a cell is 212 px wide.
        mWidth = (int) (oneWidth * 2);
        // The padding is 0.6 of what is left of one slot after 20 dp. With a 106.2 px slot and 20
        // dp at 60 px this gives (106.2 - 60) * 0.6 = 27.72, which is truncated to 27 px.
        mPadding = (int) ((oneWidth - CommonUtil.dip2px(mContext, 20)) * 0.6);
    }

    public void setData(List<TopViewModel.HomeQuickBean> itemBeans) {
        this.quickBeans = itemBeans;
    }

    public int getCount() {
        return quickBeans.size();
    }

    public TopViewModel.HomeQuickBean getItem(int position) {
        return quickBeans.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * These are declared below the constructor, but their "= 0" initializers run before the
     * constructor body, so the values the constructor computes are kept.
     */
    private int mWidth = 0;
    private int mPadding = 0;

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // A new cell is inflated with the parent passed in but not attached, so it gets layout
        // params from the parent that the width step below can modify.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.quick_menu_item, parent, false);
            viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        TopViewModel.HomeQuickBean bean = getItem(position);

        //设置每项的宽度
        ViewGroup.LayoutParams lp = convertView.getLayoutParams();
        lp.width = mWidth;
        convertView.setLayoutParams(lp);

        // Only type 0 entries get a title and an image. Null entries and every other type fall
        // through to clearing the cell.
        if (bean != null && bean.getType() == 0) {
            viewHolder.tvTitle.setText(bean.getName());
            ImageLoader.display((Activity) mContext, bean.getImgurl(), R.drawable.home_default,
                    viewHolder.ivIcon);
        } else {
            // A reused cell still shows the previous entry's title and icon, so both are blanked
            // here.
            viewHolder.tvTitle.setText("");
            viewHolder.ivIcon.setImageDrawable(null);
        }

        // The same top and bottom padding goes on every cell, reused or new.
        convertView.setPadding(0, mPadding, 0, mPadding);

        return convertView;
    }

    private class ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
    }
}
