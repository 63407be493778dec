/*
 * Centered dialog that takes a wx id or mobile number and sends it as a
 * DealerRqWxUserReplyAgreeMsg in a private RongIM conversation with ShownCarIdCache.currentUserId.
 * It is built in the constructor, which inflates the layout, binds views, sizes the window and
 * tracks a show event. The agree button checks the input, calls ImCarChatHelper.openCarChat with
 * code "151" and no callback, tracks the click, sends the message and cancels. The cancel button
 * tracks the close, hides the keyboard and cancels.
 */
package com.calbedor.usedcar.funcmodule.im.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.calbedor.ahkit.utils.KeyboardUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.funcmodule.im.bean.ShownCarIdCache;
import com.calbedor.usedcar.funcmodule.im.chat.ImCarChatHelper;
import com.calbedor.usedcar.funcmodule.im.template.DealerRqWxUserReplyAgreeMsg;
import com.calbedor.usedcar.ucrn.display.ScreenUtils2;
import com.calbedor.usedcar.util.RegexUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WxInputDialog extends Dialog {
    private ImageView statusIcon;
    private EditText wxInput;
    private ImageView clearButton;
    private Button agreeButton;
    private Button cancelButton;
    private Context context;
    private DetainmentDialog.DetainmentCallback listener;

    public WxInputDialog(@NonNull Context context) {
        super(context, R.style.bargain_detainment_dialog);
        this.context = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_userd_to_dealer, null, false);
        setContentView(contentView);
        bindViews(contentView);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // Same sizing as the detainment dialog: screen width minus 76dp.
        params.width = ScreenUtils2.getScreenWidth(context) - ScreenUtils2.dpToPxRounded(context, 76);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        BuyCarStatistics.trackWechatInputShow(this.context, ShownCarIdCache.currentCarInfo,
                WxInputDialog.class.getSimpleName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void bindViews(View view) {
        statusIcon = view.findViewById(R.id.iv_status);
        wxInput = view.findViewById(R.id.et_input_wx);
        clearButton = view.findViewById(R.id.iv_clear);
        agreeButton = view.findViewById(R.id.btn_agree);
        cancelButton = view.findViewById(R.id.btn_no);
        // Asks for the soft keyboard on the input as soon as the views are bound.
        KeyboardUtil.showKeyboard(wxInput, context);

        wxInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // The clear icon shows only while the field has text; its click empties the
                    // field, which hides the icon again.
                    clearButton.setVisibility(s.toString().length() > 0 ? View.VISIBLE : View.GONE);
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxInput.setText("");
            }
        });

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context != null) {
                    // Empty input stops here with a short toast and the dialog stays open.
                    if (TextUtils.isEmpty(wxInput.getText().toString())) {
                        Toast.makeText(context, "请输入微信号再发送", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Input passes if either RegexUtils.isMobileNumber or isValidWxId accepts it;
                    // otherwise a toast is shown and nothing is sent.
                    if (!(RegexUtils.isMobileNumber(wxInput.getText().toString()) ||
                            isValidWxId(wxInput.getText().toString()))) {
                        Toast.makeText(context, "请输入正确微信号或微信绑定的手机号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // No callback is given, so the result of this request is not observed here.
                    ImCarChatHelper.openCarChat(context, ShownCarIdCache.currentCarInfo, "151", null);
                    BuyCarStatistics.trackWechatInputClick(context, ShownCarIdCache.currentCarInfo,
                            WxInputDialog.class.getSimpleName());
                }
                // The message carries the raw field text that passed the checks above.
                DealerRqWxUserReplyAgreeMsg replyMsg = DealerRqWxUserReplyAgreeMsg.obtain(wxInput.getText().toString());
                // Private conversation with ShownCarIdCache.currentUserId; the remaining three
                // arguments are passed as null.
                RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
                        ShownCarIdCache.currentUserId, replyMsg, null, null, null);
                cancel();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyCarStatistics.trackWechatInputClose(context, ShownCarIdCache.currentCarInfo,
                        "取消", WxInputDialog.class.getSimpleName());
                // This path hides the keyboard before cancelling; the agree path cancels without
                // hiding it.
                KeyboardUtil.hideKeyboard(wxInput, context);
                cancel();
            }
        });


    }

    private boolean isValidWxId(String wxId) {
        if (TextUtils.isEmpty(wxId)) {
            return false;
        }
        // 微信号以字母开头，且长度范围为6到20个字符之间，并且只能包含字母、数字、下划线和中划线。
        String regex = "^[a-zA-Z]{1}[a-zA-Z0-9_-]{5,19}$";
        // Compiled on each call; e.g. "a_b-c1" passes with 6 characters, "abcde" fails with 5, and
        // "9abcdef" fails on its leading digit.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(wxId);
        return matcher.matches();
    }

    public void setListener(DetainmentDialog.DetainmentCallback listener) {
        this.listener = listener;
    }

    public interface WxReplyCallback {
        void onReply();
    }
}
