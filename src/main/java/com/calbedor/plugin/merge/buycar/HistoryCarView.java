/*
 * Horizontal strip of recently viewed cars, hidden until there is history to show. On refresh and
 * on page resume it reloads the history from CarHistoryManager, keeps only the first entry for
 * each series id, and builds at most 20 items. Each item after the first is pulled left by 15 dp
 * so the items overlap, and the strip then scrolls back to its start. Tapping an item opens the
 * main tab screen and posts an event carrying that car's brand and series ids.
 */
package com.calbedor.plugin.merge.buycar;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.plugin.merge.utils.UCImageUtils;
import com.calbedor.plugin.merge.utils.UCJsonParse;
import com.calbedor.plugin.merge.utils.UCStatisticsUtil;
import com.calbedor.ucbrand.bean.MBrands;
import com.calbedor.ucbrand.db.CarCatalogDao;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.event.EventBean;
import com.calbedor.usedcar.uccardetail.bean.CarDetailHistory;
import com.calbedor.usedcar.uccarlist.CarHistoryManager;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccontent.MainTabActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 车源首页浏览记录
 */

public class HistoryCarView extends BaseHeaderView {

    private LinearLayout mHistoryLayout;
    private HorizontalScrollView mHistoryScrollView;

    public HistoryCarView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View mRootView = LayoutInflater.from(context).inflate(R.layout.home_merge_history_car, null);
        mHistoryScrollView = (HorizontalScrollView) mRootView.findViewById(R.id.history_scrollview);
        mHistoryLayout = (LinearLayout) mRootView.findViewById(com.calbedor.R.id.history_layout);
        addView(mRootView);
        // Starts hidden; only refreshData makes it visible, and only when the history is
        // non-empty.
        setVisibility(GONE);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onResumePage() {
        refreshData();
    }

    private void refreshData() {
        ArrayList<CarDetailHistory> list = CarHistoryManager.getHistory();
        // The old items are removed on every refresh, so repeated refreshes or resumes do not
        // stack duplicate items.
        mHistoryLayout.removeAllViews();
        if (list == null || list.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        CarInfoBean bean;
        ArrayList<CarDetailHistory> carInfoBeanArrayList = filterHistroy(list);
        // The limit of 20 applies to the index in the filtered list, so skipped entries still use
        // up slots. For example, if two of the first 20 entries have empty JSON, only 18 items are
        // shown.
        for (int i = 0; i < carInfoBeanArrayList.size() && i < 20; i++) {
            CarDetailHistory item = carInfoBeanArrayList.get(i);
            if (item == null || TextUtils.isEmpty(item.getCarItemJson())) {
                continue;
            }
            String historyStr = item.getCarItemJson();
            if (!TextUtils.isEmpty(historyStr)) {
                bean = UCJsonParse.fromJson(historyStr, CarInfoBean.class);
                mHistoryLayout.addView(getItemView(bean, item.brandLogo, i));
            }
        }
        // Every item except the first gets a negative 15 dp left margin, making each item overlap
        // the one before it. This assumes each item's root view is a LinearLayout.
        for (int i = 0; i < mHistoryLayout.getChildCount(); i++) {
            LinearLayout view = (LinearLayout) mHistoryLayout.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (i != 0) {
                params.setMargins(-ScreenUtils.dpToPxInt(getContext(), 15), 0, 0, 0);
            }
        }
        // Brings the strip back to its left edge after it has been rebuilt.
        mHistoryScrollView.smoothScrollTo(0, 0);
        UCStatisticsUtil.onEventShow(getContext(), "usc_2sc_sy_look_show");
    }

    private View getItemView(CarInfoBean bean, String brandLogo, int position) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.home_merge_item_history, null);
        SimpleDraweeView image = (SimpleDraweeView) itemView.findViewById(R.id.item_history_icon);
        TextView itemText = (TextView) itemView.findViewById(R.id.item_history_name);
        // The parsed bean is stored as the view's tag so the click handler can read it back
        // without capturing a variable.
        itemView.setTag(bean);
        itemText.setText(bean.seriesname);
        String brandStr;
        // The logo comes from the history entry if present, and otherwise from the brand catalog
        // looked up by brand id. If neither has one, the image is left unset.
        if (!TextUtils.isEmpty(brandLogo)) {
            UCImageUtils.initImageHeight(image, brandLogo, DeviceUtil.dpToPx(getContext(), 16));
        } else {
            CarCatalogDao catalogDao = CarCatalogDao.getInstance(getContext());
            MBrands brands = catalogDao.getBrand((int) bean.brandid);
            if (brands != null && !TextUtils.isEmpty(brands.getBrandLogo())) {
                brandStr = brands.getBrandLogo();
                UCImageUtils.initImageHeight(image, brandStr, DeviceUtil.dpToPx(getContext(), 16));
            }
        }
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the bean back from the tag and ignores taps on views that have no
                // CarInfoBean tag.
                if (v != null && v.getTag() != null && v.getTag() instanceof CarInfoBean) {
                    CarInfoBean bean = (CarInfoBean) v.getTag();
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("brandid", String.valueOf(bean.brandid));
                    params.put("seriesid", String.valueOf(bean.seriesid));
                    // Starts the main tab screen first, then posts the event with the brand and
                    // series ids as strings.
                    MainTabActivity.start(HistoryCarView.this.getContext());
                    EventBus.getDefault().post(new EventBean("首页-切换到买车页面", params));
                    UCStatisticsUtil.onEventClick(HistoryCarView.this.getContext(), "usc_2sc_sy_look_click");
                }
            }
        });
        return itemView;
    }

    /**
     * Keeps the first entry for each series id and preserves the list order; null entries are
     * dropped. For example, series ids 10, 12, 10, 12 reduce to 10, 12. Entries whose id resolves
     * to 0 all share that id, so only the first of them is kept.
     */
    private ArrayList<CarDetailHistory> filterHistroy(ArrayList<CarDetailHistory> list) {
        ArrayList<CarDetailHistory> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CarDetailHistory historyBean = list.get(i);
            if (historyBean == null) {
                continue;
            }
            long serid = getHistorySeriesId(historyBean);
            boolean isContain = false;
            for (int k = 0; k < result.size(); k++) {
                CarDetailHistory item = result.get(k);
                if (item == null) {
                    continue;
                }
                long serid2 = getHistorySeriesId(item);
                if (serid == serid2) {
                    isContain = true;
                }
            }
            if (!isContain) {
                result.add(historyBean);
            }
        }
        return result;
    }

    /**
     * Uses the stored series id and falls back to the one parsed from the item JSON only when the
     * stored id is 0. With no JSON, the result stays 0.
     */
    private long getHistorySeriesId(CarDetailHistory historyBean) {
        long serid = historyBean.seriesid;
        if (serid == 0) {
            String carItemJson = historyBean.getCarItemJson();
            if (!TextUtils.isEmpty(carItemJson)) {
                CarInfoBean infoBean = UCJsonParse.fromJson(carItemJson, CarInfoBean.class);
                serid = infoBean.seriesid;
            }
        }
        return serid;
    }
}
