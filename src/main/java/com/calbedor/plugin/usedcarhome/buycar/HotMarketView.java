/*
 * Shows a "hot markets" block: it requests the market list from the buy-car model, builds one row
 * per market, and hides itself when nothing comes back. A city change or a refresh both go through
 * onRefresh, which always issues a new request and never caches. Each row carries its bean as a
 * view tag on two buttons. One button opens the market's scheme URL. The other passes the address
 * to showMap, which hands it to an installed map app.
 */
package com.calbedor.plugin.usedcarhome.buycar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.usedcarhome.R;
import com.calbedor.plugin.usedcarhome.api.HomeUtils;
import com.calbedor.plugin.usedcarhome.bean.BaseListBean;
import com.calbedor.plugin.usedcarhome.bean.HotMarketBean;
import com.calbedor.plugin.usedcarhome.bean.ResponseBean;
import com.calbedor.plugin.usedcarhome.model.PluginBaseModel;
import com.calbedor.plugin.usedcarhome.utils.RouterUtil;
import com.calbedor.plugin.usedcarhome.utils.UCStatisticsUtil;
import com.calbedor.plugin.usedcarhome.view.UCBlockTitleView;

import java.net.URLEncoder;
import java.util.List;

public class HotMarketView extends BaseHeaderView {

    private UCBlockTitleView mBlockTitleView;
    /**
     * Holds only the market rows; refreshView empties it before every rebuild, so the title view
     * above is kept.
     */
    private LinearLayout mLl;

    public HotMarketView(@NonNull Context context) {
        super(context);
        setOrientation(VERTICAL);
        init();
    }

    private void init() {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.view_title_content, null);
        mBlockTitleView = layout.findViewById(R.id.btv);
        mBlockTitleView.setTitle("热门市场");
        mLl = layout.findViewById(R.id.ll);
        addView(layout);
    }

    @Override
    public void onChangeCity(CityEntity cityEntity) {
        // A city change is handled as a plain reload; the request is made through getContext()
        // with no city passed in from here.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        HomeUtils.getBuyCarModel().requestHotMarket(getContext(), new PluginBaseModel.OnModelRequestCallback<BaseListBean<HotMarketBean>>() {
            @Override
            public void onSuccess(ResponseBean<BaseListBean<HotMarketBean>> responseBean) {
                List<HotMarketBean> mData = null;
                // A null response, an empty result or a null list all become null, so refreshView
                // hides the whole block in those cases as it does on failure.
                if (responseBean != null && !responseBean.isEmptyResult()
                        && responseBean.result.list != null) {
                    mData = responseBean.result.list;
                }
                refreshView(mData);
            }

            @Override
            public void onFailure(AHError error) {
                refreshView(null);
            }
        });
    }

    private void refreshView(List<HotMarketBean> mData) {
        // Clearing first stops repeated refreshes from stacking duplicate rows.
        mLl.removeAllViews();
        if (mData != null && mData.size() > 0) {
            // The show event fires on every render that has at least one market, not once per
            // view.
            UCStatisticsUtil.usc_2sc_sy_market_show(getContext());
            setVisibility(VISIBLE);
            int size = mData.size();
            for (int i = 0; i < size; i++) {
                HotMarketBean bean = mData.get(i);
                // Null entries are skipped, but the index i still advances.
                if (bean != null) {
                    mLl.addView(getItemView(bean, i));
                }
            }
        } else {
            // GONE hides the title as well, so an empty block takes no space.
            setVisibility(GONE);
        }
    }

    private View getItemView(HotMarketBean bean, int pos) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_hot_market_item, null);
        TextView tv_title = itemView.findViewById(R.id.tv_title);
        TextView tv_address = itemView.findViewById(R.id.tv_address);
        TextView tv_des = itemView.findViewById(R.id.tv_des);
        TextView tv_go = itemView.findViewById(R.id.tv_go);
        TextView tv_nav = itemView.findViewById(R.id.tv_nav);
        // Both buttons read the bean back from their own tag, so each listener acts on the row it
        // was built for.
        tv_go.setTag(bean);
        tv_nav.setTag(bean);
        tv_go.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null || v.getTag() == null
                        || !(v.getTag() instanceof HotMarketBean)) {
                    return;
                }
                HotMarketBean bean = (HotMarketBean) v.getTag();
                RouterUtil.openSchemeActivity(v.getContext(), bean.url);
                UCStatisticsUtil.usc_2sc_sy_see_click(getContext());
            }
        });
        tv_nav.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null || v.getTag() == null
                        || !(v.getTag() instanceof HotMarketBean)) {
                    return;
                }
                HotMarketBean bean = (HotMarketBean) v.getTag();
                showMap(bean.address);
                UCStatisticsUtil.usc_2sc_sy_daohang_click(getContext());
            }
        });
        if (bean != null) {
            tv_title.setText(bean.name);
            tv_address.setText(bean.address);
            // The distance part is blank by default; only a non-empty distance adds the separator.
            String des = "";
            // With distance "3km" the text becomes "12商家 / 300车源 / 距离3km". An empty or missing
            // distance adds nothing.
            if (!TextUtils.isEmpty(bean.distance)) {
                des = String.format(" / 距离%s", bean.distance);
            }
            String desc = String.format("%s商家 / %s车源%s", bean.dealernum, bean.carnum, des);
            tv_des.setText(desc);
            // The navigation button is hidden when there is no address, because showMap would
            // return without doing anything for an empty address.
            tv_nav.setVisibility(TextUtils.isEmpty(bean.address) ? GONE : VISIBLE);
        }
        return itemView;
    }

    public void showMap(String address) {
        String addressUrlEncode = null;
        if (!TextUtils.isEmpty(address)) {
            try {
                // If encoding throws, the exception is swallowed and addressUrlEncode stays null,
                // which the next check turns into a silent return.
                addressUrlEncode = URLEncoder.encode(address, "UTF-8");
            } catch (Exception e) {
            }
        }
        // startActivity is called through an Activity cast, so a non-Activity context, or an
        // address that is empty or failed to encode, ends here without feedback.
        if (!(getContext() instanceof Activity) || TextUtils.isEmpty(addressUrlEncode)) {
            return;
        }
        // A geo URI with coordinates 0,0 and a q query asks the map app to search for the encoded
        // address text.
        Uri mUri = Uri.parse("geo:0,0?q=" + addressUrlEncode);
        Intent mIntent = new Intent(Intent.ACTION_VIEW);
        mIntent.setData(mUri);
        // resolveActivity returns null when no app handles the intent, and the short toast is
        // shown instead of letting startActivity fail.
        if (mIntent.resolveActivity(getContext().getPackageManager()) != null) {
            ((Activity) getContext()).startActivity(mIntent);
        } else {
            Toast.makeText(getContext(), "未安装地图应用", Toast.LENGTH_SHORT).show();
        }
    }

}
