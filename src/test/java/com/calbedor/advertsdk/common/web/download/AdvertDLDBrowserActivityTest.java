package com.calbedor.advertsdk.common.web.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calbedor.advertsdk.common.util.AdvertSDKConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad landing browser opens the ad's landing page; a link without page or download closes it. */
@RunWith(RobolectricTestRunner.class)
public class AdvertDLDBrowserActivityTest {

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Intent intent(String uri) {
        return new Intent(RuntimeEnvironment.getApplication(), AdvertDLDBrowserActivity.class).setData(Uri.parse(uri));
    }

    @Test
    public void opensLandingPage() {
        AdvertDLDBrowserActivity activity = Robolectric.buildActivity(AdvertDLDBrowserActivity.class,
                intent("usedcar-ad://dld?clickurl=https%3A%2F%2Fland.example%2Fcar%3Fid%3D7&title=Car")).setup().get();

        WebView webView = findWebView(activity.getWindow().getDecorView());
        assertNotNull(webView);
        assertEquals("https://land.example/car?id=7", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void linkWithoutPageOrDownloadCloses() {
        AdvertDLDBrowserActivity activity = Robolectric.buildActivity(AdvertDLDBrowserActivity.class,
                intent("usedcar-ad://dld?title=Nothing")).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forbiddenDownloadClosesWhateverTheExtras() {
        AdvertSDKConfig.isForbidOuterAppDownload = true;
        try {
            AdvertDLDBrowserActivity activity = Robolectric.buildActivity(AdvertDLDBrowserActivity.class,
                    intent("usedcar-ad://dld?clickurl=https%3A%2F%2Fland.example%2Fcar&title=Car")
                            .putExtra("authToken", "autohme123")).setup().get();
            assertTrue(activity.isFinishing());
        } finally {
            AdvertSDKConfig.isForbidOuterAppDownload = false;
        }
    }
}
