/*
 * Handles a download request that arrives as an intent URI, parsed into a task description by
 * DLDParamDesc. If the task has a landing page, it shows that page in the base browser with a
 * bottom download button. If not, the activity turns translucent and closes once the download is
 * handled. Downloads go through a permission check to DLDManager. Progress comes back through one
 * callback, registered with AdvertUIManager under the task id, that drives the button's state and
 * fill.
 */
package com.calbedor.advertsdk.common.web.download;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.advertsdk.R;
import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.advertsdk.common.util.AdvertDeviceHelper;
import com.calbedor.advertsdk.common.util.AdvertSDKConfig;
import com.calbedor.advertsdk.common.util.IPermissionCallback;
import com.calbedor.advertsdk.common.util.L;
import com.calbedor.advertsdk.common.view.AdvertCommonToast;
import com.calbedor.advertsdk.common.web.browser.AdvertBaseBrowserActivity;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.List;

/**
 * 浏览器式的下载管理器activity
 */
public class AdvertDLDBrowserActivity extends AdvertBaseBrowserActivity {

    /**
     * Created only by initView, so it stays null when there is no landing URL; every use is
     * guarded or runs only with a landing page.
     */
    private ProgressButton mProgressButton;
    private OnProgressListener mProgressListener;
    /**
     * The task parsed from the launch URI; finish() uses its id to unregister the progress
     * callback.
     */
    private DLDTaskDesc mDLDTaskDesc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doBrowserFunc();
    }

    private void doBrowserFunc() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        String authToken = intent.getStringExtra("authToken");
        L.d("ad_pv", "AdvertCommonActivity authToken="+authToken+" is created with scheme: " + uri);
        // A global switch refuses every external download request before the URI is even parsed.
        if (AdvertSDKConfig.isForbidOuterAppDownload) {
            L.e("ad_pv", "forbid download " + uri);
            finish();
            return;
        }

        // Null only when the intent carries no data URI.
        mDLDTaskDesc = DLDParamDesc.parseDLDParam(uri);
        if (mDLDTaskDesc == null) {
            finish();
            return;
        }

        boolean hasLandingUrl = !TextUtils.isEmpty(mDLDTaskDesc.landingUrl);

        boolean hasDownloadUrl = true;
        if (TextUtils.isEmpty(mDLDTaskDesc.getDownloadUrl())) {
            hasDownloadUrl = false;
        }

        // The layout must be built before the button visibility is set below, since initView is
        // what creates mProgressButton.
        if (hasLandingUrl) {
            setContentView(initView(getLayoutInflater()));
            load(mDLDTaskDesc.landingUrl);
        }

        if (hasDownloadUrl) {
            if (hasLandingUrl) {
                mProgressButton.setVisibility(View.VISIBLE);
            }
        }

        // Without a page to show, the activity is made see-through so only toasts or permission
        // prompts appear.
        if (!hasLandingUrl) {
            super.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
            translucentActivity();
        }

        //处理下载
        if (hasDownloadUrl) {
            // With neither a download nor a landing URL there is nothing to do, so the activity
            // closes at once.
            processDownload(mDLDTaskDesc, hasLandingUrl);
        } else {
            if (!hasLandingUrl) {
                finish();
            }
        }

    }

    /**
     *     反射方式将activity转为透明
     */
    private void translucentActivity() {
        // Uses reflection on hidden Activity methods to switch the window to translucent at
        // runtime. Any failure is caught and printed, and the window is left with the transparent
        // background and zero alpha set just before.
        try {
            Window window = getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));
            View decorView = window.getDecorView();
            decorView.setBackground(null);
            WindowManager.LayoutParams params = window.getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            // 给 alpha 设置 0，表示动画开始时 activity 是全透明的
            params.alpha = 0;
            window.setAttributes(params);
            // Reads the activity's launch options so they can be handed back to
            // convertToTranslucent.
            Method getActivityOptions = Activity.class
                    .getDeclaredMethod("getActivityOptions");
            getActivityOptions.setAccessible(true);
            Object options = getActivityOptions.invoke(this);

            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            // The listener parameter type is a nested class found by name; without a match it
            // stays null and the lookup below throws into the catch.
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method convertToTranslucent = Activity.class.getDeclaredMethod(
                    "convertToTranslucent",
                    translucentConversionListenerClazz, ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            // A null listener is passed, so nothing is notified when the conversion completes.
            convertToTranslucent.invoke(this, null, options);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public View initView(LayoutInflater layoutInflater) {
        // Wraps the base browser view in a full-screen RelativeLayout and overlays the download
        // button at the bottom, hidden until a download URL is known.
        RelativeLayout container = new RelativeLayout(this);
        container.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams browserParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(super.initView(layoutInflater),browserParams);
        mProgressButton = new ProgressButton(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 45 dp converted to pixels; at a density of 3.0 this gives 135 px.
        lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mProgressButton.setLayoutParams(lp);
        mProgressButton.setOnClickListener(new ProgressButtonOnClickListener());
        mProgressButton.setVisibility(View.GONE);
        container.addView(mProgressButton);
        return container;
    }

    /**
     * 处理下载
     *
     * @param desc DLD 任务描述
     */
    private void processDownload(final DLDTaskDesc desc, final boolean hasLandingUrl) {
        // Th回调
        AdvertReporter.sendReportOnce(desc.thClickUrl);
        // The callback is registered even when auto-download is off, so a later button tap still
        // updates the bar.
        registerDownloadCallback(mDLDTaskDesc);
        if (desc.isAutoDownload) {
            // Each early exit closes the activity only when there is no page to stay on.
            if (!AdvertDeviceHelper.netIsAvailable()) {
                AdvertCommonToast.toast(this, "网络异常");
                if(!hasLandingUrl) {
                    finish();
                }
                return;
            }
            // This guard needs the button, so with no landing URL it is skipped and the task
            // always goes to the manager.
            if (mProgressButton != null && mProgressButton.isDownloading()) {
                AdvertCommonToast.toast(this, "正在下载");
                if(!hasLandingUrl) {
                    finish();
                }
                return;
            }
            // start task by downloadModule
            startDownloadWithPermissionCheck(desc, hasLandingUrl);
        }
    }

    /**
     * Asks the permission bridge for external-storage write access before starting the task. A
     * denial reports the failed URL with code 502 and shows a toast. Without a bridge the download
     * starts directly. Each path closes the activity only when there is no landing page.
     */
    private void startDownloadWithPermissionCheck(final DLDTaskDesc taskDesc, final boolean hasLandingUrl) {
        if(AdvertSDKConfig.sIPermissionBridge != null) {
            AdvertSDKConfig.sIPermissionBridge.requestPermission(this, new IPermissionCallback() {
                @Override
                public void onGranted(List<String> grantedPermissions) {
                    // start task by downloadModule
                    DLDManager.getInstance().startDownload(taskDesc);
                    if(!hasLandingUrl) {
                        finish();
                    }
                }

                @Override
                public void onDenied(List<String> deniedPermissions) {
                    AdvertReporter.sendReportOnce(taskDesc.appendFailedUrlParam(502));
                    AdvertCommonToast.toast(AdvertDLDBrowserActivity.this, "下载取消");
                    if(!hasLandingUrl) {
                        finish();
                    }
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            // start task by downloadModule
            DLDManager.getInstance().startDownload(taskDesc);
            if(!hasLandingUrl) {
                finish();
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Intercepts page links that start with http and end in .apk, and returns true so the
        // WebView does not load them itself.
        if (url != null) {
            if (url.startsWith("http") && url.endsWith(".apk")) {
                if (!AdvertDeviceHelper.netIsAvailable()) {
                    AdvertCommonToast.toast(this, "网络异常");
                    return true;
                }
                if (mProgressButton != null && mProgressButton.isDownloading()) {
                    AdvertCommonToast.toast(this, "正在下载");
                    return true;
                }
                DLDTaskDesc desc = null;
                // Copies the launch task and resets it, so the page download reuses its fields but
                // not its state; with no launch task a blank one is used.
                if (mDLDTaskDesc != null) {
                    desc = mDLDTaskDesc.clone();
                    desc.reset();
                } else {
                    desc = new DLDTaskDesc();
                }
                desc.setDownloadUrl(url, "just for h5 download, there is no need progress button!!!");
                // true keeps the activity open, since a page is being shown.
                startDownloadWithPermissionCheck(desc, true);
                return true;
            }
        }
        // Any other URL, or null, is left for the WebView to load.
        return false;
    }

    private void registerDownloadCallback(final DLDTaskDesc desc) {
        if (desc != null) {
            // One listener is created lazily and shared; registration is keyed by task id.
            if (mProgressListener == null) {
                mProgressListener = new OnProgressListener();
            }
            AdvertUIManager.getInstance().registerOnDownloadCallback(desc.getId(), mProgressListener);
        }
    }

    private void unregisterDownloadCallback(final DLDTaskDesc desc) {
        if (desc != null) {
            AdvertUIManager.getInstance().unregisterOnDownloadCallback(desc.getId());
        }
    }

    /**
     * Every exit path in this class calls finish(), so the callback is always removed first; a
     * null task is ignored.
     */
    @Override
    public void finish() {
        unregisterDownloadCallback(mDLDTaskDesc);
        super.finish();
    }

    /**
     * A tap toggles the download. When idle it checks the network and starts the task. When
     * downloading, it looks up the manager's current copy of the task; if its status is 111 it
     * reports the failed URL with code 778, then cancels the task.
     */
    private class ProgressButtonOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            if (mDLDTaskDesc == null) {
                return;
            }
            if (!mProgressButton.isDownloading()) {
                if (!AdvertDeviceHelper.netIsAvailable()) {
                    AdvertCommonToast.toast(AdvertDLDBrowserActivity.this, "网络异常");
                    return;
                }
                // start task by downloadModule
                startDownloadWithPermissionCheck(mDLDTaskDesc, true);
            } else {
                DLDTaskDesc taskDesc = DLDManager.getInstance().getTaskDesc(mDLDTaskDesc.getId());
                if (taskDesc != null && taskDesc.status == 111) {
                    AdvertReporter.sendReportOnce(taskDesc.appendFailedUrlParam(778));
                }
                DLDManager.getInstance().cancelTask(mDLDTaskDesc.getId());
            }
        }
    }

    /**
     * Maps the manager's event codes onto the button state; codes not handled here are ignored.
     */
    private class OnProgressListener implements AdvertUIManager.OnDownloadCallback {

        @Override
        public void notify(int what, DLDTaskDesc desc) {
            if (mProgressButton == null) {
                return;
            }
            switch (what) {
                // Code 666 marks the button downloading only when a task description comes with
                // it.
                case 666: {
                    if (desc == null) {
                        mProgressButton.setDownloading(false);
                    } else {
                        mProgressButton.setDownloading(true);
                    }
                }
                break;
                // Code 667 carries the sizes that drive the fill: maxSize 200 and currentSize 50
                // fill a quarter of the width.
                case 667: {
                    if (desc != null) {
                        mProgressButton.setDownloading(true);
                        mProgressButton.setProgress(desc.maxSize, desc.currentSize);
                    }
                }
                break;
                // Code 668 returns the button to its idle state, which also clears the fill.
                case 668: {
                    mProgressButton.setDownloading(false);
                }
                break;
            }
        }
    }

    /**
     * A bar-shaped button that draws a progress fill across its width and swaps its label,
     * background and icon between the idle and downloading states.
     */
    private static class ProgressButton extends RelativeLayout {
        private int mProgressColor = Color.parseColor("#30d75f");
        private int mInitBackgroundColor = Color.parseColor("#4183FF");
        private int mInitBackgroundPressColor = Color.parseColor("#4680d1");
        private int mDownloadingBackgroundColor = Color.parseColor("#cccccc");
        private int mDownloadingBackgroundPressColor = Color.parseColor("#999999");
        private int mTextColor = Color.parseColor("#ffffff");

        private int mProgress;
        private int mMax;
        private Drawable mProgressDrawable;
        private boolean isDownloading;
        private TextView mText;
        private ImageView mDecorImageView;
        private StateListDrawable mDownloadingBackground;
        private StateListDrawable mInitBackground;

        @SuppressLint("ResourceType")
        public ProgressButton(Context context) {
            super(context);
            mProgressDrawable = new ColorDrawable(mProgressColor);
            // Each StateListDrawable lists the pressed state before the empty default, since the
            // first matching state wins and the empty set matches everything.
            mDownloadingBackground = new StateListDrawable();
            mDownloadingBackground.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(mDownloadingBackgroundPressColor));
            mDownloadingBackground.addState(new int[]{}, new ColorDrawable(mDownloadingBackgroundColor));
            mInitBackground = new StateListDrawable();
            mInitBackground.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(mInitBackgroundPressColor));
            mInitBackground.addState(new int[]{}, new ColorDrawable(mInitBackgroundColor));
            setBackgroundDrawable(mInitBackground);

            mText = new TextView(getContext());
            // The text needs a fixed id so the icon can be laid out relative to it.
            final int id = 1997012993;  // there is be sure that it is not conflicted with the id in the parent view
            mText.setId(id);
            RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textLp.addRule(RelativeLayout.CENTER_IN_PARENT);
            mText.setLayoutParams(textLp);
            mText.setIncludeFontPadding(false);
            mText.setTextColor(mTextColor);
            mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            addView(mText);

            mDecorImageView = new ImageView(getContext());
            RelativeLayout.LayoutParams imgLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The icon sits just left of the label and spans its height, so the pair stays centred
            // together.
            imgLp.addRule(RelativeLayout.LEFT_OF, id);
            imgLp.addRule(RelativeLayout.ALIGN_BOTTOM, id);
            imgLp.addRule(RelativeLayout.ALIGN_TOP, id);
            imgLp.addRule(RelativeLayout.CENTER_VERTICAL);
            mDecorImageView.setLayoutParams(imgLp);
            mDecorImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mDecorImageView.setImageResource(R.drawable.advert_dld_icon);
            addView(mDecorImageView);
            // Applies the idle label, background and icon, and zeroes the progress.
            setDownloading(false);
        }

        /**
         * Switching to idle also calls setProgress(100, 0), so a stale fill never shows on the
         * idle button.
         */
        public void setDownloading(final boolean isDownloading) {
            this.isDownloading = isDownloading;
            if (isDownloading) {
                mText.setText("取消下载");
                setBackgroundDrawable(mDownloadingBackground);
                mDecorImageView.setVisibility(GONE);
            } else {
                mText.setText("立即下载");
                setBackgroundDrawable(mInitBackground);
                mDecorImageView.setVisibility(VISIBLE);
                setProgress(100,0);
            }
        }

        public boolean isDownloading() {
            return isDownloading;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Drawn before super.onDraw, so the fill sits over the background but under the child
            // text and icon.
            mProgressDrawable.setBounds(0, 0, getProgressLength(), getBottom());
            mProgressDrawable.draw(canvas);

            super.onDraw(canvas);
        }

        /**
         * Gives the pixel width of the fill: progress 50 of max 200 on a 1080 px wide button gives
         * 0.25 × 1080 = 270. A max of zero or less gives 0 instead of dividing by zero.
         */
        private int getProgressLength() {
            float ratio = 0;
            if (mMax > 0) {
                ratio = (float) mProgress / mMax;
            }
            return (int) (ratio * getMeasuredWidth());
        }

        public void setProgress(final int max, final int progress) {
            mMax = max;
            mProgress = progress;
            // invalidate triggers onDraw so the new fill appears.
            invalidate();
        }
    }

    /**
     * Holds the query-parameter names read from the launch URI and turns the URI into a
     * DLDTaskDesc.
     */
    public final static class DLDParamDesc {
        /**
         * 下载链接
         */
        public static final String PARAM_DOWNLOAD_URL = "dnldurl";

        public static final String PARAM_NEW_FILE = "newfile";

        /**
         * 下载文件标题
         */
        public static final String PARAM_TITLE = "title";
        /**
         * 下载文件描述
         */
        public static final String PARAM_SUBTITLE = "subtitle";

        /**
         * 下载开始上报链接
         */
        public static final String PARAM_BEGIN_URL = "beginurl";

        /**
         * 下载完成上报链接
         */
        public static final String PARAM_FINISH_URL = "finishurl";

        /**
         * 下载失败上报链接
         */
        public static final String PARAM_FAILED_URL = "failed";

        /**
         * 安装完成上报链接
         */
        public static final String PARAM_INSTALL_URL = "install";

        /**
         * 包名
         */
        public static final String PARAM_PACKAGE_NAME = "pkname";

        /**
         * 是否是自动下载, 1自动下载
         */
        public static final String PARAM_IS_AUTO = "isauto";

        /**
         * 跳转页面地址
         */
        public static final String PARAM_LANDING_URL = "clickurl";

        /**
         * TH点击上报链接
         */
        public static final String PARAM_TH_URL = "thurl";

        /**
         * Returns null only for a null URI; any missing parameter leaves its field null. Only the
         * report and landing URLs pass through decodeUrl, and isAutoDownload is true only for the
         * exact value "1".
         */
        public static DLDTaskDesc parseDLDParam(final Uri uri) {
            if (uri != null) {
                final String downloadUrl = uri.getQueryParameter(PARAM_DOWNLOAD_URL);
                DLDTaskDesc desc = new DLDTaskDesc();
                desc.setDownloadUrl(downloadUrl);
                desc.newFile = uri.getQueryParameter(PARAM_NEW_FILE);
                desc.title = uri.getQueryParameter(PARAM_TITLE);
                desc.desc = uri.getQueryParameter(PARAM_SUBTITLE);
                desc.beginDownloadUrl = decodeUrl(uri.getQueryParameter(PARAM_BEGIN_URL));
                desc.finishDownloadUrl = decodeUrl(uri.getQueryParameter(PARAM_FINISH_URL));
                desc.failedUrl = decodeUrl(uri.getQueryParameter(PARAM_FAILED_URL));
                desc.installFinishUrl = decodeUrl(uri.getQueryParameter(PARAM_INSTALL_URL));
                desc.packageName = uri.getQueryParameter(PARAM_PACKAGE_NAME);
                desc.isAutoDownload = "1".equals(uri.getQueryParameter(PARAM_IS_AUTO));
                desc.landingUrl = decodeUrl(uri.getQueryParameter(PARAM_LANDING_URL));
                desc.thClickUrl = decodeUrl(uri.getQueryParameter(PARAM_TH_URL));
                return desc;
            }
            return null;
        }

        private static String decodeUrl(String url) {
            if(TextUtils.isEmpty(url)) {
                return url;
            }
            String trimUrl = url.trim();
            if(trimUrl.startsWith("http%3A%2F%2F") || trimUrl.startsWith("https%3A%2F%2F") ) {
                return URLDecoder.decode(trimUrl);
            }
            return trimUrl;
        }
    }
}
