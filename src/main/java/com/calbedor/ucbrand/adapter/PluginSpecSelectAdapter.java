/*
 * Presents specs in sections where position 0 of each section acts as that section's select-all
 * head and the remaining rows are individual specs shown checked or unchecked. A tap flips
 * selection through setSelectStatus, which keeps the head in step with its section, and then
 * reports through checkAllSelected whether every section head is selected. setData indexes the map
 * keys, setInitSelectedItems derives the heads from existing selections after loading,
 * setAllSelectStatus sets every bean at once, and getSelectedSeries collects selected specs not
 * flagged isAll. All of these read and change the isSelected flags on the beans inside the stored
 * map, so they act on the caller's objects.
 */
package com.calbedor.ucbrand.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calbedor.ucbrand.R;
import com.calbedor.ucbrand.bean.SpecBean;
import com.calbedor.uikit.nav.headerlistview.SectionBaseAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.calbedor.usedcar.ucview.util.DensityUtils;

public class PluginSpecSelectAdapter extends SectionBaseAdapter {

    private Map<String, List<SpecBean>> mData;

    /**
     * Maps section position to key in mData's iteration order. setSelectStatus uses it through
     * getSectionName to find lists.
     */
    private Map<Integer, String> keyIndexMap = new TreeMap<>();
    private Context mContext;
    private OnSpecSelectListener mOnSpecSelectListener;

    public PluginSpecSelectAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public SpecBean getItem(int section, int position) {
        // Returns null for any section or position that has no bean, which leaves that row
        // unbound.
        if (mData != null && mData.size() > 0 && keyIndexMap.size() > section) {
            List<SpecBean> list = mData.get(keyIndexMap.get(section));
            if (list != null && list.size() > position) {
                return list.get(position);
            }
        }
        return null;
    }

