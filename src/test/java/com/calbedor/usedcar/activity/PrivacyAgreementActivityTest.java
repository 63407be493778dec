package com.calbedor.usedcar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.calbedor.usedcar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The privacy and user agreement page the privacy dialog's links open: it loads the page of the
 * "url" extra, and back with no page history closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyAgreementActivityTest {

    @Test
    public void loadsTheLinkedPageAndBackCloses() {
        String url = "file:///android_asset/privacy/register_protocol.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyAgreementActivity.class)
                .putExtra("url", url);
        PrivacyAgreementActivity activity = Robolectric.buildActivity(PrivacyAgreementActivity.class, intent)
                .setup().get();

        WebView web = activity.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
