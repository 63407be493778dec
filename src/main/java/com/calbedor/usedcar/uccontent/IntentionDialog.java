package com.calbedor.usedcar.uccontent;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.ahkit.utils.RegexUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccontent.bean.BargainRecommendBen;
import com.calbedor.usedcar.uclogin.LoginInfo;
import com.calbedor.usedcar.uclogin.SmsCodeController;
import com.calbedor.usedcar.ucview.ToastUtil;

import java.util.List;

/**
 * Shown when the ask-price form is left with similar cars on offer: the cars (ticked ones are
 * asked about too), the phone number and, when nobody is signed in, an SMS code. Submit hands the
 * phone, the code and the ticked cars' ids (comma separated) to the listener; close tells it the
 * user left.
 */
public class IntentionDialog extends Dialog implements View.OnClickListener {

    public interface OnSubmitListener {
        void onSubmit(String phone, String validCode, String recommendIds);

        void onClose();
    }

    private final BargainDetainmentAdapter adapter;
    private CarInfoBean carInfo;
    private OnSubmitListener onSubmitListener;
    private EditText phoneEdit;
    private EditText codeEdit;

    public IntentionDialog(Context context) {
        super(context);
        adapter = new BargainDetainmentAdapter(context);
    }

    public void setCarInfo(CarInfoBean carInfo) {
        this.carInfo = carInfo;
    }

    public void setRecommendList(List<BargainRecommendBen> list) {
        adapter.setItems(list);
    }

    public void setOnSubmitListener(OnSubmitListener listener) {
        this.onSubmitListener = listener;
    }

    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bargain_intention);
        RecyclerView recycler = findViewById(R.id.intention_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(adapter);
        phoneEdit = findViewById(R.id.intention_phone);
        codeEdit = findViewById(R.id.intention_code);
        TextView sendCode = findViewById(R.id.intention_send_code);
        phoneEdit.setText(LoginInfo.getMobile());
        // A signed-in user asks with the account's number; others prove theirs with a code.
        if (LoginInfo.isLogin()) {
            findViewById(R.id.intention_code_layout).setVisibility(View.GONE);
        } else {
            new SmsCodeController(sendCode, codeEdit, phoneEdit, false, false);
        }
        findViewById(R.id.intention_close).setOnClickListener(this);
        findViewById(R.id.intention_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (onSubmitListener == null) {
            return;
        }
        if (v.getId() == R.id.intention_close) {
            onSubmitListener.onClose();
            return;
        }
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        if (!RegexUtil.isMobile(phone)) {
            ToastUtil.show(getContext(), "请输入正确的手机号码");
            return;
        }
        if (!LoginInfo.isLogin() && TextUtils.isEmpty(code)) {
            ToastUtil.show(getContext(), "请输入验证码");
            return;
        }
        onSubmitListener.onSubmit(phone, code, selectedIds());
    }

    /** The ticked cars' ids, comma separated ("" when none is ticked). */
    private String selectedIds() {
        StringBuilder ids = new StringBuilder();
        for (BargainRecommendBen bean : adapter.getItems()) {
            if (bean != null && bean.getIsselected()) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(bean.getCarid());
            }
        }
        return ids.toString();
    }
}
