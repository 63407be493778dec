package com.calbedor.usedcar.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uclocationhelper.BaiduPoi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Publishing a video, its place: the place picker's answer (request code 6) shows on the location
 * row and is kept with the city code the picker gave it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoReleasedActivityTest {

    @Test
    public void pickedPlaceShowsAndKeepsItsCityCode() throws Exception {
        VideoReleasedActivity activity = Robolectric.buildActivity(VideoReleasedActivity.class).setup().get();
        activity.findViewById(R.id.activity_video_released_location_layout).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(sent.getSerializableExtra("location") instanceof BaiduPoi);

        BaiduPoi place = new BaiduPoi();
        place.setName("国贸");
        place.setLatitude(39.91);
        place.setLongitude(116.46);
        place.setCity("131");
        shadowOf(activity).receiveResult(sent, 6, new Intent().putExtra("location", place));

        assertEquals("国贸", ((TextView) activity.findViewById(R.id.activity_video_released_locationtext)).getText().toString());
        JSONObject saved = new JSONObject((String) ReflectionHelpers.getField(activity, "locationJson"));
        assertEquals("131", saved.getString("code"));
        assertEquals("国贸", saved.getString("address"));
    }
}
