package com.calbedor.usedcar.activity.buycar;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.BaseBean;
import com.calbedor.usedcar.model.CarInfo;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.usedcar.utilnew.statistics.AnalyticAgent;
import com.calbedor.usedcar.viewnew.CarListView;
import com.calbedor.usedcar.widget.CustomToast;

/**
 * The old car detail's "book a viewing" screen (约看车), opened from its contact sheets with the car
 * as the "carInfo" extra (and the list it came from as "source"): the car's name and price, the
 * buyer's name and mobile. Submitting sends them as a sales lead on the car (the appointment
 * record lists these); the screen closes once the server takes it, else shows its message.
 */
public class MerchantBookActivity extends BaseActivity implements View.OnClickListener {

    private CarInfo mCarInfo;
    private CarListView.SourceEnum mSource;
    private EditText mName;
    private EditText mPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_book);
        mCarInfo = (CarInfo) getIntent().getSerializableExtra("carInfo");
        mSource = (CarListView.SourceEnum) getIntent().getSerializableExtra("source");
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitleText("预约看车");
        titleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mName = (EditText) findViewById(R.id.tv_myname);
        mPhone = (EditText) findViewById(R.id.ed_phone);
        if (mCarInfo != null) {
            ((TextView) findViewById(R.id.txt_brand)).setText(mCarInfo.getCarName());
            ((TextView) findViewById(R.id.txt_price)).setText(mCarInfo.getBookPrice() + "万");
        }
        findViewById(R.id.merchant_submit_btn).setOnClickListener(this);
        AnalyticAgent.pvAppointment(this, getClass().getSimpleName());
    }

    @Override
    public void onClick(View v) {
        if (mCarInfo == null) {
            return;
        }
        // The bottom contact sheet names no list ("source"); the submit event is counted per list.
        if (mSource != null) {
            AnalyticAgent.cAppointmentSubmit(this, getClass().getSimpleName(), mSource, mCarInfo);
        }
        HttpRequest request = APIHelper.getInstance().addCarOffer(this, mCarInfo.getCarId(),
                mName.getText().toString().trim(), mPhone.getText().toString().trim());
        request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
            @Override
            public void onSuccess(String response) {
                BaseBean bean = JsonParser.fromJson(response, BaseBean.class);
                if (bean != null) {
                    Toast.makeText(MerchantBookActivity.this, bean.message, Toast.LENGTH_SHORT).show();
                    if (bean.returncode == 0) {
                        finish();
                    }
                }
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                CustomToast.showToast(MerchantBookActivity.this, getString(R.string.connect_error_toast),
                        R.drawable.icon_dialog_fail);
            }
        });
        request.start();
    }

    @Override
    public void onBackPressed() {
        AnalyticAgent.cAppointmentBack(this, getClass().getSimpleName(), mSource, mCarInfo);
        super.onBackPressed();
    }
}
