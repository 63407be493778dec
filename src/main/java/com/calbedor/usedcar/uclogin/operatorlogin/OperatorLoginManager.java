/*
 * Chooses one carrier sign-in implementation per process and runs the one-tap login with it. When
 * the SIM carrier is unknown it falls back to LoginUtil.startQuickLogin. The chosen
 * BaseOperatorLogin and a LoadingDialog are static fields shared by all callers. login shows the
 * dialog, builds a LoginListener and hands it to startLogin. Every listener outcome closes the
 * dialog, and success, switching and closing also release the implementation.
 */
package com.calbedor.usedcar.uclogin.operatorlogin;

import android.app.Activity;

import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.bean.event.LoginFailedEvent;
import com.calbedor.usedcar.uclogin.AccountSyncRequest;
import com.calbedor.usedcar.uclogin.LoginUtil;
import com.calbedor.usedcar.uclogin.UserSessionManager;
import com.calbedor.usedcar.uclogin.bean.User;
import com.calbedor.usedcar.uclogin.login.UserAccountApi;
import com.calbedor.rnkitnative.view.alert.LoadingDialog;
import com.calbedor.usedcar.ucview.ToastUtil;
import com.calbedor.usedcar.util.UsedCarEventTracker;

import org.greenrobot.eventbus.EventBus;

public final class OperatorLoginManager {

    /**
     * Null when the SIM carrier is unknown or init has not run; login treats null as a signal to
     * use the quick login page.
     */
    private static BaseOperatorLogin instance = null;
    /**
     * Shared across logins. dismissLoadingDialog resets it to null, so the next login builds a new
     * dialog for its own activity.
     */
    private static LoadingDialog loadingDialog = null;

    /**
     * Leaves instance unchanged when getOperatorType matches no type, so an unknown carrier keeps
     * it null or keeps an earlier pick.
     */
    public static void init() {
        String operatorType = BaseOperatorLogin.getOperatorType();
        if (BaseOperatorLogin.CHINA_MOBILE_TYPE.equals(operatorType)) {
            instance = new ChinaMobileLogin();
        } else if (BaseOperatorLogin.UNICOM_TYPE.equals(operatorType)) {
            instance = new ChinaUnicomLogin();
        } else if (BaseOperatorLogin.TELCOM_TYPE.equals(operatorType)) {
            instance = new ChinaTelecomLogin();
        }
        if (instance != null) {
            BaseOperatorLogin.log("初始化", "运营商：" + operatorType);
        }
    }

    /**
     * Runs init lazily on first use, and again on every call while the carrier stays unknown, so
     * it can return null.
     */
    public static BaseOperatorLogin getInstance() {
        if (instance == null) {
            init();
        }
        return instance;
    }

    /**
     * Reads instance directly, so init or getInstance must run first; otherwise it goes straight
     * to the quick login page.
     */
    public static void login(final Activity activity, final LoginUtil.Source source) {
        if (activity == null) {
            return;
        }

        if (instance == null) {
            LoginUtil.startQuickLogin(activity, source);
            return;
        }

        // runOnUiThread runs immediately on the UI thread and posts otherwise. The dialog is
        // skipped if the activity is already finishing.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(activity);
                    }
                    // Hides a dialog still showing from an earlier login before showing it again.
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog.setMessage("加载中...");
                    loadingDialog.setOwnerActivity(activity);
                    loadingDialog.show();
                }
            }
        });

        BaseOperatorLogin.log("goLogon", "...");
        BaseOperatorLogin.LoginListener loginListener = new BaseOperatorLogin.LoginListener() {
            // Stores the user, starts an account sync and a user info fetch (each with a null
            // callback), then releases the implementation.
            @Override
            public void onLoginSuccess(User user) {
                BaseOperatorLogin.log("goLogon", "请求服务-登录成功");
                dismissLoadingDialog();
                UserSessionManager.saveUser(UsedCarApplication.getContext(), user);
                AccountSyncRequest.syncInfoToAccount(UsedCarApplication.getContext(), null);
                new UserAccountApi().fetchUserInfo(UsedCarApplication.getContext(), null, false);
                if (instance != null) {
                    instance.release();
                }
            }

            // Does not release the implementation. It shows a network toast and posts
            // LoginFailedEvent on the EventBus.
            @Override
            public void onLoginFailed(String msg) {
                BaseOperatorLogin.log("goLogon", "请求服务-登录失败");
                dismissLoadingDialog();
                ToastUtil.showToast(UsedCarApplication.getContext(), "您的网络有点问题，请稍后重试~");
                EventBus.getDefault().post(LoginFailedEvent.create());
            }

            // The user picked another way to sign in: open the quick login page, release the
            // implementation, and record the click.
            @Override
            public void onSwitchLogin() {
                BaseOperatorLogin.log("goLogon", "切换登录");
                dismissLoadingDialog();
                LoginUtil.startQuickLogin(activity, source);
                instance.release();
                UsedCarEventTracker.clickOtherLoginWay(activity, OperatorOneLoginFragment.class.getSimpleName());
            }

            // Closing also posts LoginFailedEvent, so subscribers treat a closed page like a
            // failed login.
            @Override
            public void onCloseLogin() {
                BaseOperatorLogin.log("goLogon", "关闭登录");
                dismissLoadingDialog();
                instance.release();
                UsedCarEventTracker.clickLoginClose(activity, OperatorOneLoginFragment.class.getSimpleName());
                EventBus.getDefault().post(LoginFailedEvent.create());
            }

            // A prefetch failure opens the quick login page without calling release.
            @Override
            public void onPrefetchFailed() {
                BaseOperatorLogin.log("goLogon", "[预取号--失败]进入快捷登录页面");
                dismissLoadingDialog();
                LoginUtil.startQuickLogin(activity, source);
            }

            @Override
            public void onPageLoaded() {
                BaseOperatorLogin.log("goLogon", "一键登录页面加载完成");
                dismissLoadingDialog();
                UsedCarEventTracker.showOneTapLogin(activity, OperatorOneLoginFragment.class.getSimpleName());
            }

            // Dismisses only while the dialog's owner activity is alive. The finally block clears
            // the field even when dismissal is skipped or throws.
            private void dismissLoadingDialog() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                Activity ownerActivity = loadingDialog.getOwnerActivity();
                                if (ownerActivity != null && !ownerActivity.isFinishing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                        } catch (Exception ignored) {

                        } finally {
                            loadingDialog = null;
                        }
                    }
                });
            }
        };
        instance.startLogin(activity, source, loginListener);
    }
}
