/*
 * Shows a web page whose URL comes from the "url" intent extra, and copies each page's title into
 * the header text. The back button and the hardware back key both step back through the WebView's
 * history. The activity closes only when there is no history left, while the close button finishes
 * it at once.
 */
package com.calbedor.usedcar.uchomepage;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calbedor.usedcar.R;

public class PrivacyAgreementActivity extends Activity {
    private ImageView backButton;
    private ImageView closeButton;
    private TextView titleView;
    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy_agreement);

        backButton = findViewById(R.id.iv_back);
        closeButton = findViewById(R.id.iv_close);
        titleView = findViewById(R.id.tv_title);
        webView = findViewById(R.id.web_view);

        // A missing or empty extra leaves the WebView blank, with no load.
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // Pages can report a null title, and the previous header text is kept when they
                // do.
                if (title != null) {
                    titleView.setText(title);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button is revealed once the user has gone back a step, so they can
                // leave the whole history with one tap.
                if (webView.canGoBack()) {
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
        // Returning true consumes the key, so the activity is not finished while web history
        // remains.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
