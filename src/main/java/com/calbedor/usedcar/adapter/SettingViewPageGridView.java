/*
 * Backs one page of a grid of recommended apps that are all held in one shared list. Each page
 * shows up to MyView.MAX_RECOMMEND_NUM entries, and pageid counts pages from 1. getCount sizes the
 * current slice, and getView turns a grid position into an index in the full list before showing
 * that entry's icon and name.
 */
package com.calbedor.usedcar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.RecommendAppBean;
import com.calbedor.usedcar.funcmodule.my.MyView;

import java.util.List;

public class SettingViewPageGridView extends BaseAdapter {
    private Context context;
    private List<RecommendAppBean.Recommend> rEntityList;
    private int pageid;

    public SettingViewPageGridView(Context context,
                                   List<RecommendAppBean.Recommend> rEntity, int pageid) {
        this.context = context;
        this.rEntityList = rEntity;
        this.pageid = pageid;
    }

    @Override
    public int getCount() {
        // With a page size of 8 and 20 entries, allPage is 3. Pages 1 and 2 report 8 cells, and
        // page 3 reports 20 - 2 * 8 = 4.
        int allPage = rEntityList.size() / MyView.MAX_RECOMMEND_NUM + 1;
        return allPage > pageid ? MyView.MAX_RECOMMEND_NUM : (rEntityList.size() - (pageid - 1)
                * MyView.MAX_RECOMMEND_NUM);
    }

    @Override
    public RecommendAppBean.Recommend getItem(int position) {
        // Expects an index into the full list, not a grid position, and gives null past its end.
        return position < rEntityList.size() ? rEntityList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GridViewHolder mHolder;
        // Inflates the layout once per recycled view and keeps its child views in a holder on the
        // tag, so reused views skip findViewById.
        if (convertView == null) {
            mHolder = new GridViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.setting_recommend_item, parent, false);
            mHolder.iv_icon = (ImageView) convertView
                    .findViewById(R.id.iv_icon);
            mHolder.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_name);
            convertView.setTag(mHolder);
        } else {
            mHolder = (GridViewHolder) convertView.getTag();
        }
        // Page 2, position 3, with a page size of 8 maps to list index 11.
        int mPosition = (pageid - 1) * MyView.MAX_RECOMMEND_NUM + position;
        // 推荐应用
        RecommendAppBean.Recommend reEntity = getItem(mPosition);
        // An empty icon leaves the image view as it is.
        if (!TextUtils.isEmpty(reEntity.icon)) {
            ImageLoader.display(context, reEntity.icon, mHolder.iv_icon);
        }
        mHolder.tv_name.setText(reEntity.name);
        return convertView;
    }


    class GridViewHolder {
        ImageView iv_icon;
        TextView tv_name;
    }


}
