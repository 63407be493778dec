/*
 * Supplies shared setup and teardown for the app's activities: each instance joins the global
 * ActivityStack and EventBus on create and leaves both on destroy, and it keeps a loading dialog
 * it can show and hide. On create it also reads stored preferences and, once the privacy dialog
 * flag is false, tells the analytics agent whether the launch came from a push. Subclasses inherit
 * a back listener, a click handler and an empty initData hook.
 */
package com.calbedor.usedcar.uclibrary;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.calbedor.ahanalytics.AnalyticsAgent;
import com.calbedor.usedcar.uclibrary.router.RouterKeys;
import com.calbedor.usedcar.uclibrary.support.ActivityStack;
import com.calbedor.rnkitnative.view.alert.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public abstract class BaseActivity extends com.calbedor.ahkit.BaseActivity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {
    protected Activity mContext;
    protected LoadingDialog mCustomProgressDialog;
    // 是否由 Home 触发后台
    protected boolean isKeyCodeHomePressd;
    //是否是点击推送通知过来启动的APP
    private String mFromPush = "false";
    protected SharedPreferences mPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityStack.getInstance().pushActivity(this);
        mPreferences = getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
        // The flag defaults to true when unset, so the push source is read only after the stored
        // value has been set to false.
        if (mPreferences != null && !mPreferences.getBoolean("is_show_privacy_policy_dialog", true)) {
            Intent intent = getIntent();
            if (intent != null) {
                mFromPush = intent.getStringExtra(RouterKeys.SOURCE_PUSH);
                // Forces an analytics start only when the extra equals exactly "true". A missing
                // extra or any other text passes false.
                AnalyticsAgent.setForceStart(!TextUtils.isEmpty(mFromPush) && "true".equals(mFromPush));
            }
        }
        mCustomProgressDialog= new LoadingDialog(mContext);
        // EventBus refuses to register a class with no @Subscribe methods, so each subclass needs
        // at least one. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // The flag is cleared here so that it applies to one restart only, and the preferences are
        // reloaded if they were lost.
        if (isKeyCodeHomePressd) {
            isKeyCodeHomePressd = false;
            if (mPreferences == null) {
                mPreferences = mContext.getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is torn down, so that it does not outlive
        // its window.
        if (mCustomProgressDialog != null) {
            mCustomProgressDialog.dismiss();
        }
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        EventBus.getDefault().unregister(this);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 返回
     */
    public View.OnClickListener onBackListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finishActivity();
        }
    };

    /**
     * 销毁当前页面
     */
    protected void finishActivity() {
        mContext.finish();
    }


    /**
     * 显示加载中
     */

    public void showLoading() {
        // Showing the dialog is skipped while the activity is finishing, since its window is going
        // away.
        if (mContext != null && !mContext.isFinishing()) {
            mCustomProgressDialog.show();
        }
    }


    /**
     * 显示加载中
     *
     * @param str 展示提示语
     */

    public void showLoading(String str) {
        if (mContext != null && !mContext.isFinishing()) {
            mCustomProgressDialog.setMessage(str);
            mCustomProgressDialog.show();
        }
    }


    /**
     * 关闭加载中
     */
    public void dismissLoading() {
        if (mContext != null && !mContext.isFinishing()) {
            mCustomProgressDialog.dismiss();
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Looks at the single top running task and returns true only when its top activity belongs to
     * another package. An empty task list or a null top activity gives false.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (topActivity != null && !topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    protected void initData() {

    }
    @Override
    public void onClick(View v) {

    }

}
