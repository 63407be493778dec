/*
 * Hosts the app's main tab screen: one root MainTabFragement whose tab is chosen from a path extra
 * on the launching or re-delivered intent. The static start helpers build those intents,
 * handleIntentPath turns the path into a deferred tab switch, and onActivityResult passes this
 * activity's own results on to the current tab page. Creation also loads browse and search
 * history, starts an upgrade check and listens for connectivity changes, and onDestroy unregisters
 * the receiver, drops the static instance and resets the history state. Back on the tab root needs
 * two presses within two seconds to exit.
 */
package com.calbedor.usedcar.uccontent;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.calbedor.rnkitnative.RNAssetManager;
import com.calbedor.ucappupdate.UpgradeEventSubscriber;
import com.calbedor.ucappupdate.UpgradeHelper;
import com.calbedor.ucappupdate.bean.UpgradeEvent;
import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.api.BrowseHistory;
import com.calbedor.usedcar.bean.event.EventBean;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.receiver.NetWorkStatusReceiver;
import com.calbedor.usedcar.tinker.PatchManager;
import com.calbedor.usedcar.funcmodule.service.ActivityUtil;
import com.calbedor.usedcar.util.AppDialogUtils;
import com.calbedor.usedcar.util.SystemStatusBarUtil;
import com.calbedor.usedcar.util.ViewPool;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 主模块
 */
public class MainTabActivity extends BaseActivity {

