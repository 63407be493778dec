/*
 * Shows a full-window sheet for contacting the seller of one car, with rows to book an appointment
 * and to call. onCreate fills the seller name, seller type, phone and city from the CarInfo. It
 * hides the appointment row for individual sellers and hides the call row unless the dialog was
 * opened from BROWSCARS. A click either dismisses, starts the call flow in phoneClick, or logs an
 * analytics event and opens MerchantBookActivity with the source and car. mSourceEnum is passed
 * through to analytics and the booking screen, while mPageSourceEnum decides row visibility and
 * which event is logged.
 */
package com.calbedor.usedcar.viewnew;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.buycar.MerchantBookActivity;
import com.calbedor.usedcar.datanew.AreaListData;
import com.calbedor.usedcar.model.CarInfo;
import com.calbedor.usedcar.utilnew.DialogUtil;
import com.calbedor.usedcar.utilnew.statistics.AnalyticAgent;

/**
 * 车详情联系商家，立即预约dialog
 * 
 */
public class CardetailContactDialog extends AlertDialog implements View.OnClickListener {

    private Context mContext;

    private CarInfo mCarInfo;

    private LinearLayout mLayoutAppointment;
    private LinearLayout mLayoutCallPhone;

    /** 页面来源 */
    private CarListView.SourceEnum mSourceEnum;

    /** 弹窗所在页面 */
    public static enum PageSourceEnum {
        /**
         * APPINTMENTRECORD has no case of its own and follows the default branches below.
         */
        BROWSCARS, CARDETAIL,APPINTMENTRECORD
    } ;

    private PageSourceEnum mPageSourceEnum;

    public CardetailContactDialog(Context context) {
        super(context);
    }

    public CardetailContactDialog(Context context, int theme,
                                  CarInfo carInfo, CarListView.SourceEnum sourceEnum,
                                  PageSourceEnum pageSourceEnum) {
        super(context, theme);
        this.mContext = context;
        this.mCarInfo = carInfo;
        this.mSourceEnum = sourceEnum;
        this.mPageSourceEnum = pageSourceEnum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_car_detail_contact_dialog);
        Window win = this.getWindow();
        // Clears window padding and sets both sizes to FILL_PARENT so the layout fills the screen.
        if (win.getDecorView() != null) {
            win.getDecorView().setPadding(0, 0, 0, 0);
        }
        if (win != null) {
            WindowManager.LayoutParams lp = win.getAttributes();
            if (lp != null) {
                lp.width = WindowManager.LayoutParams.FILL_PARENT;
                lp.height = WindowManager.LayoutParams.FILL_PARENT;
                win.setAttributes(lp);
            }
        }

        TextView txtName = (TextView) findViewById(R.id.txt_name);
        if (mCarInfo.getSalesPerson() != null) {
            txtName.setText(mCarInfo.getSalesPerson().getSalesName());
        }

        TextView txtType = (TextView) findViewById(R.id.txt_type);
        // Only CARINFO_MERCHANT is shown as a merchant; every other value is labelled as an
        // individual.
        if (mCarInfo.getCarBelong() == CarInfo.CARINFO_MERCHANT) {
            txtType.setText("(商家)");
        }
        else {
            txtType.setText("(个人)");
        }

        TextView txtPhone = (TextView) findViewById(R.id.txt_phone);
        txtPhone.setText(mCarInfo.getSalesPerson().getSalesPhone());

        TextView txtCity = (TextView) findViewById(R.id.txt_city);
        // The city name is looked up from the province and city ids and wrapped in full-width
        // parentheses.
        String cityName = AreaListData.getInstance(mContext).getNameByPCid(
                mCarInfo.getProvinceId(), mCarInfo.getCityId());
        txtCity.setText("（" + cityName + "）");

