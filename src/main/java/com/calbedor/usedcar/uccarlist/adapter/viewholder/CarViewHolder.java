/*
 * Binds one car entry to the single-image list row, using the item_car layout. Already viewed cars
 * get grayer text, and edit mode shows a selection icon. Either a city label or video, live and
 * promotion marks appear, followed by price, labels and an optional operate button or collect
 * icon. Static factories inflate the layout and attach click, long-click and action listeners. The
 * static bind fills the views and passes the entry and position to setCarInfo and setPosition,
 * which the click handlers then report. The city label shows when isTitleMode is set, or when the
 * selected city is valid and differs from the car's city.
 */
package com.calbedor.usedcar.uccarlist.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.ahonlineconfig.OnlineConfigValues;
import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.plugin.merge.utils.UCImageUtils;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.api.BrowseHistory;
import com.calbedor.usedcar.databinding.ItemCarBinding;
import com.calbedor.usedcar.uccardetail.CarDetailRouter;
import com.calbedor.usedcar.uccarlist.CarCollectHelper;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.util.SelectedCityHelper;

/**
 * 列表一图布局ViewHolder
 */
public class CarViewHolder extends AbsCarViewHolder {

    public CarViewHolder(Context context, ViewDataBinding binding) {
        super(context, binding);
    }


    /**
     * Without a long-click listener this returns false, so the long press counts as not handled.
     */
    @Override
    public boolean onItemLongClick(View view) {
        if (longClickListener != null) {
            return longClickListener.onItemLongClick(view, carInfo, position);
        }
        return false;
    }

    /**
     * carInfo and position here are the ones recorded by the most recent bind of this holder.
     */
    @Override
    public void onItemClick(View view) {
        if (clickListener != null) {
            clickListener.onItemClick2(this, carInfo, position);
        } else {
            CarDetailRouter.openCarDetail(context, carInfo);
        }
    }

    /**
     * All three create variants go through createWithListeners and pass null for the listeners
     * they lack.
     */
    public static CarViewHolder create(Context context, ViewGroup parent, CarItemListener listener) {
        return createWithListeners(context, parent, listener, null, null);
    }

    public static CarViewHolder createWithLongClick(Context context, ViewGroup parent, CarItemListener listener, OnItemLongClickListener longClickListener) {
        return createWithListeners(context, parent, listener, longClickListener, null);
    }

    public static CarViewHolder createWithImageListener(Context context, ViewGroup parent, CarItemListener listener, CarItemListener2 imageListener) {
        return createWithListeners(context, parent, listener, null, imageListener);
    }

