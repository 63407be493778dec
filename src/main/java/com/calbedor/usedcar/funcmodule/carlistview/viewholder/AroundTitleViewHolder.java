/*
 * A list view holder for a row of custom tabs made from search tab beans. Each bind removes the
 * old tabs and listener and builds one custom view per bean, sized to a fifth of the usable width
 * and styled from the bean's select flag. It then attaches a selection listener that restyles the
 * views and writes the select flag back into each bean. Tab taps are also forwarded to an outside
 * click listener.
 */
package com.calbedor.usedcar.funcmodule.carlistview.viewholder;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.databinding.ItemAroundTitleBinding;
import com.calbedor.usedcar.uccarlist.bean.SearchTabOrderBean;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class AroundTitleViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    public ItemAroundTitleBinding binding;
    private OnTabClickListener listener;
    /**
     * This keeps the listener from the previous bind so it can be detached before the tabs are
     * rebuilt. On the first bind it is null.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    public AroundTitleViewHolder(Context context, ItemAroundTitleBinding binding) {
        super(binding.getRoot());
        this.context = context;
        this.binding = binding;
    }

    public static AroundTitleViewHolder create(Context context, OnTabClickListener listener, ViewGroup parent) {
        ItemAroundTitleBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_around_title, parent, false);
        AroundTitleViewHolder holder = new AroundTitleViewHolder(context, binding);
        holder.listener = listener;
        return holder;
    }

    public static void bind(@NonNull final AroundTitleViewHolder holder, final List<SearchTabOrderBean> tabs, String param) {
        // A null list returns early. An empty list goes to the else branch and hides the title
        // area.
        if (null == holder || null == holder.binding || null == tabs) {
            return;
        }
        if (tabs.size() > 0) {
            // The old listener is detached before the tabs are cleared. The new one is attached
            // only after every tab is added, so the first selections made by addTab do not go
            // through it.
            holder.binding.tabLayout.removeOnTabSelectedListener(holder.tabSelectedListener);
            holder.binding.tabLayout.removeAllTabs();
            holder.binding.titleLayout.setVisibility(View.VISIBLE);

            // The usable width is split into five equal columns. For example, 1080px with 40dp
            // equal to 120px gives (1080 - 120) / 5 = 192px per tab.
            int tabWidth = (DeviceUtil.getScreenWidth(holder.context) - DeviceUtil.dpToPx(holder.context, 40)) / 5;

            for (int i = 0; i < tabs.size(); ++i) {
                final SearchTabOrderBean tabInfo = tabs.get(i);
                final TabLayout.Tab tab = holder.binding.tabLayout.newTab();
                // The bean is stored as the tab's tag, so the selection listener can update its
                // select flag later.
                tab.setTag(tabInfo);

                View customView = View.inflate(holder.context, R.layout.around_tab_view, null);
                customView.setLayoutParams(new LinearLayout.LayoutParams(tabWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView title = (TextView) customView.findViewById(R.id.tab_item_title);
                TextView subtitle = (TextView) customView.findViewById(R.id.tab_item_subtitle);
                View selected = customView.findViewById(R.id.tab_item_selected);
                title.setText(tabInfo.tabname);
                subtitle.setText(tabInfo.subtitle);
                // The first styling is done by hand here, because the selection listener is not
                // attached yet while tabs are being added.
                if (tabInfo.select == 1) {
                    selected.setVisibility(View.VISIBLE);
                    title.setSelected(true);
                    subtitle.setSelected(true);
                    title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                } else {
                    selected.setVisibility(View.INVISIBLE);
                    title.setSelected(false);
                    subtitle.setSelected(false);
                    title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                }
                customView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Selecting the tab fires the selection listener, which restyles it. The
                        // position is read afterwards, and the outside listener gets the bean at
                        // that index only if the index is within the list.
                        tab.select();
                        tabInfo.select = 1;
                        int position = tab.getPosition();
                        if (holder.listener != null&&tabs!=null&&tabs.size()>position) {
                            holder.listener.onTabClick(position, tabs.get(position));
                        }
                    }
                });
                tab.setCustomView(customView);
                // The second argument selects the tab as it is added when its bean has select
                // equal to 1.
                holder.binding.tabLayout.addTab(tab, tabInfo.select == 1);
            }
            // Selected tabs show the marker and a 16dp title. Unselected tabs hide the marker but
            // keep its space and use a 14dp title. Each change is mirrored into the bean's select
            // field.
            holder.tabSelectedListener = new TabLayout.OnTabSelectedListener() {

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    View customView = tab.getCustomView();
                    if (customView != null) {
                        TextView title = (TextView) customView.findViewById(R.id.tab_item_title);
                        TextView subtitle = (TextView) customView.findViewById(R.id.tab_item_subtitle);
                        View selected = customView.findViewById(R.id.tab_item_selected);
                        selected.setVisibility(View.VISIBLE);
                        title.setSelected(true);
                        subtitle.setSelected(true);
                        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        SearchTabOrderBean tabInfo = (SearchTabOrderBean) tab.getTag();
                        if (tabInfo != null) {
                            tabInfo.select = 1;
                        }
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    View customView = tab.getCustomView();
                    if (customView != null) {
                        TextView title = (TextView) customView.findViewById(R.id.tab_item_title);
                        TextView subtitle = (TextView) customView.findViewById(R.id.tab_item_subtitle);
                        View selected = customView.findViewById(R.id.tab_item_selected);
                        selected.setVisibility(View.INVISIBLE);
                        title.setSelected(false);
                        subtitle.setSelected(false);
                        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        SearchTabOrderBean tabInfo = (SearchTabOrderBean) tab.getTag();
                        if (tabInfo != null) {
                            tabInfo.select = 0;
                        }
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            };
            holder.binding.tabLayout.addOnTabSelectedListener(holder.tabSelectedListener);
        } else {
            holder.binding.titleLayout.setVisibility(View.GONE);
        }
    }

    public interface OnTabClickListener {
        void onTabClick(int position, SearchTabOrderBean tabInfo);
    }
}
