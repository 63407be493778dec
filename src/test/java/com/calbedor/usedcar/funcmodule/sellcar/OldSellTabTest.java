package com.calbedor.usedcar.funcmodule.sellcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activity.MainTabActivity;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.funcmodule.service.MySaleCarUtil;
import com.calbedor.usedcar.widget.UsedCarVerticalDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.StandIn;
import standin.PageBridge;

/**
 * The old main screen's sell tab: with no unfinished car it opens the sell page (SELLCAR in the old
 * FragmentRootActivity), and the car the page saves through saveCarInfo is kept as the unfinished
 * car the next sell starts from: with one kept, the sell tab offers it, and "continue" opens the
 * sell page on it.
 */
@RunWith(RobolectricTestRunner.class)
public class OldSellTabTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void theSellPageSavesTheCarAsADraft() throws Exception {
        List<CarInfoBean> drafts = MySaleCarUtil.getLocalNoCompleteCarInfos(null);
        for (int i = 0; drafts != null && i < drafts.size(); i++) {
            MySaleCarUtil.deleteLocalCarInfo(drafts.get(i).getCarId());
        }
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.maintab_tab_item_ll_sale).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(FragmentRootActivity.LoadFragment.SELLCAR, opened.getSerializableExtra("fragment"));

        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = ((com.calbedor.ahview.AHWebView) activity.findViewById(R.id.ucview_old1_web_content)).getWebView();
        String answer = PageBridge.call(web, "saveCarInfo", "{\"carid\":0,\"brandid\":1,\"seriesid\":442,"
                + "\"seriesname\":\"朗逸\",\"specid\":30001,\"price\":\"9.5\",\"isincludetransferfee\":1}");

        assertTrue(answer.contains("保存成功"));
        CarInfoBean draft = MySaleCarUtil.getLocalNoCompleteCarInfos(null).get(0);
        assertEquals("朗逸", draft.getSeriesName());
        assertEquals(30001L, draft.getSpecId());
    }

    @Test
    public void anUnfinishedCarIsOfferedAndContinued() {
        CarInfoBean draft = new CarInfoBean();
        draft.setSeriesName("朗逸");
        MySaleCarUtil.saveCarInfo(draft);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.maintab_tab_item_ll_sale).performClick();
        UsedCarVerticalDialog offer = (UsedCarVerticalDialog) ShadowDialog.getLatestDialog();
        assertEquals("您有未发布的车辆信息\n是否继续填写？",
                ((TextView) offer.findViewById(R.id.dialog_vertical_content)).getText().toString());

        offer.findViewById(R.id.dialog_vertical_confirm).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(FragmentRootActivity.LoadFragment.SELLCAR, opened.getSerializableExtra("fragment"));
        assertTrue(opened.getStringExtra("CarInfoJsonString").contains("朗逸"));
    }
}
