/*
 * Full-screen dialog for an image captcha tied to a phone number. loadImageCode fetches the
 * captcha and remembers the phone for later refreshes; only a non-empty code shows the dialog and
 * draws the Base64 image. Tapping the image reloads it. Confirming sends the trimmed input to
 * checkImageCode: on success it notifies onVerified and closes, and on any failure it loads a
 * fresh captcha and shows an error toast. The listener is optional and is only called if it was
 * set before the tap.
 */
package com.calbedor.usedcar.uclogin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uclogin.bean.VerificationCodeBean;
import com.calbedor.usedcar.uclogin.login.UserAccountApi;
import com.calbedor.usedcar.ucview.ToastUtil;
import com.calbedor.usedcar.util.BitmapUtils;

/**
 * 自定义图形验证码弹窗
 */
public class ImageCodeDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ImageView codeImage;
    private LinearLayout refreshLayout;
    private EditText codeInput;
    /**
     * Phone from the last loadImageCode call, reused by onClick for both verifying and refreshing,
     * so it stays null until loadImageCode has run.
     */
    private String phone;

    private UserAccountApi loginApi;
    private ImageCodeListener listener;

    public ImageCodeDialog(Context context) {
        super(context, R.style.login_image_code_dialog);
        this.context = context;
        loginApi = new UserAccountApi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View dialogView = View.inflate(context, R.layout.dialog_login_image_code, null);
        setContentView(dialogView);
        dialogView.findViewById(R.id.iv_close).setOnClickListener(this);
        codeImage = dialogView.findViewById(R.id.iv_code);
        codeImage.setOnClickListener(this);
        refreshLayout = dialogView.findViewById(R.id.ll_refresh);
        codeInput = dialogView.findViewById(R.id.et_code);
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        dialogView.findViewById(R.id.tv_confirm).setOnClickListener(this);

        // The window is stretched to fill the screen in both directions, and the soft keyboard is
        // asked to be visible whenever the dialog takes input focus.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public void setListener(ImageCodeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
            case R.id.tv_cancel:
                // cancel() closes the dialog before onCancel is called, so the listener runs with
                // the dialog already dismissed.
                cancel();
                if (null != listener) {
                    listener.onCancel();
                }
                break;
            case R.id.tv_confirm:
                // The check request is only sent here and its answer comes back later, so
                // onConfirm fires before the result is known; the outcome arrives through
                // onVerified or a refreshed captcha.
                verifyImageCode(codeInput.getText().toString().trim(), phone);
                if (null != listener) {
                    listener.onConfirm();
                }
                break;
            case R.id.iv_code:
                // A refresh reuses the stored phone and passes true, so a failure shows the
                // network-error text.
                loadImageCode(phone, true);
                break;
            default:
                break;
        }
    }

    /**
     * 刷新图形验证码
     */
    public void loadImageCode(String phone, final boolean showNetworkError) {
        this.phone = phone;
        loginApi.requestImageCode(context, 13, this.phone, new BaseRequest.ResponseCallback<VerificationCodeBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<VerificationCodeBean> data) {
                // A null or unsuccessful response is dropped silently, with no toast and no
                // show(), so a first load that fails this way leaves the dialog hidden.
                if (data != null && data.isSuccess()) {
                    if (data.result != null) {
                        String code = data.result.Code;
                        if (!TextUtils.isEmpty(code)) {
                            show();
                            refreshLayout.setVisibility(View.GONE);
                            codeImage.setImageBitmap(BitmapUtils.decodeBase64Bitmap(code));
                        } else {
                            // showNetworkError only chooses which of the two toast texts appears;
                            // every refresh started from inside the dialog passes true.
                            if (showNetworkError) {
                                ToastUtil.showToast(context, "网络连接失败，请稍后再试");
                            } else {
                                ToastUtil.showToast(context, "验证码获取失败，请稍后再试");
                            }
                        }
                    } else {
                        if (showNetworkError) {
                            ToastUtil.showToast(context, "网络连接失败，请稍后再试");
                        } else {
                            ToastUtil.showToast(context, "验证码获取失败，请稍后再试");
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                if (showNetworkError) {
                    ToastUtil.showToast(context, "网络连接失败，请稍后再试");
                } else {
                    ToastUtil.showToast(context, "验证码获取失败，请稍后再试");
                }
            }
        });
    }

    /**
     * 校验图形验证码，失败时刷新验证码
     */
    private void verifyImageCode(String verificationCode, final String phone) {
        // The phone is taken as a final parameter so any retry loads a captcha for the same number
        // the code was checked against.
        loginApi.checkImageCode(context, verificationCode, phone, new BaseRequest.ResponseCallback<Object>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean data) {
                if (null != data) {
                    if (data.isSuccess()) {
                        if (null != listener) {
                            // onVerified is delivered before cancel() closes the dialog.
                            listener.onVerified();
                        }
                        cancel();
                    } else {
                        // A wrong code, an empty response and an HTTP failure are all handled the
                        // same way: a new captcha is requested and the error toast is shown. The
                        // typed text is not cleared here; clearInput does that.
                        loadImageCode(phone, true);
                        ToastUtil.showToast(context, "图形验证码错误，请重新输入");
                    }
                } else {
                    loadImageCode(phone, true);
                    ToastUtil.showToast(context, "图形验证码错误，请重新输入");
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                loadImageCode(phone, true);
                ToastUtil.showToast(context, "图形验证码错误，请重新输入");
            }
        });
    }

    /**
     * 图形验证码弹窗的回调
     */
    public interface ImageCodeListener {
        void onVerified();

        void onCancel();

        /**
         * Called as soon as confirm is tapped, whatever the check result turns out to be.
         */
        void onConfirm();
    }

    /**
     * The null check covers calls made before onCreate has inflated the layout.
     */
    public void clearInput() {
        if (codeInput != null) codeInput.setText("");
    }
}
