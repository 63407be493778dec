package com.calbedor.usedcar.activitynew.buycar;

import static standin.StandIn.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.widget.ShareDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import standin.StandIn;

/** The old search page's 分享 (SearchFragment, as the home's top bar opens it) shares the link of the list searched. */
@RunWith(RobolectricTestRunner.class)
public class OldSearchShareTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void shareOfAKeywordSearchOpensThePanelWithTheListsLink() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra("fragment", FragmentRootActivity.LoadFragment.SEARCH)
                .putExtra("SOURCE", SearchFragment.Source.HOME); // as SearchFragment.startActivity
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.search_layout_search_et)).setText("宝马");
        int asked = standIn.server().received().size();
        activity.findViewById(R.id.search_layout_search_tv).performClick();
        await(() -> standIn.server().received().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/cars/search.ashx") && "宝马".equals(r.get("keywords"))));

        Thread.sleep(600); // a second tap, past the page's click guard (BaseFragment.onClick: 600 ms, wall clock)
        activity.findViewById(R.id.ibtn_share).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("宝马", standIn.last("GetSearchShareUrl").get("keywords"));
        ShadowDialog.getLatestDialog().findViewById(R.id.share_layout_weixin).performClick();
        String link = "https://m.usedcar.example/list/?keywords=" + URLEncoder.encode("宝马", StandardCharsets.UTF_8);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "ShareAction".equals(l.tag) && l.msg.contains(link)));
    }
}
