/*
 * Backs a RecyclerView of auction cars. Each card shows the car's details, its channel and comment
 * link, its latest log entry, a timeline of older logs that can be opened and closed, an optional
 * price histogram and a sell-channel picker with a publish button. Cars arrive through setCarList
 * into a list the adapter owns. Display state lives on each bean: expansionStatus and the
 * SellChannelBean maps are changed by the click handlers and read again on rebind, so a recycled
 * card comes back the way the user left it. The publish button asks for at least one chosen
 * channel and then hands the car to the AuctionCarViewListener.
 */
package com.calbedor.usedcar.uccontent.mysalecar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.ahkit.util.DeviceUtil;
import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.databinding.AuctionCarsListItemBinding;
import com.calbedor.usedcar.databinding.AuctionCarsTimeItemBinding;
import com.calbedor.usedcar.uccontent.carmanager.CarManagerUtils;
import com.calbedor.usedcar.uccontent.mysalecar.AuctionCarFragment;
import com.calbedor.usedcar.uccontent.mysalecar.AuctionCarView.AuctionCarViewListener;
import com.calbedor.usedcar.uccontent.mysalecar.bean.AuctionCarListBean;
import com.calbedor.usedcar.uccontent.mysalecar.bean.SellChannelBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AuctionCarsListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<AuctionCarListBean.AuctionCarBean> carList;
    /**
     * Height in dp of one log row; timelineHeight multiplies it by the log count to get the
     * animation target.
     */
    private static final int LOG_ITEM_HEIGHT_DP = 50; // 每条日志项的高度
    /**
     * Alpha and height end values for the fade-and-resize animation; opening runs from start to
     * end and closing runs back.
     */
    private final float startAlpha = 0.0f;
    private final float endAlpha = 1.0f;
    private final int startOffset = 0;

    /**
     * Top margins in dp for the timeline marker and the expand button; they are reset on every
     * bind because holders are reused.
     */
    private final int timeMarginTop =65;
    private final int downMarginDp = -10;
    private final int upMarginDp = -30;
    private AuctionCarViewListener selectListener;

    public void setSelectListener(AuctionCarViewListener selectListener) {
        this.selectListener = selectListener;
    }

    public AuctionCarsListAdapter(final Context context,
                                  List<AuctionCarListBean.AuctionCarBean> carList) {
        super();
        this.context = context;
        // The adapter keeps its own list, which setCarList clears and refills.
        this.carList = new ArrayList<>();
    }

    /**
     * Copies the entries, so later changes to the caller's list are not seen until this is called
     * again; a null argument throws in addAll.
     */
    public void setCarList(List<AuctionCarListBean.AuctionCarBean> carList) {
        this.carList.clear();
        this.carList.addAll(carList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return carList.size();
    }

    class CarViewHolder2 extends RecyclerView.ViewHolder {

        private AuctionCarsListItemBinding binding;
        public CarViewHolder2(View itemView) {
            super(itemView);
        }

        public void setBinding(AuctionCarsListItemBinding binding) {
            this.binding = binding;
        }

        public AuctionCarsListItemBinding getBinding(){
            return binding;
        }

    }

    /**
     * Returns null for any position at or past the end of the list, and bindViewHolder then skips
     * the card.
     */
    private AuctionCarListBean.AuctionCarBean getCarBean(int position) {
        AuctionCarListBean.AuctionCarBean bean = null;
        if (position < carList.size()) {
            bean = carList.get(position);
        }
        return bean;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast always holds, because onCreateViewHolder creates only CarViewHolder2 for every
        // view type.
        bindViewHolder((CarViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCarViewHolder(parent,viewType);
    }

    /**
     * Inflates with attachToParent false so RecyclerView can add the root itself, and keeps the
     * binding on the holder so binding does not need findViewById.
     */
    public CarViewHolder2 createCarViewHolder(ViewGroup parent, int viewType) {
        // 创建 DataBinding
        AuctionCarsListItemBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.auction_cars_list_item,
                parent,
                false
        );
        // 创建 ViewHolder（传入 binding 的根 View）
        CarViewHolder2 holder = new CarViewHolder2(binding.getRoot());
        // 保存 binding
        holder.setBinding(binding);
        return holder;
    }

    public void bindViewHolder(CarViewHolder2 holder, int position) {
        // 从数据源获取当前位置的数据
        final AuctionCarListBean.AuctionCarBean car = getCarBean(position);
        // A missing car returns before any view is touched.
        if (car == null) {
            return;
        }
        AuctionCarsListItemBinding binding = holder.getBinding();
        // 绑定数据到视图
        if (TextUtils.isEmpty(car.carname)) {
            binding.tvCarName.setText(context.getString(R.string.car_info_unknow));
            binding.tvCarInfo.setVisibility(View.GONE);
            binding.tvMarketPrice.setVisibility(View.GONE);
        } else {
            binding.tvCarName.setText(car.carname);
            // Builds "cname / mileage万公里 / registrationtime", for example "Auto / 3.5万公里 /
            // 2019-05".
            binding.tvCarInfo.setText(car.cname + " / " + car.mileage + "万公里" + " / " +car.registrationtime);
            if(!TextUtils.isEmpty(car.marketprice)){
                binding.tvMarketPrice.setVisibility(View.VISIBLE);
                binding.tvMarketPrice.setText(car.marketprice +"万");
            }else{
                binding.tvMarketPrice.setVisibility(View.GONE);
            }
            binding.tvCarInfo.setVisibility(View.VISIBLE);
        }
        //渠道
        if(!TextUtils.isEmpty(car.channelname)){
            binding.tvChannelName.setVisibility(View.VISIBLE);
            binding.tvChannelName.setText(car.channelname);
        }else{
            binding.tvChannelName.setVisibility(View.GONE);
        }
        //点评链接
        if(!TextUtils.isEmpty(car.commenturl)){
            binding.tvComment.setVisibility(View.VISIBLE);
            binding.tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterUtil.openSchemeActivity(context, car.commenturl);
                }
            });
        }else{
            binding.tvComment.setVisibility(View.GONE);
        }

        // The channel row is hidden only when it has neither a channel name nor a comment link.
        if (TextUtils.isEmpty(car.channelname) && TextUtils.isEmpty(car.commenturl)) {
            binding.llChannelInfo.setVisibility(View.GONE);
        } else {
            binding.llChannelInfo.setVisibility(View.VISIBLE);
        }

        // Shows updatetime when present and falls back to createtime otherwise.
        if(!TextUtils.isEmpty(car.updatetime)){
            binding.tvTime.setText(CarManagerUtils.formatDateText(car.updatetime));
        }else{
            binding.tvTime.setText(CarManagerUtils.formatDateText(car.createtime));
        }
        // An error car gets a red log title and a red timeline dot; every other car gets gray and
        // blue.
        if (car.isError()) {
            binding.tvLogTitle
                    .setTextColor(ContextCompat.getColor(context, R.color.aColorRed));
            binding.vTimelineDot
                    .setBackgroundResource(R.drawable.bgred_timeline_round);

        } else {
            binding.tvLogTitle
                    .setTextColor(ContextCompat.getColor(context, R.color.aColorGray2));
            binding.vTimelineDot
                    .setBackgroundResource(R.drawable.bgblue_timeline_round);
        }

        // The first log entry is treated as the latest and fills the summary block.
        if(car.log!=null&&car.log.size()>0){
            binding.rlLatestLog.setVisibility(View.VISIBLE);
            binding.tvLogTitle.setText(car.log.get(0).title);
            binding.tvLogSubtitle
                    .setText(car.log.get(0).subtitle);
        }else{
            binding.rlLatestLog.setVisibility(View.GONE);
        }
        // Puts back the marker margin and empties the timeline, because a reused holder may still
        // show the rows and margins of another car.
        setTopMargin(holder.binding.tvTimeLine,timeMarginTop);
        binding.llTimeline.removeAllViews();
        binding.llTimeline.setVisibility(View.GONE);
        // There is something to open only when there are at least two entries; entry 0 is already
        // in the summary.
        if(car.log!=null&&car.log.size()>1){
            binding.tvExpand.setVisibility(View.VISIBLE);
            binding.tvTimeLine.setVisibility(View.GONE);
            binding.tvExpand.setText(context.getString(R.string.time_line_down));
            setTopMargin(binding.tvExpand,downMarginDp);
            // An expanded car bound again is expanded again, with the same open animation as a
            // click, so scrolling does not lose its state.
            if(car.expansionStatus){
                binding.tvLogTitle.setText(car.log.get(0).title);
                binding.tvLogSubtitle.setText(car.log.get(0).subtitle);
                binding.tvTime.setText(CarManagerUtils.formatDateText(car.log.get(0).opttime));
                expandTimeline(holder,car);
                // Example with 4 entries at density 2: 50dp becomes 100px, so 100×4 − 40 = 360px
                // for the 3 rows added.
                int expandedHeight = timelineHeight(car);
                // 执行展开动画（透明度 0→1，高度 0→expandedHeight）
                CarManagerUtils.animateFadeAndHeight(binding.llTimeline,startAlpha, endAlpha,  startOffset, expandedHeight);
                binding.tvTimeLine.setVisibility(View.VISIBLE);
            }
            // Switches on car.expansionStatus: opening goes through expandTimeline, which sets the
            // flag, and closing clears it here.
            binding.tvExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!car.expansionStatus) {
                        // 展开时：先设置数据，再添加子视图
                        if (car.log != null && car.log.get(0) != null) {
                            binding.tvLogTitle.setText(car.log.get(0).title);
                            binding.tvLogSubtitle.setText(car.log.get(0).subtitle);
                            binding.tvTime.setText(CarManagerUtils.formatDateText(car.log.get(0).opttime));
                            expandTimeline(holder,car);

                            int expandedHeight = timelineHeight(car);
                            // 执行展开动画（透明度 0→1，高度 0→expandedHeight）
                            CarManagerUtils.animateFadeAndHeight(binding.llTimeline,startAlpha, endAlpha,  startOffset, expandedHeight);
                            binding.tvTimeLine.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // 折叠时：执行收起动画
                        CarManagerUtils.animateFadeAndHeight(binding.llTimeline,endAlpha, startAlpha,timelineHeight(car),startOffset);
                        binding.tvExpand.setText(context.getString(R.string.time_line_down));
                        // The closed button uses −2dp here but downMarginDp (−10dp) on bind, so
                        // its position differs slightly until the card is bound again.
                        setTopMargin(binding.tvExpand,-2);
                        car.expansionStatus = false;
                        binding.tvTimeLine.setVisibility(View.GONE);
                    }
                }
            });
        }else{
            binding.tvExpand.setVisibility(View.GONE);
            binding.tvTimeLine.setVisibility(View.GONE);
        }

        // 设置柱状图（若有）
        if (car.isShowHistogram()) {
            binding.llHistogram.setVisibility(View.VISIBLE);
            binding.tvGapNewPrice.setText(String.valueOf(car.devaluatedPriceBean.gapnewprice) + "万");
            binding.tvGapFuturePrice.setText(String.valueOf(car.devaluatedPriceBean.gapfutureprice) + "万");
            binding.histogramView.setData(car.devaluatedPriceBean.array);
        } else {
            binding.llHistogram.setVisibility(View.GONE);
        }

        // 设置卖车渠道
        if (car.sellChannelBean == null || car.sellChannelBean.getShowArr() == null
                || car.sellChannelBean.getShowArr().size() == 0) {
            binding.llSellChannel.setVisibility(View.GONE);
        } else {
            binding.llSellChannel.setVisibility(View.VISIBLE);
            binding.tvPublish.setTextColor(ContextCompat.getColor(context,R.color.aColorWhite50));
            SellChannelBean sellChannelBean = car.sellChannelBean;
            sellChannelBean.setShowArr(null);
            // These maps belong to the bean and are captured by the click handlers, so channel
            // choices survive rebinding and are what publish reads.
            final LinkedHashMap<String, Boolean> showArr = sellChannelBean.getShowArr();
            final LinkedHashMap<String, Integer> clickChannel = sellChannelBean.getClickChannel();
            // With a single channel there is nothing to choose: it is marked chosen in both maps,
            // its name goes on the button, and the button is enabled in full white.
            if (sellChannelBean.getShowArr().size() == 1) { //只有一个渠道不需要选择渠道
                binding.llChannels.setVisibility(View.GONE);
                binding.tvSellTitle.setText(context.getString(R.string.auction_released_title));
                // Each iterator().next() returns the same first key, because a LinkedHashMap keeps
                // insertion order and put on an existing key does not move it.
                binding.tvPublish.setText(showArr.entrySet().iterator().next().getKey());
                showArr.put(showArr.entrySet().iterator().next().getKey(), true);
                clickChannel.put(showArr.entrySet().iterator().next().getKey(), 1);
                binding.tvPublish.setEnabled(true);
                binding.tvPublish.setTextColor(ContextCompat.getColor(context,R.color.aColorWhite));
            } else { //有多个渠道, 根据个数 展示
                binding.llChannels.setVisibility(View.VISIBLE);
                binding.tvPublish.setText(context.getString(R.string.auction_released_title));
                binding.llChannels.removeAllViews();
                int i = 0;
                for (Map.Entry<String, Boolean> entry : showArr.entrySet()) {
                    final String payType = entry.getKey();
                    boolean isSelected = entry.getValue();

                    // Three chips fit per row. Example: a 1080px screen at density 3 gives (1080 −
                    // 24×2 − 90) / 3 = 314px per chip.
                    int itemWidth = (DeviceUtil.getScreenWidth(context) -  DeviceUtil.dpToPx(context,8) * 2 -  DeviceUtil.dpToPx(context,30)) / 3;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth,
                             DeviceUtil.dpToPx(context,36));
                    // Only chips after the first get the 8dp left gap, so the row starts flush.
                    if (i != 0) {
                        layoutParams.setMargins( DeviceUtil.dpToPx(context,8), 0, 0, 0);
                    }
                    TextView item = new TextView(context);
                    item.setGravity(Gravity.CENTER);
                    item.setBackgroundResource(R.drawable.common_round_background2);
                    item.setTextColor(ContextCompat.getColor(context, R.color.aColorGray2));
                    item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    item.setLayoutParams(layoutParams);
                    item.setText(payType);
                    // The tag holds this chip's chosen state, so the click handler can flip it
                    // without looking anything up.
                    item.setTag(isSelected);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Flips the chip's state, restyles it, and writes the result to both
                            // maps: clickChannel stores 1 or 0 for tracking and showArr stores the
                            // boolean for validation.
                            boolean isSelected = (boolean)v.getTag();
                            isSelected = !isSelected;
                            v.setBackgroundResource(isSelected ? R.drawable.common_round_blue_alpha10 : R.drawable.common_round_background2);
                            ((TextView)v).setTextColor(isSelected ? ContextCompat.getColor(context,R.color.aColorBlue) : ContextCompat.getColor(context,R.color.aColorGray2));
                            v.setTag(isSelected);
                            clickChannel.put(payType,isSelected ? 1 : 0);
                            showArr.put(payType, isSelected);
                            // The publish text turns full white while any channel is chosen and
                            // 50% white when none is.
                            boolean isValid = false;
                            for (Map.Entry<String, Boolean> entry2 : showArr.entrySet()) {
                                if (entry2.getValue()) {
                                    isValid = true;
                                    break;
                                }
                            }
                            if (isValid) {
                                binding.tvPublish.setTextColor(ContextCompat.getColor(context,R.color.aColorWhite));
                            } else {
                                binding.tvPublish.setTextColor(ContextCompat.getColor(context,R.color.aColorWhite50));
                            }
                        }
                    });
                    binding.llChannels.addView(item);
                    i++;
                }
            }
            // Logs a page view for the publish block, with one value per channel joined by "^".
            BuyCarStatistics.trackBangmaiPublishPv(context, AuctionCarFragment.class.getSimpleName(),buildChannelParam(sellChannelBean.getChannel().entrySet()));

            binding.tvPublish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 检查是否选择了渠道
                    boolean isValid = false;
                    // Checks the same showArr the chips update, so the state the user sees is the
                    // state that gets published.
                    for (Map.Entry<String, Boolean> entry2 : showArr.entrySet()) {
                        if (entry2.getValue()) {
                            isValid = true;
                            break;
                        }
                    }
                    if (!isValid) {//点击触发埋点
                        // When nothing is chosen, the click is logged with the fixed value "0^0^0"
                        // and a toast asks the user to pick a channel; the listener is not called.
                        BuyCarStatistics.trackBangmaiPublishClick(context, AuctionCarFragment.class.getSimpleName(), "0^0^0");
                        Toast.makeText(context, "请至少选择一个渠道", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 通知发布
                    if(selectListener!=null){
                        selectListener.onAuctionCarClick(car);
                    }
                    // The tracking event is sent after the listener runs, using the 1/0 choices in
                    // clickChannel.
                    BuyCarStatistics.trackBangmaiPublishClick(context, AuctionCarFragment.class.getSimpleName(),buildChannelParam(clickChannel.entrySet()));
                }
            });
        }
    }

    /**
     * Joins the values in iteration order with "^" and drops the last separator. Example: {A=1,
     * B=0, C=1} gives "1^0^1"; an empty set gives "".
     */
    private String buildChannelParam(Set<Map.Entry<String, Integer>> supportChannelList) {
        StringBuilder param = new StringBuilder();
        for (Map.Entry<String, Integer> pair : supportChannelList) {
            param.append(pair.getValue());
            param.append("^");
        }
        if (!TextUtils.isEmpty(param.toString())) {
            param.deleteCharAt(param.length() - 1);
        }
        return param.toString();
    }

    /**
     * 展开时间线
     *
     * @param holder ViewHolder
     * @param car    AuctionCarListBean.AuctionCarBean
     */
    private void expandTimeline(CarViewHolder2 holder, AuctionCarListBean.AuctionCarBean car) {
        // 增加空值检查，避免NPE
        if (car != null && car.log != null&&car.log.size()>0) {
            // 折叠子项移除
            holder.getBinding().llTimeline.removeAllViews();
            // Shows the container and turns the button into the close label before the rows are
            // added, so the height animation starts on a visible view.
            holder.getBinding().llTimeline.setVisibility(View.VISIBLE);
            // 添加展开子项（从该组的第二条【log.get(1)】到最后一条日志）
            holder.getBinding().tvExpand.setText(context.getString(R.string.time_line_up));
            // Moves the close button with the number of entries: 3 entries give −30 − (5−3)×4 =
            // −38dp, and 8 entries give (8−5)×8 − 30 = −6dp.
            int topMrginDp = 0;
            if (car.log.size() <= 5) {
                topMrginDp = upMarginDp - (5 - car.log.size()) * 4;
            } else {
                topMrginDp = (car.log.size() - 5) * 8 + upMarginDp;
            }
            setTopMargin(holder.getBinding().tvExpand, topMrginDp);
            // Moves the timeline marker up to 50dp while the timeline is open.
            setTopMargin(holder.binding.tvTimeLine, timeMarginTop - 15);
            // The flag is set here, so the bind path and the click path both record that the card
            // is open.
            car.expansionStatus = true;
            // 从第二条日志开始遍历
            for (int i = 1; i < car.log.size(); i++) {
                // Builds rows from entry 1 onward; entry 0 is already in the summary block.
                AuctionCarListBean.TimeLineBean log = car.log.get(i);
                // 创建子项视图
                AuctionCarsTimeItemBinding timeBinding = DataBindingUtil.inflate(
                        LayoutInflater.from(context),
                        R.layout.auction_cars_time_item,
                        holder.getBinding().llTimeline, // 父容器（用于关联布局参数，但添加时需用addView手动控制）
                        false
                );
                timeBinding.tvTime.setText(CarManagerUtils.formatDateText(log.opttime));
                timeBinding.tvDescribe.setText(log.title);
                timeBinding.tvSecondDescribe.setText(log.subtitle);
                // The last row hides its connecting line, so the timeline ends at its final dot.
                if (i == car.log.size() - 1) {
                    timeBinding.vLine.setVisibility(View.GONE);
                }
                // 使用父容器的addView方法手动添加
                holder.getBinding().llTimeline.addView(timeBinding.getRoot());
            }
        }
    }

    /**
     * Works only on views whose layout params are RelativeLayout params, does nothing for null,
     * and sets the left, right and bottom margins to 0.
     */
    private void setTopMargin(TextView textView, int marginTopDp) {
        if (textView == null) return;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        params.setMargins(0, DeviceUtil.dpToPx(context, marginTopDp), 0, 0);
        textView.setLayoutParams(params);
    }

    /**
     * Sets the view's height in dp; like setTopMargin it needs RelativeLayout params.
     */
    private void setHeightDp(View textView, int marginTopDp) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        params.height = DeviceUtil.dpToPx(context, marginTopDp);
        textView.setLayoutParams(params);
    }

    private int timelineHeight(AuctionCarListBean.AuctionCarBean car) {
        // Needs a non-null log. Each dp value is converted to px separately, so the result is rows
        // × row height − 20dp, as px.
        return DeviceUtil.dpToPx(context,LOG_ITEM_HEIGHT_DP) * car.log.size()-DeviceUtil.dpToPx(context,20);
    }

}
