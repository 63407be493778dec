package com.calbedor.usedcar.funcmodule.user.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activity.MainTabActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIn;
import standin.server.StandInServer;

/**
 * The old user-centre tab's login (QUICK_LOGIN in the old FragmentRootActivity): a phone no user has,
 * with the code sent to it, gets the offer to bind an existing account, and "去绑定" opens
 * ACCOUNT_BIND with the phone; the title's "账号密码登录" opens ORDINARY_LOGIN, which posts the name and
 * shows the refusal of the password that goes out empty without the 3DES key.
 */
@RunWith(RobolectricTestRunner.class)
public class OldLoginPagesTest {
    private static final String PHONE = "13900000456";

    @Rule
    public StandIn standIn = new StandIn();

    private static boolean shown(String text) {
        for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (t.getView() != null && text.equals(((TextView) t.getView().findViewById(R.id.toast_tv_content)).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    private static FragmentRootActivity open(Intent intent, FragmentRootActivity.LoadFragment expected) {
        assertEquals(expected, intent.getSerializableExtra("fragment"));
        FragmentRootActivity page = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void theQuickLoginOffersToBindAndTheOrdinaryLoginPostsTheName() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.maintab_tab_item_ll_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.mMenuMyFragment.getView().findViewById(R.id.tv_my_user_name).performClick();
        FragmentRootActivity quick = open(shadowOf(main).getNextStartedActivity(), FragmentRootActivity.LoadFragment.QUICK_LOGIN);

        ((EditText) quick.findViewById(R.id.et_phone)).setText(PHONE);
        quick.findViewById(R.id.text_verification_code).performClick();
        await(() -> standIn.server().data().smsCode(PHONE) != null);
        ((EditText) quick.findViewById(R.id.et_verification_code)).setText(standIn.server().data().smsCode(PHONE));
        quick.findViewById(R.id.protocol_userphonenumber_register_cb).performClick();
        quick.findViewById(R.id.button_login).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentRootActivity bind = open(shadowOf(quick).getNextStartedActivity(), FragmentRootActivity.LoadFragment.ACCOUNT_BIND);
        assertEquals(PHONE, bind.getIntent().getStringExtra("key_mobile_phone"));

        ((TitleBar) quick.findViewById(R.id.titlebar)).getRight1().performClick();
        FragmentRootActivity ordinary = open(shadowOf(quick).getNextStartedActivity(), FragmentRootActivity.LoadFragment.ORDINARY_LOGIN);
        assertEquals("拨打客服电话", ((TextView) ordinary.findViewById(R.id.text_phone)).getText().toString());
        ((EditText) ordinary.findViewById(R.id.et_user_name)).setText("买车的小王");
        assertEquals("清除", ((TextView) ((ViewGroup) ordinary.findViewById(R.id.layout_clear1)).getChildAt(0)).getText().toString());
        ((EditText) ordinary.findViewById(R.id.et_password)).setText("secret1");
        ordinary.findViewById(R.id.button_login).performClick();
        await(() -> standIn.server().received().stream().anyMatch((StandInServer.Request r) ->
                r.path.equalsIgnoreCase("/phone/v40/ucenter/login.ashx") && "买车的小王".equals(r.get("name"))));
        await(() -> shown("用户名或密码错误"));
    }
}