        mLayoutAppointment = (LinearLayout) findViewById(R.id.layout_appointment);
        FrameLayout layoutPop = (FrameLayout) findViewById(R.id.layout_pop);
        // Tapping this container only dismisses the dialog.
        layoutPop.setOnClickListener(this);
        mLayoutAppointment.setOnClickListener(this);
        // Individual sellers get no appointment option.
        if (mCarInfo != null && mCarInfo.getCarBelong() == CarInfo.CARINFO_PERSON) {
            mLayoutAppointment.setVisibility(View.GONE);

        }

        mLayoutCallPhone = (LinearLayout) findViewById(R.id.layout_callphone);
        mLayoutCallPhone.setOnClickListener(this);

        // Only BROWSCARS shows the call row; CARDETAIL and APPINTMENTRECORD hide it.
        switch (mPageSourceEnum) {
            case BROWSCARS:
                mLayoutCallPhone.setVisibility(View.VISIBLE);
                break;
            case CARDETAIL:
                mLayoutCallPhone.setVisibility(View.GONE);
                break;
            default:
                mLayoutCallPhone.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_pop:
                dismiss();
                break;
            case R.id.layout_callphone:
                phoneClick();
                dismiss();
                break;
            case R.id.layout_appointment:
                switch (mPageSourceEnum) {
                    case BROWSCARS:
                        // From BROWSCARS the clue event is logged with 3, where phoneClick logs 1;
                        // other sources log the order-click event tagged "CarDetailFragment".
                        AnalyticAgent.onEventCarDetailClue(mContext, mSourceEnum, mCarInfo, 3);
                        break;
                    default:
                        AnalyticAgent.onEventDetailOrderClick(mContext,
                                "CarDetailFragment", mSourceEnum, mCarInfo);
                        break;
                }

                Intent intent = new Intent(mContext, MerchantBookActivity.class);
                intent.putExtra("source", mSourceEnum);
                intent.putExtra("carInfo", mCarInfo);
                // mContext must be an Activity, since it is cast to one for the slide-in
                // transition that follows.
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(
                        R.anim.activity_enter_right_left, R.anim.activity_nomove);
                dismiss();
                break;
        }
    }

    private void phoneClick() {
        // Does nothing unless both the source and the car are set.
        if (mSourceEnum != null && mCarInfo != null) {
            String phone = null;
            // Prefers a non-empty getPhone400 value and falls back to the salesperson's phone;
            // with an empty string there the sales phone is used, and with neither, phone stays
            // null and no dialog appears.
            if (mCarInfo != null && mCarInfo.getPhone400() != null
                    && !mCarInfo.getPhone400().equals("")) {
                phone = mCarInfo.getPhone400();
            }
            else if (mCarInfo != null && mCarInfo.getSalesPerson() != null) {
                phone = mCarInfo.getSalesPerson().getSalesPhone();
            }

            if (phone != null) {
                // Both events are logged when the confirm dialog opens; cCallConfirm is logged
                // only if the user confirms.
                AnalyticAgent.onEventCarDetailClue(mContext, mSourceEnum, mCarInfo, 1);

                AnalyticAgent.cCall(mContext, mSourceEnum);

                // The dialog is given the salesperson name, the chosen number, and "呼叫" (call) and
                // "取消" (cancel) as button labels.
                DialogUtil.createConfirmDialog(
                        mContext,
                        mCarInfo.getSalesPerson().getSalesName(),
                        phone,
                        "呼叫",
                        "取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AnalyticAgent.cCallConfirm(mContext, mSourceEnum);

                                Intent intent = null;
                                // Repeats the number choice made above to build the tel: URI;
                                // ACTION_CALL dials without further confirmation and needs the
                                // CALL_PHONE permission.
                                if (mCarInfo != null && mCarInfo.getPhone400() != null
                                        && !mCarInfo.getPhone400().equals("")) {
                                    intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                                            + mCarInfo.getPhone400()));
                                }
                                else if (mCarInfo != null && mCarInfo.getSalesPerson() != null) {
                                    intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                                            + mCarInfo.getSalesPerson().getSalesPhone()));
                                }
                                mContext.startActivity(intent);

                            }
                        }, new DialogInterface.OnClickListener() {

                            // The cancel button has no action of its own here.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }, -1).show();
            }
        }
    }
}
