/*
 * Shows a row of QQ, Weibo and WeChat login buttons and runs a third-party login from the tap to
 * the final server result. The QQ and WeChat buttons are hidden when isQQInstall or
 * isWeixinInstall returns false. A tap tells the host listener which platform was chosen, then
 * starts that platform's authorization on ThirdPartyPlatform, which calls back into this view
 * through ThirdPartyLoginListener. After OAuth succeeds, the server checks the token and then the
 * binding. Depending on the bind result, the view fetches the platform user info, sends a login
 * request, or reports an error. Errors, cancels and failed requests all reach the host as
 * onThirdPlatformLoginError.
 */
package com.calbedor.usedcar.funcmodule.user.thirdpartylogin;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.CustomToast;

public class ThirdPartyPlatformLoginView extends LinearLayout implements
        android.view.View.OnClickListener, ThirdPartyLoginListener {

    /**
     * Clickable containers for each platform; QQ and WeChat may be GONE, while Weibo is always
     * shown.
     */
    private LinearLayout mQQImg;
    private LinearLayout mWeiboImg;
    private LinearLayout mWeixinImg;

    /**
     * Kept for the server requests, toasts and analytics calls made from the async callbacks.
     */
    private Context mContext;

    /**
     * Created in the constructor and never replaced, so it is non-null once construction finishes.
     */
    private ThirdPartyPlatform mThirdPartyPlatform;

    /**
     * Optional host listener; every use is null-checked, so it may be set late or never.
     */
    private OnThirdPartyPlatformLoginViewListener mListener;

    /**
     * Sends the three server requests in turn: token check, bind check and login.
     */
    private ThirdPartyLoginModel mThirdPartyLoginModel;

    /**
     * Platform ids passed to onThirdPlatformClick; these are not the string plantformid values
     * that setThirdPartyLoginType compares.
     */
    public static final int QQ = 1;
    public static final int SINA = 2;
    public static final int WEIXIN = 3;


    public ThirdPartyPlatformLoginView(Context context) {
        this(context, null);
    }

    public ThirdPartyPlatformLoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThirdPartyPlatformLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        // With attachToRoot true, inflate returns this layout itself, so the lookups below search
        // its new children.
        View view = LayoutInflater.from(context).inflate(
                R.layout.third_party_platform_login_view, this, true);

        mQQImg = (LinearLayout) view.findViewById(R.id.platform_qq);
        mWeiboImg = (LinearLayout) view.findViewById(R.id.platform_weibo);
        mWeixinImg = (LinearLayout) view.findViewById(R.id.platform_weixin);

        mQQImg.setOnClickListener(this);
        mWeiboImg.setOnClickListener(this);
        mWeixinImg.setOnClickListener(this);

        // The login listener is registered before any button can be tapped, so no authorization
        // callback can arrive without this view receiving it.
        mThirdPartyLoginModel = new ThirdPartyLoginModel();
        mThirdPartyPlatform = new ThirdPartyPlatform(context);
        mThirdPartyPlatform.setOnThirdPartyLoginListener(this);

        // Visibility is decided once, here; a later change to what isQQInstall or isWeixinInstall
        // returns has no effect on this instance.
        mQQImg.setVisibility(mThirdPartyPlatform.isQQInstall() ? VISIBLE : GONE);
        mWeixinImg.setVisibility(mThirdPartyPlatform.isWeixinInstall() ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View view) {
        // In each case the host hears the platform id before authorization starts; clicks from
        // other view ids fall through and do nothing.
        switch (view.getId()) {
            case R.id.platform_qq:
                if (mListener != null){
                    mListener.onThirdPlatformClick(QQ);
                }
                mThirdPartyPlatform.startQQLogin();
                break;

            case R.id.platform_weibo:
                if (mListener != null){
                    mListener.onThirdPlatformClick(SINA);
                }
                mThirdPartyPlatform.startSinaLogin();
                break;

            case R.id.platform_weixin:
                if (mListener != null){
                    mListener.onThirdPlatformClick(WEIXIN);
                }
                mThirdPartyPlatform.startWeixinLogin();
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result on so the platform object can finish an authorization begun by one of
        // the start*Login calls.
        if (mThirdPartyPlatform != null) {
            mThirdPartyPlatform.onActivityReuslt(requestCode, resultCode, data);
        }
    }

    @Override
    public void onOauthSuccess(final PlatformInfo platformInfo) {
        // First server step: the bind check runs only when the token check succeeds.
        mThirdPartyLoginModel.checkTokenValidity(mContext, platformInfo,
                new BaseModel.OnModelRequestCallback<TokenResult>() {

                    @Override
                    public void onSuccess(HttpRequest request, ResponseBean<TokenResult> responseBean) {
                        // A null or unsuccessful response also shows a toast, while a network
                        // failure below only notifies the listener.
                        if (responseBean == null || !responseBean.isSuccess()) {
                            if (mListener != null){
                                mListener.onThirdPlatformLoginError();
                            }
                            CustomToast.showToast(mContext, "授权失败,请重新授权");
                            return;
                        }
                        // oAuthName is null when the response has no result; it is carried to
                        // onThirdPlatformLoginSuccess as the plantformName argument.
                        final String oAuthName = responseBean.result != null ?
                                responseBean.result.oAuthName : null;
                        checkIsExistsBind(platformInfo, oAuthName);
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        onError();
                    }
                });
    }

    @Override
    public void onGetPlatformInfoSuccess(PlatformUserInfo platformUserInfo) {
        // Reached after getPlatformInfo is called in checkIsExistsBind; the platform user info
        // goes to the host unchanged.
        if (mListener != null){
            mListener.onGetPlatformInfoSuccess(platformUserInfo);
        }
    }

    @Override
    public void onError() {
        if (mListener != null) {
            mListener.onThirdPlatformLoginError();
        }
    }

    @Override
    public void onCancel() {
        // A cancel is reported exactly like an error, so the host cannot tell the two apart.
        if (mListener != null) {
            mListener.onThirdPlatformLoginError();
        }
    }

    /**
     * Second server step; its response decides which of the three branches below runs.
     */
    private void checkIsExistsBind(final PlatformInfo platformInfo, final String oAuthName) {
        mThirdPartyLoginModel.requestIsExistsBind(mContext, platformInfo,
                new BaseModel.OnModelRequestCallback<BindResult>() {

                    @Override
                    public void onSuccess(HttpRequest request, ResponseBean<BindResult> responseBean) {
                        if (responseBean == null) {
                            onError();
                            return;
                        }
                        // On success the platform user info is fetched. Only returncode 2010600
                        // leads to the login request. Any other failure code reports a login
                        // error to the listener.
                        if (responseBean.isSuccess()) {
                            mThirdPartyPlatform.getPlatformInfo(platformInfo);
                        } else if (responseBean.returncode == 2010600) {
                            thirdPartyUserLogin(platformInfo, oAuthName);
                        } else {
                            onError();
                        }

                        // Runs after any of the three branches, but not for a null response or a
                        // failed request; isSuccess() is passed as the isNoBindPhone flag, so a
                        // successful check is logged as 未绑定手机号.
                        setThirdPartyLoginType(platformInfo, responseBean.isSuccess());
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        onError();
                    }
                });
    }

    /**
     * Third server step, reached only for returncode 2010600; the oAuthName from the token check
     * is passed through to the host.
     */
    private void thirdPartyUserLogin(PlatformInfo platformInfo, final String oAuthName) {
        mThirdPartyLoginModel.thirdPartyUserLogin(mContext, platformInfo,
                new BaseModel.OnModelRequestCallback<ThirdPartyUserLoginResult>() {

                    @Override
                    public void onSuccess(HttpRequest request,
                                          ResponseBean<ThirdPartyUserLoginResult> responseBean) {
                        if (responseBean == null) {
                            onError();
                            return;
                        }
                        if (responseBean.isSuccess()) {
                            // A successful response with a null result notifies the listener of
                            // neither success nor error.
                            if (mListener != null && responseBean.result != null) {
                                mListener.onThirdPlatformLoginSuccess(
                                        responseBean.result, oAuthName);
                            }
                        } else {
                            onError();
                        }

                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        onError();
                    }
                });
    }

    /**
     * 完成第三方登录后，无论成功还是失败，上报统计
     */
    private void setThirdPartyLoginType(final PlatformInfo platformInfo,
                                        final boolean isNoBindPhone) {
        // For any plantformid other than "33", "32" or "34", the event is still sent, with an
        // empty platform name.
        String platName = "";
        String loginType = isNoBindPhone ? "未绑定手机号" : "已绑定手机号";
        // Putting the constant first keeps a null plantformid from throwing, but platformInfo
        // itself must be non-null.
        if ("33".equals(platformInfo.plantformid)) {
            //qq平台
            platName = "QQ登录";
        } else if ("32".equals(platformInfo.plantformid)) {
            platName = "微信登录";
        } else if ("34".equals(platformInfo.plantformid)) {
            //微信
            platName = "微信登录";
        }
        AnalyticAgent.cApp2scLoginThird(mContext, getClass().getSimpleName(), loginType, platName);
    }

    /**
     * Replaces any earlier listener; passing null silences every later callback.
     */
    public void setOnThirdPartyPlatformLoginViewListener(OnThirdPartyPlatformLoginViewListener
                                                                 listener) {
        mListener = listener;
    }

    public interface OnThirdPartyPlatformLoginViewListener {

        /**
         * 获取平台信息成功的回调
         */
        void onGetPlatformInfoSuccess(PlatformUserInfo userInfo);

        /**
         * 登录平台选择
         * @param plantformId 平台类型
         */
        void onThirdPlatformClick(int plantformId);

        /**
         * 登录错误的回调
         */
        void onThirdPlatformLoginError();

        /**
         * 三方登录成功的回调
         * @param userInfo 登录成功返回的用户信息
         * @param plantformName 平台名称
         */
        void onThirdPlatformLoginSuccess(ThirdPartyUserLoginResult userInfo, String plantformName);
    }
}
