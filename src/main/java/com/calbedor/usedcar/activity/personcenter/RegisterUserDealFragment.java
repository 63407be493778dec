package com.calbedor.usedcar.activity.personcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;

/**
 * The user agreement shown from the register and login screens (FragmentRootActivity's
 * UserRegisterDeal): the agreement page the app ships in its assets, with a back button.
 */
public class RegisterUserDealFragment extends BaseFragment {

    static final String AGREEMENT_URL = "file:///android_asset/privacy/register_protocol.html";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.register_user_deal, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.register_deal_title)).setText(R.string.register_user_deal_title);
        view.findViewById(R.id.register_deal_back).setOnClickListener(onBackListener);
        WebView webView = (WebView) view.findViewById(R.id.register_deal_web);
        webView.loadUrl(AGREEMENT_URL);
    }
}
