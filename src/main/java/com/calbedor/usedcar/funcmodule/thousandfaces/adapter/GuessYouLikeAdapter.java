/*
 * Item adapter for recommended car lists. It reuses the parent car list adapter's row binding, but
 * inflates its own row layout and shows no section headers. Before each row is bound, the request
 * condition is refreshed from the stored selected city, and then binding goes to the parent. The
 * view sets a source tag on the adapter before each list update.
 */
package com.calbedor.usedcar.funcmodule.thousandfaces.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.adapter.BuyCarListAdapterNew;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewNew;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述:车源推荐的adapter
 */
public class GuessYouLikeAdapter extends BuyCarListAdapterNew {

    private Context mContext;
    private SourceFrom sourceFrom;

    public GuessYouLikeAdapter(Context mContext, CarListViewNew.Builder builder) {
        super(mContext, builder);
        this.mContext = mContext;
    }

    public void setSourceFrom(SourceFrom sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    /**
     * 列表条目
     */
    @Override
    public View getItemView(int section, int position,
                            View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A recycled view with no holder tag is handled like a missing one and inflated again, so
        // the cast below expects a tag set by this branch.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.buycar_list_item_two, null);
            holder = new ViewHolder();
            bindView(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This runs for every row. When a city is stored, the condition map is replaced with one
        // "cid" entry; with no city, the previous condition is kept.
        SelectCityBean cityBean = SharedPreferencesData.getSelectedCity();
        if (cityBean != null) {
            Map<String, String> mRequestCondition = new HashMap<>();
            mRequestCondition.put("cid", "" + cityBean.getCI());
            setRequestCondition(mRequestCondition);
        }
        bindData(section, position, holder);
        return convertView;
    }

    /**
     * 绑定数据
     */
    @Override
    public void bindData(int section, int position, ViewHolder holder) {
        super.bindData(section, position, holder);
    }

    /**
     * 除头部，其他组的位置
     */
    @Override
    public View getSectionView(int section, View convertView,
                               ViewGroup parent) {
        // Each section header is an empty plain View, so groups show no visible header between
        // them.
        return new View(mContext);
    }

    public enum SourceFrom {
        GUESS_HOME,//首页顶部模块
        GUESS_MORE,//猜你喜欢模块
        NEW_CARS;//新车
    }
}
