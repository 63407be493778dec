/*
 * Shows a privacy consent dialog whose message highlights permission phrases and links two bundled
 * HTML agreements, and a follow-up dialog when the user refuses. Whether the consent dialog
 * appears is read from PrivacyPrefs: it opens only while isPrivacyAgreed returns true, agreeing
 * stores false and refusing stores true. Both dialogs are kept in static fields, so a repeated
 * call while the same dialog is showing returns without opening another. Refusal either hands
 * control to the disagree listener or opens the follow-up dialog, whose view-agreement button
 * reopens the consent dialog.
 */
package com.calbedor.usedcar.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.calbedor.R;
import com.calbedor.usedcar.ucview.util.DensityUtils;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.usedcar.activity.PrivacyAgreementActivity;
import com.calbedor.usedcar.uclibrary.bean.PrivacyPolicyBean;

import org.greenrobot.eventbus.EventBus;

import privacy.PrivacyPrefs;

public class UCDialogUtil {

    /**
     * Shared by every call, and a non-null dialog that is still showing blocks a new one. Agreeing
     * sets it back to null. Refusing only dismisses it, which also lets the next call through.
     */
    private static AHCustomDialog privacyDialog;
    private static AHCustomDialog basicFunctionDialog;

    /**
     * @param allTexts 所有内容
     * @param spanText 要高亮显示的内容
     */
    private static void highlightText(Context context, SpannableStringBuilder ssb, String allTexts, String spanText) {
        // Uses the same first-match lookup as applyOpenUrlSpan: offsets taken from allTexts are
        // applied to ssb, and a missing phrase is skipped without error.
        if (context == null || ssb == null || android.text.TextUtils.isEmpty(allTexts) || android.text.TextUtils.isEmpty(spanText)) {
            return;
        }
        final int posMessageOfPrivacy = allTexts.indexOf(spanText);
        if (posMessageOfPrivacy < 0) {
            return;
        }
        final int posMessageEndOfPrivacy = posMessageOfPrivacy + spanText.length();
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.aColorBlack))
                , posMessageOfPrivacy
                , posMessageEndOfPrivacy
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The bold span uses an inclusive end, so text inserted right after the phrase also turns
        // bold, while the color span does not grow.
        ssb.setSpan(new StyleSpan(Typeface.BOLD)
                , posMessageOfPrivacy
                , posMessageEndOfPrivacy
                , Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    /**
     * 跳转 隐私协议
     */
    private static void applyOpenUrlSpan(final Context context, SpannableStringBuilder ssb, String allTexts, String spanText, final String url) {
        // Styles the phrase as a blue link with the underline cleared. A tap opens
        // PrivacyAgreementActivity with the url in the "url" extra, and an empty url makes the tap
        // do nothing.
        if (context == null || ssb == null || android.text.TextUtils.isEmpty(allTexts) || android.text.TextUtils.isEmpty(spanText)) {
            return;
        }
        final int posMessageOfPrivacy = allTexts.indexOf(spanText);
        if (posMessageOfPrivacy < 0) {
            return;
        }
        final int posMessageEndOfPrivacy = posMessageOfPrivacy + spanText.length();
        ssb.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (android.text.TextUtils.isEmpty(url)) return;
                            Intent privacyPolicyIntent = new Intent(context, PrivacyAgreementActivity.class);
                            privacyPolicyIntent.putExtra("url", url);
                            context.startActivity(privacyPolicyIntent);

                        }
                    }, posMessageOfPrivacy
                , posMessageEndOfPrivacy
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.aColorBlue))
                , posMessageOfPrivacy
                , posMessageEndOfPrivacy
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssb.setSpan(new UnderlineSpan() {
                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    }
                , posMessageOfPrivacy
                , posMessageEndOfPrivacy
                , Spanned.SPAN_MARK_MARK);
    }

    /**
     * 拒绝隐私政策后的提示
     */
    private static void showBasicFunctionDialog(Context context
            , View.OnClickListener onClickAgreeListener
            , View.OnClickListener onClickDisagreeListener) {
        // Returns early while the previous follow-up dialog is still showing, so repeated refusals
        // do not stack dialogs.
        if (basicFunctionDialog != null && basicFunctionDialog.isShowing()) {
            return;
        }
        basicFunctionDialog = AHCustomDialog.showOKAndCancelDialog2(context
                , "您需同意隐私政策与用户协议才能继续使用二手车APP"
                , "若您不同意本隐私政策，很遗憾我们将无法为您提供服务；您只可以使用示例应用基本功能"
                , "查看协议"
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reopens the consent dialog with destroyIfDisagreeUsePrivacy false. The
                        // refusal already stored true, so the dialog passes the flag check, and
                        // refusing again returns here.
                        basicFunctionDialog.dismiss();
                        showPrivacyDialog(context, false, onClickAgreeListener, onClickDisagreeListener);
                    }
                }

                , "使用基本功能"
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores the same value as a refusal, so later showPrivacyDialog calls
                        // still open the consent dialog. It then hands control to the disagree
                        // listener.
                        PrivacyPrefs.setPrivacyAgreed(context, true);
                        basicFunctionDialog.dismiss();
                        if (onClickDisagreeListener != null) {
                            onClickDisagreeListener.onClick(view);
                        }
                    }
                });
        // The dialog is not cancelable, so closing it goes through the two buttons' handlers.
        basicFunctionDialog.setCancelable(false);
        basicFunctionDialog.setCancelCloseDialog(false);
    }

    /**
     * 隐私政策
     *
     * @param onClickAgreeListener    同意、确定
     * @param onClickDisagreeListener 拒绝 取消
     */
    public static synchronized void showPrivacyDialog(final Context context
            , boolean destroyIfDisagreeUsePrivacy
            , final View.OnClickListener onClickAgreeListener
            , final View.OnClickListener onClickDisagreeListener) {
        // Synchronizing on the class lets only one caller at a time run the check-and-create; the
        // button handlers run later, outside that lock. Any exception raised in here, including
        // one from a listener at the early return, is caught and dropped.
        try {
            if (!PrivacyPrefs.isPrivacyAgreed(context)) {
                // With the flag false, no dialog is built and the agree listener gets a null view,
                // so listeners must not rely on the view.
                if (onClickAgreeListener != null) {
                    onClickAgreeListener.onClick(null);
                }
                return;
            }
            if (privacyDialog != null && privacyDialog.isShowing()) {
                return;
            }
            // The message starts empty and is filled below with the styled resource text.
            privacyDialog = AHCustomDialog.showOKAndCancelDialog2(context
                    , "温馨提示"
                    , ""
                    , "同意"
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Stores false so later calls skip the dialog, then posts
                            // PrivacyPolicyBean(true) on the default EventBus for subscribers,
                            // calls the listener, and clears the static field.
                            PrivacyPrefs.setPrivacyAgreed(context, false);
                            EventBus.getDefault().post(new PrivacyPolicyBean(true));
                            if (onClickAgreeListener != null) {
                                onClickAgreeListener.onClick(view);
                            }
                            privacyDialog.dismiss();
                            privacyDialog = null;
                        }
                    }
                    , "拒绝"
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            privacyDialog.dismiss();
                            PrivacyPrefs.setPrivacyAgreed(context, true);
                            // True passes the refusal straight to the disagree listener. False
                            // shows the follow-up dialog, carrying both listeners along.
                            if (destroyIfDisagreeUsePrivacy) {
                                if (onClickDisagreeListener != null) {
                                    onClickDisagreeListener.onClick(view);
                                }
                            } else {
                                showBasicFunctionDialog(context, onClickAgreeListener, onClickDisagreeListener);
                            }
                        }
                    });
            if (privacyDialog != null) {
                privacyDialog.setCancelable(false);
                privacyDialog.setCancelCloseDialog(false);
                // Without a message view, the dialog shows with an empty message and no links.
                if (privacyDialog.getMessageView() != null) {
                    final SpannableStringBuilder msgText = new SpannableStringBuilder();
                    final String allTexts = context.getString(R.string.privacy_policy_dialog);
                    msgText.append(allTexts);
                    // Each phrase is set bold and black at its first match in the
                    // privacy_policy_dialog string. A phrase the resource lacks is skipped.
                    highlightText(context, msgText, allTexts, "位置权限（访问粗略位置、访问精准定位）");
                    highlightText(context, msgText, allTexts, "摄像头权限、相册权限（读取外置存储器、写入外置存储器）");
                    highlightText(context, msgText, allTexts, "存储权限（读取外置存储器、写入外置存储器）");
                    highlightText(context, msgText, allTexts, "麦克风权限");
                    highlightText(context, msgText, allTexts, "拨打电话权限");
                    highlightText(context, msgText, allTexts, "全局浮窗权限");
                    highlightText(context, msgText, allTexts, "“我的”→“设置”→“隐私设置”→“隐私政策”");
                    applyOpenUrlSpan(context, msgText, allTexts, "《隐私政策》", "file:///android_asset/privacy/" + "user-protocol.html");
                    applyOpenUrlSpan(context, msgText, allTexts, "《用户协议》", "file:///android_asset/privacy/" + "register_protocol.html");
                    // LinkMovementMethod routes taps on the message to the ClickableSpans; without
                    // it, the links would not react.
                    privacyDialog.getMessageView().setMovementMethod(LinkMovementMethod.getInstance());
                    privacyDialog.getMessageView().setText(msgText);
                    privacyDialog.getMessageView().setMaxHeight(DensityUtils.dpToPx(context, 300));
                    // Posted so the left alignment runs from the view's message queue after the
                    // current pass. It checks the field again because agreeing may have nulled it
                    // before the runnable runs.
                    privacyDialog.getMessageView().post(new Runnable() {
                        @Override
                        public void run() {
                            if (privacyDialog != null) {
                                privacyDialog.getMessageView().setGravity(Gravity.LEFT);
                            }
                        }
                    });
                }
            }
        } catch (Exception exception) {

        }
    }

}
