/*
 * Binds one used-car listing into a large card row of a RecyclerView and forwards the card's taps
 * to a CarCardActionListener. createViewHolder inflates the layout and is the only place the
 * holder's context is set. bindHolder checks the holder type and calls bindData. bindData runs a
 * fixed sequence of update steps and then re-registers every click listener around the current
 * bean and positions. The bound CarInfoBean is changed in place: a fallback picture list, the
 * banner page the user last showed, and a cached new-car price, so a later bind of the same bean
 * restores that state.
 */
package com.calbedor.usedcar.uccarlist.adapter.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.advertlib.business.view.common.viewpager.BaseBanner;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.network.RequestCallback;
import com.calbedor.ahkit.utils.ScreenUtils;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.plugin.merge.utils.UCImageUtils;
import com.calbedor.plugin.merge.utils.UCStatisticsUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.abtest.ABTestUtils;
import com.calbedor.usedcar.uccarlist.CarListUtils;
import com.calbedor.usedcar.uccarlist.CarPriceRepository;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccarlist.bean.NewCarPriceBean;
import com.calbedor.usedcar.util.AnalyticsUtil;
import com.calbedor.usedcar.util.UCDialogUtil;
import com.calbedor.usedcar.widget.UCItemCardBannerView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CarBigCardHolder extends RecyclerView.ViewHolder {

    /**
     * Holder-side copy of the visible banner page. The value that survives recycling is
     * bean.currentItemPicPosition, which is written alongside it.
     */
    private int currentPicIndex = 0;
    private RelativeLayout rootLayout;
    private RelativeLayout bannerLayout;
    private UCItemCardBannerView imgBanner;
    private LinearLayout lockLayout;
    private LinearLayout indicatorLayout;
    private TextView indicatorText;
    private TextView priceText;
    private TextView newPriceText;
    private ImageView activityStyleImg;
    private TextView activityStyleText;
    private SimpleDraweeView nameIcon;
    private TextView brandText;
    private TextView subtitleText;
    private LinearLayout labelLayout;
    private TextView lookText;
    private LinearLayout collectLayout;
    private LinearLayout configLayout;
    private ImageView followIcon;
    private TextView callPhoneText;
    private TextView askPriceText;
    private RelativeLayout bottomLayout;
    private TextView followText;
    private TextView appointmentDriveText;
    private RelativeLayout activityStyleLayout;
    private LinearLayout weixinWorkLayout;
    private LinearLayout reserveLayout;
    private TextView reserveText;
    private TextView reserveTagText;
    private TextView onePriceText;
    /**
     * Set only in createViewHolder, so a holder built straight from the constructor has a null
     * context. updateLabelLayout then skips its work, while updateCarName and updatePrice use the
     * context without a check.
     */
    private Context context;
    /**
     * The bean most recently passed to updatePrice. The async new-price callback compares against
     * it by identity, so a response for a bean this holder no longer shows is not drawn.
     */
    private CarInfoBean boundBean;
    public CarBigCardHolder(@NonNull View itemView) {
        super(itemView);
        rootLayout = itemView.findViewById(R.id.rl_car_item_root);
        bannerLayout = itemView.findViewById(R.id.item_car_banner_layout);
        imgBanner = itemView.findViewById(R.id.item_car_imgbanner);
        lockLayout = itemView.findViewById(R.id.layout_lock);
        indicatorLayout = itemView.findViewById(R.id.item_car_indicator);
        indicatorText = itemView.findViewById(R.id.item_car_indicator_text);
        priceText = itemView.findViewById(R.id.item_car_price);
        newPriceText = itemView.findViewById(R.id.item_car_new_price);
        activityStyleImg = itemView.findViewById(R.id.item_car_activity_style_img);
        activityStyleText = itemView.findViewById(R.id.item_car_activity_style_text);
        nameIcon = itemView.findViewById(R.id.item_name_icon);
        brandText = itemView.findViewById(R.id.txt_brand);
        subtitleText = itemView.findViewById(R.id.txt_subtitle);
        labelLayout = itemView.findViewById(R.id.item_car_label);
        lookText = itemView.findViewById(R.id.item_car_look);
        collectLayout = itemView.findViewById(R.id.item_car_collect);
        configLayout = itemView.findViewById(R.id.item_car_config);
        followIcon = itemView.findViewById(R.id.item_car_follow);
        callPhoneText = itemView.findViewById(R.id.item_car_call_phone);
        askPriceText = itemView.findViewById(R.id.item_car_ask_price);
        bottomLayout = itemView.findViewById(R.id.item_car_bottom);
        followText = itemView.findViewById(R.id.item_car_follow_text);
        appointmentDriveText = itemView.findViewById(R.id.item_car_appointment_drive);
        activityStyleLayout = itemView.findViewById(R.id.item_car_activity_style_layout);
        weixinWorkLayout = itemView.findViewById(R.id.item_weixin_work);
        reserveLayout = itemView.findViewById(R.id.item_reserve_layout);
        reserveText = itemView.findViewById(R.id.item_reserve);
        reserveTagText = itemView.findViewById(R.id.item_reserve_tag);
        onePriceText = itemView.findViewById(R.id.item_car_one_price);
        // Registering a listener makes the bottom bar clickable, so taps on its empty area are
        // consumed here and do nothing instead of reaching a clickable parent.
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Returns null without binding when the holder is null, is another holder type, or the bean is
     * null. Otherwise it binds and returns the same holder, cast.
     */
    public static CarBigCardHolder bindHolder(RecyclerView.ViewHolder viewHolder, CarCardActionListener listener, CarInfoBean bean, int pagePosition, int position) {
        if(viewHolder == null || !(viewHolder instanceof  CarBigCardHolder) || bean == null) return null;
        CarBigCardHolder holder = (CarBigCardHolder) viewHolder;
        holder.bindData(bean, listener, pagePosition, position);
        return holder;
    }

    public static RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself. Passing the
        // parent still lets the layout's root params apply.
        View itemView = LayoutInflater.from(context).inflate(R.layout.carlist_item_car_big, parent, false);
        CarBigCardHolder holder = new CarBigCardHolder(itemView);
        holder.context = context;
        return holder;
    }

    /**
     * 更新车辆的张数：
     * 图片多于1张时显示
     */
    private void updatePicIndicator(CarInfoBean bean){
        // Shows a 1-based "current/total" label taken from the bean's saved page. For example, a
        // saved position of 2 with 5 pictures reads "3/5". A null list leaves the indicator's
        // visibility as it was.
        if(bean.piclist != null && bean.piclist.size() > 0){
            indicatorLayout.setVisibility(View.VISIBLE);
            currentPicIndex = bean.currentItemPicPosition;
            indicatorText.setText(currentPicIndex + 1 + "/" + bean.piclist.size());
        }
        // A single picture matches both checks: it is first shown as "1/1" and then hidden here.
        // bindData calls updateBanner first, so the list is never empty on that path.
        if(bean.piclist != null && bean.piclist.size() <= 1){
            indicatorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新活动样式
     * @param bean:车辆信息
     */
    private void updateActivityStyle(CarInfoBean bean) {
        // Both views are reset to hidden on every bind, because a recycled holder may still show
        // the previous car's activity tag.
        activityStyleImg.setVisibility(View.GONE);
        activityStyleText.setVisibility(View.GONE);

        if (bean.dyactivites != null) {
            if (bean.dyactivites.imagetabbottomright != null && !TextUtils.isEmpty(bean.dyactivites.imagetabbottomright.imgurl)) {
                CarInfoBean.ImgTabBean imgTabBean = bean.dyactivites.imagetabbottomright;
                CarListUtils.loadTabImage(activityStyleImg,imgTabBean.imgurl,imgTabBean.imgwidth,16);
            }
            if (bean.dyactivites.titletab != null) {
                List<CarInfoBean.TagBean> tagBeanList = bean.dyactivites.titletab;
                // An empty tag list keeps the text hidden. If every tag has an empty title, the
                // text becomes visible but empty.
                if (tagBeanList != null && tagBeanList.size() > 0) {
                    activityStyleText.setVisibility(View.VISIBLE);
                    SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
                    SpannableString span;
                    for (CarInfoBean.TagBean tagBean : tagBeanList) {
                        if (tagBean != null && !TextUtils.isEmpty(tagBean.title)) {
                            int length = tagBean.title.length();
                            // A missing, zero or negative font size falls back to 11. Titles are
                            // joined with no separator, each with its own size span. Tags "A" (14)
                            // and "B" (0) give "AB", sized 14 and 11.
                            int fontSize = tagBean.fontsize > 0 ? tagBean.fontsize : 11;
                            span = new SpannableString(tagBean.title);
                            span.setSpan(CarListUtils.getTextSizeSpan(fontSize), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spanBuilder.append(span);
                        }
                    }
                    activityStyleText.setText(spanBuilder);
                }
            }
        }
    }

    private void updateBanner(CarInfoBean bean){
        // With no pictures, the list is replaced by one holding only image330x220. This writes
        // into the bean, so the indicator and the page listener later see a size of 1.
        if(bean.piclist == null || bean.piclist.size() == 0){
            bean.piclist = new ArrayList<>();
            bean.piclist.add(bean.image330x220);
        }
        if(bean.piclist != null && bean.piclist.size() > 0) {
            bannerLayout.setLayoutParams(imgBanner.getImgBannerLayoutParams());
            // The second argument turns switching on only when there is more than one picture.
            imgBanner.setSourceWithSwitch(bean.piclist, bean.piclist.size() != 1);
            imgBanner.setAutoScrollEnable(false);
            // Position 0 is the banner's starting page, so the saved page is restored only when it
            // is past the first.
            if(bean.currentItemPicPosition > 0)
                imgBanner.setCurrentItem(bean.currentItemPicPosition);
        }
    }

    private void updateLabelLayout(CarInfoBean bean){
        if(labelLayout != null && context != null){
            // Old label views are removed first so a recycled row does not pile up the previous
            // car's labels. The step is skipped entirely when context is null.
            labelLayout.removeAllViews();
            AbsCarViewHolder.addCarLabels(labelLayout, bean);
        }
    }

    /**
     * Picks at most one badge, first match wins. superShowType 2 checks sxm, buy-car manager,
     * credit, test drive, extended warranty, then worry-free. Other types move test drive to the
     * front. The first four cases set a drawable icon and the last two set a text prefix.
     */
    private void updateCarName(CarInfoBean bean) {
        nameIcon.setVisibility(View.GONE);
        // Zero means "no icon"; Android resource IDs are never 0.
        int defaultIconRes = 0;
        String lableStr = null;
        String carname = bean.carname;
        if (bean.superShowType == 2) {
            if (CarListUtils.isSxm(bean)) {
                defaultIconRes = R.drawable.icon_sxm;
            } else if (CarListUtils.isBuyCarManager(bean)) {
                //采购经理
                defaultIconRes = R.drawable.icon_buy_car_manager;
            } else if (CarListUtils.isCreditCar(bean)) {
                defaultIconRes = R.drawable.tag_list_credit;
            } else if (CarListUtils.isTestDrive(bean)) {
                //试驾车
                defaultIconRes = R.drawable.icon_test_drive_tag;
            } else if (CarListUtils.isExtendedWarranty(bean)) {
                lableStr = "享延保";
            } else if (CarListUtils.isWorryFreeBuy(bean)) {
                lableStr = "安心购";
            }
        } else {
            if (CarListUtils.isTestDrive(bean)) {
                //试驾车
                defaultIconRes = R.drawable.icon_test_drive_tag;
            } else if (CarListUtils.isSxm(bean)) {
                defaultIconRes = R.drawable.icon_sxm;
            } else if (CarListUtils.isBuyCarManager(bean)) {
                //采购经理
                defaultIconRes = R.drawable.icon_buy_car_manager;
            } else if (CarListUtils.isCreditCar(bean)) {
                defaultIconRes = R.drawable.tag_list_credit;
            } else if (CarListUtils.isExtendedWarranty(bean)) {
                lableStr = "享延保";
            } else if (CarListUtils.isWorryFreeBuy(bean)) {
                lableStr = "安心购";
            }
        }
        if (defaultIconRes != 0) {
            nameIcon.setVisibility(View.VISIBLE);
            UCImageUtils.initImageHeight(nameIcon, "res://" + context.getPackageName() + "/" + defaultIconRes, ScreenUtils.dpToPx(context, 18));
            brandText.setText(carname);
        } else {
            if (!TextUtils.isEmpty(lableStr)) {
                // A text badge becomes a bracketed prefix: label 安心购 and car name X give "[安心购]
                // X".
                lableStr = "[" + lableStr + "] ";
                brandText.setText(lableStr + carname);
            } else {
                brandText.setText(carname);
            }
        }
    }

    private void updatePrice(CarInfoBean bean) {
        // Recorded before anything else, so a callback started by an earlier bind sees this newer
        // bean and stops.
        boundBean = bean;
        priceText.setText(CarListUtils.formatPrice(bean.price));
        onePriceText.setVisibility(View.GONE);
        // A buy-car-manager car shows the one-price badge instead of the new-car price and never
        // starts a price request.
        if (CarListUtils.isBuyCarManager(bean)) {
            //采购经理一口价
            onePriceText.setVisibility(View.VISIBLE);
            newPriceText.setVisibility(View.GONE);
        } else {
            if(bean.newPriceBean != null) {
                onePriceText.setVisibility(View.GONE);
                newPriceText.setVisibility(View.VISIBLE);
                newPriceText.setText("新车含税价" + bean.newPriceBean.newcarprice + "万");
            } else {
                newPriceText.setVisibility(View.GONE);
                // Runs on every bind of a bean without a cached price. Each request captures its
                // own bean, and a failure leaves the new-price text hidden.
                CarPriceRepository.requestNewCarPrice(context, bean.pid, bean.cid, bean.specid, new RequestCallback<NewCarPriceBean>() {
                    @Override
                    public void onSuccess(HttpRequest httpRequest, ResponseBean<NewCarPriceBean> result) {
                        // Unsuccessful responses are dropped, so nothing is cached and the next
                        // bind asks again.
                        if (!ResponseBean.isSuccess(result)) return;
                        if(bean != null && newPriceText != null){
                            NewCarPriceBean priceBean = result.result;
                            // The result is cached on the bean before the identity check. A
                            // response that arrives after the holder has moved on still saves the
                            // price for that bean's next bind.
                            bean.newPriceBean = priceBean;
                            // The holder has been rebound to a different bean, so drawing this
                            // price would put it on the wrong car.
                            if (boundBean != bean) return;
                            newPriceText.setText("新车含税价" + priceBean.newcarprice + "万");
                            onePriceText.setVisibility(View.GONE);
                            newPriceText.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {

                    }
                });
            }
        }
    }

    private void updateMileageInfo(CarInfoBean bean) {
        StringBuilder strbuilder = new StringBuilder();
        if (!TextUtils.isEmpty(bean.mileage)) {
            strbuilder.append(CarListUtils.formatMileage(bean.mileage));
            strbuilder.append("万公里");
        }
        String registrationdate = bean.registrationdate;
        // Falls back to firstregtime when registrationdate is empty.
        if (TextUtils.isEmpty(registrationdate)) {
            registrationdate = bean.firstregtime;
        }
        strbuilder.append(" / ");
        // An empty date, "1900" or "~~" all render as 未上牌. Any other value keeps only the part
        // before the first "-", so "2018-05" becomes "2018年".
        if (TextUtils.isEmpty(registrationdate) || "1900".equals(registrationdate) || "~~".equals(registrationdate)) {
            strbuilder.append("未上牌");
        } else {
            strbuilder.append(registrationdate.split("-")[0]);
            strbuilder.append("年");
        }
        // Environmental standard, cname and displacement are each added only when non-empty, each
        // after a " / ". With date "2018-05" and only displacement "2.0T" set, the text after the
        // mileage is " / 2018年 / 2.0T".
        if (!TextUtils.isEmpty(bean.environmental)) {
            strbuilder.append(" / ");
            strbuilder.append(bean.environmental);
        }
        if (!TextUtils.isEmpty(bean.cname)) {
            strbuilder.append(" / ");
            strbuilder.append(bean.cname);
        }
        if (!TextUtils.isEmpty(bean.displacement)) {
            strbuilder.append(" / ");
            strbuilder.append(bean.displacement);
        }
        subtitleText.setText(strbuilder.toString());
    }

    /**
     * 更新收藏状态
     * @param bean:车辆信息
     */
    private void updateFollowState(CarInfoBean bean) {
        CarListUtils.updateFollowIcon(followIcon, bean);
    }

    /**
     * 更新看过的次数
     * @param bean:车辆信息
     */
    private void updateLookCount(CarInfoBean bean) {
        // The text is written only when followcount is non-empty. Otherwise the text is cleared.
        if (!TextUtils.isEmpty(bean.followcount)) {
            lookText.setText(bean.followcount + "人看过");
        } else {
            lookText.setText("");
        }
    }

    /**
     * Order matters: updateBanner must run before updatePicIndicator, because it supplies the
     * fallback picture list. Listeners are replaced on every bind, so each tap reports the bean
     * and positions of the latest bind, not those of an earlier one.
     */
    public void bindData(CarInfoBean bean, CarCardActionListener listener, int pagePosition, int position) {
        /**
         * 更新轮播图
         */
        updateBanner(bean);
        /**
         * 更新图片张数
         */
        updatePicIndicator(bean);
        /**
         * 更新车辆锁的显示
         */
        AbsCarViewHolder.updateLockView(lockLayout, bean);
        /**
         * 更新车辆价格信息
         */
        updatePrice(bean);
        /**
         * 更新车辆活动样式
         */
        updateActivityStyle(bean);
        /**
         * 更新车辆名称
         */
        updateCarName(bean);
        /**
         * 更新车辆里程/上牌年份/环保标准/排量等副标题信息
         */
        updateMileageInfo(bean);
        /**
         * 车辆的标签
         */
        updateLabelLayout(bean);
        /**
         * 更新浏览人数
         */
        updateLookCount(bean);
        /**
         * 更新车辆的收藏状态
         */
        updateFollowState(bean);

        //收藏
        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // followIcon is passed along so the listener can update the icon after toggling
                // the follow state.
                if(listener != null)
                    listener.onCollectClick(followIcon, bean, position);
            }
        });

        //配置
        configLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onConfigClick(followIcon, bean, position);
            }
        });

        //根据类型显示对应的按钮
        if(bean.superShowType == 2){
            // superShowType 2 gets a solid colour parsed from a hex string. Every other type gets
            // the test-drive drawable background.
            activityStyleLayout.setBackgroundColor(Color.parseColor("#272F3E"));
            if(CarListUtils.isBuyCarManager(bean)){
                // Buy-car-manager cars show only the work-chat and reserve actions. The reserve
                // tag starts hidden and is shown again only in the fallback status branch.
                appointmentDriveText.setVisibility(View.GONE);
                callPhoneText.setVisibility(View.GONE);
                askPriceText.setVisibility(View.GONE);
                weixinWorkLayout.setVisibility(View.VISIBLE);
                reserveLayout.setVisibility(View.VISIBLE);
                reserveTagText.setVisibility(View.GONE);
                // Reads the A/B variant for this experiment key. It decides only whether the
                // reserve tag shows when the status is neither 1 nor 2.
                boolean isA = ABTestUtils.getABVersion("100212").equals("A");
                int status = bean.cxc.status;
                // Status 1 gets the lock-button background, and status 2 becomes a view-order
                // button. Any other status keeps the reserve wording on the ask-price background.
                if(status == 1){
                    reserveLayout.setBackgroundResource(R.drawable.bg_item_car_lock_btn);
                    reserveText.setText("立即预定");
                }else if(status == 2){
                    reserveLayout.setBackgroundResource(R.drawable.bg_item_car_ask_price);
                    reserveText.setText("查看订单");
                }else{
                    reserveLayout.setBackgroundResource(R.drawable.bg_item_car_ask_price);
                    reserveText.setText("立即预定");
                    reserveTagText.setVisibility(isA ? View.VISIBLE : View.GONE);
                }
            }else{
                appointmentDriveText.setVisibility(View.GONE);
                // A type-2 car that is not a buy-car-manager car gets the call and ask-price
                // buttons only.
                callPhoneText.setVisibility(View.VISIBLE);
                askPriceText.setVisibility(View.VISIBLE);
                weixinWorkLayout.setVisibility(View.GONE);
                reserveLayout.setVisibility(View.GONE);
            }
        }else{
            activityStyleLayout.setBackgroundResource(R.drawable.bg_item_test_drive);

            // All other types show only the test-drive button.
            appointmentDriveText.setVisibility(View.VISIBLE);
            callPhoneText.setVisibility(View.GONE);
            askPriceText.setVisibility(View.GONE);
            weixinWorkLayout.setVisibility(View.GONE);
            reserveLayout.setVisibility(View.GONE);
        }

        //企业微信
        weixinWorkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // LinkedHashMap keeps the parameters in insertion order. The event is logged
                    // only when a listener is present.
                    LinkedHashMap<String,String> characteristicsparams = new LinkedHashMap<>();
                    characteristicsparams.put("name", "管家");
                    characteristicsparams.put("infoid",String.valueOf(bean.getCarid()));
                    AnalyticsUtil.onEvent(context, "usc_2sc_mc_smsj_jscylbandj_click",CarBigCardHolder.class.getSimpleName(),characteristicsparams);
                    listener.onWeixinWorkClick(bean);
                }
            }
        });
        //立即预定
        reserveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event fires for any status once cxc exists. Only status 2 (view
                // order) and status 0 (reserve) reach the listener, so status 1 logs the event and
                // nothing else.
                if(bean.cxc != null){
                    LinkedHashMap<String,String> characteristicsparams = new LinkedHashMap<>();
                    //统计立即预订按钮点击事件
                    characteristicsparams.put("name", "支付");
                    characteristicsparams.put("infoid",String.valueOf(bean.getCarid()));
                    AnalyticsUtil.onEvent(context,"usc_2sc_mc_smsj_jscylbandj_click",CarBigCardHolder.class.getSimpleName(),characteristicsparams);
                    int status = bean.cxc.status;
                    if(status == 2){
                        if(listener != null)
                            listener.onViewOrderClick(bean, position);
                    }else if(status == 0){
                        if(listener != null)
                            listener.onReserveClick(bean, position);
                    }
                }
            }
        });
        //打电话
        callPhoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onCallPhoneClick(bean, position);
            }
        });
        //询价
        askPriceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onAskPriceClick(bean, pagePosition, position);
            }
        });

        //预约试驾
        appointmentDriveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is counted before the privacy dialog appears. The listener is called
                // only from the dialog's first button; the second button does nothing.
                LinkedHashMap<String, String> characteristicsparams = new LinkedHashMap<>();
                characteristicsparams.put("platform", "40");
                characteristicsparams.put("infoid", String.valueOf(bean.getCarid()));
                characteristicsparams.put("dealerid", String.valueOf(bean.dealerid));
                characteristicsparams.put("sourceid", "275");
                UCStatisticsUtil.onEventClick(context, "usc_2sc_mc_lby_yysj_click", characteristicsparams);
                UCDialogUtil.showPrivacyDialog(context, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null)
                            listener.onAppointmentDriveClick(bean, position);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        });

        // Here position is the banner page, which shadows the item position. Writing it to the
        // bean lets a later bind restore both the page and the "n/total" label.
        imgBanner.setOnBannerPrimaryItemListener(new BaseBanner.OnBannerPrimaryItemListener() {
            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object obj) {
                currentPicIndex = position;
                if(bean != null && indicatorText != null) {
                    bean.currentItemPicPosition = currentPicIndex;
                    indicatorText.setText(currentPicIndex + 1 + "/" + bean.piclist.size());
                }
            }
        });

        // The tapped picture's index is ignored; the listener receives the item's page and list
        // positions.
        imgBanner.setOnItemClickL(new BaseBanner.OnBannerItemClickListener() {
            @Override
            public void onItemClick(Object object, int index) {
                if(listener != null)
                    listener.onBannerItemClick(bean, pagePosition, position);
            }
        });

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onItemClick(bean, position);
            }
        });
    }

    /**
     * The value goes straight to setVisibility, so callers pass View.VISIBLE, View.INVISIBLE or
     * View.GONE.
     */
    public void setLookVisibility(int visible){
        if(lookText != null)
            lookText.setVisibility(visible);
    }

    /**
     * Replaces the follow label text; it does nothing if the view was not found.
     */
    public void setFollowText(String msg){
       if(followText != null){
           followText.setText(msg);
       }
    }
}
