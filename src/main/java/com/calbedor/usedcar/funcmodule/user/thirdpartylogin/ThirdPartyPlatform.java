package com.calbedor.usedcar.funcmodule.user.thirdpartylogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calbedor.ahkit.jni.CheckSignUtil;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Drives the OAuth of the login row's three platforms: QQ (Tencent's SDK), Weibo (Sina's SDK) and
 * Weixin (WeChat's open SDK). A finished OAuth reports a {@link PlatformInfo} (the platform id as
 * the server knows it, the open id and the token) through onOauthSuccess; a cancel or a failure
 * through onCancel or onError. {@link #getPlatformInfo} then asks the platform for the user's
 * profile (name, sex, head image) for the perfect-information page.
 */
public class ThirdPartyPlatform {
    /**
     * Platform ids the server knows: "33" QQ, "34" Weixin ("32" is Weixin's older id, which the
     * login row's statistics still name), "31" Weibo.
     */
    public static final String PLATFORM_QQ = "33";
    public static final String PLATFORM_SINA = "31";
    public static final String PLATFORM_WEIXIN = "34";

    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String SINA_APP_KEY = "YOUR_WEIBO_APP_KEY";
    private static final String SINA_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    private static final String SINA_SCOPE = "all";
    private static final String WEIXIN_SCOPE = "snsapi_userinfo";
    private static final String WEIXIN_STATE = "usedcar_login";

    /** The platform whose Weixin answer is awaited; WeChat hands it to the app's entry activity. */
    private static ThirdPartyPlatform sWeixinWaiting;

    private final Context mContext;
    private final Tencent mTencent;
    private final IWBAPI mWeiboApi;
    private final IWXAPI mWeixinApi;
    private ThirdPartyLoginListener mListener;
    /** The profile the platform sent with its OAuth (Weibo's screen name), if any. */
    private String mScreenName;

    public ThirdPartyPlatform(Context context) {
        mContext = context;
        mTencent = Tencent.createInstance(QQ_APP_ID, context.getApplicationContext());
        mWeiboApi = WBAPIFactory.createWBAPI(context);
        mWeiboApi.registerApp(context, new AuthInfo(context, SINA_APP_KEY, SINA_REDIRECT_URL, SINA_SCOPE));
        String weixinKey = CheckSignUtil.getWXKEY();
        mWeixinApi = TextUtils.isEmpty(weixinKey) ? null : WXAPIFactory.createWXAPI(context, weixinKey, true);
        if (mWeixinApi != null) {
            mWeixinApi.registerApp(weixinKey);
        }
    }

    public void setOnThirdPartyLoginListener(ThirdPartyLoginListener listener) {
        mListener = listener;
    }

    public boolean isQQInstall() {
        return mTencent.isQQInstalled(mContext);
    }

    /** Without the app's Weixin key (kept in native-lib) there is no Weixin login. */
    public boolean isWeixinInstall() {
        return mWeixinApi != null && mWeixinApi.isWXAppInstalled();
    }

    public void startQQLogin() {
        if (!(mContext instanceof Activity)) {
            onError();
            return;
        }
        mTencent.login((Activity) mContext, "all", mQQLoginListener);
    }

    public void startSinaLogin() {
        if (!(mContext instanceof Activity)) {
            onError();
            return;
        }
        mWeiboApi.authorize((Activity) mContext, new WbAuthListener() {
            @Override
            public void onComplete(Oauth2AccessToken token) {
                if (token == null || !token.isSessionValid()) {
                    ThirdPartyPlatform.this.onError();
                    return;
                }
                mScreenName = token.getScreenName();
                oauthSuccess(PLATFORM_SINA, token.getUid(), token.getAccessToken());
            }

            @Override
            public void onError(com.sina.weibo.sdk.common.UiError error) {
                ThirdPartyPlatform.this.onError();
            }

            @Override
            public void onCancel() {
                ThirdPartyPlatform.this.onCancel();
            }
        });
    }

    public void startWeixinLogin() {
        if (!isWeixinInstall()) {
            onError();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = WEIXIN_SCOPE;
        req.state = WEIXIN_STATE;
        sWeixinWaiting = this;
        if (!mWeixinApi.sendReq(req)) {
            sWeixinWaiting = null;
            onError();
        }
    }

    /**
     * WeChat's answer to the login request, passed on by the app's WeChat entry activity: the
     * authorisation code stands as the token the server checks.
     */
    public static void onWeixinResp(BaseResp resp) {
        ThirdPartyPlatform platform = sWeixinWaiting;
        sWeixinWaiting = null;
        if (platform == null || !(resp instanceof SendAuth.Resp)) {
            return;
        }
        SendAuth.Resp auth = (SendAuth.Resp) resp;
        if (auth.errCode == BaseResp.ErrCode.ERR_OK) {
            platform.oauthSuccess(PLATFORM_WEIXIN, auth.openId, auth.code);
        } else if (auth.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            platform.onCancel();
        } else {
            platform.onError();
        }
    }

    /** The host's activity result: QQ and Weibo finish their OAuth from it. */
    public void onActivityReuslt(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, mQQLoginListener);
        if (mContext instanceof Activity) {
            mWeiboApi.authorizeCallback((Activity) mContext, requestCode, resultCode, data);
        }
    }

    /** Asks the platform of platformInfo for the user's profile; the answer goes to onGetPlatformInfoSuccess. */
    public void getPlatformInfo(final PlatformInfo platformInfo) {
        if (PLATFORM_QQ.equals(platformInfo.plantformid)) {
            new UserInfo(mContext, mTencent.getQQToken()).getUserInfo(new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    JSONObject json = response instanceof JSONObject ? (JSONObject) response : new JSONObject();
                    PlatformUserInfo info = userInfo(platformInfo);
                    info.username = json.optString("nickname");
                    info.sex = "男".equals(json.optString("gender")) ? 1 : 0;
                    info.headimgurl = json.optString("figureurl_qq_2");
                    if (mListener != null) {
                        mListener.onGetPlatformInfoSuccess(info);
                    }
                }

                @Override
                public void onError(UiError error) {
                    ThirdPartyPlatform.this.onError();
                }

                @Override
                public void onCancel() {
                    ThirdPartyPlatform.this.onCancel();
                }
            });
        } else {
            PlatformUserInfo info = userInfo(platformInfo);
            info.username = PLATFORM_SINA.equals(platformInfo.plantformid) ? mScreenName : null;
            if (mListener != null) {
                mListener.onGetPlatformInfoSuccess(info);
            }
        }
    }

    private static PlatformUserInfo userInfo(PlatformInfo platformInfo) {
        PlatformUserInfo info = new PlatformUserInfo();
        info.plantformid = platformInfo.plantformid;
        info.openid = platformInfo.openid;
        info.token = platformInfo.token;
        return info;
    }

    private final IUiListener mQQLoginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            JSONObject json = response instanceof JSONObject ? (JSONObject) response : null;
            if (json == null || TextUtils.isEmpty(json.optString("openid"))) {
                ThirdPartyPlatform.this.onError();
                return;
            }
            oauthSuccess(PLATFORM_QQ, json.optString("openid"), json.optString("access_token"));
        }

        @Override
        public void onError(UiError error) {
            ThirdPartyPlatform.this.onError();
        }

        @Override
        public void onCancel() {
            ThirdPartyPlatform.this.onCancel();
        }
    };

    private void oauthSuccess(String platformId, String openId, String token) {
        PlatformInfo info = new PlatformInfo();
        info.plantformid = platformId;
        info.openid = openId;
        info.token = token;
        if (mListener != null) {
            mListener.onOauthSuccess(info);
        }
    }

    private void onError() {
        if (mListener != null) {
            mListener.onError();
        }
    }

    private void onCancel() {
        if (mListener != null) {
            mListener.onCancel();
        }
    }
}
