/*
 * Binds a list of subsidy car entries to list rows, each showing an image, name, a joined
 * subtitle, a price and two optional badge images. Tapping a row opens that car's detail page and
 * logs a click event. The owner passes the list in through setData and then calls
 * notifyDataSetChanged itself. getCount, getItem and getView all read that one list.
 */
package com.calbedor.plugin.merge.subsidy;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.plugin.merge.utils.UCImageUtils;
import com.calbedor.plugin.merge.utils.UCStatisticsUtil;
import com.calbedor.usedcar.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class MillionSubsidyAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty so getCount returns 0 before setData is called.
     */
    private ArrayList<MillionSubsidyBean> mData = new ArrayList<>();

    public MillionSubsidyAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the caller's list reference, so the caller's later additions show once notified. The
     * list must not be null, since getCount calls size on it.
     */
    public void setData(ArrayList<MillionSubsidyBean> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so an id follows the row slot and not the car it shows.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A fresh row is inflated when there is no view to recycle or the recycled view carries no
        // holder tag. Otherwise the cached child views are reused, so findViewById runs once per
        // row view.
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.home_merge_million_subsidy_item, null);
            holder = new ViewHolder();
            holder.carImg = (SimpleDraweeView) view.findViewById(R.id.ms_item_img);
            holder.carName = (TextView) view.findViewById(R.id.ms_item_brand);
            holder.carMileage = (TextView) view.findViewById(R.id.ms_item_subtitle);
            holder.carPrice = (TextView) view.findViewById(R.id.ms_item_price);
            holder.leftTopImg = (SimpleDraweeView) view.findViewById(R.id.ms_item_left_top);
            holder.itemTag = (SimpleDraweeView) view.findViewById(R.id.ms_item_tag);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final MillionSubsidyBean bean = mData.get(i);
        // A null entry skips all binding, so the returned view keeps whatever a recycled row last
        // showed.
        if (bean != null) {
            UCImageUtils.initCarImageCorners(holder.carImg, bean.imageurl);
            holder.carName.setText(bean.carname);

            // Example: mileage "20000km", regdate "2018" and dealer_level "A" give "20000km / 2018
            // / A". An empty or null dealer_level gives "20000km / 2018".
            StringBuilder sb = new StringBuilder();
            sb.append(bean.mileage);
            sb.append(" / ");
            sb.append(bean.regdate);
            if (!TextUtils.isEmpty(bean.dealer_level)) {
                sb.append(" / ");
                sb.append(bean.dealer_level);
            }
            holder.carMileage.setText(sb.toString());
            holder.carPrice.setText(bean.price);
            // Each badge is set when its URL is non-null and cleared otherwise. Heights are 16dp and 18dp,
            // converted to pixels.
            if (bean.particularactivityurl != null) {
                UCImageUtils.initImageHeight(holder.leftTopImg, bean.particularactivityurl, DeviceUtil.dip2px(mContext,16));
            } else {
                holder.leftTopImg.setImageURI((android.net.Uri) null);
            }
            if (bean.activitytagurl != null) {
                UCImageUtils.initImageHeight(holder.itemTag, bean.activitytagurl, DeviceUtil.dip2px(mContext,18));
            } else {
                holder.itemTag.setImageURI((android.net.Uri) null);
            }

            // The listener is replaced on every bind, so a recycled row opens the entry it
            // currently shows. Only infoid and offertag are passed to the router, with empty
            // strings and zeros for the rest. The click event reuses the fragment's parameter map.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RouterUtil.openRNCarDetail(mContext, bean.infoid, "", "", "", "", 0, 0, (bean.offertag));
                    UCStatisticsUtil.onEventClick(mContext,"usc_2sc_hotdoor_active_click", MillionSubsidyFragment.getStatisticsParams(mContext,bean));
                }
            });
        }
        return view;
    }

    /**
     * Cached child views of one row, kept in the row's tag.
     */
    private final class ViewHolder {
        private SimpleDraweeView carImg;
        private TextView carName;
        private TextView carMileage;
        private TextView carPrice;
        private SimpleDraweeView leftTopImg;
        private SimpleDraweeView itemTag;
    }
}
