package com.calbedor.usedcar.activitynew.buycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;
import static standin.PageBridge.call;

import android.content.Intent;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.TextView;
import android.webkit.WebView;

import com.calbedor.ahview.AHWebView;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.user.register.RegisterFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.server.StandInServer;

/**
 * The old car detail's subpages, each opened by the detail page's bridge call as the page makes it
 * (a new old FragmentRootActivity): more parameters, the quality report, the dealer's shop, the
 * owners' reviews, the same-price and same-series car lists, and the old login page (LoginPerson, from a good car's detail): it
 * posts the name and the password, which goes out empty without the 3DES key the native library
 * keeps, so the server refuses it; its register link opens the old register form for the detail, whose agreement link opens
 * UserRegisterDeal.
 */
@RunWith(RobolectricTestRunner.class)
public class OldCarDetailPagesTest {
    @Rule
    public StandIn standIn = new StandIn();

    /** Opens the detail of the data set's first car as a list opens it, makes the page's call and opens what it started. */
    private FragmentRootActivity openFromDetail(String method, String args, FragmentRootActivity.LoadFragment expected) throws Exception {
        return openFromDetail(0, method, args, expected);
    }

    private FragmentRootActivity openFromDetail(int fromType, String method, String args, FragmentRootActivity.LoadFragment expected) throws Exception {
        CarInfoBean car = new CarInfoBean();
        car.setFromtype(fromType);
        car.setCarId(100100);
        car.setSeriesId(442);
        car.setSpecId(30001);
        car.setLevelId(1);
        car.setBookPrice("12.52");
        FragmentRootActivity host = Robolectric.buildActivity(FragmentRootActivity.class).setup().get();
        CarDetailFragment.startActivityForResult(host, CarListViewFragment.SourceEnum.MAIN, car, null, 0);
        FragmentRootActivity detail = Robolectric.buildActivity(FragmentRootActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = ((AHWebView) ((ViewGroup) detail.findViewById(R.id.layout_web)).getChildAt(0)).getWebView();
        call(web, method, args);
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(expected, opened.getSerializableExtra("fragment"));
        FragmentRootActivity page = Robolectric.buildActivity(FragmentRootActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static WebView web(FragmentRootActivity page) {
        return ((AHWebView) page.findViewById(R.id.activitynew_web_content)).getWebView();
    }

    @Test
    public void moreParametersAndTheQualityReportShowTheirPages() throws Exception {
        FragmentRootActivity more = openFromDetail("carDetailBasicInfoMore", "{\"url\":\"http://m.usedcar.example/more/100100\"}",
                FragmentRootActivity.LoadFragment.CARDETAIL_MORE);
        assertEquals("http://m.usedcar.example/more/100100", shadowOf(web(more)).getLastLoadedUrl());
        FragmentRootActivity quality = openFromDetail("carDetailQuality", "{\"url\":\"http://m.usedcar.example/quality/100100\"}",
                FragmentRootActivity.LoadFragment.CARDETAIL_QUAALITY);
        assertEquals("http://m.usedcar.example/quality/100100", shadowOf(web(quality)).getLastLoadedUrl());
    }

    @Test
    public void theShopPageAsksWhetherItsDealerIsCollected() throws Exception {
        FragmentRootActivity shop = openFromDetail("carDetailSellerInfoShop", "{\"url\":\"http://m.usedcar.example/shop?dealerid=9001\"}",
                FragmentRootActivity.LoadFragment.CARDETAIL_STORE);
        assertEquals("http://m.usedcar.example/shop?dealerid=9001", shadowOf(web(shop)).getLastLoadedUrl());
        await(() -> standIn.server().received().stream().anyMatch((StandInServer.Request r) ->
                r.path.equalsIgnoreCase("/phone/v50/ucenter/GetShopCollectStatus.ashx") && "9001".equals(r.get("shopdealerid"))));
    }

    @Test
    public void theReviewsPageGetsTheCarTheDetailHandsIt() throws Exception {
        FragmentRootActivity reviews = openFromDetail("carDetailEvaluate", "{\"info\":\"{\\\"specid\\\":30001}\"}",
                FragmentRootActivity.LoadFragment.CARDETAIL_EVALUATION);
        assertTrue(shadowOf(web(reviews)).getLastLoadedUrl().endsWith("/koubei/android/spec/30001/"));
        assertTrue(call(web(reviews), "initCarDetailData", "{}").contains("30001"));
    }

    @Test
    public void theSamePriceAndSameSeriesListsSearchTheCarsPriceAndSeries() throws Exception {
        openFromDetail("gotoCarDetailSamePriceMore", "{}", FragmentRootActivity.LoadFragment.SAME_PRICE_CAR);
        await(() -> standIn.server().received().stream().anyMatch((StandInServer.Request r) -> "10-15".equals(r.get("priceregion"))));
        openFromDetail("gotoCarDetailSameModelMore", "{}", FragmentRootActivity.LoadFragment.SAME_SERIES_CAR);
        await(() -> standIn.server().received().stream().anyMatch((StandInServer.Request r) -> "442".equals(r.get("seriesid"))
                && r.path.contains("search")));
    }

    @Test
    public void theLoginPagePostsTheNameAndOpensTheRegisterForm() throws Exception {
        FragmentRootActivity login = openFromDetail(50, "gotoLoginPerson", "{\"url\":\"http://m.usedcar.example/see/100100\"}",
                FragmentRootActivity.LoadFragment.LoginPerson);
        ((EditText) login.findViewById(R.id.username_content)).setText("13800000001");
        ((EditText) login.findViewById(R.id.pass_content)).setText("secret1");
        login.findViewById(R.id.person_login_btn).performClick();
        await(() -> ShadowToast.getLatestToast() != null && "用户名或密码错误".equals(((TextView) ShadowToast.getLatestToast()
                .getView().findViewById(R.id.toast_tv_content)).getText().toString()));
        assertTrue(standIn.server().received().stream().anyMatch((StandInServer.Request r) ->
                r.path.equalsIgnoreCase("/phone/v40/ucenter/login.ashx") && "13800000001".equals(r.get("name"))));
        // refused once, the name must send the picture code: the row shows the server's picture, its refresh asks a new one
        login.findViewById(R.id.person_login_btn).performClick();
        ImageView picture = login.findViewById(R.id.yanzheng_refresh_content);
        await(() -> picture.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, login.findViewById(R.id.yanzhengma_layout).getVisibility());
        android.graphics.drawable.Drawable first = picture.getDrawable();
        login.findViewById(R.id.yanzheng_refresh).performClick();
        await(() -> picture.getDrawable() != first && standIn.server().received().stream().anyMatch((StandInServer.Request r) ->
                r.path.equalsIgnoreCase("/phone/v40/ucenter/createLoginCode.ashx")));
        ((EditText) login.findViewById(R.id.yanzheng_content)).setText(standIn.server().data().imageCode("device"));
        ShadowToast.reset();
        login.findViewById(R.id.person_login_btn).performClick();
        await(() -> ShadowToast.getLatestToast() != null && "用户名或密码错误".equals(((TextView) ShadowToast.getLatestToast()
                .getView().findViewById(R.id.toast_tv_content)).getText().toString()));

        login.findViewById(R.id.register).performClick();
        Intent register = shadowOf(login).getNextStartedActivity();
        assertEquals(FragmentRootActivity.LoadFragment.UserRegister, register.getSerializableExtra("fragment"));
        assertEquals(RegisterFragment.Source.CAR_DETAIL, register.getSerializableExtra("source"));
        FragmentRootActivity form = Robolectric.buildActivity(FragmentRootActivity.class, register).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.txt_user_deal).performClick();
        Intent deal = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(FragmentRootActivity.LoadFragment.UserRegisterDeal, deal.getSerializableExtra("fragment"));
        FragmentRootActivity dealPage = Robolectric.buildActivity(FragmentRootActivity.class, deal).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf((WebView) dealPage.findViewById(R.id.register_deal_web)).getLastLoadedUrl().endsWith("/register_protocol.html"));
    }
}
