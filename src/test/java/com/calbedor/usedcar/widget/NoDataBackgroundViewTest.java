package com.calbedor.usedcar.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.HotKeyworkBean;
import com.calbedor.usedcar.funcmodule.search.BaseSearchBean;
import com.calbedor.usedcar.widget.search.FlowLayoutView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * The car list's empty state: it shows the hot series the stand-in server answers; a tapped one
 * goes to the list's owner as a search keyword and the subscribe button to its subscribe listener;
 * on the market search it offers neither and asks the server nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class NoDataBackgroundViewTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static View tagged(View v, Object tag) {
        if (tag.equals(v.getTag())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = tagged(((ViewGroup) v).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsHotSeriesAndHandsOnTapsAndSubscribe() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NoDataBackgroundView view = new NoDataBackgroundView(activity);
        final List<BaseSearchBean> tapped = new ArrayList<>();
        final List<View> subscribed = new ArrayList<>();
        view.setOnItemClickListener(tapped::add);
        view.setOnSubscribeClickListener(subscribed::add);
        view.setSource(NoDataBackgroundView.Source.OTHER);
        view.show();
        FlowLayoutView keywords = view.findViewById(R.id.widget_no_data_hot_keywords);
        StandIn.await(() -> keywords.getListData() != null && !keywords.getListData().isEmpty());
        assertFalse(keywords.getListData().isEmpty());

        tagged(keywords, 0).performClick();
        assertEquals(1, tapped.size());
        HotKeyworkBean first = (HotKeyworkBean) tapped.get(0);
        assertEquals(keywords.getListData().get(0), first.keyword);
        assertEquals(BaseSearchBean.HOTKEYWORD, first.Type);
        assertNotNull(first.getSeriesId());

        view.findViewById(R.id.widget_no_data_subscribe).performClick();
        assertEquals(1, subscribed.size());
    }

    @Test
    public void theMarketSearchOffersNoKeywordsNorSubscribe() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NoDataBackgroundView view = new NoDataBackgroundView(activity);
        int before = standIn.server().received().size();
        view.setSource(NoDataBackgroundView.Source.MARKET);
        view.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view.findViewById(R.id.widget_no_data_subscribe).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.widget_no_data_hot_keywords).getVisibility());
        assertEquals(before, standIn.server().received().size());
    }
}
