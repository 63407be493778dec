/*
 * Runs the personal-center screen: MyView owns the layout and calls back into this fragment
 * through MyViewInterface for each tap, while the fragment decides what to fetch and where to
 * navigate. On view creation it sets up the view, may load a recommended-apps grid, shows the
 * logged-in or guest state and calls refresh, which requests marker counts and the user's listed
 * cars and feeds both back into MyView. Recommended-app data flows from a bundled asset, the cache
 * and the network into mRecommendAppBean, and the grid is drawn only when the handler receives
 * INIT_RECOMMENDAPP, which onPause removes from the queue. Screens opened for a result either
 * return a home-tab index, handled in onActivityResult, or use REQUESTCODE_REFRESH, which reruns
 * refresh.
 */
package com.calbedor.usedcar.funcmodule.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.calbedor.ahkit.bean.ShareData;
import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.utils.AssetsUtil;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activity.MainTabActivity;
import com.calbedor.usedcar.activity.personcenter.ConcernCarListNewActivity;
import com.calbedor.usedcar.activity.personcenter.SettingActivity;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.CarInfoListBean;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.bean.MyMarkerBean;
import com.calbedor.usedcar.bean.PersonCenterConfigBean;
import com.calbedor.usedcar.bean.RecommendAppBean;
import com.calbedor.usedcar.bean.RecommendControlBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.User;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.sellcar.SellCarFragment;
import com.calbedor.usedcar.funcmodule.service.MySaleCarUtil;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.calbedor.usedcar.funcmodule.service.ShareUtil;
import com.calbedor.usedcar.funcmodule.user.LoginUtil;
import com.calbedor.usedcar.uccontent.carmanager.CarManageFragment;
import com.calbedor.usedcar.funcmodule.user.carmanager.CarManageModel;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.usedcar.util.AHkitCache;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.usedcar.util.OnlineConfigAgentParamsUtils;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

import java.util.List;

/**
 * 个人中心页面
 */
public class MyFragment extends BaseFragment implements MyView.MyViewInterface {
    /**
     * Request codes for child screens: onActivityResult treats browse, appointment and collect
     * alike by reading a home-tab index from the returned data, while REQUESTCODE_REFRESH only
     * reruns refresh; that one is public so other classes can reuse it.
     */
    private static final int REQUESTCODE_BROWSECARS = 1000;
    private static final int REQUESTCODE_APPOINTMENT_RECORD = 1001;
    public static final int REQUESTCODE_REFRESH = 1002;
    private static final int REQUESTCODE_COLLECT = 1003;
    private MyView myView;
    /**
     * Invite-friends id from the last successful marker request; above zero opens the invite page,
     * otherwise the native share sheet is used, and it starts at 0, so taps before the first
     * refresh take the share path.
     */
    private int inviteFriendsId = 0;
    /**
     * Unread message count from the marker request, also sent with the message-center click
     * statistic.
     */
    private int messageCenterCount = 0;
    /**
     * Shared by several navigate methods, each of which overwrites it before starting an activity.
     */
    private Intent intent;
    /**
     * Recommended-app config: filled from the bundled asset when the cache is empty, replaced by a
     * server result that has an array, and read by the handler to draw the grid.
     */
    private RecommendAppBean mRecommendAppBean;
    /**
     * Message code that asks the handler to draw the recommendation grid.
     */
    private final int INIT_RECOMMENDAPP = 3;
    /**
     * Set only in updateLoginView while logged in, so it holds the last user shown.
     */
    private User mUser;

    public static MyFragment newInstance() {
        MyFragment fragment = new MyFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // MyView receives this fragment as its callback, so clicks inside the view end in the
        // navigate methods below.
        myView = new MyView(mContext, this);
        return myView.getRootView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        myView.initView();
        initRecommendView();
        // 动态配置View
        myView.initDynamicConfigView(MyModel.getDynamicConfig());
        // 个人中心 --运营活动专区入口
        if (OnlineConfigAgentParamsUtils.isShowActivityPrefecture(mContext)) {
            setAcivityPrefectureVisibility();
        }
        // 设置我的登录／非登录的View切换
        updateLoginView();
        // 请求网络数据
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks login on each resume so a login or logout done elsewhere appears on return;
        // network data is not reloaded here.
        updateLoginView();
    }

