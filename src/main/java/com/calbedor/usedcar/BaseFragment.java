/*
 * Shared base fragment for the app. Its Activity context is read in onCreate and again in
 * onActivityCreated. It is registered on EventBus from onCreate to onDestroy and turns login and
 * sign-out events into onLoginSateChanged. The loading dialog is driven through runnables posted
 * on mHandler, each checking that the activity is still alive. Clicks are debounced before they
 * reach onClickEvent. It offers title bar binding and finish helpers, and passes phone calls and
 * permission results on to the hosting BaseActivity and PermissionUtil.
 */
package com.calbedor.usedcar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.calbedor.ahkit.bean.BaseEvent;
import com.calbedor.usedcar.bean.event.LoginSuccessEvent;
import com.calbedor.usedcar.bean.event.SignOutEvent;
import com.calbedor.rnkitnative.view.alert.LoadingDialog;
import com.calbedor.usedcar.util.permission.PermissionUtil;
import com.squareup.leakcanary.RefWatcher;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragment extends com.calbedor.mainlib.common.view.BaseFragment implements View.OnClickListener, KeyEventCallback {

    /**
     * Null until onCreate; the dialog and finish helpers check it because the fragment can outlive
     * its activity.
     */
    public Activity mContext;
    protected LoadingDialog mCustomProgressDialog;
    /**
     * Time of the last accepted click in milliseconds; it starts at 0, so the first click always
     * passes.
     */
    private long mClicktime;

    /**
     * Bound to the looper of the thread that constructs the fragment; every dialog call below runs
     * there later, not at once.
     */
    protected Handler mHandler = new Handler();

    /** The old title bar: back icon (public_ibtn_left), title (public_btn_name), right button (public_btn_right). */
    protected Button mIBtnLeft;
    protected Button mBtnTitle;
    protected Button mBtnRight;

    public View.OnClickListener onBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishActivity();
        }
    };


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 初始化mCustomProgressDialog
        if (mCustomProgressDialog == null) {
            // Created lazily here or in onActivityCreated, whichever runs first with the dialog
            // still null.
            mCustomProgressDialog = new LoadingDialog(mContext);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();

        // 初始化mCustomProgressDialog
        if (mCustomProgressDialog == null) {
            mCustomProgressDialog = new LoadingDialog(mContext);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Paired with unregister in onDestroy; without it, onEventMainThread would never receive
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulled after dismiss so any runnables still queued on mHandler skip the dialog.
        if (mCustomProgressDialog != null) {
            mCustomProgressDialog.dismiss();
            mCustomProgressDialog = null;
        }
        EventBus.getDefault().unregister(this);
        RefWatcher refWatcher = UsedCarApplication.getRefWatcher();
        if (refWatcher != null)
            refWatcher.watch(this);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (event == null) return;
        // Login and sign-out both go to the same hook; subclasses override onLoginSateChanged to
        // refresh.
        if (event instanceof LoginSuccessEvent) {
            onLoginSateChanged();
        } else if (event instanceof SignOutEvent) {
            onLoginSateChanged();
        }
    }

    public void onLoginSateChanged() {
    }

    /**
     * 返回键处理
     */
    @Override
    public boolean onBackPressed() {
        // Returns false so the back press is not consumed here; subclasses return true to take it.
        return false;
    }

    public void showLoading() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mContext != null && !mContext.isFinishing()) {
                    // Unlike showLoading(message), this variant also needs the fragment to be
                    // visible and resumed when the runnable runs.
                    if (mCustomProgressDialog != null && isVisible() && isResumed()) {
                        mCustomProgressDialog.show();
                    }
                }
            }
        });
    }

    public void showLoading(final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mContext != null && !mContext.isFinishing()) {
                    if (mCustomProgressDialog != null) {
                        mCustomProgressDialog.setMessage(message);
                        mCustomProgressDialog.show();
                    }
                }
            }
        });
    }

    public void dismissLoading() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mContext != null && !mContext.isFinishing()) {
                    if (mCustomProgressDialog != null && mCustomProgressDialog.isShowing()) {
                        mCustomProgressDialog.dismiss();
                    }
                }
            }
        });
    }

    public void onProgressLoadingFinish(final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Shows the finish message without checking whether the dialog is currently
                // showing.
                if (mContext != null && !mContext.isFinishing() && mCustomProgressDialog != null) {
                    mCustomProgressDialog.showFinishMessage(message);
                }
            }
        });
    }

    // 供子类实现
    @Override
    public void onSkinChangedFragment() {
    }

    @Override
    public void onClick(View view) {
        long now = System.currentTimeMillis();
        // Debounce: with clicks at 1000, 1500 and 1700 ms, the second is dropped (500 < 600). The
        // third passes, because mClicktime is still 1000 and 700 >= 600.
        if (now - mClicktime < 600)
            return;
        mClicktime = now;
        onClickEvent(view);
    }


    public void onClickEvent(View view) {

    }

    /** Binds the old title bar in paramView; the back icon finishes the activity. */
    protected void bindTitleViewLeftIcon(View paramView) {
        mIBtnLeft = (Button) paramView.findViewById(R.id.public_ibtn_left);
        mBtnTitle = (Button) paramView.findViewById(R.id.public_btn_name);
        mBtnRight = (Button) paramView.findViewById(R.id.public_btn_right);
        mIBtnLeft.setOnClickListener(onBackListener);
    }

    protected void finishActivity() {
        if (mContext == null) return;
        View view = mContext.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Every subscriber gets a successful BaseEvent before the activity finishes; this includes
        // onEventMainThread here, which ignores plain BaseEvents.
        BaseEvent event = new BaseEvent();
        event.setSuccess(true);
        EventBus.getDefault().post(event);
        mContext.finish();
    }

    /**
     * Unlike finishActivity, this posts no event, does not check mContext for null, and plays the
     * vertical exit animation.
     */
    protected void finishActivityVertically() {
        View view = mContext.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        mContext.finish();
        mContext.overridePendingTransition(0, R.anim.activity_vertical_exit);
    }


    /**
     * 监听键盘事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false so key events are not consumed by default.
        return false;
    }

    public void goCallIntent(String phone) {
        // Calls go through only when the host is this package's BaseActivity; otherwise the
        // request is dropped.
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).callPhone(phone);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards to PermissionUtil with the host activity, so callbacks registered through it
        // also run for requests made from the fragment.
        PermissionUtil.onRequestPermissionsResult(mContext, requestCode, permissions, grantResults);
    }
}
