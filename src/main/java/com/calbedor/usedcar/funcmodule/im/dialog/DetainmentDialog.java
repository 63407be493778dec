/*
 * Centered dialog offering to open a chat for ShownCarIdCache.currentCarInfo, built entirely in
 * the constructor: it inflates the layout, binds views and listeners, sizes the window and tracks
 * a show event before show is ever called. The agree button sends the request through
 * ImCarChatHelper with code "152" behind a LoadingDialog. Close, decline and any answered or
 * failed request cancel the dialog and then notify the optional DetainmentCallback. Outcomes
 * appear in a custom toast with a success or failure icon, and the protocol line ends in a blue,
 * non-underlined clickable span that opens a declaration web page.
 */
package com.calbedor.usedcar.funcmodule.im.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.calbedor.ahkit.ResponseCallback;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.funcmodule.im.bean.ShownCarIdCache;
import com.calbedor.usedcar.funcmodule.im.chat.ImCarChatHelper;
import com.calbedor.usedcar.uccarlist.WebBaseFragment;
import com.calbedor.usedcar.ucrn.display.ScreenUtils2;
import com.calbedor.rnkitnative.view.alert.LoadingDialog;

public class DetainmentDialog extends Dialog {
    private ImageView closeView;
    private TextView agreeButton;
    private TextView noButton;
    private TextView protocolText;
    private Context context;
    private LoadingDialog loadingDialog;
    /**
     * Optional; each cancel in this class is followed by onDismissed on it when it is set.
     */
    private DetainmentCallback listener;

    public DetainmentDialog(@NonNull Context context) {
        super(context, R.style.bargain_detainment_dialog);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_im_detainment,
                null, false);
        setContentView(contentView);
        bindViews(contentView);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // Screen width minus 76dp, leaving 38dp on each side once centered.
        params.width = ScreenUtils2.getScreenWidth(context) - ScreenUtils2.dpToPxRounded(context, 76);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Fires when the dialog is constructed, not when it is shown.
        BuyCarStatistics.trackWanliuShow(this.context, ShownCarIdCache.currentCarInfo,
                DetainmentDialog.class.getSimpleName());

        // With no context no loading dialog exists, which is why the agree handler null-checks it.
        if (this.context != null) {
            this.loadingDialog = new LoadingDialog(this.context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void bindViews(View view) {
        closeView = view.findViewById(R.id.iv_close);
        agreeButton = view.findViewById(R.id.btn_agree);
        noButton = view.findViewById(R.id.btn_no);
        protocolText = view.findViewById(R.id.text_protocol);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyCarStatistics.trackWanliuCloseClick(context, ShownCarIdCache.currentCarInfo,
                        "关闭", DetainmentDialog.class.getSimpleName());
                cancel();
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled while the request runs so repeated taps cannot start another; both
                // callbacks enable it again.
                agreeButton.setEnabled(false);
                if (loadingDialog != null) {
                    loadingDialog.setMessage("正在操作...");
                    loadingDialog.show();
                }
                BuyCarStatistics.trackWanliuClick(context, ShownCarIdCache.currentCarInfo,
                        DetainmentDialog.class.getSimpleName());
                ImCarChatHelper.openCarChat(context, ShownCarIdCache.currentCarInfo, "152", new ResponseCallback() {
                    @Override
                    public void onSuccess(HttpRequest httpRequest, ResponseBean responseBean) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        agreeButton.setEnabled(true);

                        // Any non-null response closes the dialog, success or not; isSuccess only
                        // chooses the toast style.
                        if (responseBean != null) {
                            showResultToast(responseBean.isSuccess(), responseBean.message);
                            cancel();
                            if (listener != null) {
                                listener.onDismissed();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        agreeButton.setEnabled(true);
                        // The error's toString becomes the toast subtitle; a null error gives an
                        // empty one.
                        String errorMsg = httpError != null ? httpError.toString() : "";
                        showResultToast(false, errorMsg);
                        cancel();
                        if (listener != null) {
                            listener.onDismissed();
                        }
                    }
                });


            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyCarStatistics.trackWanliuCloseClick(context, ShownCarIdCache.currentCarInfo,
                        "暂不考虑", DetainmentDialog.class.getSimpleName());
                cancel();
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });

        // The link covers only the trailing bracketed title: with a 40-character text and a
        // 10-character title, both spans run from 30 to 40.
        String protocolStr = "您的信息可能会提交至该车源卖家或示例平台客服，提交即代表同意《个人信息保护声明》";
        SpannableString spannableString = new SpannableString(protocolStr);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebBaseFragment.launchWebActivity(context,
                        "https://m.usedcars.example/html/declaration.html?pvareaid=104060");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Drops the default underline; the color comes from the separate
                // ForegroundColorSpan.
                ds.setUnderlineText(false);
            }
        }, protocolStr.length() - "《个人信息保护声明》".length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.aColorBlue)),
                protocolStr.length() - "《个人信息保护声明》".length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets taps reach the ClickableSpan.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setText(spannableString);
    }

    public void showResultToast(boolean isSuccess, String msg) {
        if (context == null) {
            return;
        }
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View toastView = LayoutInflater.from(context).inflate(R.layout.toast_im_detainment, null);
        ImageView statusIcon = toastView.findViewById(R.id.iv_status);
        statusIcon.setImageResource(isSuccess ? R.drawable.icon_im_dialog_sucess : R.drawable.icon_im_dialog_fail);
        TextView titleView = toastView.findViewById(R.id.tv_title);
        titleView.setText(isSuccess ? "发送成功" : "发送失败");
        TextView subTitleView = toastView.findViewById(R.id.tv_sub_title);
        // On success a fixed subtitle replaces msg; on failure msg is shown, with null turned into
        // an empty string.
        subTitleView.setText(isSuccess ? "商家已收到您的电话，请注意接听" : (msg == null ? "" : msg));
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Replaces any earlier callback; null stops the notifications.
     */
    public void setListener(DetainmentCallback listener) {
        this.listener = listener;
    }

    public interface DetainmentCallback {
        void onDismissed();
    }
}
