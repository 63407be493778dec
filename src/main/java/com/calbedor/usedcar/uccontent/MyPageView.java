/*
 * Builds and runs a user page that shows login state, a wallet menu, a recommended-app grid,
 * badges and a pull-to-refresh header. The constructor inflates a data-bound layout, getView hands
 * its root to the host, and initViews wires clicks, refresh handling and the grid. After that,
 * public setters switch between logged-in and logged-out views and fill the menus. Taps on
 * registered views reach onClick, and wallet items and pulls go to the same PageActionListener
 * given at construction. A pull calls onHeaderRefresh, and the refresh lasts until refreshComplete
 * is called, which stops the loading animation; initViews must run before any pull, since the
 * refresh callbacks use the loader it creates.
 */
package com.calbedor.usedcar.uccontent;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import android.support.v7.widget.GridLayoutManager;

import com.calbedor.ahkit.util.DeviceUtil;
import com.calbedor.ahkit.util.ImageLoader;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.databinding.MyBinding;
import com.calbedor.usedcar.uccarlist.adapter.MyRecommendAppAdapter;
import com.calbedor.usedcar.uccontent.bean.RecommendAppBean;
import com.calbedor.usedcar.uccontent.bean.WalletBusiness;
import com.calbedor.usedcar.ucview.BaseCarView;
import com.calbedor.usedcar.ucview.LoadingAnimator;
import com.calbedor.usedcar.util.BitmapUtils;
import com.calbedor.usedcar.util.RefreshHeaderHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.List;

/**
 * Each view registered in bindClickListeners gets this object as its click listener, so its taps
 * arrive in onClick below.
 */
public class MyPageView extends BaseCarView {
    /**
     * Generated binding for the page layout, created once in the constructor; every setter reaches
     * its views through it.
     */
    private MyBinding binding;
    private PageActionListener listener;
    /**
     * Created in initViews and started and finished by the pull-to-refresh UI callbacks, so it
     * must exist before the first pull.
     */
    private LoadingAnimator loadingHeader;
    /**
     * Replaced with a new adapter on each setRecommendApps call.
     */
    private MyRecommendAppAdapter recommendAdapter;

    /**
     * Callbacks the page fires for user actions; the page itself only forwards them and performs
     * no navigation or loading.
     */
    public interface PageActionListener {
        void onActivityClick();

        void onBrowsingClick();

        void onCollectClick();

        void onCompensationClick();

        void onConsumeGuideClick();

        void onCouponClick();

        void onHeaderRefresh();

        void onImMessageClick();

        void onInquiryClick();

        void onLoginClick();

        void onMerchantRegisterClick();

        void onMessageClick();

        void onOnlineServiceClick();

        void onOrderClick();

        void onPhoneClick();

        void onQfClick();

        void onRatingClick();

        void onRecommendClick(RecommendAppBean.Recommend recommend);

        void onReleasedClick();

        void onSellClick();

        void onSettingClick();

        void onSubscribeClick();

        void onTextSubmit(String str);

        void onWalletItemClick(WalletBusiness walletBusiness);
    }

    public MyPageView(Context context, PageActionListener pageActionListener) {
        this.context = context;
        this.listener = pageActionListener;
        // A null parent with attachToRoot false leaves the root unattached, so the host must add
        // whatever getView returns to its own hierarchy.
        this.binding = (MyBinding) DataBindingUtil.inflate(LayoutInflater.from(this.context), R.layout.my, null, false);
    }

    @Override
    public View getView() {
        return this.binding.getRoot();
    }

    @Override
    public void initViews() {
        bindClickListeners();
        initPullToRefresh();
        this.binding.refreshAnimView.setAniBackColor(ContextCompat.getColor(this.context, R.color.aBackground2));
        this.binding.refreshAnimView.setAniForeColor(ContextCompat.getColor(this.context, R.color.transparent));
        initLoadingView();
        // Four columns: eight recommended apps fill two full rows, and a ninth starts a third.
        this.binding.gridRecyclerView.setLayoutManager(new GridLayoutManager(this.context, 4));
        // The message badge starts hidden (INVISIBLE) until a positive count is passed in.
        setMessageBadge(0);
        // Posting defers setting the phone text until the UI thread handles the queued message,
        // after initViews has returned.
        this.binding.getRoot().post(new Runnable() {
            @Override
            public void run() {
                MyPageView.this.binding.servicePhoneText.setText(DynamicDomainBean.getPhoneMyService());
            }
        });
        ((ViewGroup.MarginLayoutParams) this.binding.floatingView.getLayoutParams()).topMargin = DeviceUtil.getScreenHeight(this.context) - DeviceUtil.dpToPx(this.context, 120);
    }

