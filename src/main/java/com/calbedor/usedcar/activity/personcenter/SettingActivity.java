/*
 * Settings screen with entries for about-us, update checking, cache clearing, push settings and
 * sign-out. The size of Glide's photo cache directory is measured on a background thread and
 * posted to the handler, which shows it with two decimals and an "MB" suffix; clearing deletes
 * that directory on another thread and posts CLEAR_CACHE, so the handler hides the loading view,
 * re-measures and shows a toast. The login type read in onCreate sets the exit button's label and
 * visibility, and the dialog later uses the same mType to choose between local sign-out and the
 * userExitf request. A red dot beside the update entry follows the "hasUpdate" preference.
 */
package com.calbedor.usedcar.activity.personcenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.bean.event.UpgradeEvent;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.calbedor.usedcar.funcmodule.upgrade.UpgradeAgent;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.util.DialogUtil;
import com.calbedor.usedcar.util.FileUtils;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.CustomToast;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;

/***
 * 设置
 */
public class SettingActivity extends BaseActivity {
    private TitleBar mTitleBar;

    /****************** 设置 *********************/
    private RelativeLayout mRelaAboutus,// 关于我们
            mRelaUpdate,// 检查更新
            mRelaClear,// 清除缓存
            mRelaPush;//消息推送
    private DecimalFormat mFormat;
    private TextView mTVClear;

    // 是否显示小红点
    private ImageButton mIbtnUpdate;
    private View view;
    private Intent mIntent;
    private Button mBtnExit;
    private int mType;
    private Dialog mDialogCheckUpgrade;
    private SharedPreferences mPreferences;
    private final int GET_CACHE = 0;
    private final int CLEAR_CACHE = 1;

