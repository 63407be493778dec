package com.calbedor.usedcar.funcmodule.im.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.im.views.bean.ImAskPriceMessageAppointBean;
import com.calbedor.usedcar.funcmodule.im.views.bean.ImAskPriceMessageBargainBean;
import com.calbedor.usedcar.funcmodule.im.views.bean.ItemAppointDateBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The ask-price cards of the chat: the bargain card's price, the see-the-car card's dates, the phone change. */
@RunWith(RobolectricTestRunner.class)
public class AskPriceCardsTest {

    private static String titleInfo(AskPriceCardView card) {
        return ((TextView) card.findViewById(R.id.card_title_info)).getText().toString();
    }

    @Test
    public void bargainCardShowsThePriceAfterTheCut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AskPriceCardBargainView card = new AskPriceCardBargainView(activity);
        ImAskPriceMessageBargainBean bean = new ImAskPriceMessageBargainBean(1, true, "12.5", null, true);
        card.setData(bean);
        assertEquals("砍后价", ((TextView) card.findViewById(R.id.card_title)).getText().toString());

        card.onPriceChanged(3000);   // 125000 - 3000 = 12.2万
        assertEquals("12.2万", titleInfo(card));
        card.onPriceChanged(5000);   // 12.00 → "12"
        assertEquals("12万", titleInfo(card));
        assertEquals("12", card.getReservePrice());
    }

    @Test
    public void seeCardListsTheDatesAndAChosenOneIsTheAppointment() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AskPriceCardSeeView card = new AskPriceCardSeeView(activity);
        ImAskPriceMessageAppointBean bean = new ImAskPriceMessageAppointBean(2, true, null, false);
        for (String[] d : new String[][] {{"今天", "2026-12-17"}, {"明天", "2026-12-18"}, {"周六", "2026-12-19"}}) {
            ItemAppointDateBean item = new ItemAppointDateBean();
            item.title = d[0];
            item.value = d[1];
            bean.mAppointDates.add(item);
        }
        card.setData(bean);

        ViewGroup dates = card.findViewById(R.id.im_ask_price_appoint_layout);
        assertEquals(3, dates.getChildCount());
        TextView tomorrow = dates.getChildAt(1).findViewById(R.id.item_appoint);
        assertEquals("明天", tomorrow.getText().toString());
        assertNull(card.getAppointment());
        tomorrow.performClick();
        assertEquals("2026-12-18", card.getAppointment());
        tomorrow.performClick();     // a second tap clears the choice
        assertNull(card.getAppointment());
    }

    @Test
    public void changingThePhoneOpensTheAskPriceLoginPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AskPriceCardSeeView card = new AskPriceCardSeeView(activity);
        ImAskPriceMessageAppointBean bean = new ImAskPriceMessageAppointBean(2, true, null, false);
        bean.currentPhone = "13800001234";
        card.setData(bean);
        card.findViewById(R.id.card_phone_change).performClick();

        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        Uri uri = started.getData();
        assertEquals("usedcar", uri.getScheme());
        assertEquals("rninsidebrowser", uri.getHost());
        String page = uri.getQueryParameter("url");
        assertTrue(page, page.startsWith("rn://UsedCar_Detail/AskPriceLogin?phone=13800001234"));
    }
}
