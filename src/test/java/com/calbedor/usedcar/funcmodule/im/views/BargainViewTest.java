package com.calbedor.usedcar.funcmodule.im.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.im.views.bean.ImAskPriceMessageBargainBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Bargaining on the chat's ask-price card: a preset cut or one the user types becomes the card's
 * bargain and is handed on; an entry of nothing hands on nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class BargainViewTest {

    @Test
    public void presetAndTypedCutsBecomeTheBargain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> cuts = new ArrayList<>();
        BargainView view = new BargainView(activity, cuts::add);
        ImAskPriceMessageBargainBean bean = new ImAskPriceMessageBargainBean(1, true, "8.5", "", true);
        view.setCarPrice(bean);
        TextView price = view.findViewById(R.id.im_bargain_price);
        assertEquals("砍3000", ((TextView) view.findViewById(R.id.im_bargain_title2)).getText().toString());

        view.findViewById(R.id.im_bargain_2).performClick();
        assertEquals("3000", price.getText().toString());

        price.performClick();
        PriceInputDialog dialog = (PriceInputDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_price_input)).setText("1200");
        dialog.findViewById(R.id.btn_price_input_ok).performClick();
        assertEquals("1200", bean.bargainPrice);
        assertEquals("1200", price.getText().toString());

        price.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_price_input_ok).performClick();
        assertEquals("1200", bean.bargainPrice);
        assertEquals(java.util.Arrays.asList(3000, 1200), cuts);
    }
}
