/*
 * Shows a filter item's options as a list with an icon and a title each, switching to the iconpre
 * icon and orange text for selected options. Tapping an option opens a FilterChildDialog; when
 * that dialog confirms, the whole item's result is sent to the listener and the list is redrawn to
 * show the new selection. Icons are found by name among the R.mipmap resources through reflection.
 */
package com.calbedor.ucfilter.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calbedor.ucfilter.R;
import com.calbedor.ucfilter.bean.FilterBean;
import com.calbedor.ucfilter.bean.FilterItem;

import java.lang.reflect.Field;

/**
 * 功能：带图标的列表View
 */
public class FilterIconView extends FilterView {

    private FilterChildDialog filterDialog;

    public FilterIconView(Context context, FilterItem item, FilterResultListener listener) {
        super(context, item, listener);
    }

    @Override
    protected BaseAdapter getAdapter() {
        return new SimpleListAdapter<FilterBean>(context, R.layout.item_filter_icon, filterItem.items) {
            @Override
            public void bindView(ViewHolder holder, int position, FilterBean item) {
                if (item != null) {
                    holder.setText(R.id.item_filter_icon_tv_title, item.title);
                    int textColor = context.getResources().getColor(R.color.aColorGray1);
                    // The unselected icon comes from item.icon and the selected one from
                    // item.iconpre; either resolves to 0 when no mipmap of that name exists.
                    int imageResId = getIconResId(item.icon);
                    if (item.selected) {
                        textColor = context.getResources().getColor(R.color.aColorOriange);
                        imageResId = getIconResId(item.iconpre);
                    }
                    ImageView imageView = (ImageView) holder.findView(R.id.item_filter_icon_iv_icon);
                    imageView.setImageResource(imageResId);
                    holder.setTextColor(R.id.item_filter_icon_tv_title, textColor);
                }
            }

            @Override
            public int getCount() {//控制显示的数量
                int count = super.getCount();
                // With displayIndex 4, ten options show four rows and three options show all
                // three; a displayIndex of 0 shows every option.
                return (displayIndex != 0 && count >= displayIndex) ? displayIndex : count;
            }
        };
    }

    @Override
    protected void onSubItemClick(FilterBean item) {
        // The dialog needs an Activity's FragmentManager, so a tap under any other context does
        // nothing.
        if (context != null && (context instanceof Activity)) {
            filterDialog = new FilterChildDialog();
            filterDialog.setFilter(item, new FilterChildDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    if (listener != null && filterItem != null) {
                        // The result is built from the whole filterItem, not only the tapped
                        // option.
                        listener.onFilterResult(filterItem.buildResult());
                    }
                    //刷新一下，更新选中状态
                    adapter.notifyDataSetChanged();
                }
            });
            FragmentManager fragmentManager = ((Activity) context).getFragmentManager();
            filterDialog.show(fragmentManager, "childView");
        }
    }

    /**
     * 获取图片资源id
     */
    public int getIconResId(String name) {
        int id = 0;
        if (TextUtils.isEmpty(name)) {
            return id;
        }
        if (name.endsWith(".png")) {
            // A name such as "icon.png" is looked up as "icon".
            name = name.substring(0, name.length() - 4);
        }
        try {
            Field field = R.mipmap.class.getField(name);
            // Fields of R.mipmap are static, so the object passed to getInt is ignored; any
            // failure, such as a missing field, leaves id at 0.
            id = field.getInt(field.getName());
        } catch (Exception e) {
        }
        return id;
    }

}
