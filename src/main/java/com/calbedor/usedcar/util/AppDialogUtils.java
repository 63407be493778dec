/*
 * Builds and shows the app's dialogs: plain confirm/cancel alerts, a contact card with an optional
 * QR image that can be saved by long press, the upgrade or announcement prompt, and the two-step
 * privacy consent flow. The generic alert entry points all funnel into showAlertFull, filling in a
 * null title or fixed texts. Static state links the calls: upgradeInfo is written by
 * setUpgradeInfo and by showUpgradeDialog and read by the badge helpers, while privacyDialog and
 * exitDialog hold the open consent dialogs so a repeated request is ignored. The privacy and exit
 * dialogs reopen each other until the user either agrees or chooses to exit.
 */
package com.calbedor.usedcar.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.ahkit.utils.FileUtil;
import com.calbedor.ahkit.utils.ImageLoader;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.ucappupdate.DownLoadService;
import com.calbedor.ucappupdate.bean.UpgradeBean;
import com.calbedor.ucappupdate.bean.UpgradeEvent;
import com.calbedor.ucappupdate.util.ApkFiles;
import com.calbedor.ucappupdate.util.Md5Checker;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.bean.event.EventBean;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.uchomepage.PrivacyAgreementActivity;
import com.calbedor.usedcar.ucview.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * APP内部相关对话框创建
 */
public class AppDialogUtils {

    /**
     * Last upgrade data seen; any showUpgradeDialog call with a non-null bean replaces it, even
     * when no dialog ends up shown. Null means no info, so the badge helpers report nothing.
     */
    private static UpgradeBean upgradeInfo;

    private static final String userProtocolUrl = "https://app.usedcar.example/2sc/web/about/20200921/user-protocol.html";

    private static final String registerProtocolUrl = "https://app.usedcar.example/2sc/web/about/20200921/register_protocol.html";

    /**
     * Held while the consent dialog exists; it is the guard against opening a second copy and is
     * set back to null once the user agrees.
     */
    private static AHCustomDialog privacyDialog;
    /**
     * Held so the exit confirmation is not stacked twice while one is showing.
     */
    private static AHCustomDialog exitDialog;

    /*确定回调监听器*/
    public interface ConfirmListener{
        void onClick();
    }

    /*取消回调监听器*/
    public interface CancelListener{
        void onClick();
    }

    // 选择回调
    public interface SelectionListener {
        void onSelected(int index);
    }

    /*不带自定义回调监听器的警告对话框*/
    public static void showAlert(Context context, String msg, String confirmText, String cancelText){
        // Passes null listeners, so each button only dismisses the dialog.
        showAlertWithCallbacks(context, msg, confirmText, cancelText, null, null);
    }

    /*带回调监听器的警告对话框，无标题*/
    public static void showAlertWithCallbacks(Context context, String msg, String confirmText, String cancelText, ConfirmListener confirmListener, CancelListener cancelListener){
        // The null title is skipped by showAlertFull, so the dialog has no title bar text.
        showAlertFull(context, null, msg, confirmText, cancelText, confirmListener, cancelListener);
    }

