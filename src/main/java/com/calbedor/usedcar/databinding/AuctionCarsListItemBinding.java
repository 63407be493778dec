package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.calbedor.usedcar.uccontent.mysalecar.AuctionCarChartView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

/**
 * Typed handles for R.layout.auction_cars_list_item, one field per view with an id.
 */
public abstract class AuctionCarsListItemBinding extends ViewDataBinding {
  @NonNull
  public final AuctionCarChartView auctionItemChart;

  @NonNull
  public final LinearLayout auctionItemHistogram;

  @NonNull
  public final TextView auctionItemNewcarPrice;

  @NonNull
  public final TextView auctionItemOldcarPrice;

  @NonNull
  public final TextView auctionItemReleased;

  @NonNull
  public final LinearLayout auctionItemReleasedChannel;

  @NonNull
  public final RelativeLayout auctionItemReleasedLayout;

  @NonNull
  public final TextView auctionItemReleasedTitle;

  @NonNull
  public final LinearLayout llTimeAxis;

  @NonNull
  public final RelativeLayout rlDefaultTimeLine;

  @NonNull
  public final RelativeLayout rlPlatformTitle;

  @NonNull
  public final RelativeLayout rlStatusLayout;

  @NonNull
  public final TextView tvDescribe;

  @NonNull
  public final TextView tvExpansion;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvPlatformEvaluate;

  @NonNull
  public final TextView tvPlatformTitle;

  @NonNull
  public final TextView tvSecondDescribe;

  @NonNull
  public final TextView tvSecondTitle;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vLine;

  @NonNull
  public final View viewRound;

  // AuctionCarsListItemBindingImpl was generated from an older
  // auction_cars_list_item (the fields above, passed to the constructor); AuctionCarsListAdapter
  // binds the newer layout's views below, which the constructor finds by id in the same root.
  public final TextView tvCarName;

  public final TextView tvCarInfo;

  public final TextView tvMarketPrice;

  public final LinearLayout llChannelInfo;

  public final TextView tvChannelName;

  public final TextView tvComment;

  public final RelativeLayout rlLatestLog;

  public final View vTimelineDot;

  public final TextView tvLogTitle;

  public final TextView tvLogSubtitle;

  public final TextView tvTimeLine;

  public final LinearLayout llTimeline;

  public final TextView tvExpand;

  public final LinearLayout llHistogram;

  public final TextView tvGapNewPrice;

  public final TextView tvGapFuturePrice;

  public final AuctionCarChartView histogramView;

  public final LinearLayout llSellChannel;

  public final TextView tvSellTitle;

  public final LinearLayout llChannels;

  public final TextView tvPublish;

  protected AuctionCarsListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AuctionCarChartView auctionItemChart, LinearLayout auctionItemHistogram, TextView auctionItemNewcarPrice, TextView auctionItemOldcarPrice, TextView auctionItemReleased, LinearLayout auctionItemReleasedChannel, RelativeLayout auctionItemReleasedLayout, TextView auctionItemReleasedTitle, LinearLayout llTimeAxis, RelativeLayout rlDefaultTimeLine, RelativeLayout rlPlatformTitle, RelativeLayout rlStatusLayout, TextView tvDescribe, TextView tvExpansion, TextView tvMoney, TextView tvPlatformEvaluate, TextView tvPlatformTitle, TextView tvSecondDescribe, TextView tvSecondTitle, TextView tvTime, TextView tvTitle, View vLine, View viewRound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.auctionItemChart = auctionItemChart;
    this.auctionItemHistogram = auctionItemHistogram;
    this.auctionItemNewcarPrice = auctionItemNewcarPrice;
    this.auctionItemOldcarPrice = auctionItemOldcarPrice;
    this.auctionItemReleased = auctionItemReleased;
    this.auctionItemReleasedChannel = auctionItemReleasedChannel;
    this.auctionItemReleasedLayout = auctionItemReleasedLayout;
    this.auctionItemReleasedTitle = auctionItemReleasedTitle;
    this.llTimeAxis = llTimeAxis;
    this.rlDefaultTimeLine = rlDefaultTimeLine;
    this.rlPlatformTitle = rlPlatformTitle;
    this.rlStatusLayout = rlStatusLayout;
    this.tvDescribe = tvDescribe;
    this.tvExpansion = tvExpansion;
    this.tvMoney = tvMoney;
    this.tvPlatformEvaluate = tvPlatformEvaluate;
    this.tvPlatformTitle = tvPlatformTitle;
    this.tvSecondDescribe = tvSecondDescribe;
    this.tvSecondTitle = tvSecondTitle;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.vLine = vLine;
    this.viewRound = viewRound;
    this.tvCarName = _root.findViewById(R.id.tv_car_name);
    this.tvCarInfo = _root.findViewById(R.id.tv_car_info);
    this.tvMarketPrice = _root.findViewById(R.id.tv_market_price);
    this.llChannelInfo = _root.findViewById(R.id.ll_channel_info);
    this.tvChannelName = _root.findViewById(R.id.tv_channel_name);
    this.tvComment = _root.findViewById(R.id.tv_comment);
    this.rlLatestLog = _root.findViewById(R.id.rl_latest_log);
    this.vTimelineDot = _root.findViewById(R.id.v_timeline_dot);
    this.tvLogTitle = _root.findViewById(R.id.tv_log_title);
    this.tvLogSubtitle = _root.findViewById(R.id.tv_log_subtitle);
    this.tvTimeLine = _root.findViewById(R.id.tv_time_line);
    this.llTimeline = _root.findViewById(R.id.ll_timeline);
    this.tvExpand = _root.findViewById(R.id.tv_expand);
    this.llHistogram = _root.findViewById(R.id.ll_histogram);
    this.tvGapNewPrice = _root.findViewById(R.id.tv_gap_new_price);
    this.tvGapFuturePrice = _root.findViewById(R.id.tv_gap_future_price);
    this.histogramView = _root.findViewById(R.id.histogram_view);
    this.llSellChannel = _root.findViewById(R.id.ll_sell_channel);
    this.tvSellTitle = _root.findViewById(R.id.tv_sell_title);
    this.llChannels = _root.findViewById(R.id.ll_channels);
    this.tvPublish = _root.findViewById(R.id.tv_publish);
  }

  @NonNull
  public static AuctionCarsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AuctionCarsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AuctionCarsListItemBinding>inflateInternal(inflater, R.layout.auction_cars_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static AuctionCarsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AuctionCarsListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<AuctionCarsListItemBinding>inflateInternal(inflater, R.layout.auction_cars_list_item, null, false, component);
  }

  public static AuctionCarsListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AuctionCarsListItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (AuctionCarsListItemBinding)bind(component, view, R.layout.auction_cars_list_item);
  }
}
