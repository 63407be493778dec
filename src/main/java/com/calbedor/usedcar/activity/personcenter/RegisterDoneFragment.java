/*
 * Shows the screen after a personal registration succeeds, with a support phone number and a
 * button that leads on to person login. onViewCreated wires the views and reads the "carinfo" and
 * "source" extras from the hosting activity's intent, then logs a page view with that source.
 * onClick either dials the support number, or closes the object held in LoginFragment.instance and
 * this activity and starts FragmentRootActivity on the LoginPerson fragment, forwarding name, pwd
 * and carinfo.
 */
package com.calbedor.usedcar.activity.personcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.funcmodule.user.login.LoginFragment;
import com.calbedor.usedcar.funcmodule.user.register.RegisterFragment;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

/**
 * 个人注册,注册成功
 */
public class RegisterDoneFragment extends BaseFragment {
    private TitleBar mTitleBar;
    private TextView mTvPhoneBottom;
    private ImageButton mIbtnPhone;
    private Button btnNext;

    private CarInfoBean mCarInfo;
    private RegisterFragment.Source mSource;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view's layout_ attributes in the XML are not
        // applied against the container.
        return inflater.inflate(R.layout.personcenter_register_done, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleBar = (TitleBar) view.findViewById(R.id.titlebar);
        mTitleBar.setBackOnClickListener(onBackListener);
        mTitleBar.setTitleText("个人注册");
        mTvPhoneBottom = (TextView) view.findViewById(R.id.txt_phone_bottom);
        mTvPhoneBottom.setText("请拨打客服电话:" + DynamicDomainBean.getPhoneMyRegister());
        mIbtnPhone = (ImageButton) view.findViewById(R.id.ibtn_phone);
        mIbtnPhone.setOnClickListener(this);
        btnNext = (Button) view.findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
        mCarInfo = (CarInfoBean) getActivity().getIntent().getSerializableExtra("carinfo");
        // The source is kept only when the extra is a RegisterFragment.Source; otherwise mSource
        // stays null and the analytics call below receives null.
        if (getActivity().getIntent().getSerializableExtra("source") != null && getActivity().getIntent().getSerializableExtra("source") instanceof RegisterFragment.Source){
            mSource = (RegisterFragment.Source) getActivity().getIntent().getSerializableExtra("source");
        }
        AnalyticAgent.pvRegisterSuccess(mContext, getClass().getSimpleName(), mSource);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ibtn_phone:
                goCallIntent(DynamicDomainBean.getPhoneMyRegister());
                break;
            case R.id.btn_next:
                // The stored login instance is finished and cleared so the login screen started
                // below is not stacked on an older one; it is skipped when none is held or it is
                // already finishing.
                if (LoginFragment.instance != null && !LoginFragment.instance.isFinishing()){
                    LoginFragment.instance.finish();
                    LoginFragment.instance = null;
                }
                finishActivity();
                Intent intent1 = new Intent(getActivity(), FragmentRootActivity.class);
                intent1.putExtra("fragment", FragmentRootActivity.LoadFragment.LoginPerson);
                // Both values come straight from the intent that opened this screen; if either
                // extra is absent, getStringExtra gives null and null is forwarded.
                intent1.putExtra("name", getActivity().getIntent().getStringExtra("name"));
                intent1.putExtra("pwd", getActivity().getIntent().getStringExtra("pwd"));
                if (mCarInfo != null) {
                    intent1.putExtra("carinfo", mCarInfo);
                }
                startActivity(intent1);
                // Called right after startActivity so the vertical enter animation applies to this
                // transition.
                mContext.overridePendingTransition(R.anim.activity_vertical_enter, R.anim.activity_nomove);
                break;
        }
    }

}
