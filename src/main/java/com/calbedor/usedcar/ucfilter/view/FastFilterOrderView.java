/*
 * Shows the sort options of a FilterBuilder as a list and reports changes through a
 * FilterChangeListener. bind must run before any click: it takes the order item, builds an adapter
 * that colors selected rows, and applies the builder's parameters so the active sort shows when
 * the list opens. A click toggles an option, keeps sortable groups to one choice, records the
 * click with TrackUtils and emits the rebuilt FilterResult.
 */
package com.calbedor.usedcar.ucfilter.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.ucfilter.FilterBuilder;
import com.calbedor.usedcar.ucfilter.TrackUtils;
import com.calbedor.usedcar.ucfilter.bean.FilterBean;
import com.calbedor.usedcar.ucfilter.bean.FilterItem;
import com.calbedor.usedcar.widget.adapter.CommonAdapter;
import com.calbedor.usedcar.widget.adapter.ViewHolder;

import java.util.Map;

public class FastFilterOrderView extends FrameLayout implements AdapterView.OnItemClickListener {

    protected Context context;
    protected ListView listView;
    protected BaseAdapter adapter;
    protected FilterItem item;
    protected FilterChangeListener listener;


    public FastFilterOrderView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    protected void initView(){
        View view = LayoutInflater.from(context).inflate(R.layout.filter_item_orderby, null);
        listView = (ListView)view.findViewById(R.id.filter_orderby_lv);
        listView.setOnItemClickListener(this);
        addView(view);
    }

    protected void bindAdapter(){
        if(item!=null) {
            // The adapter reads item.items directly, so flag changes made by applyParams or by
            // clicks show after notifyDataSetChanged.
            adapter = new CommonAdapter<FilterBean>(context, R.layout.item_filter_orderby, item.items) {
                @Override
                public void bindItem(ViewHolder viewHolder,int position, FilterBean itemEntity) {
                    if(itemEntity!=null) {
                        TextView titleView = (TextView)viewHolder.getView(R.id.item_filter_orderby_tv_title);
                        titleView.setText(itemEntity.title);
                        int fontColor = context.getResources().getColor(R.color.aColorGray1);
                        if (itemEntity.selected) {
                            fontColor = context.getResources().getColor(R.color.aColorOriange);
                        }
                        titleView.setTextColor(fontColor);
                    }
                }
            };
            listView.setAdapter(adapter);
        }
    }

    public void bind(@NonNull FilterBuilder builder, @NonNull FilterChangeListener listener){
        if(builder!=null) {
            item = builder.getOrderItem();
        }
        this.listener = listener;
        bindAdapter();
        // Parameters are applied after the adapter exists so the refresh below shows them;
        // applyParams may add a default "orderby" entry to the builder's map.
        if(builder!=null && item!=null && adapter!=null){
            Map<String, String> filterKv = builder.getParams();
            item.applyParams(filterKv);
            adapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(item.items!=null&&item.items.get(position)!=null&&adapter!=null){
            item.items.get(position).selected=!item.items.get(position).selected;
            // 单选只有一个选中,别的置灰
            if (this.item.isSortable()) {
                for (FilterBean firstitem : this.item.items) {
                    if (this.item.items.get(position).title.equals(firstitem.title)) {
                        firstitem.selected = this.item.items.get(position).selected;
                    } else {
                        firstitem.selected = false;
                    }
                }
            }
            // The click is tracked and the result emitted only when a listener is set; the list
            // refreshes either way.
            if(listener!=null&&item!=null) {
                TrackUtils.trackClick(context,
                        FastFilterOrderView.class.getSimpleName(), item.items.get(position).title);
                listener.onFilterChange(this.item.buildResult());
            }
            adapter.notifyDataSetChanged();
        }

    }
}
