/*
 * Builds and drives the "my" personal-center screen: a layout with a pull-to-refresh header, user
 * info, a list of the user's own sale cars, server-driven menu rows and a grid of recommended
 * apps. The constructor only inflates the layout, so initView must run before any other method
 * that touches the looked-up views. The hosting controller, passed in as MyViewInterface, pushes
 * data in through the init/show/set methods and receives every tap and refresh request back
 * through that interface. Pulling down resizes an arc view by the drag distance and starts a wave
 * animation, and setRefreshFinish ends both.
 */
package com.calbedor.usedcar.funcmodule.my;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.adapter.MyRecommendAppAdapter;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.bean.PersonCenterConfigBean;
import com.calbedor.usedcar.bean.RecommendAppBean;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.BaseView;
import com.calbedor.usedcar.funcmodule.service.MySaleCarUtil;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.MobileUtil;
import com.calbedor.usedcar.ucview.ArcAnimationView;
import com.calbedor.usedcar.widget.HeaderView;
import com.calbedor.usedcar.widget.WaveHelper;
import com.calbedor.usedcar.widget.WaveView;
import com.calbedor.usedcar.widget.modularrecycler.decoration.GridDividerItemDecoration;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.List;

public class MyView extends BaseView {

    /**
     * Receives every navigation, refresh and item tap from this view; most click paths call it
     * without a null check, so it must be non-null once the view is interactive.
     */
    private MyViewInterface mController;

    private View mVSetting;
    private ImageView mIvUserIcon;
    private TextView mTvUserName;
    private TextView mTvUserPhone;
    private TextView mTvMenuMyCollect;
    private TextView mTvMenuMySubscribe;
    private TextView mTvMenuBrowsingRecords;
    private TextView mTvMenuInquiryRecords;
    private ImageView mIvMessageCenterTip;
    private TextView mTvInviteFriendsGift;
    private ImageView mTvFeedbackTip;
    private TextView mTvPhoneNumber;
    private RelativeLayout mRlMenuMySell;
    /**
     * Container that initMySaleCar clears and refills with one inflated row per sale car.
     */
    private LinearLayout mLlMySaleCar;
    private TextView mTvMenuMySellMore;
    private RelativeLayout mRlMenuOrderRecords;
    private RelativeLayout mRlMenuCoupon;
    private RelativeLayout mRlMenuUserFeedBack;
    private RelativeLayout mRlMenuMessageCenter;
    private RelativeLayout mRlMenuInviteFriends;
    private RelativeLayout mRlMenuActivityPrefecture;
    private RelativeLayout mRlMenuPhone;
    /**
     * Container that initDynamicConfigView appends server-configured menu rows to.
     */
    private LinearLayout mLLDymanicConfig;
    /**
     * Span count for the recommended-app grid layout manager.
     */
    public static final int RECOMMEND_COLUMN = 3;
    public static final int RECOMMEND_ROW = 2;
    public static int MAX_RECOMMEND_NUM = 6;
    private LinearLayout mRecommedLayout;
    private RecyclerView mRvRecommendApp;
    private ImageView mIvActivityPrefectrue;

    // 下拉刷新
    private PtrClassicFrameLayout mPtrFrame;
    private WaveView mTopWaveView;
    private WaveHelper mTopWaveHelper;
    private HeaderView mHeaderView;

    /**
     * Arc shown above the content while pulling; its height follows the drag distance beyond the
     * header height.
     */
    private ArcAnimationView arcView;

    private int previousSelectPosition = 0;

    private MyRecommendAppAdapter mMyRecommendAppAdapter;

    public interface MyViewInterface {
        void navigateToLogin();

        void navigateToSetting();

        void navigateToMyCollect();

        void navigateToSubscribe();

        void navigateToBrowseCar();

        void navigateToAppointment();

        void navigateToMySaleCar();

        void navigateToOrderRecord();

        void navigateToMyCoupon();

        void navigateToFeedBack();

        void navigateToMessageCenter();

        void navigateToInviteFriends();

