/*
 * Abstract chat card for a price inquiry. It inflates one fixed layout and fills it from an
 * ImAskPriceMessageBean. Subclasses supply the titles, button texts, middle content view, source
 * id, reserve price and appointment. setData fills the common views, lets the subclass bind its
 * extra content, then reapplies the finished state if the bean already records a successful
 * inquiry. Taps on the WeChat and consent icons toggle flags on the shared bean. The inquiry
 * button reaches the OnAskPriceListener only when consent is checked. Changing the phone registers
 * a one-shot event subscriber, opens a login page and writes the returned phone back into the
 * bean.
 */
package com.calbedor.usedcar.funcmodule.im.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calbedor.ahkit.utils.PhoneUtils;
import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.rnkitnative.manager.RnKitManager;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.im.utils.ImToastUtils;
import com.calbedor.usedcar.funcmodule.im.views.bean.ImAskPriceMessageBean;

import io.rong.imkit.widget.AsyncImageView;

import java.util.ArrayList;

import rncallback.RnEventCallback;
import rnevent.RnEventSubscriber;

/**
 * 询价卡片通用的UI
 */

public abstract class AskPriceCardView extends LinearLayout {

    /**
     * Receives the values collected at the moment the inquiry button is tapped, together with the
     * card itself, so the caller can later call showAskPriceSuccess on that card.
     */
    public interface OnAskPriceListener {
        public void onAskPrice(AskPriceCardView card, int sourceid, String phone, boolean isSelectedWeixin, String reservePrice, String appointment);
    }

    private Context context;
    private AsyncImageView leftImageView;
    private TextView titleView;
    private TextView titleInfoView;
    private TextView subtitleView;
    private LinearLayout contentLayout;
    private TextView phoneView;
    private TextView phoneChangeView;
    private ImageView weixinSelectedView;
    private LinearLayout weixinLayout;
    private TextView askPriceButton;
    private ImageView protocolView;
    private TextView protocolH5View;   //H5页面链接
    /**
     * Shared with subclasses. The click handlers and showAskPriceSuccess change it in place, so
     * those changes are still there when the same bean is passed to setData again.
     */
    protected ImAskPriceMessageBean bean;
    private OnAskPriceListener askPriceListener;
    /**
     * The single pending login-result subscription, or null. It is kept so it can be unregistered
     * before a new one is made and when the card leaves the window.
     */
    private RnEventSubscriber loginRequestSubscriber;

    public AskPriceCardView(Context context) {
        super(context);
        this.context = context;
        // The views must be found before listeners can be attached to them, so initViews has to
        // run first.
        initViews();
        bindClickListeners();
    }

    /**
     * Characters at index 3 to 6 are replaced by "****", so an 11-digit number shows its first
     * three and last four digits after a fixed prefix. An empty or non-mobile number gives null,
     * which leaves the phone view blank.
     */
    private String maskPhoneNumber(String phone){
        if (!TextUtils.isEmpty(phone) && PhoneUtils.isMobileNumber(phone)) {
            StringBuilder phoneNum = new StringBuilder(phone);
            phoneNum.replace(3, 7, "****");
            return "您的手机号" + phoneNum.toString();
        }

        return null;
    }

    /**
     * Puts every common control back to its editable look: blue change link, colored icons and
     * enabled views. A card previously shown as finished is restored first, and setData then
     * decides whether to finish it again.
     */
    private void fillData(final ImAskPriceMessageBean bean) {
        if (leftImageView != null) {
            leftImageView.setAvatar(bean.leftImgUrl, 0);
        }

        // An empty title, subtitle or button text leaves that view's current text as it was.
        String title = getTitle();
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);

        String subtitle = getSubtitle();
        if (!TextUtils.isEmpty(subtitle))
            subtitleView.setText(subtitle);

        //填充内容
        View contentView = getContentLayout();
        // A null content view keeps whatever the container already holds. Otherwise the old child
        // is removed first, so repeated binding never stacks views.
        if (contentView != null) {
            contentLayout.removeAllViews();
            contentLayout.addView(contentView);
        }

        // 底部块
        String buttonText = getButtonText();
        if (!TextUtils.isEmpty(buttonText)) {
            askPriceButton.setBackgroundResource(R.drawable.im_ask_price_bottom_bg);
            askPriceButton.setEnabled(true);
            askPriceButton.setText(buttonText);
        }

        phoneView.setText(maskPhoneNumber(bean.currentPhone));
        phoneChangeView.setTextColor(ContextCompat.getColor(context, R.color.aColorBlue2));
        phoneChangeView.setEnabled(true);

        weixinSelectedView.setImageResource(bean.isSelectedWeixin ? R.drawable.icon_blue_selected : R.drawable.icon_grey_unselect);
        weixinSelectedView.setEnabled(true);

