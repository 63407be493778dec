/*
 * Centered dialog that shows a car's image, name and price and, on submit, asks ImCarChatHelper to
 * open a chat for that car with code "199". The constructor only stores the context and car;
 * onCreate inflates the layout, sizes the window, binds views and fills in the car. The agreed
 * flag, toggled by the protocol icon, gates submission. A LoadingDialog covers the request and is
 * dismissed in both callbacks, and outcomes are reported through a custom centered toast.
 */
package com.calbedor.usedcar.funcmodule.im.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.calbedor.ahkit.ResponseCallback;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.im.chat.ImCarChatHelper;
import com.calbedor.usedcar.uccarlist.WebBaseFragment;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.AbsCarViewHolder;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.rnkitnative.view.alert.LoadingDialog;
import com.calbedor.usedcar.util.UsedCarEventTracker;
import com.facebook.drawee.view.SimpleDraweeView;

public class AskPriceDialog extends Dialog {
    private Context context;
    private LoadingDialog loadingDialog;
    private CarInfoBean carInfo;

    private ImageView closeView;
    private SimpleDraweeView carImage;
    private TextView carName, carPrice;
    private Button submitButton;
    private ImageView protocolSelectView;
    private TextView protocolText;

    /**
     * Starts true; submitAskPrice refuses to send while it is false.
     */
    private boolean agreed = true;

    public AskPriceDialog(@NonNull Context context, CarInfoBean carInfo) {
        super(context, R.style.bargain_detainment_dialog);
        this.context = context;
        this.carInfo = carInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a context or car there is nothing to bind, so the dialog cancels before
        // inflating and the view fields stay null.
        if (context == null || carInfo == null) {
            cancel();
            return;
        }

        View contentView = LayoutInflater.from(context).inflate(R.layout.cfc_dialog_im_askprice,
                null, false);
        setContentView(contentView);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // Screen width minus 90dp, e.g. 1080px at density 3 gives 1080 - 270 = 810px.
        params.width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPxInt(context, 90);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Views must be bound before bindCarInfo writes into them.
        bindViews(contentView);
        bindCarInfo();
    }

    private void bindViews(View parentView) {
        closeView = parentView.findViewById(R.id.iv_close);
        carImage = parentView.findViewById(R.id.iv_car);
        carName = parentView.findViewById(R.id.tv_car_name);
        carPrice = parentView.findViewById(R.id.tv_car_price);
        submitButton = parentView.findViewById(R.id.btn_submit);
        protocolSelectView = parentView.findViewById(R.id.iv_protocol_select_status);
        protocolText = parentView.findViewById(R.id.tv_protocol);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracked before the agreed check, so a submit that is then blocked still counts.
                UsedCarEventTracker.clickXunjiaSubmit(context, "IMAskPriceDialog", carInfo, "199");
                submitAskPrice();
            }
        });

        protocolSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreed = !agreed;
                // The icon follows the new state: blue selected when agreed, grey unselected
                // otherwise.
                protocolSelectView.setImageResource(agreed ? R.drawable.icon_blue_selected : R.drawable.icon_grey_unselect);
            }
        });

        protocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebBaseFragment.launchWebActivity(context,
                        "https://m.usedcars.example/html/declaration.html?pvareaid=104060");
            }
        });
    }

    private void bindCarInfo() {
        AbsCarViewHolder.loadDraweeImage(context, carImage, carInfo);
        carName.setText(carInfo.carname);
        carPrice.setText(carInfo.price);
    }

    private void submitAskPrice() {
        if (!agreed) {
            showToast("请您勾选个人信息保护声明");
            return;
        }

        // Created once on first submit and reused afterwards.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.setMessage("正在操作...");
        loadingDialog.show();
        // The chat opens for the carInfo shown in this dialog.
        ImCarChatHelper.openCarChat(context, carInfo, "199", new ResponseCallback() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean responseBean) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                // Only a successful response sets ImCarChatHelper.isFromCarPage and closes the
                // dialog; otherwise it stays open and shows the server message, if there is one.
                if (responseBean != null && responseBean.isSuccess()) {
                    ImCarChatHelper.isFromCarPage = true;
                    showToast(responseBean.message);
                    cancel();
                } else {
                    showToast(responseBean != null ? responseBean.message : null);
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // A null error yields an empty string, which showToast ignores.
                String errorMsg = httpError != null ? httpError.toString() : "";
                showToast(errorMsg);
            }
        });

    }

    private void showToast(String message) {
        // Null or empty messages produce no toast at all.
        if (context == null || (message == null || message.length() == 0)) {
            return;
        }

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(message);
        view.setTextColor(ContextCompat.getColor(context, R.color.aColorWhite));
        // Converts the pixel size of a_font_normal back to dp and passes it to setTextSize, which
        // reads the number as sp.
        view.setTextSize(ScreenUtils.pxToDp(context,
                context.getResources().getDimensionPixelSize(R.dimen.a_font_normal)));
        view.setBackgroundResource(R.drawable.bg_black_round_shape);
        view.setLineSpacing(context.getResources().getDimension(R.dimen.dp_2), 1);
        int padding = (int) context.getResources().getDimension(R.dimen.dp_15);
        view.setPadding(padding, padding, padding, padding);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