    /*全功能警告对话框
    * @Param: title: 标题; msg: 信息; confirmText:确定按钮显示文字; cancelText: 取消按钮显示文字; confirmListener: 确定按钮回调监听; cancelListener: 取消按钮回调监听;
    * */
    public static void showAlertFull(Context context, String title, String msg, String confirmText, String cancelText, ConfirmListener confirmListener, CancelListener cancelListener){

        // With no context or a finishing activity nothing is shown; adding a window for a
        // finishing activity can fail with a bad window token.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())){
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Empty title and message are left out, so a dialog made of buttons only is possible.
        if (!TextUtils.isEmpty(title)){
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(msg)){
            builder.setMessage(msg);
        }
        // Back press or an outside tap closes the dialog without calling either listener;
        // cancelListener is bound to the negative button only.
        builder.setCancelable(true);
        // An empty confirmText means no positive button; if cancelText is empty too, the dialog
        // can only be closed by back or an outside tap.
        if (!TextUtils.isEmpty(confirmText)){
            builder.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The listener runs before the dismiss, so it still sees the dialog open.
                    if (confirmListener != null){
                        confirmListener.onClick();
                    }
                    dialog.dismiss();
                }
            });
        }
        if (!TextUtils.isEmpty(cancelText)){
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (cancelListener != null){
                        cancelListener.onClick();
                    }
                    dialog.dismiss();
                }
            });
        }

        AlertDialog alertDialog = builder.create();
        // The finishing state is checked again after building, in case the activity began
        // finishing in between.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()){
            alertDialog.show();
        }
    }

    /*定位更换城市对话框*/
    public static void showCityChangeDialog(Context context, String cityName, ConfirmListener confirmListener, CancelListener cancelListener){
        // For cityName "X" the message reads "已检测到当前定位城市为X是否切换？", with "是" mapped to confirm and
        // "否" to cancel.
        String msg = "已检测到当前定位城市为" + cityName + "是否切换？";
        String confirmText = "是";
        String cancelText = "否";

        showAlertWithCallbacks(context, msg, confirmText, cancelText, confirmListener, cancelListener);
    }

    /*联系方式弹窗（QQ、微信及二维码）*/
    public static void showContactDialog(@NonNull final Context context, String title, String qq, String wechat, final String url) {

        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own layout when first shown and would otherwise overwrite the custom view.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.dialog_translucent).create();
        dialog.show();
        Window window = dialog.getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Multiplying before dividing keeps integer precision: a 1080 px screen gives 4320 / 5 =
        // 864 px.
        params.width = 4 * DeviceUtil.getScreenWidth(context) / 5;
        window.setAttributes(params);
        View content = LayoutInflater.from(context).inflate(R.layout.layout_dialog_carimage_contact, null);
        window.setContentView(content);

        TextView tv_title = (TextView) content.findViewById(R.id.textview_title);
        final RelativeLayout layout_item1 = (RelativeLayout) content.findViewById(R.id.layout_item1);
        final RelativeLayout layout_item2 = (RelativeLayout) content.findViewById(R.id.layout_item2);
        final TextView tv_item1_left = (TextView) content.findViewById(R.id.textview_item1_left);
        final TextView tv_item1_right = (TextView) content.findViewById(R.id.textview_item1_right);
        final TextView tv_item2_left = (TextView) content.findViewById(R.id.textview_item2_left);
        final TextView tv_item2_right = (TextView) content.findViewById(R.id.textview_item2_right);
        View view_top = content.findViewById(R.id.view_line_top);
        View view_middle = content.findViewById(R.id.view_line_middle);
        View view_bottom = content.findViewById(R.id.view_line_bottom);
        View view_bottom_space = content.findViewById(R.id.view_bottom);
        final FrameLayout layout_code = (FrameLayout) content.findViewById(R.id.layout_code);
        final ImageView im_code = (ImageView) content.findViewById(R.id.image_code);
        TextView tv_save = (TextView) content.findViewById(R.id.textview_code_save);
        FrameLayout layout_close = (FrameLayout) content.findViewById(R.id.layout_close);

        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        // The four branches cover every qq/wechat combination: both fill two rows; exactly one
        // goes in the first row with the second row and its bottom line hidden; neither hides both
        // rows and all three divider lines.
        if (!TextUtils.isEmpty(qq) && !TextUtils.isEmpty(wechat)) {
            tv_item1_left.setText("QQ账号：");
            tv_item1_right.setText(qq);
            tv_item2_left.setText("微信号：");
            tv_item2_right.setText(wechat);
        } else if (!TextUtils.isEmpty(qq) && TextUtils.isEmpty(wechat)) {
            layout_item2.setVisibility(View.GONE);
            view_bottom.setVisibility(View.GONE);
            tv_item1_left.setText("QQ账号：");
            tv_item1_right.setText(qq);
        } else if (TextUtils.isEmpty(qq) && !TextUtils.isEmpty(wechat)) {
            layout_item2.setVisibility(View.GONE);
            view_bottom.setVisibility(View.GONE);
            tv_item1_left.setText("微信号：");
            tv_item1_right.setText(wechat);
        } else if (TextUtils.isEmpty(qq) && TextUtils.isEmpty(wechat)) {
            layout_item1.setVisibility(View.GONE);
            layout_item2.setVisibility(View.GONE);
            view_top.setVisibility(View.GONE);
            view_middle.setVisibility(View.GONE);
            view_bottom.setVisibility(View.GONE);
        }
        // Posted so it runs after layout, when getLineCount reflects the wrapped text; a value
        // that wraps to exactly two lines is left-aligned, any other count keeps the layout's
        // gravity.
        tv_item1_right.post(new Runnable() {
            @Override
            public void run() {
                if (tv_item1_right.getVisibility() == View.VISIBLE && tv_item1_right.getLineCount() == 2) {
                    tv_item1_right.setGravity(Gravity.LEFT);
                }
                if (tv_item2_right.getVisibility() == View.VISIBLE && tv_item2_right.getLineCount() == 2) {
                    tv_item2_right.setGravity(Gravity.LEFT);
                }
            }
        });

        // Without a url the QR area and save hint are hidden and the bottom spacer takes their
        // place.
        if (TextUtils.isEmpty(url)) {
            tv_save.setVisibility(View.GONE);
            layout_code.setVisibility(View.GONE);
            view_bottom_space.setVisibility(View.VISIBLE);
        } else {
            tv_save.setVisibility(View.VISIBLE);
            layout_code.setVisibility(View.VISIBLE);
            view_bottom_space.setVisibility(View.GONE);
            // Each "/s_" in the url becomes "/", so ".../s_abc.jpg" loads ".../abc.jpg"; the save
            // handler repeats the same transform.
            String picUrl = url.replace("/s_", "/");
            Log.d("ContactDialog", "url = " + picUrl);
            ImageLoader.loadImage(context, picUrl, 0, im_code, new ImageLoader.ImageLoadCallback<Bitmap>() {
                @Override
                public void onLoadSuccess(Bitmap source) {
                    im_code.setImageBitmap(source);
                    // The bitmap is kept as the container's tag; the long-press handler reads it
                    // back, so saving works only after a successful load and does nothing after a
                    // failure.
                    layout_code.setTag(source);
                    Log.d("ContactDialog", "图片加载成功");
                }

                @Override
                public void onLoadFailed2() {
                    Log.d("ContactDialog", "图片加载失败");
                }
            });
        }

        layout_code.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Every path returns false, so the long press is never reported as consumed.
                if (layout_code.getTag() != null){
                    if (layout_code.getTag() instanceof Bitmap){
                        Bitmap bitmap = (Bitmap) layout_code.getTag();
                        if (bitmap == null){
                            return false;
                        }

                        if (DeviceUtil.isSdCardAvailable()){
                            String picUrl = url.replace("/s_", "/");
                            // The file name is the text after the last '/', e.g. ".../abc.jpg"
                            // gives "abc.jpg".
                            String fileName = picUrl.substring(picUrl.lastIndexOf('/') + 1);
                            String picUrlPath = FileUtils.saveBitmapToGallery(context, bitmap, fileName);

                            // The success toast appears only when a non-empty path comes back; a
                            // failed save shows nothing.
                            if (!TextUtils.isEmpty(picUrlPath)){
                                Log.d("ContactDialog", "保存图片成功");
                                ToastUtil.show(context, context.getResources().getString(R.string.detailsee_savepic));
                            }
                        } else {
                            // Without available storage only a toast is shown and nothing is
                            // written.
                            ToastUtil.show(context, context.getResources().getString(R.string.detailsee_sdspace));
                        }
                    }
                }
                return false;
            }
        });

        // This is the only explicit close control; the dialog is still cancelable by default.
        layout_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public static void setUpgradeInfo(UpgradeBean upgradeInfo) {
        AppDialogUtils.upgradeInfo = upgradeInfo;
    }

    public static boolean isUpgradeAvailable() {
        return upgradeInfo != null && upgradeInfo.hasNewVersion();
    }

    /**
     * True while a new version exists and the stored "ClickUpgrade" value differs from its version
     * name; e.g. stored "A" with new version "B" shows the badge until markUpgradeBadgeClicked
     * stores "B".
     */
    public static boolean shouldShowUpgradeBadge() {
        if (upgradeInfo != null && upgradeInfo.hasNewVersion()) {
            String clickUpgrade = AppPreferences.getString2("ClickUpgrade");
            boolean clickTodayByUpgradeAll = TextUtils.isEmpty(clickUpgrade) ? false : clickUpgrade.equals(upgradeInfo.getVersionName());
            return !clickTodayByUpgradeAll;
        }
        return false;
    }

    /**
     * Writes only while a new version exists, so a later version brings the badge back.
     */
    public static void markUpgradeBadgeClicked() {
        if (upgradeInfo != null && upgradeInfo.hasNewVersion()) {
            AppPreferences.putString2("ClickUpgrade", upgradeInfo.getVersionName());
        }
    }

    /**
     * Returns null on every path that shows nothing, and the shown dialog otherwise.
     */
    @Nullable
    public static AlertDialog showUpgradeDialog(final Context context, final String title, final UpgradeEvent event, boolean autoCheck) {
        if (event == null || event.getUpgradeBean() == null) {
            return null;
        }

        // Stored before any early return so the badge helpers see the newest bean.
        upgradeInfo = event.getUpgradeBean();

        // Read once here; it picks both the button text and whether the positive button installs
        // or downloads.
        final boolean canInstall = event.isApkReady(context);
        // Only a manual check tells the user they are up to date; an automatic one shows nothing.
        if (upgradeInfo.isLatestVersion()) {
            if (!autoCheck) {
                ToastUtil.show(context, "当前为最新版本");
            }
            return null;
        }

        // A null context or finishing activity ends here, after the latest-version check has
        // already run.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }

        // A silent upgrade never shows a dialog.
        if(upgradeInfo.isSilentUpgrade()){
            return null;
        }
        // When the badge is due, an EventBean is posted on the default EventBus for subscribers,
        // and an already downloaded package gets an install notification through
        // installDownloadedApk.
        if (shouldShowUpgradeBadge()){
            EventBean eventBean = new EventBean("APP升级-TAB栏-设置-检查更新-小红点", Boolean.TRUE);
            EventBus.getDefault().post(eventBean);

            if (event.isDownloaded(context)) {
                installDownloadedApk(context);
            }
        }

        // 非公告类型的自动检查一天只提示一次
        long lastUpgradeShowTime = AppPreferences.getLong("upgrade_cancel_time", 0);
        // A stored time of 0 means never recorded or reset after the user accepted; otherwise an
        // automatic check of a type other than 2 is dropped while DateUtils.daysBetweenMillis
        // gives less than one day.
        if (autoCheck && upgradeInfo.getUpgradeType() != 2 && lastUpgradeShowTime > 0) {     //弹窗了
            int diffDay = DateUtils.daysBetweenMillis(lastUpgradeShowTime, System.currentTimeMillis());
            if (diffDay < 1) {
                return null;
            }
        }

        // The show time is recorded before the dialog appears, for manual checks too, which starts
        // the daily limit for later automatic checks.
        if (upgradeInfo.getUpgradeType() != 2) {
            AppPreferences.putLong("upgrade_cancel_time", System.currentTimeMillis());
        }

        // Together with the write below, an automatic announcement (type 2) is shown once per
        // notice version; a manual check is never blocked by this.
        if (autoCheck && upgradeInfo.getUpgradeType() == 2 && AppPreferences.isNoticeVersionMatch(upgradeInfo.getNoticeVersion())) {
            return null;
        }

        // trace pv
        BuyCarStatistics.trackHomeUpdatePv(context,title);

        if (autoCheck && upgradeInfo.getUpgradeType() == 2) {
            // Saved only after the match check above, so the current notice version shows this
            // once and is skipped next time.
            AppPreferences.setNoticeVersion(upgradeInfo.getNoticeVersion());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // 1: 正常更新  2: 系统公告
        int type = 0;
        // A forced upgrade is not cancelable and gets no close button, leaving only the positive
        // button; type stays 0, so a forced announcement still gets the version title.
        if (upgradeInfo.getForceUpgrade() == 1) {//1：强制升级
            builder.setCancelable(false);
        } else {
            builder.setCancelable(true);
            builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    // trace close
                    BuyCarStatistics.trackWarnClose(context, title, upgradeInfo);

                }
            });

            // type is set only for non-forced bean types 1 and 2 and is used below to pick the
            // announcement layout.
            if (upgradeInfo.getUpgradeType() == 1) {   //正常更新
                type = 1;
            } else if (upgradeInfo.getUpgradeType() == 2) { //公告
                type = 2;
            }
        }

        String confirmStr = null;
        // The announcement title and "我知道了" appear only for an automatic, non-forced type 2; every
        // other case shows the version title with install or upgrade text depending on canInstall.
        if (autoCheck && type == 2) {
            builder.setTitle("系统公告");
            builder.setMessage(upgradeInfo.getDescription());
            confirmStr = "我知道了";
        } else {
            builder.setTitle("发现" + upgradeInfo.getVersionName() + "新版本");
            builder.setMessage(upgradeInfo.getDescription());
            confirmStr = canInstall ? "立即安装" : "立即升级";
        }

        builder.setPositiveButton(confirmStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes and the click is tracked before any install or download
                // starts.
                dialog.dismiss();

                // trace 升级
                BuyCarStatistics.trackWarnUpdateClick(context, title, upgradeInfo);

                // 如果是强制升级和正常升级,则立即升级
                if (upgradeInfo.getForceUpgrade() == 1 || upgradeInfo.getUpgradeType() != 2) {
                    File file = event.getApkFile();
                    if (canInstall) {
                        // On an MD5 mismatch the package file is deleted and no install starts.
                        if (!Md5Checker.checkMd5(file.getPath(), upgradeInfo.getMd5())) {
                            FileUtil.deleteFile(file);
                        } else {
                            Intent target;
                            Uri uri;
                            if (Build.VERSION.SDK_INT >= 24) {
                                target = new Intent(Intent.ACTION_VIEW);
                                target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                uri = FileProvider.getUriForFile(context, "com.calbedor.usedcar.FileProvider", file);
                            } else {
                                target = new Intent(Intent.ACTION_VIEW);
                                uri = Uri.fromFile(file);
                                target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            target.setDataAndType(uri, "application/vnd.android.package-archive");
                            context.startActivity(target);
                        }
                    } else if (upgradeInfo.getUpgradeType() != 2) {
                        Intent intent = new Intent(context, DownLoadService.class);
                        intent.putExtra("data", upgradeInfo);
                        context.startService(intent);
                    }
                }

                // Resetting the time to 0 lifts the one-per-day limit, so the next automatic check
                // can prompt again.
                if (upgradeInfo.getUpgradeType() != 2) {
                    AppPreferences.putLong("upgrade_cancel_time", 0);  //重置提示时间
                }
            }
        });
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        return alertDialog;
    }

    /**
     * Builds the same install intent as the dialog but does not start it; it goes to a
     * notification reading "下载完成,点击安装", and nothing happens when the package file is absent.
     */
    private static void installDownloadedApk(Context context) {
        //检查 apk 的存在
        File file = ApkFiles.getApkFile(context);
        if(file != null && file.exists()) {  //包存在继续读取
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24 && context != null) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(context, "com.calbedor.usedcar.FileProvider", file);
            } else {
                uri = Uri.fromFile(file);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            NotificationHelper.showNotification(context, intent, 0, "下载完成,点击安装");
        }
    }

    // 警告对话框
    public static void showCupertinoDialog(@NonNull final Context context, String title, String msg, String ok, String cancel, final ConfirmListener confirmListener, final CancelListener cancelListener){
        // Same show-first pattern as the contact card, at three quarters of the screen width: 1080
        // px gives 810 px.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.dialog_translucent).create();
        dialog.show();
        // An outside tap closes the dialog without calling any listener, while the back key goes
        // through the key listener below and does call cancelListener.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.width = 3 * DeviceUtil.getScreenWidth(context) / 4;
        window.setAttributes(params);
        View content = LayoutInflater.from(context).inflate(R.layout.cupertino_dialog_layout, null);
        window.setContentView(content);

        TextView tv_title = (TextView) content.findViewById(R.id.tv_title);
        TextView tv_msg = (TextView) content.findViewById(R.id.tv_message);
        TextView tv_ok = (TextView) content.findViewById(R.id.tv_ok);
        TextView tv_cancel = (TextView) content.findViewById(R.id.tv_cancel);

        // Empty title or message views are hidden; empty ok or cancel texts leave the layout's
        // default button text.
        tv_title.setText(title);
        tv_msg.setText(msg);

        if (TextUtils.isEmpty(title)){
            tv_title.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(msg)){
            tv_msg.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(ok)){
            tv_ok.setText(ok);
        }

        if (!TextUtils.isEmpty(cancel)){
            tv_cancel.setText(cancel);
        }

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike showAlertFull, the dialog is dismissed before the listener runs.
                dialog.dismiss();
                if (confirmListener != null){
                    confirmListener.onClick();
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancelListener != null){
                    cancelListener.onClick();
                }
            }
        });

        // 监听按键点击事件
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 是否是返回键
                if (keyCode == KeyEvent.KEYCODE_BACK){
                    dialog.dismiss();
                    if (cancelListener != null){
                        cancelListener.onClick();
                    }
                }
                // 默认不拦截按键事件
                return false;
            }
        });
    }

    /**
     * Synchronized on the class so two callers cannot both pass the null/showing check; nothing
     * shows once the preference says consent was given, or while the dialog is already up.
     */
    public static synchronized void showPrivacyDialog(Context context, View.OnClickListener confirmListener, View.OnClickListener cancelListener){
        if (!AppPreferences.isShowPrivacyPolicyDialog()){
            return;
        }

        if (privacyDialog != null && privacyDialog.isShowing()){
            return;
        }

        // Agreeing turns the preference off so the dialog never returns, runs confirmListener,
        // then dismisses and clears the field; rejecting dismisses, keeps the preference on and
        // opens the exit confirmation.
        privacyDialog = AHCustomDialog.showOKAndCancelDialog2(context, "温馨提示", "", "同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 同意后不再弹出隐私政策对话框
                AppPreferences.setShowPrivacyPolicyDialog(false);

                if (confirmListener != null){
                    confirmListener.onClick(v);
                }

                privacyDialog.dismiss();
                privacyDialog = null;
            }
        }, "拒绝", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拒绝后弹出二次确认对话框
                privacyDialog.dismiss();

                AppPreferences.setShowPrivacyPolicyDialog(true);
                showExitDialog(context, confirmListener, cancelListener);
            }
        });

        // Made non-cancelable so the user has to press one of the two buttons.
        if (privacyDialog != null){
            privacyDialog.setCancelable(false);
            privacyDialog.setCancelCloseDialog(false);

            if (privacyDialog.getMessageView() != null){
                // The message is rebuilt from the string resource, with the two bracketed titles
                // turned into links to bundled asset pages.
                final SpannableStringBuilder style = new SpannableStringBuilder();

                String word = context.getString(R.string.privacy_policy_dialog);

                style.append(word);

                addPrivacyLinkSpan(context, style, word, "《隐私政策》", "file:///android_asset/privacy/user-protocol.html");
                addPrivacyLinkSpan(context, style, word, "《用户协议》", "file:///android_asset/privacy/register_protocol.html");

                // LinkMovementMethod is needed for a ClickableSpan to receive taps in a TextView.
                privacyDialog.getMessageView().setMovementMethod(LinkMovementMethod.getInstance());
                privacyDialog.getMessageView().setText(style);
                // Left alignment is applied after layout; the null check covers the user having
                // agreed before the post runs.
                privacyDialog.getMessageView().post(new Runnable() {
                    public void run() {
                        if (privacyDialog != null){
                            privacyDialog.getMessageView().setGravity(Gravity.LEFT);
                        }
                    }
                });
            }
        }
    }

    /**
     * Span offsets are taken from word and applied to style, which is valid because style holds
     * exactly word appended to an empty builder.
     */
    private static void addPrivacyLinkSpan(final Context context, SpannableStringBuilder style, String word, String part, final String url){
        if (context == null || style == null || TextUtils.isEmpty(word) || TextUtils.isEmpty(part)){
            return;
        }

        // Only the first occurrence is linked, and a missing part adds nothing. E.g. in
        // "请阅读《隐私政策》" the part starts at index 3 and ends at 3 + 6 = 9.
        int index = word.indexOf(part);
        if (index < 0){
            return;
        }
        int end = index + part.length();

        // A tap opens PrivacyAgreementActivity with the page under the "url" extra.
        style.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                if (TextUtils.isEmpty(url)){
                    return;
                }

                Intent privacyAgreementIntent = new Intent(context, PrivacyAgreementActivity.class);
                privacyAgreementIntent.putExtra("url", url);
                context.startActivity(privacyAgreementIntent);
            }

        }, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置字符颜色
        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.aColorBlue)), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 去掉下划线
        style.setSpan(new UnderlineSpan() {
            // Turns off the underline in the draw state of the linked range.
            public void updateDrawState(@NonNull TextPaint tp) {
                tp.setUnderlineText(false);
            }
        }, index, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Returns early while a previous exit dialog is still showing.
     */
    private static void showExitDialog(final Context context, final View.OnClickListener confirmListener, final View.OnClickListener cancelListener){
        if (exitDialog != null && exitDialog.isShowing()){
            return;
        }

        // "查看协议" dismisses this dialog and reopens the privacy dialog, whose showing guard passes
        // because it was dismissed; "不同意并退出APP" keeps the preference on and leaves the exit itself
        // to cancelListener.
        exitDialog = AHCustomDialog.showOKAndCancelDialog2(context, "您需同意隐私政策与用户协议才能继续使用二手车APP", "若您不同意本隐私政策，很遗憾我们将无法为您提供服务", "查看协议", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();

                showPrivacyDialog(context, confirmListener, cancelListener);
            }
        }, "不同意并退出APP", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences.setShowPrivacyPolicyDialog(true);

                exitDialog.dismiss();

                if (cancelListener != null){
                    cancelListener.onClick(v);
                }
            }
        });

        // Not cancelable, so back cannot close the dialog without a choice.
        exitDialog.setCancelable(false);
        exitDialog.setCancelCloseDialog(false);
    }
}
