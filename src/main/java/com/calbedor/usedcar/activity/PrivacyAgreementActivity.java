/*
 * Displays a web page whose URL arrives in the intent extra "url" and shows each page title it
 * receives in the header. The header back button and the hardware back key both step back through
 * page history first, and only close the screen when no history is left. The close button always
 * closes it.
 */
package com.calbedor.usedcar.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calbedor.R;
import com.calbedor.ahkit.BaseActivity;

public class PrivacyAgreementActivity extends BaseActivity {
    private WebView webView;
    private ImageView closeButton;
    private ImageView backButton;
    private TextView titleText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_agreement);

        backButton = findViewById(R.id.iv_back);
        closeButton = findViewById(R.id.iv_close);
        titleText = findViewById(R.id.tv_title);

        webView = findViewById(R.id.web_view);
        String carUrl = getIntent().getStringExtra("url");
        // An absent or empty extra leaves the WebView without any page loaded.
        if (!TextUtils.isEmpty(carUrl)) {
            webView.loadUrl(carUrl);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Null titles are ignored, so the header keeps its previous text.
                if (title != null) {
                    titleText.setText(title);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    // The close button is made visible on the first in-page back step, which gives
                    // a one-tap exit from a deeper page. Nothing here hides it again.
                    closeButton.setVisibility(View.VISIBLE);
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no history, or for any other key, the event goes to the superclass handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