    /**
     * The grid is hidden in both branches and becomes visible only if a later handler message
     * finds data; for the named channel no request is made at all.
     */
    private void initRecommendView() {
        if (CommonUtil.isChannel(mContext, "samsungapps")) {
            //三星渠道不显示推荐应用
            myView.setRecommendViewInvisible();
            return;
        }
        //初始化推荐应用
        myView.setRecommendViewInvisible();
        //判断线上配置是否要打开推荐内容
        getRecommendControl();
    }

    /**
     * Only isturnoff equal to 0 leads to getRecommendData; any other value, a null result or a
     * failed request leaves the grid hidden.
     */
    private void getRecommendControl() {
        //网络不可用，不进行推荐相关请求
        if (!ConnUtil.isNetworkAvailable(mContext)) {

            // Without a network the grid stays hidden, so the offline branch of getRecommendData
            // runs only if connectivity drops between the two requests.
            return;
        }

        MyModel.requestRecommendControl(mContext,
                new BaseModel.OnModelRequestCallback<RecommendControlBean>() {
                    @Override
                    public void onSuccess(HttpRequest request,
                            ResponseBean<RecommendControlBean> responseBean) {
                        if (responseBean != null) {
                            RecommendControlBean recommendControlBean = responseBean.result;
                            if (recommendControlBean != null && recommendControlBean.isturnoff == 0) {
                                getRecommendData();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                    }
                });
    }

    /**
     * 获取推荐应用数据
     */
    private void getRecommendData() {
        // The asset default is parsed and cached only when the cache has no entry; if the cache
        // already has one, mRecommendAppBean stays as it was and the handler later reads the
        // cached copy. Every path below ends by posting INIT_RECOMMENDAPP, so drawing always
        // happens on the handler after the data are settled.
        if (AHkitCache.get("Setting_RecomendApp") == null) {
            //缓存中没有 ==> 从本地取默认配置文件android_app.txt
            String jsonRecomendApp = AssetsUtil.getString(mContext, "android_app.txt");
            if (!TextUtils.isEmpty(jsonRecomendApp)) {
                //取出默认的推荐应用配置
                mRecommendAppBean = JsonParser.fromJson(jsonRecomendApp, RecommendAppBean.class);
                if (mRecommendAppBean != null) {
                    //写入缓存
                    AHkitCache.put("Setting_RecomendApp", mRecommendAppBean);
                }
            }
        }
        //加载网络数据
        if (ConnUtil.isNetworkAvailable(mContext)) {
            MyModel.requestRecommendData(mContext,
                    new BaseModel.OnModelRequestCallback<RecommendAppBean>() {
                        @Override
                        public void onSuccess(HttpRequest request,
                                ResponseBean<RecommendAppBean> responseBean) {
                            if (responseBean != null) {
                                //从服务器拿新的推荐位配置
                                RecommendAppBean recommendAppBeanNew = responseBean.result;
                                // A response without a result or an array keeps the earlier bean
                                // (asset default or null) and still posts the draw message.
                                if (recommendAppBeanNew == null
                                        || recommendAppBeanNew.array == null) {
                                    handler.sendMessage(handler.obtainMessage(INIT_RECOMMENDAPP));
                                    return;
                                }
                                // The cache is overwritten only when a local bean has a non-empty
                                // version different from the server's: local "3" and server "4"
                                // writes, while equal versions or a null local bean skip the
                                // write.
                                if (mRecommendAppBean != null
                                        && !TextUtils.isEmpty(mRecommendAppBean.version)
                                        && !mRecommendAppBean.version.equals(recommendAppBeanNew.version)) {
                                    AHkitCache.put("Setting_RecomendApp", recommendAppBeanNew);
                                }
                                // Whatever the cache decision was, the server bean becomes the one
                                // drawn.
                                mRecommendAppBean = recommendAppBeanNew;
                            }
                            // Also reached when responseBean is null, so the grid then draws from
                            // the asset default or the cache.
                            handler.sendMessage(handler.obtainMessage(INIT_RECOMMENDAPP));
                        }

                        @Override
                        public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                            // On failure the grid falls back to the asset default or the cached
                            // copy.
                            handler.sendMessage(handler.obtainMessage(INIT_RECOMMENDAPP));
                        }
                    });
        } else {
            handler.sendMessage(handler.obtainMessage(INIT_RECOMMENDAPP));
        }
    }

    /**
     * 设置我的登录／非登录的View切换
     */
    private void updateLoginView() {
        // 是否已登录
        if (PersonCenterUtil.isLogined()) {
            // 获取User实体
            mUser = PersonCenterUtil.getUser();
            //用户登录后显示的view
            myView.showUserLoginView(mUser.getUsername(), mUser.getMobile());
            // 根据用户id决定是否显示订单记录
            if (PersonCenterUtil.getUserId() == -1) {
                // A logged-in user whose id is -1 gets no order-records entry; any other id shows
                // it.
                myView.showOrderRecordsView(false);
            } else {
                myView.showOrderRecordsView(true);
            }

        } else {
            // 用户未登录显示的view
            myView.showUnUserLoginView();
            // Guests never see order records.
            myView.showOrderRecordsView(false);
        }
    }



    @Override
    public void onLoginSateChanged() {
        // Reached through MyViewInterface when login state changes; it re-renders the login area
        // without reloading network data.
        Log.d("GJP", "onLoginSuccess() className = " + getClass().getSimpleName());
        updateLoginView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes any queued draw message; a network callback that finishes after this still posts
        // a new one.
        handler.removeMessages(INIT_RECOMMENDAPP);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is ignored. Collect, browse and appointment screens may return
        // int_home_index: 0 switches to the buy-car tab, 1 logs a statistic and opens the sell-car
        // dialog, other values do nothing, and returned data without the extra defaults to 0, so
        // it opens the buy-car tab.
        switch (requestCode) {
        case REQUESTCODE_BROWSECARS:
        case REQUESTCODE_APPOINTMENT_RECORD:
        case REQUESTCODE_COLLECT:
            if (data != null && getActivity() != null) {
                int mHomeIndex = data.getIntExtra("int_home_index", 0);// 主页tab的index
                switch (mHomeIndex) {
                case 0:// “买车”
                    MainTabActivity.switchBuyCar(mContext, true);
                    break;
                case 1:// “卖车”
                    AnalyticAgent.cSaleCar(mContext, getClass().getSimpleName(), 1);
                    MySaleCarUtil.startSellCarDialog(SellCarFragment.Source.SALECAR, mContext);
                    break;
                default:
                    break;
                }
            }
            break;
            // Settings, message center, my sale cars and car management all return under this
            // code, so coming back from any of them reruns refresh.
            case REQUESTCODE_REFRESH:
                refresh();
                break;
            default:
                // Any other request code goes to the base class.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * 刷新个人中心/获取网络数据
     */
    @Override
    public void refresh() {
        //获取个人中心标记数据
        MyModel.getMyMarker(mContext, new MyModel.OnMyMarkerCallback() {
            @Override
            public void onDataPackageFinish(MyMarkerBean markerBean) {
                // A null marker means the request failed; the counts keep their old values, but
                // setRefreshFinish is still called.
                if (markerBean != null) {//接口请求成功
                    // 邀请好友
                    inviteFriendsId = markerBean.inviteFriendsId;
                    messageCenterCount = markerBean.messageCenterCount;
                    myView.showInviteFriendsGift(inviteFriendsId > 0);
                    // 消息中心小红点
                    showMessageCenterTip(messageCenterCount);

                    // The host is cast to MainTabActivity; the null check skips the tab-tip
                    // refresh once the fragment is detached.
                    if (getActivity() != null) {
                        ((MainTabActivity) getActivity()).refreshMyTips();
                    }
                }
                myView.setRefreshFinish();
            }
        });
        //获取我卖车信息
        CarManageModel.getMySaleCarlist(mContext, 1, 1, 2,
                new BaseModel.OnModelRequestCallback<CarInfoListBean>() {
                    @Override
                    public void onSuccess(HttpRequest request,
                            ResponseBean<CarInfoListBean> responseBean) {
                        List<CarInfoBean> carInfos = null;
                        if (responseBean != null && responseBean.isSuccess()
                                && responseBean.result != null) {
                            carInfos = responseBean.result.getCarlist();
                            //显示我卖的车
                            myView.initMySaleCar(carInfos);
                        }
                        // The more menu shows only when the list holds at least one car; an
                        // unsuccessful or empty response hides it, and initMySaleCar is skipped
                        // when the response is unsuccessful or has no result.
                        myView.showMenuMySellMore(carInfos != null && carInfos.size() > 0);
                        if (getActivity() != null) {
                            ((MainTabActivity) getActivity()).refreshMyTips();
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        // A failed request hides the menu but leaves the last drawn car list in
                        // place.
                        myView.showMenuMySellMore(false);
                    }
                });
    }


    /**
     * 跳转设置页面
     */
    @Override
    public void navigateToSetting() {
        AnalyticAgent.cMeSettings(mContext, getClass().getSimpleName());
        // Opened with REQUESTCODE_REFRESH, so returning from settings reruns refresh.
        intent = new Intent(mContext, SettingActivity.class);
        startActivityForResult(intent, REQUESTCODE_REFRESH);
    }

    //跳转登录页面
    @Override
    public void navigateToLogin() {
        AnalyticAgent.cMimeLogin(mContext, getClass().getSimpleName());
        LoginUtil.startQuickLoginActivity(mContext, LoginUtil.Source.PERSON_CENTER);
    }

    //我的收藏
    @Override
    public void navigateToMyCollect() {
        AnalyticAgent.cMineCollect(mContext, getClass().getSimpleName());
        intent = new Intent(mContext, FragmentRootActivity.class);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.COLLECT);
        // Opened for a result so that a home tab picked inside the collect screen is handled in
        // onActivityResult.
        startActivityForResult(intent, REQUESTCODE_COLLECT);
    }

    //浏览车辆
    @Override
    public void navigateToBrowseCar() {
        AnalyticAgent.onEventPersoncenterBrowserecord(mContext, getClass().getSimpleName());
        intent = new Intent(mContext, FragmentRootActivity.class);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.BROWSE_CARS);
        // Same result handling as the collect screen, under its own request code.
        startActivityForResult(intent, REQUESTCODE_BROWSECARS);
    }

    //预约记录
    @Override
    public void navigateToAppointment() {
        AnalyticAgent.cMeAppointmentRecord(mContext, getClass().getSimpleName());
        intent = new Intent(mContext, FragmentRootActivity.class);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.APPOINTMENT_RECORD);
        startActivityForResult(intent, REQUESTCODE_APPOINTMENT_RECORD);
    }

    //意见反馈
    @Override
    public void navigateToFeedBack() {
        AnalyticAgent.onEventPersonalcenterFeedback(mContext, getClass().getSimpleName());
        FeedbackAPI.openFeedbackActivity();
    }

    //消息中心
    @Override
    public void navigateToMessageCenter() {
        // The current unread count goes with the statistic, and the screen opens with
        // REQUESTCODE_REFRESH so counts reload on return.
        AnalyticAgent.cPersoncenterMessageCenter(mContext, messageCenterCount,
                getClass().getSimpleName());
        intent = new Intent(mContext, FragmentRootActivity.class);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.MESSAGE_CENTER);
        startActivityForResult(intent, REQUESTCODE_REFRESH);
    }

