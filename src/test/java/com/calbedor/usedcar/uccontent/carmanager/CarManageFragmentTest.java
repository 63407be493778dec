package com.calbedor.usedcar.uccontent.carmanager;

import static com.calbedor.usedcar.uclogin.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.ahsnshelper.ShareDialog;
import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccarlist.bean.CarInfoListBean;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandIn;

/**
 * Managing a car on sale: a tap on it under my cars for sale opens its page (CAR_MANAGE) with the
 * car, its assessed prices and the offers on it; marked sold, given a new price or deleted there,
 * the server keeps the change and my cars show it; shared from its title bar, the car goes to the
 * share SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class CarManageFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    private final Context app = RuntimeEnvironment.getApplication();

    private static String text(ListView list, int id) {
        return ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(id)).getText().toString();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Publishes a car for that phone and opens its page by a tap on it under my cars. */
    private FragmentRootActivity managePage(String mobile, String name) {
        MyCars.publish(app, standIn, mobile, name, "5.6");
        ListView list = MyCars.released(app);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent manage = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        FragmentRootActivity page = Robolectric.buildActivity(FragmentRootActivity.class, manage).setup().get();
        assertEquals(name, text(page, R.id.txt_car_info_title));
        return page;
    }

    @Test
    public void aCarMarkedSoldIsShownSold() {
        FragmentRootActivity page = managePage("13800000002", "本田 飞度");
        page.findViewById(R.id.txt_car_manager_sell).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(page::isFinishing);
        assertEquals("已售车", text(MyCars.released(app), R.id.my_sell_item_tv_status));
    }

    @Test
    public void thePageShowsTheAssessedPricesAndTheOffers() {
        FragmentRootActivity page = managePage("13700000021", "朗逸 估价");
        waitFor(() -> text(page, R.id.txt_car_manager_price_personar).endsWith("万"));
        double personal = Double.parseDouble(text(page, R.id.txt_car_manager_price_personar).replace("万", ""));
        double dealer = Double.parseDouble(text(page, R.id.txt_car_manager_price_merchant).replace("万", ""));
        double trade = Double.parseDouble(text(page, R.id.txt_car_manager_price_4s).replace("万", ""));
        assertTrue(personal > dealer && dealer > trade && trade > 0);
        waitFor(() -> "共0条询价".equals(text(page, R.id.txt_car_manager_price_count)));
    }

    @Test
    public void aNewPriceIsKeptAndListed() {
        FragmentRootActivity page = managePage("13700000022", "朗逸 改价");
        ((EditText) page.findViewById(R.id.edit_car_manager_price_num)).setText("6.8");
        page.findViewById(R.id.txt_car_manager_price_submit).performClick();
        // far below the assessed prices (or before they load): the page asks to confirm ("确认提交" is the left button)
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(page::isFinishing);
        assertEquals("6.8万", text(MyCars.released(app), R.id.my_sell_item_tv_price));
    }

    @Test
    public void aPriceWithinTheAssessedPricesIsSentWithoutAsking() {
        FragmentRootActivity page = managePage("13700000026", "朗逸 估价内");
        waitFor(() -> text(page, R.id.txt_car_manager_price_personar).endsWith("万"));
        String personal = text(page, R.id.txt_car_manager_price_personar).replace("万", "");
        ((EditText) page.findViewById(R.id.edit_car_manager_price_num)).setText(personal);
        page.findViewById(R.id.txt_car_manager_price_submit).performClick();
        AlertDialog asked = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(asked == null || !asked.isShowing());
        waitFor(page::isFinishing);
        assertEquals(personal + "万", text(MyCars.released(app), R.id.my_sell_item_tv_price));
    }

    @Test
    public void aPriceOfZeroIsRefusedWithTheServersReason() {
        FragmentRootActivity page = managePage("13700000024", "朗逸 零价");
        ((EditText) page.findViewById(R.id.edit_car_manager_price_num)).setText("0");
        page.findViewById(R.id.txt_car_manager_price_submit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> "请填写正确的价格".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!page.isFinishing()); // the page stays for another try
        assertEquals("5.6万", text(MyCars.released(app), R.id.my_sell_item_tv_price));
    }

    @Test
    public void aDeletedCarLeavesMyCars() {
        FragmentRootActivity page = managePage("13700000023", "朗逸 删除");
        page.findViewById(R.id.txt_car_manager_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // a car on sale asks why it was deleted
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.calbedor.usedcar.widget.SubmitDeleteCarReasonDialog
                && ShadowDialog.getLatestDialog().isShowing());
        List<ResponseBean<CarInfoListBean>> answers = new ArrayList<>();
        CarManagerApi.requestCarList(app, 0, 1, 20, new BaseRequest.ResponseCallback<CarInfoListBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<CarInfoListBean> bean) {
                answers.add(bean);
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
            }
        });
        waitFor(() -> !answers.isEmpty());
        assertEquals(0, answers.get(0).result.getCarlist().size());
    }

    @Test
    public void aCarSharedToWeChatReachesTheShareSdk() {
        FragmentRootActivity page = managePage("13700000025", "朗逸 分享");
        CarInfoBean car = (CarInfoBean) page.getIntent().getSerializableExtra(CarManageFragment.CARINFO_KEY);
        ((TitleBar) page.findViewById(com.calbedor.R.id.titlebar)).getRight1().performClick();
        ShareDialog panel = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        List<String> heard = new ArrayList<>();
        panel.setShareListener(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
                heard.add("start " + media);
            }

            @Override
            public void onResult(SHARE_MEDIA media) {
                heard.add("result " + media);
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable error) {
                heard.add("error " + media);
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                heard.add("cancel " + media);
            }
        });
        for (TextView entry : panel.getEntries()) {
            if ("微信好友".contentEquals(entry.getText())) {
                entry.performClick();
            }
        }
        assertEquals(Arrays.asList("start WEIXIN", "error WEIXIN"), heard);
        String shared = "share to WEIXIN (5.6万,朗逸 分享 https://m.usedcar.example/personal/" + car.getCarid() + ".html)";
        assertTrue(ShadowLog.getLogsForTag("ShareAction").stream().anyMatch(l -> l.msg.startsWith(shared)));
    }
}