        void navigateToCall();

        void navigateToActivityPrefecture();

        void navigateToCarSourceManager(CarInfoBean carInfoBean);

        void refresh();//下拉刷新

        void handleDynamicDataClick(PersonCenterConfigBean personConfigBean);

        void OnGridViewItemClickListener(RecommendAppBean.Recommend recommend);
    }

    /**
     * Inflates with a null parent, so the root's layout params come from whoever attaches it; no
     * child views are looked up until initView runs.
     */
    public MyView(Context context, MyViewInterface iMyView) {
        mContext = context;
        mController = iMyView;

        rootView = LayoutInflater.from(mContext).inflate(R.layout.my_old, null);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * These starting values are replaced by resource colors in initView before the arc view uses
     * them.
     */
    private int mHeaderBackColor = 0xffedeef1;
    private int mHeaderForeColor = 0xffedeef1;

    @Override
    public void initView() {
        // Sets up the refresh frame first; its UI handler reads arcView and mTopWaveHelper, but
        // only on later drag events, after both are assigned below.
        initSuperSwipeRefreshLayout();
        arcView = (ArcAnimationView) findView(R.id.my_arc_view);
        mHeaderBackColor = ContextCompat.getColor(mContext, R.color.aBackground);
        mHeaderForeColor = ContextCompat.getColor(mContext, R.color.transparent);
        arcView.setAniBackColor(mHeaderBackColor);
        arcView.setAniForeColor(mHeaderForeColor);

        initWaveView();

        mVSetting = findView(R.id.iv_my_setting);

        mIvUserIcon = (ImageView) findView(R.id.iv_my_user_icon);
        mTvUserName = (TextView) findView(R.id.tv_my_user_name);
        mTvUserPhone = (TextView) findView(R.id.tv_my_user_phone);
        mTvMenuMyCollect = (TextView) findView(R.id.tv_my_menu_mycollect);
        mTvMenuMySubscribe = (TextView) findView(R.id.tv_my_menu_mysubscribe);
        mTvMenuBrowsingRecords = (TextView) findView(R.id.tv_my_menu_browsingrecords);
        mTvMenuInquiryRecords = (TextView) findView(R.id.tv_my_menu_inquiryrecords);
        mIvMessageCenterTip = (ImageView) findView(R.id.iv_my_message_center_tip);
        mTvInviteFriendsGift = (TextView) findView(R.id.tv_my_invite_friends_gift);
        mTvFeedbackTip = (ImageView) findView(R.id.iv_my_feedback_tip);
        mTvPhoneNumber = (TextView) findView(R.id.tv_my_phonenumber);
        mRlMenuMySell = (RelativeLayout) findView(R.id.rl_my_sell);
        mLlMySaleCar = (LinearLayout) findView(R.id.rl_my_sell_list);
        mTvMenuMySellMore = (TextView) findView(R.id.tv_my_sell_more);
        mRlMenuOrderRecords = (RelativeLayout) findView(R.id.rl_my_orderrecords);
        mRlMenuCoupon = (RelativeLayout) findView(R.id.rl_my_coupon);
        mRlMenuUserFeedBack = (RelativeLayout) findView(R.id.rl_my_user_feedback);
        mRlMenuMessageCenter = (RelativeLayout) findView(R.id.rl_my_message_center);
        mRlMenuInviteFriends = (RelativeLayout) findView(R.id.rl_my_invite_friends);
        mRlMenuPhone = (RelativeLayout) findView(R.id.rl_my_phone);
        mRlMenuActivityPrefecture = (RelativeLayout) findView(R.id.rl_my_activity_prefecture);
        mLLDymanicConfig = (LinearLayout) findView(R.id.ll_dynamic);
        mRvRecommendApp = (RecyclerView) findView(R.id.rv_recommend_app);
        mRecommedLayout = (LinearLayout) findView(R.id.my_recommend_layout);
        mIvActivityPrefectrue = (ImageView) findView(R.id.iv_my_activity_prefecture_tip);

        //初始化 RecyclerView
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext,RECOMMEND_COLUMN);
        mRvRecommendApp.setLayoutManager(mLayoutManager);

        mRvRecommendApp.addItemDecoration(new GridDividerItemDecoration.Builder(mContext)
                .drawable(R.drawable.recommend_app_stroke)
                .build());
        // Shows the activity-area red dot only when the stored preference flag is set; otherwise
        // the layout's own default visibility stays.
        if (SharedPreferencesData.getActivityprefecturePointVibility()) {
            mIvActivityPrefectrue.setVisibility(View.VISIBLE);
        }

        // The listed views are registered so their taps are dispatched by id in onClick; views not
        // in this list, such as the sale-car rows, set their own listeners.
        setOnClickListener(mVSetting, mIvUserIcon, mTvUserName, mTvMenuMyCollect, mTvMenuMySubscribe,
                mTvMenuBrowsingRecords, mTvMenuInquiryRecords, mRlMenuMySell, mRlMenuOrderRecords, mRlMenuCoupon,
                mRlMenuUserFeedBack, mRlMenuMessageCenter, mRlMenuInviteFriends, mRlMenuPhone, mRlMenuActivityPrefecture);

        mTvPhoneNumber.setText(DynamicDomainBean.getPhoneMyService());

        // Starts with all three badges hidden (INVISIBLE, so rows keep their size) until the
        // controller reports something to show.
        showInviteFriendsGift(false);
        showMessageCenterTip(false);
        showFeedBackTip(false);
    }

