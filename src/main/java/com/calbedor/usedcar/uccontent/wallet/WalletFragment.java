/*
 * Web fragment that shows the wallet page in an AHWebView, which it builds in code and adds to the
 * bound layout's container. onCreateView only inflates the layout. On the first lazy init the web
 * view is created, wired to the JS bridge and loaded, and onDestroy releases it.
 */
package com.calbedor.usedcar.uccontent.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.calbedor.ahview.AHWebView;
import com.calbedor.ahview.LoadingBagView;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.databinding.FragmentWalletBinding;
import com.calbedor.usedcar.ucview_old1.WebFragment;
import com.calbedor.usedcar.widget.CarDetailLoadingView;

/**
 * 我的钱包
 */
public class WalletFragment extends WebFragment {

    private FragmentWalletBinding binding;
    private AHWebView webView;

    public static WalletFragment newInstance() {
        return new WalletFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned root.
        binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.fragment_wallet, null, false);
        return binding.getRoot();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // The web view is built and loaded once per instance, including a restored one.
        if (null == webView) {
            // webview
            initWebView();
            loadWalletPage();
        }
    }

    private void initWebView() {
        // Anonymous subclass so that this page supplies a CarDetailLoadingView as its loading
        // view.
        webView = new AHWebView(mContext) {
            @Override
            public LoadingBagView getLoadingView() {
                return new CarDetailLoadingView(WalletFragment.this.mContext);
            }
        };
        binding.layoutWeb.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        webView.setProgressBarStyle(AHWebView.PROGRESS_BAR_STYLE);
        webView.setShowFailureState(false);
        // The order holds: the bridge is initialised, then stored in mJsb, then bound by
        // initJsbBind.
        webView.initSettings();
        webView.initJsb();
        mJsb = webView.getJsb();
        initJsbBind();
        webView.setTitleText("我的钱+");
        // Returning true consumes every long press on the web view.
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    public void loadWalletPage() {
        // mLoadUrl is always set, but the page loads only once the web view exists; called before
        // onLazyInitView, this only records the URL.
        mLoadUrl = "https://testpay.carsite.example/ucenter/login/ahsso.htm?return_url=site-wap";
        if (webView != null && mLoadUrl != null) {
            loadUrl(mLoadUrl);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because onLazyInitView may never have run, which leaves webView null.
        if (webView != null) {
            webView.release();
        }
    }

}
