/*
 * Drives the settings screen: it inflates the data-binding layout, wires each row to one click
 * handler, and shows the logout and account rows only for a logged-in user. Measuring and clearing
 * Glide's photo cache run on plain threads. Those threads report back through a Handler, which
 * updates the cache size text on the main thread. Update checks wait on an upgrade event callback
 * and reuse one AlertDialog, while an EventBus event keeps the update row's red dot in step with
 * the upgrade badge. The invite row chooses between an invite page and a share dialog from an id
 * loaded at startup.
 */
package com.calbedor.usedcar.uccontent;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;

import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.ResponseCallback;
import com.calbedor.ahkit.util.SharedPrefsUtil;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ahsnshelper.ShareConfig;
import com.calbedor.ahsnshelper.ShareDialog;
import com.calbedor.ahview.TitleBar;
import com.calbedor.ucappupdate.UpgradeEventSubscriber;
import com.calbedor.ucappupdate.UpgradeHelper;
import com.calbedor.ucappupdate.bean.UpgradeEvent;
import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.bean.event.EventBean;
import com.calbedor.usedcar.databinding.SettingBinding;
import com.calbedor.usedcar.uccontent.permission.OwnerPermissionListActivity;
import com.calbedor.usedcar.uclogin.UserSessionManager;
import com.calbedor.usedcar.ucview.ToastUtil;
import com.calbedor.usedcar.util.AppDialogUtils;
import com.calbedor.usedcar.util.FileUtils;
import com.bumptech.glide.Glide;
import com.melrilio.atcimkit.ATCIMKitManager;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseActivity {
    private SettingBinding binding;
    /**
     * Reused by the push and invite branches of onClick; it holds the last intent built.
     */
    private Intent intent;
    /**
     * Set from the invite check, and stays 0 until that check returns or when the server sends no
     * value. It decides which page the invite row opens.
     */
    private int inviteFriendsId = 0;
    /**
     * Message codes for handler: one carries a measured cache size, the other marks the end of
     * clearing.
     */
    private final int MSG_CACHE_SIZE = 0;
    private final int MSG_CLEAR_DONE = 1;
    private int loginType;
    /**
     * Preference key in the usedcar_pre file for the personalized switch; the switch reads true
     * when the key is unset.
     */
    private static final String TEMP_SWITCH_KEY="tempSwitch";
    /**
     * Created on the first upgrade event and afterwards only retitled, so one dialog serves
     * repeated checks.
     */
    private AlertDialog updateDialog;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread. Worker threads can therefore post here, and the views are updated
     * on the main thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CACHE_SIZE:
                    // The pattern "0.00" keeps two decimals, so a size of 3.456 is shown as
                    // 3.46MB.
                    DecimalFormat format = new DecimalFormat("0.00");
                    double size = (double) msg.obj;
                    binding.clearSubtitle.setText(format.format(size) + "MB");
                    break;
                case MSG_CLEAR_DONE:
                    // Ends the loading indicator shown when the user confirmed clearing. It then
                    // re-measures the directory and appends the raw getDirSize value without the
                    // two-decimal format.
                    dismissLoading();
                    binding.clearSubtitle.setText(FileUtils
                            .getDirSize(Glide.getPhotoCacheDir(SettingActivity.this)) + "MB");
                    ToastUtil.show(SettingActivity.this,
                            getResources().getString(R.string.setting_clearfinsh));
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.setting, null, false);
        setContentView(binding.getRoot());
        // Set before initListeners replaces it with the stored value. The change listener is
        // attached only after both calls, so neither one writes the preference.
        binding.personalizedSwitch.setChecked(true);
        initTitleBar();
        initListeners();
        refreshLogoutButton();
        setPushRedDotVisible(AppDialogUtils.shouldShowUpgradeBadge());
        // Runs last; until its response arrives, the invite row falls back to the share dialog.
        loadInviteFriendsCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadInviteFriendsCount() {
        UsedCarContentApi.checkNewActivity(this, new ResponseCallback<Integer>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<Integer> result) {
                // A null result leaves the id and the gift text unchanged; a null payload counts
                // as 0 and hides the gift text.
                if (result != null) {
                    inviteFriendsId = result.result != null ? result.result : 0;
                    binding.friendsGiftText.setVisibility(inviteFriendsId > 0
                            ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.set_rela_push:
                intent = new Intent(this, FragmentRootActivity.class);
                intent.putExtra("fragment",
                        FragmentRootActivity.LoadFragment.SETTING_PUSH);
                startActivity(intent);
                break;
            case R.id.set_rela_clear:
                // Clearing starts only after the user confirms; the loading indicator shown here
                // is dismissed when MSG_CLEAR_DONE arrives.
                AppDialogUtils.showAlertFull(mContext,
                        "清理缓存", "清理缓存会影响您对本产品的后续使用，确定清理缓存？",
                        "清除", "取消", new AppDialogUtils.ConfirmListener() {
                            @Override
                            public void onClick() {
                                showLoading(getResources().getString(R.string.setting_clearing));
                                clearCache();
                            }
                        },
                        new AppDialogUtils.CancelListener() {
                            @Override
                            public void onClick() {

                            }
                        });

                break;
            case R.id.set_rela_update:
                checkUpdate();
                break;
            case R.id.set_rela_aboutus:
                AboutUsActivity.startActivity(mContext, "set_introduce");
                break;
            case R.id.set_rela_friends:
                BuyCarStatistics.trackInviteFriendClick(getApplication(), inviteFriendsId,
                        getClass().getSimpleName());
                // A positive id opens the invite fragment with that id. Otherwise the share dialog
                // is shown, and only if a share config exists.
                if (inviteFriendsId > 0) {
                    intent = new Intent(this, FragmentRootActivity.class);
                    intent.putExtra("fragment",
                            FragmentRootActivity.LoadFragment.INVITEFRIENDS);
                    intent.putExtra("EXTRA_INVITEFRIENDSID",
                            inviteFriendsId);
                    startActivity(intent);
                } else {
                    showSnsShareDialog();
                }

                break;
            case R.id.set_privacy_layout:
                //隐私中心
                startActivity(new Intent(this, PrivacySettingActivity.class));
                break;
            case R.id.set_permission_layout:
                //我的权限
                startActivity(new Intent(this, OwnerPermissionListActivity.class));
                break;
            case R.id.set_remove:
                //账号管理
                SettingAccountManagementActivity.startActivity(this);
                break;
            case R.id.exit:
                BuyCarStatistics.trackLogoutClick(getApplication(), getClass().getSimpleName());
                showLogoutDialog(getResources().getString(R.string.isout),
                        getResources().getString(R.string.ok),
                        getResources().getString(R.string.cancle));

                break;
            default:
                break;
        }
    }

    private void showSnsShareDialog() {
        ShareConfig inviteShareConfig = UsedCarContentApi.getInviteShareConfig();
        // With no invite share config, the tap does nothing.
        if (inviteShareConfig != null) {
            new ShareDialog(this, inviteShareConfig).show();
        }
    }

    private void refreshLogoutButton() {
        loginType = UserSessionManager.getUserType();
        // A user type of -1 hides both the logout text and the account-management row. Type 0
        // labels logout for a phone number, and any other type labels it for an account.
        if(loginType != -1) {
            //退出当前手机号
            if (loginType == 0) {
                binding.exitText.setVisibility(View.VISIBLE);
                binding.exitText.setText("退出当前手机号");
                binding.removeLayout.setVisibility(View.VISIBLE);
            } else {
                binding.exitText.setVisibility(View.VISIBLE);
                binding.exitText.setText("退出当前账号");
                binding.removeLayout.setVisibility(View.VISIBLE);
            }
        } else {
            binding.exitText.setVisibility(View.GONE);
            binding.removeLayout.setVisibility(View.GONE);
        }
    }

    private void initTitleBar() {

        // The title bar id comes from com.calbedor.R, not the app's R.
        TitleBar titlebar = (TitleBar) binding.getRoot().findViewById(com.calbedor.R.id.titlebar);
        titlebar.setTitleText(R.string.title_setting);
        titlebar.setRight1Visibility(View.GONE);
        titlebar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    private void initListeners() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Measured off the main thread because it walks the cache directory. The result
                // travels boxed as a Double in msg.obj and is unboxed by handler.
                double cacheSize = FileUtils.getDirSize(
                        Glide.getPhotoCacheDir(getApplicationContext()));//cache‘s size is M
                Message msg = handler.obtainMessage();
                msg.what = MSG_CACHE_SIZE;
                msg.obj = cacheSize;
                handler.sendMessage(msg);
            }
        };
        thread.start();

        binding.pushLayout.setOnClickListener(this);
        binding.clearLayout.setOnClickListener(this);
        binding.updateLayout.setOnClickListener(this);
        binding.friendsLayout.setOnClickListener(this);
        binding.aboutUsLayout.setOnClickListener(this);
        binding.removeLayout.setOnClickListener(this);
        binding.exitText.setOnClickListener(this);
        binding.permissionLayout.setOnClickListener(this);
        binding.privacyLayout.setOnClickListener(this);

        // Restores the stored switch state before the listener is attached, so restoring it is not
        // saved back.
        binding.personalizedSwitch.setChecked(SharedPrefsUtil.getBooleanWithDefault(mContext,
                "usedcar_pre", TEMP_SWITCH_KEY, true));
        binding.personalizedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is persisted immediately.
                SharedPrefsUtil.putBoolean(mContext, "usedcar_pre", TEMP_SWITCH_KEY, isChecked);
            }
        });
    }

    /**
     * 设置检查更新红点是否显示
     */
    private void setPushRedDotVisible(boolean show) {
        if (binding.updateIcon != null) {
            // GONE rather than INVISIBLE, so a hidden dot takes no space in the row.
            binding.updateIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    protected void showLogoutDialog(final String title, final String btnText, final String btnText2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(title);
        // Not cancelable, so only the two buttons close the dialog.
        builder.setCancelable(false);
        builder.setPositiveButton(btnText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Clears the stored session and logs out of the IM kit. It then finishes with no
                // enter animation and a left-to-right exit animation.
                UserSessionManager.clearUser(mContext);
                ToastUtil.show(SettingActivity.this, "退出成功");

                ATCIMKitManager.Companion.getInstance().logout(mContext);
                finish();
                overridePendingTransition(0, R.anim.activity_exit_left_right);
            }
        });
        builder.setNegativeButton(btnText2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void checkUpdate() {
        showLoading("检查更新中...");

        // The callback is registered before the upgrade job starts, so the job's result reaches
        // this screen. Either outcome dismisses the loading indicator shown above.
        new UpgradeEventSubscriber(this).setCallback(new UpgradeEventSubscriber.UpgradeEventCallback() {
            @Override
            public void onUpgrade(final UpgradeEvent upgradeEvent) {
                dismissLoading();
                // The first event builds the dialog through AppDialogUtils. Later events only
                // refresh its upgrade info, title and description, and only when the event carries
                // an upgrade bean.
                if (updateDialog == null) {
                    updateDialog = AppDialogUtils.showUpgradeDialog(SettingActivity.this, SettingActivity.this.getClass().getSimpleName(), upgradeEvent, false);
                } else {
                    if (upgradeEvent != null && upgradeEvent.getUpgradeBean() != null) {
                        AppDialogUtils.setUpgradeInfo(upgradeEvent.getUpgradeBean());
                        updateDialog.setTitle("发现" + upgradeEvent.getUpgradeBean().getVersionName() + "新版本");
                        updateDialog.setMessage(upgradeEvent.getUpgradeBean().getDescription());
                    }
                }
                // Shown only if it is not already visible and the activity is not finishing.
                if (updateDialog != null && !updateDialog.isShowing()) {
                    if (SettingActivity.this != null && !SettingActivity.this.isFinishing()) {
                        updateDialog.show();
                    }
                }
            }

            @Override
            public void onNoUpgrade() {
                dismissLoading();
                // When there is no upgrade, the connection-error string is shown.
                ToastUtil.show(SettingActivity.this, getResources().getString(R.string.connect_error_toast));
            }
        });
        UpgradeHelper.startUpgradeJob(mContext, false);
        // Checking for updates consumes the badge: the badge is marked clicked and an event with
        // false is posted. The event uses the same process name that onEventAppUpgradeTip matches,
        // which hides the dot.
        if (AppDialogUtils.shouldShowUpgradeBadge()) {
            AppDialogUtils.markUpgradeBadgeClicked();
            EventBus.getDefault().post(new EventBean("APP升级-TAB栏-设置-检查更新-小红点", Boolean.valueOf(false)));
        }
    }

    private void clearCache() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Deletes Glide's photo cache directory off the main thread, then posts
                // MSG_CLEAR_DONE.
                com.calbedor.ahkit.util.FileUtil.deleteFile(Glide.getPhotoCacheDir(SettingActivity.this));
                handler.sendMessage(handler.obtainMessage(MSG_CLEAR_DONE));
            }
        }.start();
    }

    /**
     * Delivered on the main thread, so the dot's visibility can be changed directly. Events with
     * another process name or a non-Boolean payload are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAppUpgradeTip(EventBean eventBean) {
        if (eventBean == null) return;
        if (EventBean.matchesProcess(eventBean, "APP升级-TAB栏-设置-检查更新-小红点")
                && eventBean.getObj() != null && eventBean.getObj() instanceof Boolean) {
            setPushRedDotVisible(((Boolean) eventBean.getObj()).booleanValue());
        }
    }
}
