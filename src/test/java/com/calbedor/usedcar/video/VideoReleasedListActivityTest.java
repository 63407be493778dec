package com.calbedor.usedcar.video;

import static org.junit.Assert.assertNotNull;

import com.calbedor.usedcar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My videos: the screen opens with its title bar and list. */
@RunWith(RobolectricTestRunner.class)
public class VideoReleasedListActivityTest {

    @Test
    public void opensWithItsList() {
        VideoReleasedListActivity activity = Robolectric.buildActivity(VideoReleasedListActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.activity_video_released_list_root));
        assertNotNull(activity.findViewById(com.calbedor.R.id.titlebar));
    }
}