    private void initWaveView() {
        mTopWaveView = (WaveView) findView(R.id.my_top_wave);
        // The helper wraps the wave view and is started when a refresh begins and cancelled when
        // it completes.
        mTopWaveHelper = new WaveHelper(mTopWaveView, 0xfff2f3f6, true);
    }

    private void initSuperSwipeRefreshLayout() {
        mPtrFrame = (PtrClassicFrameLayout) findView(R.id.rotate_header_list_view_frame);
        // header
        mHeaderView = new HeaderView(mContext);
        mPtrFrame.setHeaderView(mHeaderView.getRootView());
        // Keeps the refreshing state for at least 2000 ms even if the controller finishes sooner,
        // so the wave animation is always seen.
        mPtrFrame.setLoadingMinTime(2000);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The controller does the reload and must later call setRefreshFinish, which is
                // what ends the refresh state and the animations.
                if (mController != null)
                    mController.refresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull start only when the content is scrolled to its top, using the
                // library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        // 下拉时驱动弧形动画和波浪动画
        mPtrFrame.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                mTopWaveHelper.start();
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                // Reached after setRefreshFinish calls refreshComplete: stops the arc's refreshing
                // state and lets the wave run 100 more before it ends.
                setRefreshing(false);
                mTopWaveHelper.cancel(100); //让动画继续一定时间然后结束
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                // Example: headerHeight 100 and currentPosY 140 make the arc visible with height
                // 40; at 100 or less it is hidden and its height is set to 0.
                int headerHeight = ptrIndicator.getHeaderHeight();
                int currentPosY = ptrIndicator.getCurrentPosY();
                if (currentPosY > headerHeight) {//到达刷新界限
                    setAniViewVisibility(true);
                    int valueHeight = currentPosY - headerHeight;
                    setAniLayoutParams(valueHeight);
                } else {
                    setAniViewVisibility(false);
                    setAniLayoutParams(0);
                }
            }
        });
    }

    private void setAniLayoutParams(int val) {
        // Changes the existing layout params in place; requestLayout is needed for the new height
        // to take effect.
        arcView.getLayoutParams().height = val;
        arcView.requestLayout();
    }

    private void setAniViewVisibility(boolean isShow) {
        arcView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void setRefreshing(boolean b) {
        arcView.setRefreshing(b);
    }

    public void initMySaleCar(List<CarInfoBean> arrayList) {
        // Clears previous rows first, so each call fully replaces the list rather than appending.
        mLlMySaleCar.removeAllViews();
        // Global unread flag, reset here and set true if any car has at least one offer; an empty
        // or null list leaves it false and the container empty.
        UsedCarApplication.mUnReadMySaleCar = false;
        if (arrayList != null && arrayList.size() > 0) {
            for (final CarInfoBean carInfo : arrayList) {
                // Null entries are skipped and get no row.
                if (carInfo != null) {
                    if (carInfo.getCaroffercount() > 0) {
                        UsedCarApplication.mUnReadMySaleCar = true;
                    }
                    mLlMySaleCar.addView(getMySaleCarItem(carInfo));
                }
            }
        }
    }

    private View getMySaleCarItem(final CarInfoBean carInfo) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.my_sell_item, null);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.my_sell_item_iv_icon);
        TextView tvName = (TextView) view.findViewById(R.id.my_sell_item_tv_name);
        ImageView ivMsgTip = (ImageView) view.findViewById(R.id.my_sell_item_iv_msg_tip);
        TextView tvMsg = (TextView) view.findViewById(R.id.my_sell_item_tv_msg);
        TextView tvPrice = (TextView) view.findViewById(R.id.my_sell_item_tv_price);
        TextView tvPriceStatus = (TextView) view.findViewById(R.id.my_sell_item_tv_price_status);
        TextView tvStatus = (TextView) view.findViewById(R.id.my_sell_item_tv_status);

        String urls;
        // State 6 or 0 takes its picture from the image-url field; every other state uses the
        // thumbnail-url field.
        if (carInfo.getState() == 6 || carInfo.getState() == 0) {
            urls = carInfo.getImgurls();
        } else {
            urls = carInfo.getThumbImageUrls();
        }


        // Placeholder shown when there is no url; the image loader replaces it when a url exists.
        ivIcon.setImageResource(R.drawable.nocar);
        if (!TextUtils.isEmpty(urls)) {
            // Only the first of a comma-separated list is used, and only when the comma is at
            // index 2 or later; for example "a.jpg,b.jpg" becomes "a.jpg".
            if (urls.indexOf(",") > 1) {
                urls = urls.split(",")[0];
            }
            if (!TextUtils.isEmpty(urls)) {
                urls = CommonUtil.httpPathFormatReverse(urls);
            }
            ImageLoader.displayTransformRound(mContext, urls, R.drawable.home_default, ivIcon);
        }
        // Falls back to the car name when the series name is empty or null.
        String strName = carInfo.getSeriesName();
        if (TextUtils.isEmpty(strName)) {
            strName = carInfo.getCarName();
        }
        tvName.setText(strName);
        ivMsgTip.setVisibility(carInfo.getCaroffercount() > 0 ? View.VISIBLE : View.GONE);
        // Message text shows the offer count even when it is 0, while the tip icon above is shown
        // only for a count above 0.
        tvMsg.setText(carInfo.getCaroffercount() + "条未处理的询价信息");
        float assesspriceavg = 0;
        float price = 0;
        // Both values default to 0; a parse failure on the average skips parsing the book price,
        // so both then stay 0.
        try {
            if (carInfo.getAssesspriceavg() != null) {
                assesspriceavg = Float.valueOf(carInfo.getAssesspriceavg());
            }
            if (carInfo.getBookPrice() != null) {
                price = Float.valueOf(carInfo.getBookPrice());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String strPrice = CommonUtil.formatFloat2Point(price);
        // Prints "--" before the unit when the formatter returns an empty string.
        tvPrice.setText(new StringBuilder().append(TextUtils.isEmpty(strPrice) ? "--" : strPrice).append("万").toString());
        // A zero or negative average hides the price-status label but keeps its space (INVISIBLE).
        if (assesspriceavg > 0) {
            tvPriceStatus.setVisibility(View.VISIBLE);
            // Uses a 5 percent band around the average: with average 10.0 the band is 0.5, so
            // price 10.6 shows "略高", 9.4 shows "略低", and anything from 9.5 to 10.5 shows "正常".
            double floatingRates = assesspriceavg * 0.05;
            if (price > (assesspriceavg + floatingRates)) {
                tvPriceStatus.setText("略高");
            } else if (price < (assesspriceavg - floatingRates)) {
                tvPriceStatus.setText("略低");
            } else {
                tvPriceStatus.setText("正常");
            }
        } else {
            tvPriceStatus.setVisibility(View.INVISIBLE);
        }

        // Status text comes from the shared state map; states without an entry show the fallback
        // label.
        if (MySaleCarUtil.getStateMap().containsKey(carInfo.getState())) {
            tvStatus.setText(MySaleCarUtil.getStateMap().get(carInfo.getState()));
        } else {
            tvStatus.setText("未填完");
        }
        // The background color follows the state separately from the text: 1 green, 4 red, 3
        // yellow, all others gray.
        switch (carInfo.getState()) {
            case 1:
                tvStatus.setBackgroundResource(R.drawable.mysalecars_list_item_state_green);
                break;
            case 4:
                tvStatus.setBackgroundResource(R.drawable.mysalecars_list_item_state_red);
                break;
            case 3:
                tvStatus.setBackgroundResource(R.drawable.mysalecars_list_item_state_yellow);
                break;
            default:
                tvStatus.setBackgroundResource(R.drawable.mysalecars_list_item_state_gray);
                break;
        }
        // Each row captures its own car, so a tap opens the car-source manager for exactly that
        // car.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mController != null && carInfo != null) {
                    mController.navigateToCarSourceManager(carInfo);
                }
            }
        });
        return view;
    }

    /**
     * Each call appends rows after any already in the container; a null list adds nothing.
     */
    public void initDynamicConfigView(List<PersonCenterConfigBean> list) {
        if(list != null){
            for(int i = 0; i < list.size();i++){
                final PersonCenterConfigBean item = list.get(i);

                View myItem = LayoutInflater.from(mContext).inflate(R.layout.my_item, null);
                TextView txtName = (TextView)myItem.findViewById(R.id.txt_name);
                TextView txtSecondName = (TextView)myItem.findViewById(R.id.txt_second_name);
                ImageView imgIcon = (ImageView)myItem.findViewById(R.id.img_icon);

                // The first row hides its divider line so no line sits at the top of the group.
                if(i == 0){
                    myItem.findViewById(R.id.view_line).setVisibility(View.INVISIBLE);
                }
                txtName.setText(item.getName());
                // Rows without a second name use the single-line height; rows with one show it and
                // use the taller dimension.
                if(TextUtils.isEmpty(item.getSecondName())){
                    txtSecondName.setVisibility(View.GONE);
                    myItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.my_menu_row_h)));
                }else{
                    txtSecondName.setVisibility(View.VISIBLE);
                    txtSecondName.setText(item.getSecondName());
                    myItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.my_menu_row_phone_h)));
                }

                ImageLoader.display(mContext, item.getImgurl(), imgIcon);

                myItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hands the clicked row's config bean back so the controller decides where
                        // it leads.
                        mController.handleDynamicDataClick(item);
                    }
                });

                mLLDymanicConfig.addView(myItem);
            }
        }
    }

    /**
     * Order records and coupon rows are always shown or hidden together.
     */
    public void showOrderRecordsView(boolean isShow) {
        mRlMenuOrderRecords.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mRlMenuCoupon.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the "more" label keeps its space in the row.
     */
    public void showMenuMySellMore(boolean isShow) {
        mTvMenuMySellMore.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Switches the name view from the login button style to plain text with wrap-content size, and
     * shows the phone number.
     */
    public void showUserLoginView(String userName, String mobile) {
        mIvUserIcon.setImageResource(R.mipmap.my_head_sign);//需改为实际登录后的图标
        mTvUserName.setText(userName);
        mTvUserName.setBackgroundResource(R.color.transparent);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mTvUserName.setLayoutParams(params);
        mTvUserPhone.setVisibility(View.VISIBLE);
        mTvUserPhone.setText(mobile);
    }

    public void showUnUserLoginView() {
        mIvUserIcon.setImageResource(R.mipmap.my_head_unsign);
        // This exact text is what onClick checks to decide whether a tap on the icon or name
        // should open login.
        mTvUserName.setText("立即登录");
        mTvUserName.setBackgroundResource(R.drawable.round_mine_login);
        // Gives the login button a fixed 84 by 27 dp size, converted to pixels for the current
        // screen.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MobileUtil.dpToPx(84), MobileUtil.dpToPx(27));
        mTvUserName.setLayoutParams(params);
        mTvUserPhone.setVisibility(View.GONE);
        mTvUserPhone.setText("");
    }

    public void showMessageCenterTip(boolean b) {
        mIvMessageCenterTip.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
    }

    public void showInviteFriendsGift(boolean b) {
        mTvInviteFriendsGift.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
    }

    public void showFeedBackTip(boolean b) {
        mTvFeedbackTip.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Ends the pull-to-refresh; the frame then calls onUIRefreshComplete, which stops the arc and
     * wave animations.
     */
    public void setRefreshFinish() {
        mPtrFrame.refreshComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_my_user_icon:
            case R.id.tv_my_user_name:
                // Login is opened only while the name shows the logged-out prompt; after
                // showUserLoginView these taps do nothing, unless the user name is that same text.
                if ("立即登录".equals(mTvUserName.getText().toString())) {
                    mController.navigateToLogin();
                }
                break;
            case R.id.iv_my_setting:
                mController.navigateToSetting();
                break;
            case R.id.tv_my_menu_mycollect:
                mController.navigateToMyCollect();
                break;
            case R.id.tv_my_menu_mysubscribe:
                mController.navigateToSubscribe();
                break;
            case R.id.tv_my_menu_browsingrecords:
                mController.navigateToBrowseCar();
                break;
            case R.id.tv_my_menu_inquiryrecords:
                mController.navigateToAppointment();
                break;
            case R.id.rl_my_sell:
                mController.navigateToMySaleCar();
                break;
            case R.id.rl_my_orderrecords:
                mController.navigateToOrderRecord();
                break;
            case R.id.rl_my_coupon:
                mController.navigateToMyCoupon();
                break;
            case R.id.rl_my_user_feedback:
                mController.navigateToFeedBack();
                break;
            case R.id.rl_my_activity_prefecture:
                mController.navigateToActivityPrefecture();
                break;
            case R.id.rl_my_message_center:
                mController.navigateToMessageCenter();
                break;
            case R.id.rl_my_invite_friends:
                mController.navigateToInviteFriends();
                break;
            case R.id.rl_my_phone:
                mController.navigateToCall();
                break;
        }
    }

    /**
     * The null check lets this run safely before initView has looked the view up; the value is
     * passed straight to setVisibility.
     */
    public void setIvActivityPrefectrueVisibility(int visibility) {
        if (mIvActivityPrefectrue != null) {
            mIvActivityPrefectrue.setVisibility(visibility);
        }
    }

    /**
     * Hides or shows the whole activity-area row; same null guard as above.
     */
    public void setLayoutActivityPrefectrueVisibility(int visibility) {
        if (mRlMenuActivityPrefecture != null) {
            mRlMenuActivityPrefecture.setVisibility(visibility);
        }
    }

    /**
     * Hides the whole recommendation section, header included; setRecommendView makes it visible
     * again.
     */
    public void setRecommendViewInvisible() {
        mRecommedLayout.setVisibility(View.GONE);
    }

    public void setRecommendView(List<RecommendAppBean.Recommend> list) {
        // Builds a new adapter on each call instead of updating the old one; the controller is
        // passed in so grid taps can go back to it.
        mMyRecommendAppAdapter = new MyRecommendAppAdapter(mContext, list, mController);
        mRvRecommendApp.setAdapter(mMyRecommendAppAdapter);
        mRecommedLayout.setVisibility(View.VISIBLE);
    }
}
