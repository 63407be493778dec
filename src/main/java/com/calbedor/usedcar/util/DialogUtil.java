package com.calbedor.usedcar.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import android.widget.Toast;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.UpgradeBean;
import com.calbedor.usedcar.bean.event.UpgradeEvent;
import com.calbedor.usedcar.funcmodule.upgrade.DownLoadService;

import java.io.File;

/**
 * Plain confirmation dialogs: a message with one or two buttons, the located-city switch, the
 * dealer's contacts, and the bind-phone / bind-account prompts after login.
 */
public class DialogUtil {

    public interface OnPositiveButtonClickListener {
        void onClick();
    }

    public interface OnNegativeButtonButtonClickListener {
        void onClick();
    }

    /** A message with an OK button only. */
    public static AlertDialog showDialog(Context context, String message, String positive, String negative) {
        return showDialog(context, message, positive, negative, null, null);
    }

    public static AlertDialog showDialog(Context context, String message, String positive, String negative,
                                         OnPositiveButtonClickListener onPositive) {
        return showDialog(context, message, positive, negative, onPositive, null);
    }

    /** Without a negative text the dialog has the positive button only. */
    public static AlertDialog showDialog(Context context, String message, String positive, String negative,
                                         final OnPositiveButtonClickListener onPositive,
                                         final OnNegativeButtonButtonClickListener onNegative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(positive, (dialog, which) -> {
                    if (onPositive != null) onPositive.onClick();
                });
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, (dialog, which) -> {
                if (onNegative != null) onNegative.onClick();
            });
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /** Offers to switch the lists to the city the phone is in. */
    public static AlertDialog showLocationDialog(Context context, String cityName,
                                                 OnPositiveButtonClickListener onSwitch,
                                                 OnNegativeButtonButtonClickListener onStay) {
        return showDialog(context, "定位到您在" + cityName + "，是否切换到" + cityName + "？", "切换", "取消",
                onSwitch, onStay);
    }

    /** The dealer's QQ and WeChat; the WeChat code picture is given as its address. */
    public static AlertDialog showContactDialog(Context context, String title, String qq, String wechat,
                                                String wechatPic) {
        StringBuilder message = new StringBuilder();
        if (!TextUtils.isEmpty(qq)) message.append("QQ：").append(qq).append('\n');
        if (!TextUtils.isEmpty(wechat)) message.append("微信：").append(wechat).append('\n');
        if (!TextUtils.isEmpty(wechatPic)) message.append("微信二维码：").append(wechatPic);
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
                .setMessage(message.toString().trim()).setPositiveButton("确定", null).create();
        dialog.show();
        return dialog;
    }

    private static AlertDialog showPrompt(Context context, String title, String message, String positive,
                                          String negative, final View.OnClickListener onPositive,
                                          final View.OnClickListener onNegative) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positive, (d, which) -> {
                    if (onPositive != null) onPositive.onClick(null);
                })
                .setNegativeButton(negative, (d, which) -> {
                    if (onNegative != null) onNegative.onClick(null);
                })
                .setCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }

    /** After login: asks to bind a phone number (page names the screen that asks). */
    public static AlertDialog showBindPhoneDialog(Context context, String page, String title, String message,
                                                  String positive, String negative,
                                                  View.OnClickListener onPositive, View.OnClickListener onNegative) {
        LogUtil.d(page, "bind phone prompt");
        return showPrompt(context, title, message, positive, negative, onPositive, onNegative);
    }

    /** After login: asks to bind the account. */
    public static AlertDialog showBindAccountDialog(Context context, String page, String title, String message,
                                                    String positive, String negative,
                                                    View.OnClickListener onPositive, View.OnClickListener onNegative) {
        LogUtil.d(page, "bind account prompt");
        return showPrompt(context, title, message, positive, negative, onPositive, onNegative);
    }

    /** The bean the open upgrade dialog acts on; a later check replaces it through setUpBean. */
    private static UpgradeBean upBean;

    public static void setUpBean(UpgradeBean bean) {
        upBean = bean;
    }

    /**
     * Shows the result of an upgrade check. A newer version (forced, or updateType other than 2)
     * gets the version and its change text with "立即升级" (or "立即安装" when the apk is already
     * downloaded); a forced one cannot be closed. When there is nothing newer, a manual check says so
     * in a toast and an automatic one shows the change text as a notice, if there is one.
     * Returns the dialog shown, or null when none is.
     */
    public static AlertDialog showUpgradeOrNoticeDialog(final Activity context, String page, final UpgradeEvent event,
                                                        boolean isAuto) {
        if (event == null || event.getUpgradeBean() == null || context == null || context.isFinishing()) {
            return null;
        }
        upBean = event.getUpgradeBean();
        final boolean notice = upBean.isLatestVersion();
        if (notice && !isAuto) {
            Toast.makeText(context, "当前为最新版本", Toast.LENGTH_SHORT).show();
            return null;
        }
        if (notice && upBean.isEmpty()) {
            return null;
        }
        View content = View.inflate(context, R.layout.dialog_upgrade_or_notice, null);
        ((TextView) content.findViewById(R.id.text_version)).setText(notice ? "公告" : upBean.getVersion());
        ((TextView) content.findViewById(R.id.text_content_upgrade)).setText(upBean.getUpdatetext());
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(content);
        if (upBean.getIsforce() == 1) {
            builder.setCancelable(false);
        } else {
            builder.setNegativeButton("关闭", null);
        }
        builder.setPositiveButton(notice ? "我知道了" : (event.isDownloaded() ? "立即安装" : "立即升级"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (notice) {
                            return;
                        }
                        File apk = DownLoadService.getDownLoadFile(upBean);
                        if (apk != null && apk.isFile()) {
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(install);
                        } else {
                            Intent download = new Intent(context, DownLoadService.class);
                            download.putExtra(DownLoadService.KEY_DATA, upBean);
                            context.startService(download);
                        }
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
