/*
 * Shows a reduced screen in which a WebView opens a fixed list page and keeps every link it
 * follows inside itself, while a button opens a privacy dialog whose two callbacks choose between
 * leaving this mode and staying in it. The first callback starts LaunchActivity, clears the
 * basic-mode flag in CacheStore and closes this screen, and the second only sets that flag. The
 * hardware back key steps back through the WebView history before closing the screen, but the
 * title bar back button closes it at once.
 */
package com.calbedor.usedcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.funcmodule.launch.LaunchActivity;
import com.calbedor.usedcar.util.UCDialogUtil;

import storage.CacheStore;

public class BasicActivity extends BaseActivity {
    private WebView  webView;
    private TitleBar titleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic);

        titleBar = findViewById(com.calbedor.R.id.titlebar);
        titleBar.setTitleText("基本功能模式");
        titleBar.setRight1Visibility(View.GONE);
        titleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = findViewById(R.id.basic_webView);
        webView.loadUrl("https://m.usedcars.example/list/list_0.html");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in the same view and returning true keeps navigation inside this
                // WebView instead of passing the link to another app.
                view.loadUrl(url);
                return true;
            }
        });

        TextView viewById = findViewById(R.id.basic_btn);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UCDialogUtil.showPrivacyDialog(BasicActivity.this, true, view -> {
                    startLaunchActivity(view);
                }, view -> {
                    setPrivacyAgreed(view);
                });
            }

            private void startLaunchActivity(View view) {
                Intent intent = new Intent(BasicActivity.this, LaunchActivity.class);
                startActivity(intent);
                // The flag is cleared after the next activity is started, and finish then removes
                // this screen from the back stack.
                CacheStore.setBasicMode(false);
                finish();
            }

            private void setPrivacyAgreed(View view) {
                CacheStore.setBasicMode(true);
            }
        });
    }

    private void goBackOrFinish() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in both branches, so the superclass never handles this key here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
