/*
 * Hosts a React Native screen inside an RNFragment that fills the activity's root layout. String
 * extras from the launching intent choose an enter/exit animation, a transparent background, a
 * cover colour and full-screen status-bar styling, and these are applied in a fixed order around
 * super.onCreate. On API level 26 only, a theme is set before super.onCreate and the window
 * background is painted afterwards, with the window turned translucent by reflection when
 * transparency was asked for. The finish override plays the matching exit animation for animation
 * type 1.
 */
package com.calbedor.usedcar.ucrn;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.util.SystemStatusBarUtil;

import java.lang.reflect.Method;
import java.net.URLDecoder;

/**
 * ReactNative Activity
 */
public class RNActivity extends BaseActivity {
    /***
     * Activity 动画类型
     */
    private int animationType = 0;
    /**
     * Set only when the "bgtransparent" extra is exactly "1". It is passed to the fragment and
     * decides how the window is painted on API 26.
     */
    private boolean transparentBg = false;
    /**
     * Colour int parsed from "coverlaycolor". It stays 0 when the extra is missing or unparsable,
     * and is handed to the fragment as its background colour.
     */
    private int coverColor = 0;
    private boolean fullScreen = false;
    RNFragment fragment;
    private FrameLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it takes effect when the window is built; only
        // API level 26 takes this path.
        if (Build.VERSION.SDK_INT == 26) {
            setTheme(R.style.AppRNTheme);
        }
        // Extras are read first because every later step depends on the flags. Any exception keeps
        // the defaults: no animation, opaque, cover colour 0, not full screen.
        try {
            readIntentExtras();
        } catch (Exception e) {
            // ignored
        }

        // Either flag alone triggers the same status-bar calls, and both run before
        // super.onCreate.
        if (fullScreen) {
            SystemStatusBarUtil.setStatusBarStyle(this, false, false);
            SystemStatusBarUtil.setStatusBarDarkMode(true, this);
        }
        if (transparentBg) {
            SystemStatusBarUtil.setStatusBarStyle(this, false, false);
            SystemStatusBarUtil.setStatusBarDarkMode(true, this);
        }

        super.onCreate(savedInstanceState);

        applyTransition();

        setContentView(R.layout.layout_null);
        rootLayout = findViewById(R.id.layout_root);

        // Runs after setContentView so rootLayout exists when the transparent branch clears its
        // background.
        if (Build.VERSION.SDK_INT == 26) {
            if (transparentBg) {
                makeTranslucent(this);
            }
            applyWindowBackground();
        }

        fragment = new RNFragment();
        fragment.setTransparentBackground(transparentBg);
        fragment.setBackgroundColor(coverColor);
        loadRootFragment(R.id.layout_root, fragment, false, false);
    }

    private void readIntentExtras() throws Exception {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // 读取动画类型
        String animationTypeStr = bundle.getString("animationtype");
        // For example, "1" gives 1, which selects the top-enter animation; "abc" fails to parse
        // and leaves 0.
        if (!TextUtils.isEmpty(animationTypeStr)) {
            try {
                animationType = Integer.parseInt(animationTypeStr);
            } catch (Exception e) {
                // ignored
            }
        }

        // 是否为透明容器
        String transparentBgStr = bundle.getString("bgtransparent");
        if (transparentBgStr != null && "1".equals(transparentBgStr)) {
            this.transparentBg = true;
        }
        // 蒙层颜色
        String coverColorStr = bundle.getString("coverlaycolor");
        if (!TextUtils.isEmpty(coverColorStr)) {
            // Example: "%23FF0000" decodes to "#FF0000" and is used as is, while "80000000"
            // becomes "#80000000" and parses as ARGB. A string Color.parseColor rejects leaves
            // coverColor at 0.
            String s = URLDecoder.decode(coverColorStr);
            if (!s.startsWith("#")) {
                coverColorStr = "#" + s;
            } else {
                coverColorStr = s;
            }
            try {
                coverColor = Color.parseColor(coverColorStr);
            } catch (Exception e) {
                // ignored
            }
        }

        // 全屏
        String fullScreenStr = bundle.getString("fullscreen");
        if (fullScreenStr != null && "1".equals(fullScreenStr)) {
            this.fullScreen = true;
        }
    }

    private void applyTransition() {
        if (animationType == 1) {
            overridePendingTransition(R.anim.activity_top_enter, R.anim.activity_exit_alpha);
        }
    }

    private void applyWindowBackground() {
        // The opaque case sets a white window drawable. The transparent case clears the decor
        // view, the content view and rootLayout so only the fragment's own background shows.
        if (!transparentBg) {
            getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.aColorWhite)));
        } else {
            getWindow().getDecorView().setBackgroundColor(getResources().getColor(android.R.color.transparent));
            getWindow().getDecorView().findViewById(android.R.id.content).setBackgroundColor(getResources().getColor(android.R.color.transparent));
            rootLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
    }

    @Override
    protected void onDestroy() {
        // RN销毁
        super.onDestroy();
        if (fragment != null) {
            fragment = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the pop/out-from-bottom pair mirrors the top-enter
        // transition used in onCreate.
        if (animationType == 1) {
            overridePendingTransition(R.anim.ahlib_stack_pop, R.anim.ahlib_out_from_bottom);
        }
    }

    private void makeTranslucent(Activity context)
    {
        try {
            // 通过反射将Activity转为半透明
            context.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            context.getWindow().getDecorView().setBackground(null);
            // Fetches the activity's pending ActivityOptions, finds the nested class whose simple
            // name contains TranslucentConversionListener, then invokes convertToTranslucent with
            // a null listener and those options. Any failure only prints the stack trace, and the
            // transparent drawable set above stays.
            Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            getActivityOptions.setAccessible(true);
            Object options = getActivityOptions.invoke(context);

            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;

            for (Class<?> clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }

            Method convertToTranslucent = Activity.class.getDeclaredMethod(
                    "convertToTranslucent",
                    translucentConversionListenerClazz,
                    ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            convertToTranslucent.invoke(context, null, options);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
