package com.calbedor.usedcar.uccontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccontent.bean.BargainRecommendBen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The price-request dialog's retention list (IntentionDialog): each car at the same price shows
 * its photo (or the no-photo image) and a tap ticks or unticks it for the offer.
 */
@RunWith(RobolectricTestRunner.class)
public class BargainDetainmentAdapterTest {

    @Test
    public void aRowShowsTheCarAndATapTicksIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BargainRecommendBen car = new BargainRecommendBen();
        car.carid = 100101;
        car.price = "8.31";
        final int[] changes = {0};
        BargainDetainmentAdapter adapter = new BargainDetainmentAdapter(activity);
        adapter.setItems(Arrays.asList(car));
        adapter.setOnSelectListener(() -> changes[0]++);

        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);

        ImageView photo = holder.itemView.findViewById(R.id.iv_car);
        assertEquals(R.drawable.display_unupload, shadowOf(photo.getDrawable()).getCreatedFromResId());
        assertFalse(holder.itemView.findViewById(R.id.image_select).isSelected());

        holder.itemView.findViewById(R.id.layout_contrast_root).performClick();
        assertTrue(car.getIsselected());
        assertEquals(1, changes[0]);
    }
}
