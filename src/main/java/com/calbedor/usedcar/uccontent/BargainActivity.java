/*
 * Portrait, translucent pass-through activity that opens the ask-price page through RouterUtil and
 * then finishes. When the user is logged out and the isFirstLogin extra is "1", it starts login
 * first. On the next resume it opens the page if a session now exists, and otherwise just
 * finishes. On Android 8.0 with a translucent or floating window, it uses reflection to reset the
 * declared orientation and ignores orientation requests.
 */
package com.calbedor.usedcar.uccontent;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uclogin.LoginUtil;
import com.calbedor.usedcar.uclogin.UserSessionManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BargainActivity extends Activity {
    /**
     * Intent extras. All except isFirstLogin are forwarded unchanged to the ask-price page; the
     * int ones default to 0.
     */
    public static final String EXTRA_OPEN_TYPE = "openType";
    public static final String EXTRA_PAGE_STYLE = "pagestyle";
    public static final String EXTRA_CALLER = "caller";
    public static final String EXTRA_CAR_INFO = "carInfoBean";
    public static final String EXTRA_PV_AREA_ID = "pvareaid";
    public static final String EXTRA_IS_FIRST_LOGIN = "isFirstLogin";

    /**
     * Overwritten in onCreate by the extra, which can be null.
     */
    private String firstLoginFlag = "0";
    /**
     * Lets onResume skip the resume that directly follows onCreate, so only a return from the
     * login screen acts.
     */
    private boolean firstResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Goes through the override below, which drops this request on Android 8.0 when the window
        // is translucent or floating.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //透明化需要
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //如果是Android8.0  透明化情况下执行
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            // Done before super.onCreate, where Android 8.0 checks a fixed orientation against a
            // translucent window.
            boolean result = resetScreenOrientation();
            Log.i("BargainActivity", "onCreate fixOrientation when Oreo, result = " + result);
        }
        super.onCreate(savedInstanceState);
        firstLoginFlag = getIntent().getStringExtra(EXTRA_IS_FIRST_LOGIN);
        // Login is started only when logged out and the flag is exactly "1". A null or other flag
        // opens the page at once, even for a logged-out user.
        if (!UserSessionManager.isLoggedIn() && (firstLoginFlag != null && firstLoginFlag.equals("1")) ) {
            LoginUtil.startOperatorLogin(this, LoginUtil.Source.BARGAIN);
        } else {
            openAskPriceAndFinish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            return;
        }
        // Reached when coming back from login: a successful login opens the page, and a cancelled
        // one closes this screen.
        if (UserSessionManager.isLoggedIn()) {
            openAskPriceAndFinish();
        } else {
            finish();
        }
    }

    private void openAskPriceAndFinish() {
        RouterUtil.openRNAskPrice(this,
                getIntent().getStringExtra(EXTRA_CAR_INFO),
                getIntent().getStringExtra(EXTRA_PAGE_STYLE),
                getIntent().getIntExtra(EXTRA_OPEN_TYPE, 0),
                getIntent().getStringExtra(EXTRA_CALLER),
                getIntent().getIntExtra(EXTRA_PV_AREA_ID, 0));
        // Applied right after the route is opened, so the enter and exit animations belong to that
        // switch.
        overridePendingTransition(R.anim.activity_top_enter, R.anim.activity_exit_alpha);
        finish();
    }

    @Override
    //在 android 8.0 版本的时候  不允许 设置这个屏幕旋转
    public void setRequestedOrientation(int requestedOrientation) {
        // Same test as in onCreate, so both the manifest orientation and later requests are
        // neutralised on 8.0.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            Log.i("BargainActivity", "avoid calling setRequestedOrientation when Oreo.");
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            // Reflection reaches the internal Window styleable array and the hidden ActivityInfo
            // method. Any missing class, field or method is caught and yields false, so both 8.0
            // workarounds are skipped.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            try {
                Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
                m.setAccessible(true);
                isTranslucentOrFloating = (Boolean) m.invoke(null, ta);
                m.setAccessible(false);
            } finally {
                // Recycled in finally so the TypedArray is released even when the invoke throws.
                ta.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * Sets this activity's own ActivityInfo orientation to unspecified through the private
     * mActivityInfo field. Returns true on success and false if the field cannot be read.
     */
    private boolean resetScreenOrientation() {
        try {
            Field activityInfoField = Activity.class.getDeclaredField("mActivityInfo");
            activityInfoField.setAccessible(true);
            ActivityInfo o = (ActivityInfo) activityInfoField.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            activityInfoField.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