    /**
     * A tap on a registered view whose id has no case in onClick reaches the default branch and
     * does nothing.
     */
    private void bindClickListeners() {
        this.binding.llMyMenuBrowsingrecords.setOnClickListener(this);
        this.binding.rlMyMessage.setOnClickListener(this);
        this.binding.loginEntry.setOnClickListener(this);
        this.binding.llMyMenuMysubscribe.setOnClickListener(this);
        this.binding.llMyMenuReleased.setOnClickListener(this);
        this.binding.llMyMenuInquiryrecords.setOnClickListener(this);
        this.binding.llMyMenuMycollect.setOnClickListener(this);
        this.binding.rlImMessage.setOnClickListener(this);
        this.binding.rlMySell.setOnClickListener(this);
        this.binding.rlMyOrderrecords.setOnClickListener(this);
        this.binding.rlMyCoupon.setOnClickListener(this);
        this.binding.optionalRow.setOnClickListener(this);
        this.binding.servicePhoneText.setOnClickListener(this);
        this.binding.newTag.setOnClickListener(this);
        this.binding.rlMyRating.setOnClickListener(this);
        this.binding.ivMySetting.setOnClickListener(this);
        this.binding.rlMyActivityPrefecture.setOnClickListener(this);
        this.binding.rlMyQf.setOnClickListener(this);
        this.binding.rlMyConsumeGuide.setOnClickListener(this);
        this.binding.floatingView.setOnClickListener(this);
    }

    private void initLoadingView() {
        this.loadingHeader = new LoadingAnimator(this.binding.loadingView, ContextCompat.getColor(this.context, R.color.aBackground2), true);
    }