    //邀请好友
    @Override
    public void navigateToInviteFriends() {
        AnalyticAgent.cPersoncenterInvitefriend(mContext, inviteFriendsId,
                getClass().getSimpleName());
        // A positive id from the last marker request opens the invite page with that id; zero or
        // below falls back to the native share.
        if (inviteFriendsId > 0) {
            intent = new Intent(mContext, FragmentRootActivity.class);
            intent.putExtra("fragment", FragmentRootActivity.LoadFragment.INVITEFRIENDS);
            intent.putExtra("EXTRA_INVITEFRIENDSID", inviteFriendsId);
            startActivity(intent);
        } else {
            showInviteFriends();
        }
    }

    //我的订阅
    @Override
    public void navigateToSubscribe() {
        AnalyticAgent.cMineSubscribe(mContext, getClass().getSimpleName());
        // This local variable hides the intent field, so the field keeps whatever it held before.
        Intent intent = new Intent(mContext, ConcernCarListNewActivity.class);
        intent.setAction("action_my_subscribe");
        startActivity(intent);
    }

    //订单记录
    @Override
    public void navigateToOrderRecord() {
        AnalyticAgent.onEventPersoncenterOrderRecord(mContext, getClass().getSimpleName());
        intent = new Intent(mContext, FragmentRootActivity.class);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.ORDERRECORD);
        // Started without a result, so returning from it triggers no refresh.
        startActivity(intent);
    }

    //我的优惠券
    @Override
    public void navigateToMyCoupon() {
        AnalyticAgent.cApp2scPersoncenterMydiscount(mContext, getClass().getSimpleName());
        intent = new Intent(mContext, FragmentRootActivity.class);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.MY_COUPON);
        startActivity(intent);
    }

    //我的车源
    @Override
    public void navigateToMySaleCar() {
        AnalyticAgent.cPersoncenterMycar(mContext, getClass().getSimpleName());
        intent = new Intent(mContext, FragmentRootActivity.class);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.MYSELLCAR);
        startActivityForResult(intent, REQUESTCODE_REFRESH);
    }

    //拨打客服电话
    @Override
    public void navigateToCall() {
        AnalyticAgent.cPersonServiceTelephone(mContext, getClass().getSimpleName());
        // The phone number comes from DynamicDomainBean and is handed to goCallIntent.
        goCallIntent(DynamicDomainBean.getPhoneMyService());
    }

    /**
     * 管理页面
     */
    @Override
    public void navigateToCarSourceManager(CarInfoBean carInfo) {
        // Only a car whose state is 1 opens the manage screen, which returns under
        // REQUESTCODE_REFRESH; a null car or any other state ignores the tap.
        if (carInfo != null && carInfo.getState() == 1) {
            Intent intent = new Intent(mContext, FragmentRootActivity.class);
            intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CAR_MANAGE);
            intent.putExtra("carinfo", carInfo);
            intent.putExtra("source", CarManageFragment.Source.MY);
            startActivityForResult(intent, REQUESTCODE_REFRESH);
        }
    }

    @Override
    public void OnGridViewItemClickListener(RecommendAppBean.Recommend item) {
        //统计推荐应用的点击
        AnalyticAgent.cSettingsRecommend(mContext, getClass().getSimpleName(), item);
        // The item url is parsed as given and opened with a VIEW intent, so the system picks the
        // app that handles it.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(item.url);
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * 跳转活动专区
     */
    @Override
    public void navigateToActivityPrefecture() {
        // Storing "0" clears the activity-area marker, and the dot is hidden at once so the view
        // matches without a refresh.
        SharedPreferencesData.setActivityprefecturePointVibility("0");
        if (myView != null) {
            myView.setIvActivityPrefectrueVisibility(View.GONE);
        }
        Intent intent = new Intent(mContext, FragmentRootActivity.class);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.ACTIVITY_PREFECTURE);
        startActivity(intent);
    }

    /**
     * 处理动态配置点击事件
     */
    @Override
    public void handleDynamicDataClick(PersonCenterConfigBean bean) {
        // 0为跳转外链或scheme
        if ("0".equals(bean.getType())) {
            // 请求统计
            bean.getStatistics().requestStatistics(mContext);
            // Type "0" sends the statistic first, then opens the URL through mContext rather than
            // the fragment; type "1" and any other type do nothing.
            intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(bean.getUrl());
            intent.setData(content_url);
            mContext.startActivity(intent);
        }
        // 1为Native类型，暂未处理
        else if ("1".equals(bean.getType())) {
        }
    }

    /**
     * 意见反馈的点
     */
    public void showFeedBackTip(int feedbackCount) {
        // Only whether the count is above zero reaches the view: 3 shows the dot, 0 hides it;
        // nothing happens before the view exists.
        if (myView != null) {
            myView.showFeedBackTip(feedbackCount > 0);
        }
    }

    /**
     * 消息中心的点
     */
    public void showMessageCenterTip(int messageCount) {
        // Same rule as the feedback dot; refresh calls this with the count from each successful
        // marker request.
        if (myView != null) {
            myView.showMessageCenterTip(messageCount > 0);
        }
    }

    //打开邀请好友分享界面
    private void showInviteFriends() {
        // Used when inviteFriendsId is not positive; if no share data exist, the tap does nothing
        // beyond its statistic.
        ShareData shareData = MyModel.getNativeInviteFriendShareData();
        if (shareData != null) {
            ShareUtil.initShare(mContext, false);
            ShareUtil.setConfigs(mContext, shareData);
        }
    }

    /**
     * Called only from onViewCreated, when online config enables the activity area.
     */
    private void setAcivityPrefectureVisibility() {
        if (myView != null) {
            myView.setLayoutActivityPrefectrueVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        Log.i("MainActivity","MyFragment--->显示了");
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        Log.i("MainActivity","MyFragment--->隐藏了");
    }
    /**
     * A Handler built with no arguments uses the Looper of the thread that creates the fragment,
     * so draw messages run there rather than on the network callback thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INIT_RECOMMENDAPP:
                //初始化推荐应用
                    if (mRecommendAppBean == null) {

                        //如果为null，取缓存中的推荐应用配置
                        mRecommendAppBean = (RecommendAppBean) AHkitCache.getValue("Setting_RecomendApp");
                    }
                    // A null field is first filled from the cache; drawing needs a non-null array,
                    // otherwise the grid stays hidden.
                    if (mRecommendAppBean != null && mRecommendAppBean.array != null) {
                        //有数据后，执行setRecommendView
                        myView.setRecommendView(mRecommendAppBean.array);
                    }
                    break;
            }
        }
    };
}
