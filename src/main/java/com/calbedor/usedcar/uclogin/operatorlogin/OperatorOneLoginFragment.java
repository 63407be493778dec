package com.calbedor.usedcar.uclogin.operatorlogin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uclogin.bean.User;
import com.calbedor.usedcar.uclogin.operatorlogin.bean.BaseOperatorBean;
import com.calbedor.usedcar.uclogin.operatorlogin.bean.ChinaTelecomBean;
import com.calbedor.usedcar.ucview.ToastUtil;

/**
 * The carrier one-tap login page (FragmentRootActivity OPERATOR_ONE_LOGIN), opened by the
 * operator login of OperatorLoginManager once the carrier can sign this phone in. It reports what
 * the user does to that login's listener: the one-tap button trades the carrier's token for the
 * user, "other ways" switches to the SMS-code login, the close button gives up.
 */
public class OperatorOneLoginFragment extends BaseFragment {
    private CheckBox protocolCheck;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_operator_one_login, container, false);
        BaseOperatorLogin login = OperatorLoginManager.getInstance();
        TextView operatorText = (TextView) view.findViewById(R.id.operator_login_operator);
        if (login != null) {
            operatorText.setText(login.getOperatorName() + "提供认证服务");
        }
        protocolCheck = (CheckBox) view.findViewById(R.id.operator_login_protocol_check);
        view.findViewById(R.id.operator_login_close).setOnClickListener(this);
        view.findViewById(R.id.operator_login_button).setOnClickListener(this);
        view.findViewById(R.id.operator_login_other).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BaseOperatorLogin login = OperatorLoginManager.getInstance();
        if (login != null && login.listener != null) {
            login.listener.onPageLoaded();
        }
    }

    @Override
    public void onClickEvent(View view) {
        final BaseOperatorLogin login = OperatorLoginManager.getInstance();
        final BaseOperatorLogin.LoginListener listener = login == null ? null : login.listener;
        int id = view.getId();
        if (id == R.id.operator_login_close) {
            if (listener != null) {
                listener.onCloseLogin();
            }
            finishActivity();
        } else if (id == R.id.operator_login_other) {
            if (listener != null) {
                listener.onSwitchLogin();
            }
            finishActivity();
        } else if (id == R.id.operator_login_button && login != null && listener != null) {
            if (!protocolCheck.isChecked()) {
                ToastUtil.showToast(mContext, "请先阅读并同意" + login.privacyPolicyText);
                return;
            }
            login.requestToken(mContext, new BaseOperatorLogin.ResultCallback<BaseOperatorBean>() {
                @Override
                public void accept(BaseOperatorBean bean) {
                    if (bean == null || !bean.isSuccess()) {
                        listener.onLoginFailed(bean == null ? null : bean.msg);
                        return;
                    }
                    String authorCode = bean instanceof ChinaTelecomBean ? ((ChinaTelecomBean) bean).gwAuth : null;
                    login.oneClickLogin(mContext, bean.token, authorCode, new BaseOperatorLogin.LoginCallback() {
                        @Override
                        public void onSuccess(User user) {
                            listener.onLoginSuccess(user);
                            finishActivity();
                        }

                        @Override
                        public void onFailure(String msg) {
                            listener.onLoginFailed(msg);
                        }
                    });
                }
            });
        }
    }
}