    private void initPullToRefresh() {
        // Installs the shared refresh header before the handlers below are added.
        RefreshHeaderHelper.attachRefreshHeader(this.context, this.binding.ptrFrame);
        // Keeps the refreshing state for at least 2000 ms, so even a fast reload shows the
        // animation that long.
        this.binding.ptrFrame.setLoadingMinTime(2000);
        // Ties the header's remembered last-update time to this page object.
        this.binding.ptrFrame.setLastUpdateTimeRelateObject(this);
        this.binding.ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // The pull only notifies the listener; the refresh ends when the host calls
                // refreshComplete.
                if (MyPageView.this.listener != null) {
                    MyPageView.this.listener.onHeaderRefresh();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // Allows a pull only when the content can be pulled down, as judged by the
                // library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
            }
        });
        this.binding.ptrFrame.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                MyPageView.this.loadingHeader.start();
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
                // Runs once refreshComplete and the minimum loading time have ended the refresh:
                // the animation view leaves refreshing mode and the loader finishes with argument
                // 100.
                MyPageView.this.setRefreshing(false);
                MyPageView.this.loadingHeader.finish(100);
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch, byte status, PtrIndicator indicator) {
                // Only the distance pulled past the refresh threshold is shown. With an
                // offset-to-refresh of 120 px and the content at 180 px, the view is shown 60 px
                // tall; at 100 px it is hidden and its height reset to 0.
                int startPos = indicator.getOffsetToRefresh();
                int currentPos = indicator.getCurrentPosY();
                if (currentPos > startPos) {
                    MyPageView.this.showRefreshView(true);
                    MyPageView.this.setHeaderHeight(currentPos - startPos);
                    return;
                }
                MyPageView.this.showRefreshView(false);
                MyPageView.this.setHeaderHeight(0);
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {
            }

            @Override
            public void onUIReset(PtrFrameLayout ptrFrameLayout) {
            }
        });
    }

    private void setHeaderHeight(int height) {
        // Writes the height into the existing layout params; requestLayout is needed for the new
        // height to take effect.
        this.binding.refreshAnimView.getLayoutParams().height = height;
        this.binding.refreshAnimView.requestLayout();
    }

    private void showRefreshView(boolean visible) {
        // A hidden header is GONE, so it takes no space.
        this.binding.refreshAnimView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setRefreshing(boolean refreshing) {
        this.binding.refreshAnimView.setRefreshing(refreshing);
    }

    /**
     * A null or empty list returns at once and leaves the previous items in place; otherwise the
     * container is cleared and rebuilt from the list.
     */
    public void showWalletMenus(List<WalletBusiness> list) {
        if (list != null && list.size() > 0) {
            this.binding.walletMenuContainer.removeAllViews();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                final WalletBusiness walletBusiness = list.get(i);
                // Null entries are skipped and add no row.
                if (walletBusiness != null) {
                    // Inflating with a null parent drops the layout_ attributes of the item's root
                    // view, so the container applies its default layout params.
                    View itemView = LayoutInflater.from(this.context).inflate(R.layout.my_menu_item, null);
                    RelativeLayout relativeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_menu_item);
                    bindMenuItem(walletBusiness, itemView, (ImageView) itemView.findViewById(R.id.iv_menu_icon), (TextView) itemView.findViewById(R.id.tv_menu_title));
                    // Only the item at the last index gets the alternate background: for three
                    // items that is index 2, and if the last entry is null no item gets it.
                    if (i == size - 1) {
                        relativeLayout.setBackgroundResource(R.drawable.public_white_selector3);
                    }
                    this.binding.walletMenuContainer.addView(itemView);
                }
            }
        }
    }

    /**
     * The title is used as an image address only when it ends in .png or .jpg, matched
     * case-sensitively; otherwise the icon keeps what the item layout shows. The whole item view,
     * not just the icon, forwards the tap with its WalletBusiness.
     */
    private void bindMenuItem(final WalletBusiness walletBusiness, View view, ImageView imageView, TextView textView) {
        if (walletBusiness != null) {
            if (!TextUtils.isEmpty(walletBusiness.title) && (walletBusiness.title.endsWith(".png") || walletBusiness.title.endsWith(".jpg"))) {
                ImageLoader.displayImage(this.context, walletBusiness.title, imageView);
            }
            textView.setText(walletBusiness.content);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MyPageView.this.listener != null) {
                        MyPageView.this.listener.onWalletItemClick(walletBusiness);
                    }
                }
            });
        }
    }

    /**
     * Swaps the login entry for the user block. A null or empty avatar address shows the default
     * head; otherwise the default serves as a placeholder while the image loads.
     */
    public void setUserInfo(String name, String avatarUrl) {
        MyBinding myBinding = this.binding;
        if (myBinding != null) {
            myBinding.loginEntry.setVisibility(View.GONE);
            this.binding.userInfoLayout.setVisibility(View.VISIBLE);
            this.binding.userNameText.setText(name);
            if (TextUtils.isEmpty(avatarUrl)) {
                this.binding.avatarImage.setImageResource(R.drawable.icon_my_def_head);
            } else {
                ImageLoader.displayImageWithPlaceholder(this.context, avatarUrl, R.drawable.icon_my_def_head, this.binding.avatarImage);
            }
        }
    }

    /**
     * Reverses setUserInfo; the user name text keeps its last value and is only hidden.
     */
    public void showLoggedOut() {
        MyBinding myBinding = this.binding;
        if (myBinding != null) {
            myBinding.loginEntry.setVisibility(View.VISIBLE);
            this.binding.userInfoLayout.setVisibility(View.GONE);
            this.binding.avatarImage.setImageResource(R.drawable.icon_my_def_head);
        }
    }

    /**
     * Counts above 999 are capped, so 1500 shows "999". Zero or negative counts make the badge
     * INVISIBLE, which keeps its space.
     */
    public void setMessageBadge(int count) {
        String badgeText;
        MyBinding myBinding = this.binding;
        if (myBinding != null) {
            if (count > 0) {
                if (count > 999) {
                    badgeText = "999";
                } else {
                    badgeText = String.valueOf(count);
                }
                this.binding.messageBadge.setVisibility(View.VISIBLE);
                // The count is drawn into a drawable, so the badge is set as an image rather than
                // as text.
                this.binding.messageBadge.setImageDrawable(BitmapUtils.createRedBadge(badgeText));
                return;
            }
            myBinding.messageBadge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Ends the library's refresh, which leads to onUIRefreshComplete above; the frame may hold the
     * refreshing state until the 2000 ms minimum has passed.
     */
    public void refreshComplete() {
        MyBinding myBinding = this.binding;
        if (myBinding != null) {
            myBinding.ptrFrame.refreshComplete();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view's id. The listener must be non-null here, because these
        // calls are not guarded like the refresh and wallet callbacks are.
        switch (view.getId()) {
            case R.id.iv_merchant_register:
                this.listener.onMerchantRegisterClick();
                return;
            case R.id.iv_my_setting:
                this.listener.onSettingClick();
                return;
            case R.id.ll_my_menu_browsingrecords:
                this.listener.onBrowsingClick();
                return;
            case R.id.ll_my_menu_inquiryrecords:
                this.listener.onInquiryClick();
                return;
            case R.id.ll_my_menu_mycollect:
                this.listener.onCollectClick();
                return;
            case R.id.ll_my_menu_mysubscribe:
                this.listener.onSubscribeClick();
                return;
            case R.id.ll_my_menu_released:
                this.listener.onReleasedClick();
                return;
            case R.id.rl_im_message:
                this.listener.onImMessageClick();
                return;
            case R.id.rl_my_activity_prefecture:
                this.listener.onActivityClick();
                return;
            case R.id.rl_my_compensation:
                this.listener.onCompensationClick();
                return;
            case R.id.rl_my_consume_guide:
                this.listener.onConsumeGuideClick();
                return;
            case R.id.rl_my_coupon:
                this.listener.onCouponClick();
                return;
            case R.id.rl_my_message:
                this.listener.onMessageClick();
                return;
            case R.id.rl_my_orderrecords:
                this.listener.onOrderClick();
                return;
            case R.id.rl_my_qf:
                this.listener.onQfClick();
                return;
            case R.id.rl_my_rating:
                this.listener.onRatingClick();
                return;
            case R.id.rl_my_sell:
                this.listener.onSellClick();
                return;
            case R.id.tv_my_phonenumber:
                this.listener.onPhoneClick();
                return;
            case R.id.tv_my_user_login:
                this.listener.onLoginClick();
                return;
            case R.id.my_online_service_img:
                this.listener.onOnlineServiceClick();
                return;
            default:
                return;
        }
    }

    /**
     * Takes a View visibility constant as-is: VISIBLE, INVISIBLE or GONE.
     */
    public void setRowVisibility(int visibility) {
        MyBinding myBinding = this.binding;
        // Also checks the row field itself, so the call is skipped when the binding holds no such
        // row.
        if (myBinding != null && myBinding.optionalRow != null) {
            this.binding.optionalRow.setVisibility(visibility);
        }
    }

    public void hideLoginTip() {
        MyBinding myBinding = this.binding;
        if (myBinding != null) {
            myBinding.loginTip.setVisibility(View.GONE);
        }
    }

    public void setRecommendApps(List<RecommendAppBean.Recommend> list) {
        if (this.binding == null) {
            return;
        }
        // the grid's taps reach the listener's onRecommendClick
        this.recommendAdapter = new MyRecommendAppAdapter(this.context, list, this.listener);
        // Each call builds a fresh adapter from the given list; the four-column layout manager
        // comes from initViews.
        this.binding.gridRecyclerView.setAdapter(this.recommendAdapter);
    }

    private String formatCount(int count) {
        if (count > 99) {
            return "99+";
        }
        return String.valueOf(count);
    }

    public void updateRecommendState(boolean z) {
        if (this.binding == null) {
        }
    }

    /**
     * Unlike the message badge, a zero or negative count hides the dot with GONE, so it gives up
     * its space.
     */
    public void showUnreadDot(int count) {
        MyBinding myBinding = this.binding;
        if (myBinding != null) {
            myBinding.unreadDot.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void setNewTagVisible(boolean visible) {
        MyBinding myBinding = this.binding;
        if (myBinding != null) {
            // A GONE view receives no touches, so the tag, which is also registered for clicks,
            // only reacts while visible.
            myBinding.newTag.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
