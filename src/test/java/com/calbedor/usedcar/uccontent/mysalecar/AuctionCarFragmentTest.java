package com.calbedor.usedcar.uccontent.mysalecar;

import static com.calbedor.usedcar.uclogin.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uclogin.TestLogin;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * My cars sent to sell through the site (MYSELLCAR's first tab): the signed-in seller's car shows
 * with how its value falls and the channels it can still go to; asking 4S dealers for a quote
 * reaches the server and shows as the car's latest step.
 */
@RunWith(RobolectricTestRunner.class)
public class AuctionCarFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static View firstRow(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aSentCarShowsItsValueAndAsksFor4SQuotes() {
        Context app = RuntimeEnvironment.getApplication();
        TestLogin.login(app, standIn, "13800000002");
        Intent intent = new Intent(app, FragmentRootActivity.class)
                .putExtra(FragmentRootActivity.EXTRA_FRAGMENT, FragmentRootActivity.LoadFragment.MYSELLCAR);
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.auction_cars_lists);
        waitFor(() -> list.getAdapter().getItemCount() > 0 && firstRow(list).findViewById(R.id.tv_gap_new_price).isShown());
        View row = firstRow(list);
        assertEquals("卡罗拉 1.2T 先锋版", text(row, R.id.tv_car_name));
        assertTrue(text(row, R.id.tv_gap_new_price).endsWith("万"));
        ViewGroup channels = row.findViewById(R.id.ll_channels);
        assertEquals(3, channels.getChildCount());

        for (int i = 0; i < channels.getChildCount(); i++) {
            if ("4S店报价".equals(((TextView) channels.getChildAt(i)).getText().toString())) {
                channels.getChildAt(i).performClick();
            }
        }
        row.findViewById(R.id.tv_publish).performClick();
        waitFor(() -> "已申请4S店报价".equals(text(firstRow(list), R.id.tv_log_title)));
    }
}
