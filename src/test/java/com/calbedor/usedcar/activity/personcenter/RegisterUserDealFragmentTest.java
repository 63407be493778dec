package com.calbedor.usedcar.activity.personcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calbedor.usedcar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The user agreement the register and login screens link to: it shows the agreement page shipped
 * in the assets under its title, and back closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterUserDealFragmentTest {

    @Test
    public void showsTheAgreementAndBackCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new RegisterUserDealFragment()).commitNow();
        ShadowLooper.idleMainLooper();

        WebView web = activity.findViewById(R.id.register_deal_web);
        assertEquals("file:///android_asset/privacy/register_protocol.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("用户协议", ((TextView) activity.findViewById(R.id.register_deal_title)).getText().toString());
        activity.findViewById(R.id.register_deal_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
