package com.calbedor.usedcar.funcmodule.user.thirdpartylogin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.calbedor.usedcar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The login row's third-party sign-in: on a host without the QQ and Weixin apps their entries are
 * hidden, and a platform whose sign-in fails ends in the login error the page shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyPlatformLoginViewTest {

    @Test
    public void aFailedPlatformSignInEndsInTheLoginError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThirdPartyPlatformLoginView view = new ThirdPartyPlatformLoginView(activity);
        final List<String> events = new ArrayList<>();
        view.setOnThirdPartyPlatformLoginViewListener(new ThirdPartyPlatformLoginView.OnThirdPartyPlatformLoginViewListener() {
            @Override
            public void onGetPlatformInfoSuccess(PlatformUserInfo userInfo) {
                events.add("info");
            }

            @Override
            public void onThirdPlatformClick(int plantformId) {
                events.add("click " + plantformId);
            }

            @Override
            public void onThirdPlatformLoginError() {
                events.add("error");
            }

            @Override
            public void onThirdPlatformLoginSuccess(ThirdPartyUserLoginResult userInfo, String plantformName) {
                events.add("success");
            }
        });

        assertEquals(View.GONE, view.findViewById(R.id.platform_qq).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.platform_weixin).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.platform_weibo).getVisibility());

        view.findViewById(R.id.platform_weibo).performClick();
        view.findViewById(R.id.platform_qq).performClick();
        assertEquals("[click 2, error, click 1, error]", events.toString());
    }
}
