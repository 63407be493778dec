package com.calbedor.usedcar.uccontent;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.SchemeJumper;
import com.calbedor.usedcar.api.BrowseHistory;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.bean.RecommendControlBean;
import com.calbedor.usedcar.bean.event.EventBean;
import com.calbedor.usedcar.uccarlist.BrowseCarsFragment;
import com.calbedor.usedcar.uccarlist.CarListViewFragment;
import com.calbedor.usedcar.uccarlist.SubscriberActivity;
import com.calbedor.usedcar.uccarlist.WebBaseFragment;
import com.calbedor.usedcar.uccontent.bean.RecommendAppBean;
import com.calbedor.usedcar.uccontent.bean.WalletBusiness;
import com.calbedor.usedcar.uccontent.mysalecar.MySaleCarFragment;
import com.calbedor.usedcar.uclogin.LoginUtil;
import com.calbedor.usedcar.uclogin.UserSessionManager;
import com.calbedor.usedcar.uclogin.bean.User;
import com.calbedor.usedcar.util.ToolUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The user-centre tab of the main screen (MainTabFragement's "/usercenter"): MyPageView shows the
 * logged-in user or the login entry, the wallet menus and the message badge, and each row opens
 * the screen the app routes that thing to.
 */
public class MyFragment extends BaseFragment implements MyPageView.PageActionListener {
    private MyPageView pageView;

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageView = new MyPageView(mContext, this);
        FrameLayout root = new FrameLayout(mContext);
        root.addView(pageView.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pageView.initViews();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateLoginView();
        onHeaderRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // logging in or out on another screen shows here on return
        updateLoginView();
    }

    @Override
    public void onLoginSateChanged() {
        updateLoginView();
    }

    private void updateLoginView() {
        if (pageView == null) {
            return;
        }
        if (UserSessionManager.isLoggedIn()) {
            User user = UserSessionManager.getCurrentUser();
            pageView.setUserInfo(user.getUserName(), user.minpic);
        } else {
            pageView.showLoggedOut();
        }
    }

    /** Reloads the wallet menus, the message count, the new-activity tag and the recommended apps. */
    @Override
    public void onHeaderRefresh() {
        UsedCarContentApi.loadWalletBusiness(mContext, new BaseRequest.ResponseCallback<List<WalletBusiness>>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<List<WalletBusiness>> responseBean) {
                if (pageView != null && responseBean != null && responseBean.isSuccess()) {
                    pageView.showWalletMenus(responseBean.result);
                }
                refreshComplete();
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                refreshComplete();
            }
        });
        UsedCarContentApi.refreshMessageCount(mContext, new UsedCarContentApi.DoneCallback() {
            @Override
            public void onDone() {
                if (pageView != null) {
                    pageView.setMessageBadge(BrowseHistory.searchHistoryCount);
                }
                // the main tab's user-centre badge follows the count
                EventBus.getDefault().post(new EventBean(EventBean.EVENT_LABEL_2));
            }
        });
        UsedCarContentApi.checkNewActivity(mContext, new BaseRequest.ResponseCallback<Integer>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<Integer> responseBean) {
                if (pageView != null && responseBean != null && responseBean.result != null) {
                    pageView.setNewTagVisible(responseBean.result > 0);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
            }
        });
        UsedCarContentApi.loadRecommendControl(mContext, new BaseRequest.ResponseCallback<RecommendControlBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<RecommendControlBean> responseBean) {
                // isturnoff 0 turns the recommended apps on
                if (responseBean != null && responseBean.result != null && responseBean.result.isturnoff == 0) {
                    loadRecommendApps();
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
            }
        });
    }

    private void loadRecommendApps() {
        UsedCarContentApi.loadRecommendApps(mContext, new BaseRequest.ResponseCallback<RecommendAppBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<RecommendAppBean> responseBean) {
                if (pageView != null && responseBean != null && responseBean.result != null) {
                    pageView.setRecommendApps(responseBean.result.array);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
            }
        });
    }

    private void refreshComplete() {
        if (pageView != null) {
            pageView.refreshComplete();
        }
    }

    private void openRoot(FragmentRootActivity.LoadFragment fragment) {
        Intent intent = new Intent(mContext, FragmentRootActivity.class);
        intent.putExtra("fragment", fragment);
        startActivity(intent);
    }

    /** Screens only the older person centre hosts (activity.FragmentRootActivity). */
    private void openOldRoot(com.calbedor.usedcar.activity.FragmentRootActivity.LoadFragment fragment) {
        Intent intent = new Intent(mContext, com.calbedor.usedcar.activity.FragmentRootActivity.class);
        intent.putExtra("fragment", fragment);
        startActivity(intent);
    }

    @Override
    public void onLoginClick() {
        LoginUtil.startOperatorLogin(mContext, LoginUtil.Source.PERSON_CENTER);
    }

    @Override
    public void onSettingClick() {
        startActivity(new Intent(mContext, SettingActivity.class));
    }

    @Override
    public void onBrowsingClick() {
        BrowseCarsFragment.startBrowseCars(mContext, CarListViewFragment.SourceEnum.BROWSECARS, null, false);
    }

    @Override
    public void onCollectClick() {
        openRoot(FragmentRootActivity.LoadFragment.COLLECT);
    }

    @Override
    public void onSubscribeClick() {
        Intent intent = new Intent(mContext, SubscriberActivity.class);
        intent.setAction("action_my_subscribe");
        intent.putExtra("index", 0);
        startActivity(intent);
    }

    @Override
    public void onMessageClick() {
        openRoot(FragmentRootActivity.LoadFragment.MESSAGE_CENTER);
    }

    /** No conversation-list screen is routed in the app: the chats' notices are in the message centre. */
    @Override
    public void onImMessageClick() {
        openRoot(FragmentRootActivity.LoadFragment.MESSAGE_CENTER);
    }

    @Override
    public void onReleasedClick() {
        Intent intent = new Intent(mContext, FragmentRootActivity.class);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.MYSELLCAR);
        intent.putExtra("Source", MySaleCarFragment.Source.RELEASE_CARS);
        startActivity(intent);
    }

    @Override
    public void onSellClick() {
        MainTabActivity.startWithTab(mContext, 2, false);
    }

    @Override
    public void onInquiryClick() {
        openOldRoot(com.calbedor.usedcar.activity.FragmentRootActivity.LoadFragment.APPOINTMENT_RECORD);
    }

    @Override
    public void onOrderClick() {
        openOldRoot(com.calbedor.usedcar.activity.FragmentRootActivity.LoadFragment.ORDERRECORD);
    }

    @Override
    public void onCouponClick() {
        WebBaseFragment.launchWebActivity(mContext, DynamicDomainBean.getMyCouponUrl());
    }

    @Override
    public void onActivityClick() {
        WebBaseFragment.launchWebActivity(mContext, DynamicDomainBean.getHomeActivityCenterUrl());
    }

    @Override
    public void onOnlineServiceClick() {
        WebBaseFragment.launchWebActivity(mContext, DynamicDomainBean.getServiceCenterUrl());
    }

    @Override
    public void onPhoneClick() {
        ToolUtil.goCallIntent(mContext, DynamicDomainBean.getPhoneMyService());
    }

    /** The app's page in the store the phone has. */
    @Override
    public void onRatingClick() {
        SchemeJumper.Companion.jump(mContext, "market://details?id=" + mContext.getPackageName());
    }

    @Override
    public void onRecommendClick(RecommendAppBean.Recommend recommend) {
        if (recommend != null) {
            SchemeJumper.Companion.jump(mContext, recommend.url);
        }
    }

    // The rows below have no screen in the app to open (see README): they do nothing. A
    // wallet entry carries only its icon and label, and the wallet page (wallet.WalletFragment) has
    // no host.
    @Override
    public void onWalletItemClick(WalletBusiness walletBusiness) {
    }

    @Override
    public void onQfClick() {
    }

    @Override
    public void onConsumeGuideClick() {
    }

    @Override
    public void onCompensationClick() {
    }

    @Override
    public void onMerchantRegisterClick() {
    }

    @Override
    public void onTextSubmit(String str) {
    }
}
