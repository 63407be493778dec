/*
 * Feeds a ViewPager with one page per LiveCarBean. setData stores the list and refreshes;
 * instantiateItem inflates a page, fills it from the bean at that position, adds it to the
 * container and returns the page root as its key, and destroyItem removes that root. Because the
 * key is the view itself, isViewFromObject is an identity check. notifyDataSetChanged records a
 * page count that getItemPosition then counts down, so a refresh makes the pager rebuild pages
 * instead of keeping the old ones.
 */
package com.calbedor.usedcar.funcmodule.carlistview.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;

import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.ahkit.utils.ImageLoader;
import com.calbedor.plugin.usedcarhome.utils.CarInfoUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.databinding.LiveCarItemBinding;
import com.calbedor.usedcar.funcmodule.carlistview.bean.LiveCarBean;
import com.calbedor.usedcar.uccarlist.WebBaseFragment;
import com.calbedor.ucfilter.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

class LiveCarPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Null until setData runs; getCount treats null as zero pages.
     */
    private List<LiveCarBean> liveCars;
    /**
     * Set to the page count at each refresh and decremented by getItemPosition; once it reaches
     * zero the default answer applies.
     */
    private int lastCount = 0;

    public LiveCarPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return liveCars == null ? 0 : liveCars.size();
    }

    @Override
    public void notifyDataSetChanged() {
        // Must be captured before super, which leads the pager to query getItemPosition for the
        // pages it currently holds.
        lastCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // After a data change, every existing page is reported as gone so it gets rebuilt
        if (lastCount > 0) {
            lastCount--;
            return PagerAdapter.POSITION_NONE;
        }
        // With lastCount 3, the first three calls after a refresh return POSITION_NONE and a
        // fourth call reaches this default.
        return super.getItemPosition(object);
    }

    public void setData(List<LiveCarBean> liveCars) {
        this.liveCars = liveCars;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with no parent; the root is added to the container at the end and returned as
        // the page key.
        final LiveCarItemBinding liveCarItemBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.live_car_item, null, false);
        // Relies on setData having supplied a list that covers position, since the pager only asks
        // for positions below getCount.
        final LiveCarBean liveCar = liveCars.get(position);
        ImageLoader.loadImage(context, liveCar.imageurl, R.drawable.display_placeholder, liveCarItemBinding.ivCar);
        liveCarItemBinding.tvCarName.setText(liveCar.carname);
        // Joins three fields with slashes, e.g. mileage "3", year "2019" and level "A" give
        // "3/2019/A".
        liveCarItemBinding.tvCarInfo.setText(liveCar.mileage + "/" + liveCar.firstregyear + "/" + liveCar.dealer_level);
        liveCarItemBinding.tvPrice.setText(liveCar.price);
        // Visible by default; status 15 picks icon_living, 20 picks icon_replay, and any other
        // value hides the icon.
        liveCarItemBinding.ivLiveStatus.setVisibility(View.VISIBLE);
        if (liveCar.livestatus == 15) {
            liveCarItemBinding.ivLiveStatus.setImageResource(R.drawable.icon_living);
        } else if (liveCar.livestatus == 20) {
            liveCarItemBinding.ivLiveStatus.setImageResource(R.drawable.icon_replay);
        } else {
            liveCarItemBinding.ivLiveStatus.setVisibility(View.GONE);
        }

        // A null or empty tag list hides the whole tag row.
        if (liveCar.tags == null || liveCar.tags.size() == 0) {
            liveCarItemBinding.llTags.setVisibility(View.GONE);
        } else {
            // One-line FlowLayout with 4dp horizontal spacing and no even spreading of items.
            final FlowLayout flowLayout = new FlowLayout(context);
            float spacing = DeviceUtil.dpToPx(context, 4);
            flowLayout.setMaxLine(1);
            flowLayout.setAvgSpace(false);
            flowLayout.setSpacing(spacing, 0);
            // Each tag gets the same round green background and tag_green text color.
            List<CarInfoUtil.LabelEntity> carLabels = new ArrayList<>();
            for (String tag : liveCar.tags) {
                carLabels.add(new CarInfoUtil.LabelEntity(tag, R.drawable.list_icon_round_green, ContextCompat.getColor(context, R.color.tag_green)));
            }

            for (CarInfoUtil.LabelEntity label : carLabels) {
                View labelView = LayoutInflater.from(context).inflate(R.layout.view_car_label, null);
                // Skips any label layout whose root is not a TextView, since only text, color and
                // background are applied.
                if (labelView == null || !(labelView instanceof TextView)) {
                    continue;
                }

                TextView textView = (TextView) labelView;
                textView.setBackgroundResource(label.resid);
                textView.setTextColor(label.color);
                textView.setText(label.label);
                flowLayout.addView(labelView);
            }

            liveCarItemBinding.llTags.setVisibility(View.VISIBLE);
            liveCarItemBinding.llTags.addView(flowLayout);
        }
        liveCarItemBinding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replay flag is 1 only for status 20; the tracked position is 1-based, so page 0
                // reports 1.
                int isReplay = (liveCar.livestatus == 20) ? 1 : 0;
                BuyCarStatistics.trackLiveDiscountClick(context, LiveCarPagerAdapter.this.getClass().getSimpleName(), position + 1,
                        isReplay);
                // The click is tracked even when the bean has no url; only the web launch is
                // skipped.
                if (TextUtils.isEmpty(liveCar.url)) {
                    return;
                }

                WebBaseFragment.launchWebActivity(context, liveCar.url);
            }
        });
        container.addView(liveCarItemBinding.getRoot());
        return liveCarItemBinding.getRoot();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the page root that instantiateItem returned for this position.
        container.removeView((ViewGroup) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