    /**
     * Any of the three listeners may be null. onItemClick, onItemLongClick and the click lambdas
     * in bind each check their listener before use.
     */
    public static CarViewHolder createWithListeners(Context context, ViewGroup parent, CarItemListener listener, OnItemLongClickListener longClickListener, CarItemListener2 imageListener) {
        ItemCarBinding binding = (ItemCarBinding) DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.item_car, parent, false);
        CarViewHolder holder = new CarViewHolder(context, binding);
        holder.setClickListener(listener);
        holder.setLongClickListener(longClickListener);
        holder.setActionListener(imageListener);
        return holder;
    }

    /**
     * Every view that depends on the entry is set on both branches, because a recycled holder
     * keeps whatever the previous entry left. addCount only affects the position passed to the
     * collect-icon callback.
     */
    public static void bind(@NonNull CarViewHolder holder, @NonNull CarInfoBean info, boolean isTitleMode, boolean isShowPrefListVersion, boolean isShowGuidAD,
                            int position, String searchKey, int addCount) {
        if (info == null || holder == null || holder.context == null) {
            return;
        }
        holder.setCarInfo(info);
        holder.setPosition(position);
        Context context = holder.context;
        if (holder.binding instanceof ItemCarBinding) {
            ItemCarBinding binding = (ItemCarBinding) holder.binding;
            // The viewed-car set may be null, and in that case every row gets the unviewed colors.
            if (BrowseHistory.glancedCarIds != null && BrowseHistory.glancedCarIds.contains(info.getCarid())) {
                // 已浏览
                binding.titleText.setTextColor(ContextCompat.getColor(context, R.color.aColorGray3));
                binding.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.aColorGray4));
            } else {
                // 未浏览
                binding.titleText.setTextColor(ContextCompat.getColor(context, R.color.aColorGray1));
                binding.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.aColorGray3));
            }
            // 编辑状态下的选择图标
            if (info.isItemEditing) {
                binding.selectIcon.setVisibility(View.VISIBLE);
                binding.selectIcon.setSelected(info.isItemSelected);
            } else {
                binding.selectIcon.setVisibility(View.GONE);
                binding.selectIcon.setSelected(false);
            }
            // 图片
            loadImage(context, binding.carImage, info);
            // 图片上状态标识
            setStatusText(binding.statusText, info);
            // 城市标签，或视频、直播、推荐标识
            if (isTitleVisible(context, info, isTitleMode)) {
                // The label prefers cname and falls back to pname. isTitleVisible applied the same
                // rule, so title is non-empty in this branch.
                String title = info.cname;
                if (!TextUtils.isEmpty(info.cname)) {
                    title = info.cname;
                } else if (!TextUtils.isEmpty(info.pname)) {
                    title = info.pname;
                }
                binding.cityText.setVisibility(View.VISIBLE);
                binding.cityText.setText(title);
                binding.videoIcon.setVisibility(View.GONE);
                binding.liveIcon.setVisibility(View.GONE);
                binding.markText.setVisibility(View.GONE);
            } else {
                binding.cityText.setVisibility(View.GONE);
                // The video icon is decided first and then hidden again for a live car, so the
                // live icon overrides the video icon.
                if (!TextUtils.isEmpty(info.videourl)) {
                    binding.videoIcon.setVisibility(View.VISIBLE);
                } else {
                    binding.videoIcon.setVisibility(View.GONE);
                }
                if (info.livestatus == CarInfoBean.LIVE_STATUS_LIVE) {
                    binding.liveIcon.setVisibility(View.VISIBLE);
                    binding.videoIcon.setVisibility(View.GONE);
                } else {
                    binding.liveIcon.setVisibility(View.GONE);
                }
                binding.markText.setVisibility(View.GONE);
                // markText is hidden first. The CPC mark from online config then shows for an
                // entry with a non-zero cpcid, and a recommended entry overwrites that text. For
                // example, cpcid 7 with isrecommend 1 shows the recommend text.
                String cpcMark = OnlineConfigValues.getCpcMark(context);
                if (info.cpcid != 0 && !TextUtils.isEmpty(cpcMark)) {
                    binding.markText.setVisibility(View.VISIBLE);
                    binding.markText.setText(cpcMark);
                }
                if (info.isrecommend == 1) {
                    binding.markText.setVisibility(View.VISIBLE);
                    binding.markText.setText("推荐");
                }
            }
            // 标题
            bindCarTitle(binding.titleText, info);
            // 车辆配置
            setDetailText(binding.subtitleText, info);
            // 价格
            setPriceSpannable(binding.priceText, info, isShowPrefListVersion);
            // 活动标签
            addActivityLabels(binding.activityLabelLayout, info, isShowPrefListVersion);
            // 底部多个角标
            addBottomTags(binding.bottomTagLayout, info, isShowPrefListVersion);
            // 省钱标签和活动图
            bindImage(holder.context, binding, info);

            // 操作按钮或收藏图标
            binding.operateButton.setVisibility(View.GONE);
            // Both action views are hidden before either is chosen, so without isShowGuidAD a
            // recycled row shows neither.
            binding.collectIcon.setVisibility(View.GONE);
            // The operate button needs both isShowGuidAD and the online switch; with the switch
            // off, the collect icon shows instead.
            if (isShowGuidAD && OnlineConfigValues.isCarListOperatingButton(holder.context)) {
                binding.operateButton.setVisibility(View.VISIBLE);
                // These handlers are reassigned on every bind and capture this entry and position,
                // so a reused view reports the current row.
                binding.operateButton.setOnClickListener(v -> {
                    if (holder.actionListener != null) {
                        holder.actionListener.onFavoriteClick(info);
                    }
                });
            } else if (isShowGuidAD) {
                binding.collectIcon.setVisibility(View.VISIBLE);
                CarCollectHelper.setCollectIcon(binding.collectIcon, info);
                binding.collectIcon.setOnClickListener(v -> {
                    if (holder.actionListener != null) {
                        // The reported position is position minus addCount plus one, so position 5
                        // with addCount 2 reports 4.
                        holder.actionListener.onImageClick(info, binding.collectIcon, position - addCount + 1);
                    }
                });
            }
        }
    }

    /**
     * The activity image and the image tag layout exclude each other. When an activity image is
     * present, the save-price text that setSavePrice just set is hidden again.
     */
    private static void bindImage(Context context, ItemCarBinding binding, CarInfoBean info) {
        setSavePrice(binding.savePriceText, info);
        // 活动图
        if (!TextUtils.isEmpty(info.particularactivityurl)) {
            binding.activityImage.setVisibility(View.VISIBLE);

            UCImageUtils.initImageHeight(binding.activityImage, info.particularactivityurl, DeviceUtil.dp2px(context, 16));
            binding.imageTagLayout.setVisibility(View.GONE);
            binding.savePriceText.setVisibility(View.GONE);
        } else {
            binding.activityImage.setVisibility(View.GONE);
            binding.imageTagLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false when neither cname nor pname is set. Otherwise the caller's flag, passed in as
     * isTitleMode, shows the label directly, and without it buildPromoPriceSpan decides from the
     * selected city.
     */
    private static boolean isTitleVisible(Context context, CarInfoBean info, boolean isPrefListVersion) {
        String title = info.cname;
        if (!TextUtils.isEmpty(info.cname)) {
            title = info.cname;
        } else if (!TextUtils.isEmpty(info.pname)) {
            title = info.pname;
        }
        if (TextUtils.isEmpty(title)) {
            return false;
        }
        if (isPrefListVersion) {
            return true;
        }
        return buildPromoPriceSpan(context, info);
    }

    /**
     * 所选城市有效且与车源所在城市不同时返回true
     */
    public static boolean buildPromoPriceSpan(Context context, CarInfoBean carInfoBean) {
        SelectCityBean selectedCity = SelectedCityHelper.getSelectedCity(context);
        if (selectedCity == null || carInfoBean == null) {
            return false;
        }
        // Only entries with viewType 0 or 101 can show the city label; any other viewType gives
        // false.
        if (carInfoBean.getViewType() != CarInfoBean.VIEW_TYPE_DEFAULT && carInfoBean.getViewType() != CarInfoBean.VIEW_TYPE_CITY_SELECT) {
            return false;
        }
        // A zero province or city id in the selection counts as no valid choice. For example, a
        // selected city id of 12 against an entry cid of 34 returns true, and an entry that keeps
        // its default cid of -1 also differs and returns true.
        if (selectedCity.getPI() == 0L || selectedCity.getCI() == 0L || selectedCity.getCI() == carInfoBean.cid) {
            return false;
        }
        return true;
    }
}