    /**
     * Created without a Looper argument during field initialisation, so it binds to the main
     * thread's looper and both worker threads below reach the views only through it.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_CACHE:
                    // msg.obj is the Double boxed by the measuring thread; with the "0.00"
                    // pattern, 3.456 becomes "3.46MB" and an empty cache "0.00MB".
                    mTVClear.setText(mFormat.format(msg.obj) + "MB");
                    break;
                case CLEAR_CACHE:
                    dismissLoading();
                    // The size is measured again after deletion, here on the main thread, so the
                    // label shows what is left rather than a fixed zero.
                    mTVClear.setText(mFormat.format(FileUtils.getFolderSize(Glide.getPhotoCacheDir(mContext))) + "MB");
                    CustomToast.showToast(mContext, getResources().getString(R.string.setting_clearfinsh));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Mode 0 is Context.MODE_PRIVATE; the "hasUpdate" flag read in initSetWidgetAndListener
        // comes from this file.
        mPreferences = getSharedPreferences("usedcar_pre", 0);
        mFormat = new DecimalFormat("0.00");
        view = LayoutInflater.from(mContext).inflate(R.layout.setting_old, null);
        setContentView(view);
        mTitleBar = (TitleBar) view.findViewById(R.id.titlebar);
        mTitleBar.setTitleText(R.string.title_setting);
        mTitleBar.setRight1Visibility(View.GONE);
        mTitleBar.setBackOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        initSetWidgetAndListener();
        // -1 hides the exit button, 0 labels it for a phone-number login, and any other value
        // labels it for an account login.
        mType = PersonCenterUtil.getLoginType();
        if (mType == -1) {
            mBtnExit.setVisibility(View.GONE);
        } else if (mType == 0) {
            mBtnExit.setVisibility(View.VISIBLE);
            mBtnExit.setText("退出当前手机号");
        } else {
            mBtnExit.setVisibility(View.VISIBLE);
            mBtnExit.setText("退出当前账号");
        }

    }

    private void initSetWidgetAndListener() {
        mRelaAboutus = (RelativeLayout) findViewById(R.id.set_rela_aboutus);
        mRelaUpdate = (RelativeLayout) findViewById(R.id.set_rela_update);
        mIbtnUpdate = (ImageButton) findViewById(R.id.set_ibtn_update);
        mRelaClear = (RelativeLayout) findViewById(R.id.set_rela_clear);
        mRelaPush = (RelativeLayout) findViewById(R.id.set_rela_push);
        mBtnExit = (Button) findViewById(R.id.exit);

        mTVClear = (TextView) findViewById(R.id.set_tv_clear2);

        // Measuring the folder can be slow, so it runs off the main thread and only the result is
        // handed to the handler as GET_CACHE.
        new Thread() {
            public void run() {
                double cacheSize = FileUtils.getFolderSize(Glide.getPhotoCacheDir(mContext));
                Message msg = handler.obtainMessage();
                msg.what = GET_CACHE;
                msg.obj = cacheSize;
                handler.sendMessage(msg);
            };
        }.start();

        /* ==监听器初始化 == */
        mRelaAboutus.setOnClickListener(this);
        mRelaUpdate.setOnClickListener(this);
        mRelaClear.setOnClickListener(this);
        mBtnExit.setOnClickListener(this);
        mRelaPush.setOnClickListener(this);
        // With no stored value the default false applies, so the dot stays invisible until the
        // flag is set.
        if (mPreferences.getBoolean("hasUpdate", false)) {
            showNewBtn();
        } else {
            showNormalBtn();
        }
    }

    /**
     * The null checks cover a call before initSetWidgetAndListener has found the button.
     */
    private void showNewBtn() {
        if (mIbtnUpdate != null)
            mIbtnUpdate.setVisibility(View.VISIBLE);
    }

    private void showNormalBtn() {
        if (mIbtnUpdate != null)
            mIbtnUpdate.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.set_rela_push:
                mIntent = new Intent(mContext, FragmentRootActivity.class);
                mIntent.putExtra("fragment", FragmentRootActivity.LoadFragment.SETTING_PUSH);
                startActivity(mIntent);
                break;
            case R.id.set_rela_clear:
                // The handler runs on the main thread, so CLEAR_CACHE is handled only after this
                // onClick returns; showLoading has therefore already run when dismissLoading is
                // called, even though the thread starts first.
                clearCacheData();
                showLoading(getResources().getString(R.string.setting_clearing));
                break;
            case R.id.set_rela_update:
                checkUpgrade();// 检查更新
                break;
            case R.id.set_rela_aboutus:
                mIntent = new Intent(mContext, AboutUsActivity.class);
                // AboutUsActivity is opened with the "set_introduce" action.
                mIntent.setAction("set_introduce");
                startActivity(mIntent);
                break;
            case R.id.exit:
                AnalyticAgent.cSettingsExit(mContext, getClass().getSimpleName());
                // Sign-out only happens after the user confirms in the dialog below.
                showDialog(getResources().getString(R.string.isout), getResources()
                        .getString(R.string.ok), getResources().getString(R.string.cancle));
                break;
        }
    }

    protected void showDialog(String message, String ok, String notok) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(message);
        // Not cancelable, so back or an outside tap cannot dismiss it; the user must choose one of
        // the two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // For a phone-number login (mType 0) sign-out is done locally and this activity
                // closes; every other type goes through the userExitf request with the concern_tv
                // string and 0.
                if (mType == 0) {// 手机号登录
                    PersonCenterUtil.signOut();
                    CustomToast.showToast(mContext, "退出成功");
                    mContext.finish();
                    mContext.overridePendingTransition(0, R.anim.activity_exit_left_right);
                } else {
                    APIHelper.getInstance().userExitf(mContext,
                            mContext.getResources().getString(R.string.concern_tv), 0);
                }
            }
        });
        builder.setNegativeButton(notok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 检查更新
     */
    private void checkUpgrade() {
        showLoading("检查更新中...");
        // A new agent and listener are made on every tap of the update entry.
        final UpgradeAgent upgradeAgent = new UpgradeAgent(mContext);
        upgradeAgent.startCheck(false);
        upgradeAgent.setUpgradeListener(new UpgradeAgent.UpgradeListener() {
            @Override
            public void onSuccess(UpgradeEvent result) {
                dismissLoading();
                // The dialog is built once and kept; later results only replace the upgrade bean
                // and the version and text views of the same dialog.
                if (mDialogCheckUpgrade == null) {
                    mDialogCheckUpgrade = DialogUtil.showUpgradeOrNoticeDialog(mContext, SettingActivity.this.getClass()
                            .getSimpleName(), result, false);
                } else {
                    if (result != null) {
                        DialogUtil.setUpBean(result.getUpgradeBean());
                    }
                    TextView mTextVersion = (TextView) mDialogCheckUpgrade
                            .findViewById(R.id.text_version);
                    TextView mUpdateText = (TextView) mDialogCheckUpgrade
                            .findViewById(R.id.text_content_upgrade);
                    // A null result or missing views leave the previous text in place.
                    if (result != null && mTextVersion != null && mUpdateText != null) {
                        mTextVersion.setText(result.getUpgradeBean().getVersion());
                        mUpdateText.setText(result.getUpgradeBean().getUpdatetext());
                    }
                }
                // Shown only when not already visible and the activity is not finishing, so a
                // dialog is never shown on a closing activity.
                if (mDialogCheckUpgrade != null && !mDialogCheckUpgrade.isShowing()
                        && mContext != null && !mContext.isFinishing()) {
                    mDialogCheckUpgrade.show();
                }
            }

            @Override
            public void onFailure() {
                dismissLoading();
                // Any failed check only hides the loading view and shows the connection error
                // toast.
                CustomToast.showToast(mContext, mContext.getResources().getString(
                        R.string.connect_error_toast));
            }
        });

    }

    /**
     * 清除缓存
     */
    private void clearCacheData() {
        // Deletion runs off the main thread; the UI is updated only when the handler receives
        // CLEAR_CACHE.
        new Thread() {
            public void run() {
                super.run();
                FileUtils.deleteFile(Glide.getPhotoCacheDir(mContext));// 删除缓存文件
                handler.sendMessage(handler.obtainMessage(CLEAR_CACHE));
            };
        }.start();

    }

}