        protocolView.setImageResource(bean.isSelectedProtocol ? R.drawable.icon_blue_selected : R.drawable.icon_grey_unselect);
        protocolView.setEnabled(true);

        // The WeChat row is hidden when isCpl is set, but the isSelectedWeixin flag is still sent
        // with the inquiry.
        weixinLayout.setVisibility(bean.isCpl ? GONE : VISIBLE);
    }

    /**
     * Unregisters under the same event key used at registration and clears the field, so a second
     * call does nothing.
     */
    private void releaseLoginRequest() {
        if (loginRequestSubscriber != null) {
            RnKitManager.getInstance().unregisterEvent("Event_UsedCar_ASKPRICE_LOGIN_INFO", loginRequestSubscriber);
            loginRequestSubscriber = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the login subscription, so a card removed from the window no longer receives the
        // phone result.
        releaseLoginRequest();
    }

    private void bindClickListeners() {

        phoneChangeView.setOnClickListener(new OnClickListener() {	// 更换手机号, 登录后回传新手机号
            @Override
            public void onClick(View view) {
                if (bean == null)
                    return;
                // Any earlier subscription is removed first, so each card has at most one
                // registered, even after repeated taps.
                releaseLoginRequest();
                final RnEventSubscriber loginRequest = new RnEventSubscriber();
                ArrayList<String> companys = new ArrayList();
                companys.add("UsedCar_Detail");
                loginRequest.modules = companys;
                loginRequest.listener = new RnEventCallback() {
                    @Override
                    public void onReceiveEvent(String key, Bundle bd) {
                        // One-shot: the subscriber removes itself on the first event. The field is
                        // cleared only if it still points to this subscriber, so a newer one from
                        // a later tap is kept.
                        RnKitManager.getInstance().unregisterEvent("Event_UsedCar_ASKPRICE_LOGIN_INFO", loginRequest);
                        if (loginRequestSubscriber == loginRequest) {
                            loginRequestSubscriber = null;
                        }
                        if(bd!=null){
                            String strphone = bd.getString("strphone");
                            // An empty phone, or a card without data, leaves the shown phone
                            // unchanged.
                            if(!TextUtils.isEmpty(strphone) && bean != null){
                                bean.currentPhone = strphone;
                                phoneView.setText(maskPhoneNumber(bean.currentPhone));
                            }
                        }
                    }
                };
                // Registered before the login page is opened, so the subscriber is already in
                // place when the page sends its result.
                loginRequestSubscriber = loginRequest;
                RnKitManager.getInstance().registerEvent("Event_UsedCar_ASKPRICE_LOGIN_INFO", loginRequest);
                RouterUtil.openSchemeRnAskPriceLogin(context, bean.currentPhone);
            }
        });

        weixinSelectedView.setOnClickListener(new OnClickListener() {	// 添加微信
            @Override
            public void onClick(View v) {
                if (bean == null)
                    return;
                // Only the bean flag and the icon change here; nothing is sent until the inquiry
                // button is tapped.
                bean.isSelectedWeixin = !bean.isSelectedWeixin;
                // 展示图标结果
                weixinSelectedView.setImageResource(bean.isSelectedWeixin ? R.drawable.icon_blue_selected : R.drawable.icon_grey_unselect);
            }
        });

        protocolView.setOnClickListener(new OnClickListener() { //添加同意协议单选按钮
            @Override
            public void onClick(View v) {
                if (bean == null)
                    return;
                // This is the consent flag that dispatchAskPriceIfAllowed checks before any
                // inquiry goes out.
                bean.isSelectedProtocol = !bean.isSelectedProtocol;
                //展示图标结果
                protocolView.setImageResource(bean.isSelectedProtocol ? R.drawable.icon_blue_selected : R.drawable.icon_grey_unselect);
            }
        });

        protocolH5View.setOnClickListener(new OnClickListener() {//个人信息保护声明
            @Override
            public void onClick(View v) {
                RouterUtil.openBrowser(context,"https://m.carsite.example/html/declaration.html");     //个保声明页 h5地址
            }
        });
        //询价
        askPriceButton.setOnClickListener(new OnClickListener() {	// 询价
            @Override
            public void onClick(View v) {
                if (bean == null)
                    return;
                // The subclass values are read at tap time, so they reflect whatever the user has
                // entered in the content layout by then.
                int aksPriceSourceId = getAksPriceSourceId();
                dispatchAskPriceIfAllowed(aksPriceSourceId, bean.currentPhone, bean.isSelectedWeixin, getReservePrice(), getAppointment());
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // Inflated without a parent and then added as the single child of this LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.im_ask_price_card, null);
        leftImageView = view.findViewById(R.id.rc_left);
        titleView = view.findViewById(R.id.card_title);
        titleInfoView = view.findViewById(R.id.card_title_info);
        subtitleView = view.findViewById(R.id.card_subtitle);
        contentLayout = view.findViewById(R.id.card_content);
        phoneView = view.findViewById(R.id.card_phone);
        phoneChangeView = view.findViewById(R.id.card_phone_change);
        weixinSelectedView = view.findViewById(R.id.card_weixin_selected);
        askPriceButton = view.findViewById(R.id.car_ask_price_im);

        protocolView = view.findViewById(R.id.card_protocol);
        protocolH5View = view.findViewById(R.id.card_protocol_h5);

        weixinLayout = view.findViewById(R.id.weixin_layout);
        addView(view);
    }

    /**
     * 分发询价操作
     */
    private void dispatchAskPriceIfAllowed(int sourceid, String phone, boolean isSelectedWeixin, String reservePrice, String appointment) {
        if (bean == null)
            return;

        // Without consent the inquiry stops here and a toast asks the user to tick the statement;
        // the listener is not called.
        if(!bean.isSelectedProtocol){
            ImToastUtils.showToast(context, "请勾选同意《个人信息保护声明》");
            return;
        }

        // With no listener set, the tap has no further effect.
        if (askPriceListener != null)
            askPriceListener.onAskPrice(this, sourceid, phone, isSelectedWeixin, reservePrice, appointment);
    }

    /**
     * 询价交易成功显示
     */
    public void showAskPriceSuccess() {
        if (bean == null)
            return;

        //手机号
        if (phoneChangeView != null) {
            // The phone link, both icons and the button are greyed and disabled so the submitted
            // choices can no longer change. The icons still show which options were chosen.
            phoneChangeView.setTextColor(ContextCompat.getColor(context, R.color.aColorGray11));
            phoneChangeView.setEnabled(false);
        }

        //微信
        if (weixinSelectedView != null) {
            weixinSelectedView.setImageResource(bean.isSelectedWeixin ? R.drawable.icon_grey_selected : R.drawable.icon_grey_unselect);
            weixinSelectedView.setEnabled(false);
        }

        //协议
        if (protocolView != null) {
            protocolView.setImageResource(bean.isSelectedProtocol ? R.drawable.icon_grey_selected : R.drawable.icon_grey_unselect);
            protocolView.setEnabled(false);
        }

        //询底价
        if (askPriceButton != null) {
            askPriceButton.setBackgroundResource(R.drawable.im_ask_price_bottom_bg_enabled);
            askPriceButton.setEnabled(false);
            // An empty success text keeps the button's previous label.
            if (!TextUtils.isEmpty(getAskSuccessText()))
            askPriceButton.setText(getAskSuccessText());
        }

        // The subclass hook runs after the common controls are locked and before the flag is
        // stored.
        onAskPriceSuccess();

        // Stored in the bean, so a later setData with this bean goes straight to the finished
        // state.
        bean.mAskPriceSucess = true;
    }

    /**
     * 友情提示
     */
    public void setTitleInfo(String info) {
        if (titleInfoView != null)
            titleInfoView.setText(info);
    }

    /**
     * 数据绑定接口
     */
    public void setData(ImAskPriceMessageBean bean) {
        // A null bean is ignored and the card keeps its previous data.
        if (bean == null)
            return;
        this.bean = bean;

        // Order matters. fillData resets everything to editable, bindCardExtra fills the subclass
        // content, and the finished state is then reapplied on top.
        fillData(bean);
        bindCardExtra(bean);
        if (bean.mAskPriceSucess)
            showAskPriceSuccess();
    }

    /**
     * 询价成功接口
     */
    protected abstract void onAskPriceSuccess();

    /**
     * 询价回调接口
     */
    public void setOnAskPriceListener(OnAskPriceListener l) {
        this.askPriceListener = l;
    }

    /**
     * 主标题
     */
    protected abstract String getTitle();

    /**
     * 副标题
     */
    protected abstract String getSubtitle();

    /**
     * 按钮内容
     */
    protected abstract String getButtonText();

    /**
     * 询价成功按钮文案
     */
    protected abstract String getAskSuccessText();

    /**
     * 中间内容布局
     */
    protected abstract View getContentLayout();

    /**
     * 获取询价sourceid
     */
    protected abstract int getAksPriceSourceId();

    /**
     * 数据填充, 这个和getContentLayout配合使用
     */
    protected abstract void bindCardExtra(ImAskPriceMessageBean bean);

    /**
     * 获取期望价格
     */
    protected abstract String getReservePrice();

    /**
     * 获取预约时间
     */
    protected abstract String getAppointment();
}