    protected static final String EXTRA_PATH = "MainTab_Path";
    protected static final String EXTRA_PATH_BACK_TOP = "MainTab_Path_BackTop";
    private static final Logger LOG = LoggerFactory.getLogger(MainTabActivity.class);
    private long lastBackPressTime = 0;
    /**
     * Weak static handle to the live instance, set in onCreate and cleared in onDestroy;
     * getInstance returns null when it is unset or the activity has been collected, so callers
     * must null-check.
     */
    private static WeakReference<MainTabActivity> instance = null;
    public static WeakReference<MainTabActivity> getInstance() {
        if (instance != null && instance.get() != null) {
            return instance;
        }
        return null;
    }
    private MainTabFragement mainTabFragment;
    public static final int MAIN_TAB_REQUEST_CODE = 512;
    private NetWorkStatusReceiver networkReceiver = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        SystemStatusBarUtil.setStatusBarStyle(this,false,false);
        //设置状态栏颜色
        SystemStatusBarUtil.setStatusBarDarkMode(true, this);
        setContentView(R.layout.layout_null);
        instance = new WeakReference<MainTabActivity>(this);
        // History loading reads from this preference file, so it has to be assigned before the two
        // BrowseHistory calls.
        mPreferences = mContext.getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
        BrowseHistory.loadGlancedCars(mPreferences);
        BrowseHistory.loadSearchHistory(mPreferences);
        mainTabFragment = MainTabFragement.newInstance();
        // The root fragment is loaded before handleIntentPath, which needs mainTabFragment to be
        // non-null to switch tabs.
        loadRootFragment(R.id.layout_root, mainTabFragment,false,false);
        handleIntentPath(getIntent());
        checkUpgrade();
        LOG.debug("init...");
        final IntentFilter filter = new IntentFilter();
        filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetWorkStatusReceiver(mContext);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(networkReceiver, filter);

    }

    private void checkUpgrade() {
        UpgradeEventSubscriber upgradeSub = new UpgradeEventSubscriber(mContext);
        upgradeSub.setCallback(new UpgradeEventSubscriber.UpgradeEventCallback() {
            @Override
            public void onUpgrade(UpgradeEvent e) {
                AppDialogUtils.showUpgradeDialog(mContext, MainTabActivity.this.getClass().getSimpleName(), e, true);
            }

            @Override
            public void onNoUpgrade() {

            }
        });
        // The subscriber's callback shows the upgrade dialog when the job reports an upgrade and
        // does nothing otherwise.
        UpgradeHelper.startUpgradeJob(mContext, true);
    }

    public static void start(Context context) {
        startWithBackTop(context, false);
    }
    /**
     * @param isBackTop isBackTop 主页面再回到首页的时候是否点的返回顶部
     */
    public static void startWithBackTop(Context context,boolean isBackTop){
        // Always targets the buy-car tab; the flag is read back in handleIntentPath to post the
        // back-to-top event.
        if(context == null){
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, MainTabActivity.class);
        intent.putExtra(EXTRA_PATH, "/buycar");
        intent.putExtra(EXTRA_PATH_BACK_TOP,isBackTop);
        context.startActivity(intent);
    }
    /***
     * @param tabIndex
     *        （0:/home 1:/buycar 2:/salecar 3:/services 4:/usercenter）
     */
    public static void startWithTab(Context context,int tabIndex,boolean isBackTop){
        if(context == null){
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, MainTabActivity.class);
        // Indexes outside 0 to 4 add no path, so handleIntentPath sees an empty path and the tab
        // stays as it is. Only tab 1 carries the back-to-top flag, e.g. startWithTab(ctx, 2, true)
        // opens /salecar and drops the flag.
        switch (tabIndex) {
            case 0:
                intent.putExtra(EXTRA_PATH, "/home");
                break;
            case 1:
                intent.putExtra(EXTRA_PATH, "/buycar");
                intent.putExtra(EXTRA_PATH_BACK_TOP,isBackTop);
                break;
            case 2:
                intent.putExtra(EXTRA_PATH, "/salecar");
                break;
            case 3:
                intent.putExtra(EXTRA_PATH, "/services");
                break;
            case 4:
                intent.putExtra(EXTRA_PATH, "/usercenter");
                break;
        }
        context.startActivity(intent);
    }
    @Override
    protected void onResume() {
        super.onResume();
        PatchManager.init(mContext);
        // Clears the first-launch flag once the main screen has resumed, so later isFirstLunch
        // checks see false.
        if (AppPreferences.isFirstLunch()) {
            AppPreferences.setFirstLunch(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        // Clears the static handle so getInstance returns null after destruction.
        if (instance != null) {
            instance.clear();
            instance = null;
        }
        BrowseHistory.resetState();
        ActivityUtil.release();
        LOG.debug("back_test");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first pops any fragment stacked above the tab root; only when the root is on top
        // does it go to the double-press exit.
        if (keyCode == KeyEvent.KEYCODE_BACK && !(getTopFragment() instanceof MainTabFragement)) {
            pop();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void handleBackPress() {
        // Example: a press at time t shows the toast and records t; a second press at t+1500 ms
        // exits, while one at t+2500 ms only shows the toast again and records the new time. With
        // lastBackPressTime still 0 the first press always shows the toast.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.MainTab_sigout), Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
            return;
        }
        PatchManager.killSelf(mContext);
        if (mContext != null) {
            mContext.finish();
        }
        RNAssetManager.reset();
        ViewPool.getInstance().clear();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LOG.debug("onNewIntent");
        handleIntentPath(intent);
    }

    private void handleIntentPath(Intent intent) {
        if (intent == null) {
            return;
        }
        final String path = intent.getStringExtra(EXTRA_PATH);
        if (!TextUtils.isEmpty(path) && mainTabFragment != null) {
            // Marks the coming switch as not user-initiated; the switch itself is posted to the
            // current thread's looper so it runs after this call returns, e.g. after onCreate has
            // finished attaching the root fragment.
            mainTabFragment.tabSelectedByUser = false;
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mainTabFragment.switchTab(path);
                }
            });
            // The back-to-top event is posted at once, before the posted tab switch has run.
            if("/buycar".equals(path) && intent.getBooleanExtra(MainTabActivity.EXTRA_PATH_BACK_TOP,false)){
                EventBus.getDefault().post(new EventBean("主页面-跳转到买车页-返回顶部"));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A request started on this activity (a 16-bit code; a fragment's own requests carry
        // higher codes and reach it through super) goes on to the page of the current tab.
        if ((requestCode & 0xffff0000) == 0 && mainTabFragment != null && mainTabFragment.currentFragment != null) {
            // For example MAIN_TAB_REQUEST_CODE 512 gives 512 & 0xffff0000 = 0 and is forwarded,
            // while a code such as 0x10200 leaves a nonzero high half and is not.
            mainTabFragment.currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
