package com.calbedor.usedcar.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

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
}