    @Override
    public int getItemCount(int section) {
        // Guards every step, so an unknown section or a null list gives an empty section.
        if (mData == null || mData.isEmpty() || keyIndexMap.get(section) == null || mData.get(keyIndexMap.get(section)) == null) {
            return 0;
        }
        return mData.get(keyIndexMap.get(section)).size();
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
        SpecViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ucbrand_item_plugin_spec_select, null);
            holder = new SpecViewHolder();
            holder.lLParent = convertView.findViewById(R.id.ll_parent);
            holder.ivSelectStatus = convertView.findViewById(R.id.iv_select_status);
            holder.tvSpecName = convertView.findViewById(R.id.tv_spec_name);
            convertView.setTag(holder);
        } else {
            holder = (SpecViewHolder) convertView.getTag();
        }
        final SpecBean series = getItem(section, position);
        if (series != null) {
            holder.ivSelectStatus.setImageResource(series.isSelected ? R.drawable.ucbrand_icon_blue_selected : R.drawable.ucbrand_icon_grey_unselect);
            holder.tvSpecName.setText(TextUtils.isEmpty(series.name) ? "" : series.name);
            holder.tvSpecName.setTextColor(ContextCompat.getColor(mContext, series.isSelected ? R.color.ucbrand_aColorBlue : R.color.ucbrand_aColorGray1));

            // A click first updates the flags and refreshes the list, then reports the new
            // all-heads-selected state to the optional listener.
            holder.lLParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectStatus(section, position);
                    if(mOnSpecSelectListener != null){
                        mOnSpecSelectListener.onSelectChange(checkAllSelected());
                    }
                }
            });
        }

        return convertView;
    }

    @Override
    public int getSectionCount() {
        return keyIndexMap.size();
    }

    public String getSectionName(int section) {
        String key = keyIndexMap.get(section);
        if (TextUtils.isEmpty(key)) {
            key = "";
        }
        return key;
    }

    @Override
    public View getSectionView(int section, View convertView, ViewGroup parent) {
        final TextView textView = new TextView(mContext);
        textView.setText(getSectionName(section));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.aColorGray3));
        textView.setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.ucbrand_dp_15), 0, 0, 0);
        textView.setBackgroundResource(R.drawable.ucbrand_bg_brand_group_letter_shape);
        textView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelOffset(R.dimen.ucbrand_dp_30)));

        return textView;
    }

    /**
     * Returns null when no data is set. Otherwise it returns a possibly empty list of selected
     * specs across sections in map iteration order, skipping null entries and beans flagged isAll.
     */
    public List<SpecBean> getSelectedSeries(){
        if(mData == null){
            return null;
        }
        List<SpecBean> list = new ArrayList<>();
        for(List<SpecBean> datas : mData.values()){
            if(datas == null){
                continue;
            }
            for(SpecBean bean : datas){
                if(bean == null || !bean.isSelected || bean.isAll){
                    continue;
                }
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Sets every non-null bean, heads included, to the given state and refreshes the list. The
     * listener is not notified here.
     */
    public void setAllSelectStatus(boolean isSelect){
        if(mData == null){
            return;
        }
        for(List<SpecBean> datas : mData.values()){
            if(datas == null){
                continue;
            }
            for(SpecBean bean : datas){
                if(bean == null){
                    continue;
                }
                bean.isSelected = isSelect;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the key index from the new map's key order. Example: keys "A" then "B" give {0:"A",
     * 1:"B"}, and a null or empty map leaves zero sections.
     */
    public void setData(Map<String, List<SpecBean>> mData) {
        keyIndexMap.clear();
        this.mData = mData;
        if (mData != null && mData.size() > 0) {
            int index = 0;
            Iterator iterator = mData.keySet().iterator();
            while (iterator.hasNext()) {
                keyIndexMap.put(index, (String) iterator.next());
                index++;
            }
        }
    }

    //根据各分组子项的勾选状态设置分组的全选项
    public void setInitSelectedItems(){
        if(mData == null){
            return;
        }
        // Starts true and turns false once any section has an unselected spec. Sections failing
        // the isNotEmpty check do not affect it.
        boolean isParamAllSelected = true;
        for(List<SpecBean> datas : mData.values()){
            if(!DensityUtils.isNotEmpty(datas)){
                continue;
            }
            // Checks items from index 1 on and skips nulls, so a section holding only its head
            // stays all-selected. Example: [head, A selected, B unselected] sets the head false
            // and also clears the overall flag.
            boolean isAllSelected = true;
            for(int i=1; i<datas.size(); i++){
                SpecBean bean = datas.get(i);
                if(bean == null || bean.isSelected){
                    continue;
                }
                isAllSelected = false;
                isParamAllSelected = false;
                break;
            }
            // The head is written only when it passes the isNotEmpty check.
            SpecBean all = datas.get(0);
            if(DensityUtils.isNotEmpty(all)){
                all.isSelected = isAllSelected;
            }
        }
        // Refreshes once, then reports the overall state even if no head changed.
        notifyDataSetChanged();
        if(mOnSpecSelectListener != null){
            mOnSpecSelectListener.onSelectChange(isParamAllSelected);
        }
    }

    /**
     * False when no data is set. Otherwise false at the first section whose non-null head is
     * unselected. Null heads and sections failing the isNotEmpty check are ignored.
     */
    private boolean checkAllSelected(){
        if(mData == null){
            return false;
        }
        boolean isAllSelected = true;
        for(List<SpecBean> datas : mData.values()){
            if(!DensityUtils.isNotEmpty(datas)){
                continue;
            }
            SpecBean selectBean = datas.get(0);
            if(selectBean != null && !selectBean.isSelected){
                isAllSelected = false;
                return isAllSelected;
            }
        }
        return isAllSelected;
    }

    /**
     * Finds the list by section name, so the section position must match the current keyIndexMap.
     */
    private void setSelectStatus(int section, int position){
        if(mData == null || mData.get(getSectionName(section)) == null ){
            return;
        }
        List<SpecBean> list = mData.get(getSectionName(section));
        // Tapping the head flips it and copies its new state to every non-null bean in the
        // section, head included. Example: a false head with [A true, B false] becomes head, A and
        // B all true.
        if(position == 0){
            SpecBean selectBean = list.get(0);
            if(selectBean != null){
                selectBean.isSelected = !selectBean.isSelected;
                for (SpecBean bean : list){
                    if(bean == null){
                        continue;
                    }
                    bean.isSelected = selectBean.isSelected;
                }
            }
        }else{
            // Tapping a spec flips only that item, then the head becomes true only if every
            // non-null item from index 1 on is selected after the flip. Example: [head false, A
            // true, B false], tap B: B turns true and so does the head.
            boolean isAllSelected = true;
            for(int i = 1; i<list.size(); i++){
                SpecBean bean = list.get(i);
                if(bean == null){
                    continue;
                }
                if(i == position){
                    bean.isSelected = !bean.isSelected;
                }
                if(!bean.isSelected){
                    isAllSelected = false;
                }
            }
            SpecBean selectBean = list.get(0);
            if(selectBean != null){
                selectBean.isSelected = isAllSelected;
            }
        }
        notifyDataSetChanged();
    }

    public void setOnSpecSelectListener(OnSpecSelectListener listener) {
        this.mOnSpecSelectListener = listener;
    }

    /**
     * onSelectChange receives whether every section head is selected after a tap, or whether every
     * section's specs are selected after setInitSelectedItems.
     */
    public interface OnSpecSelectListener {
        //勾选状态改变
        void onSelectChange(boolean isAllSelect);

        void onSeeCarsClick(SpecBean specBean);
    }

    /**
     * Plain holder kept in the row's tag to cache its views.
     */
    private class SpecViewHolder {
        private ImageView ivSelectStatus;
        private LinearLayout lLParent;
        private TextView tvSpecName;
    }
}
