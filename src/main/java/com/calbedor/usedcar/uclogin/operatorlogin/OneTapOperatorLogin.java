package com.calbedor.usedcar.uclogin.operatorlogin;

import android.app.Activity;
import android.content.Intent;

import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.uclogin.LoginUtil;
import com.calbedor.usedcar.uclogin.operatorlogin.bean.BaseOperatorBean;

import java.lang.ref.SoftReference;

import standin.carrier.CarrierSignIn;

/**
 * The one-tap login flow the three carriers share: a first token request checks that the carrier
 * can sign this phone in (else the listener hears onPrefetchFailed), then the one-tap page
 * (OperatorOneLoginFragment) asks for the token it trades with the server for the user. Each
 * carrier gives its app id and name, and reads the carrier's answer into its own result bean.
 */
abstract class OneTapOperatorLogin extends BaseOperatorLogin {

    /** The carrier SDK's answer (JSON text) as this carrier's result bean. */
    abstract BaseOperatorBean toResultBean(String resultJson);

    @Override
    void startLogin(final Activity activity, final LoginUtil.Source source, final LoginListener listener) {
        this.listener = listener;
        this.activityRef = new SoftReference<>(activity);
        this.source = source;
        calcLayout(activity);
        requestToken(activity, new ResultCallback<BaseOperatorBean>() {
            @Override
            public void accept(BaseOperatorBean bean) {
                if (bean == null || !bean.isSuccess()) {
                    log("prefetch", bean == null ? "" : bean.code + " " + bean.msg);
                    listener.onPrefetchFailed();
                    return;
                }
                Intent intent = new Intent(activity, FragmentRootActivity.class);
                intent.putExtra("fragment", FragmentRootActivity.LoadFragment.OPERATOR_ONE_LOGIN);
                intent.putExtra(LoginUtil.loginSourceExtra, source);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    void requestToken(Activity activity, final ResultCallback<BaseOperatorBean> callback) {
        CarrierSignIn.requestToken(activity, getOperatorName(), getAppId(), new CarrierSignIn.Callback() {
            @Override
            public void onResult(String resultJson) {
                callback.accept(toResultBean(resultJson));
            }
        });
    }

    @Override
    void release() {
        listener = null;
        activityRef = null;
        source = null;
    }
}
