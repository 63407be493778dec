/*
 * Base activity that ties each screen into shared app services through its lifecycle. onCreate
 * registers the activity with AppManager and reads its BaseJumpBean from TempDataManager,
 * onNewIntent replaces that bean, and onDestroy unregisters the activity. Usage time is measured
 * on the elapsedRealtime clock from onCreate or onRestart until onStop and is then passed to the
 * overridable onStayOut hook; onPv is a matching page-view hook. A tap can hide the soft keyboard,
 * activity and permission results are forwarded to shared listeners, and finish plays a fixed exit
 * animation.
 */
package com.melrilio.atclibrary.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.calbedor.ahanalytics.AnalyticsAgent;
import com.calbedor.ahanalytics.AnalyticsManager;
import com.calbedor.ahkit.BaseActivity;
import com.calbedor.ahkit.utils.KeyboardUtil;
import com.melrilio.atclibrary.permissions.PermissionsCheckerUtil;
import com.melrilio.atclibrary.utils.ATCEmptyUtil;
import com.melrilio.atclibrary.utils.ATCKeyBoardUtil;
import com.melrilio.atclibrary.utils.ToggleForegroundUtil;
import com.melrilio.atclibrary.utils.UIUtil;
import com.melrilio.atcvideokit.R;

import java.util.List;

/**
 * <pre>
 * 描述		Base类
 * </pre>
 */
public class AHBaseActivity extends BaseActivity {

    /**
     * Null until onCreate and replaced on each onNewIntent, so getIntentData returns the bean of
     * the most recent intent.
     */
    protected BaseJumpBean mJumpModel;
    private boolean autoHideKeyKeyboardEnable = true; //是否自动隐藏键盘
    private boolean autoHideKeyKeyboardClearFocus = false; //点击任意地方是否自动隐藏焦点
    private KeyboardChangeListener keyboardChangeListener;
    /**
     * Read only in onStart, so a listener set later takes effect from the next onStart.
     */
    private KeyboardChangeListener.KeyBoardListener mKeyBoardListener;

    //页面有效使用时长
    protected long mUseStartTime;
    protected long mUseEndTime;

    //默认展示view样式
    protected void setContentView(AHBaseView baseView) {
        super.setContentView(baseView.getRootView());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPv();
        AppManager.getInstance().add(this);
        // The object stored under BaseJumpBean.INTENT_DATA_KEY must be a BaseJumpBean, or this
        // cast throws.
        mJumpModel = (BaseJumpBean) TempDataManager.getInstance().getIntentData(getIntent(), BaseJumpBean
                .INTENT_DATA_KEY);
        // elapsedRealtime does not jump with wall-clock changes, so stop minus start is a true
        // duration; for example, start 10,000 and stop 25,000 report 15,000 ms.
        mUseStartTime = SystemClock.elapsedRealtime();
    }

    protected <T extends BaseJumpBean> T getIntentData() {
        // The unchecked cast is checked at the call site, so assigning the result to a subclass
        // the bean is not throws ClassCastException there.
        return (T) mJumpModel;
    }

    /**
     * 页面访问统计
     */
    public void onPv() {

    }

    /**
     * 页面使用时长统计
     * @param startTime 启动页面时间
     * @param endTime 页面暂停时间
     */
    public void onStayOut(long startTime, long endTime) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Starts analytics again if its session is gone, before the page view is reported again.
        if (AnalyticsManager.getInstance(this).getSession() == null) {
            AnalyticsAgent.init(this);
        }
        onPv();
        // Resets the start, so each span from restart to stop is timed on its own.
        mUseStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mKeyBoardListener != null) {
            // The listener object is created once and bound again on later starts, after onStop
            // has destroyed it.
            if (keyboardChangeListener == null) {
                keyboardChangeListener = new KeyboardChangeListener(this);
            }
            keyboardChangeListener.bindKeyBoardListener(mKeyBoardListener);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (keyboardChangeListener != null) {
            keyboardChangeListener.destroy();
        }
        mUseEndTime = SystemClock.elapsedRealtime();
        onStayOut(mUseStartTime, mUseEndTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().remove(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtil.closeKeybord(getCurrentFocus(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mJumpModel = (BaseJumpBean) TempDataManager.getInstance().getIntentData(intent, BaseJumpBean
                .INTENT_DATA_KEY);
    }


    /**
     * 彻底退出整个应用程序
     */
    public void exitForce() {
        AppManager.getInstance().exitApp(this);
    }

    /**
     * 退出整个应用程序
     */
    public void exit() {
        exitForce();
        ToggleForegroundUtil.reset();
    }


    @Override
    public void finish() {
        super.finish();
        // Every finish plays this animation, including those called by AppManager.finishAll;
        // finishNoAnim skips it.
        overridePendingTransition(R.anim.video_layout_in, R.anim.video_layout_out_right);
    }

    public void finishNoAnim() {
        super.finish();
    }


    /**
     * 不能收起键盘的view,子类可以重写该方法,不调用super的方法也可以;
     */
    public List<View> getUnCloseKeyBordViews() {
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoHideKeyKeyboardEnable) {//允许自动隐藏
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                // Taps inside any view returned by getUnCloseKeyBordViews leave the keyboard open.
                if (notInExceptView(ev)) {
                    if (ATCKeyBoardUtil.isShouldHideKeyboard(v, ev)) { // 再拿到当前activity上的焦点控件
                        ATCKeyBoardUtil.closeKeybord(v, this); //  执行隐藏键盘的方法
                        if (autoHideKeyKeyboardClearFocus) {
                            v.clearFocus();  //控件失去焦点
                        }
                    }
                }
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes the tap.
        return super.dispatchTouchEvent(ev);
    }

    private boolean notInExceptView(MotionEvent ev) {
        // A null or empty list means there are no exceptions, so the tap counts as outside all of
        // them.
        List<View> unCloseKeyBordViews = getUnCloseKeyBordViews();
        if (!ATCEmptyUtil.isEmpty(unCloseKeyBordViews)) {
            for (View ignoreV : unCloseKeyBordViews) {
                if (UIUtil.containsEvent(ignoreV, ev)) {
                    return false;
                }
            }
        } else {
            return true;
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
    int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsCheckerUtil.notifyPermissionsChange(permissions, grantResults);
    }

    /***
     * 获取是否自动隐藏键盘属性
     */
    public boolean isAutoHideKeyKeyboardEnable() {
        return autoHideKeyKeyboardEnable;
    }

    /***
     * 设置是否自动隐藏键盘
     */
    public void setAutoHideKeyKeyboardEnable(boolean autoHideKeyKeyboardEnable) {
        this.autoHideKeyKeyboardEnable = autoHideKeyKeyboardEnable;
    }

    public void setAutoHideKeyKeyboardClearFocus(boolean autoHideKeyKeyboardClearFocus) {
        this.autoHideKeyKeyboardClearFocus = autoHideKeyKeyboardClearFocus;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every listener registered with AppManager receives the result, whichever activity got
        // it.
        AppManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    public void setKeyBoardListener(KeyboardChangeListener.KeyBoardListener mKeyBoardListener) {
        this.mKeyBoardListener = mKeyBoardListener;
    }
}
