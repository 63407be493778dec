package com.calbedor.usedcar.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.ahview.TextViewTabLinearLayout;
import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.photo.event.PhotoSelectEvent;
import com.calbedor.usedcar.photo.tag.PhotoProcessActivity;
import com.calbedor.usedcar.photo.tag.TagEditActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Editing the photos of a car for sale (PhotoProcessActivity, opened by the camera): the pages
 * start selected, the title's toggle drops one, "完成" posts what is left; a label added on the
 * label tab is drawn into a new picture that takes the photo's place.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoProcessActivityTest {
    public static class Collector {
        final List<PhotoSelectEvent> events = new ArrayList<>();

        @Subscribe
        public void on(PhotoSelectEvent event) {
            events.add(event);
        }
    }

    private final Collector collector = new Collector();

    @Before
    public void register() {
        EventBus.getDefault().register(collector);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(collector);
    }

    private ActivityController<PhotoProcessActivity> open(String... photos) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoProcessActivity.class);
        intent.putStringArrayListExtra(PhotoProcessActivity.keyData, new ArrayList<>(Arrays.asList(photos)));
        return Robolectric.buildActivity(PhotoProcessActivity.class, intent).setup();
    }

    @Test
    public void completePostsThePhotosLeftSelected() {
        Activity activity = open("/sdcard/car_front.jpg", "/sdcard/car_back.jpg").get();
        TextView count = activity.findViewById(com.calbedor.usedcar.R.id.tv_count);
        assertEquals("2", count.getText().toString());

        TitleBar titleBar = activity.findViewById(com.calbedor.usedcar.R.id.titlebar);
        titleBar.getRight1().performClick();
        assertEquals("1", count.getText().toString());

        activity.findViewById(com.calbedor.usedcar.R.id.tv_complete).performClick();
        assertEquals(1, collector.events.size());
        assertEquals(Arrays.asList("/sdcard/car_back.jpg"), collector.events.get(0).getPhotos());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLabelIsDrawnIntoANewPictureThatReplacesThePhoto() {
        ActivityController<PhotoProcessActivity> controller = open("/sdcard/car_front.jpg");
        PhotoProcessActivity activity = controller.get();
        // the label tab; a tap on the photo opens the label editor, whose result adds the label
        TextViewTabLinearLayout tabs = activity.findViewById(com.calbedor.usedcar.R.id.title_tab);
        tabs.getTextViews().get(com.calbedor.usedcar.R.string.label).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(com.calbedor.usedcar.R.id.viewpager)).getChildAt(0);
        page.getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 60, 60, 0));
        Intent editor = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TagEditActivity.class.getName(), editor.getComponent().getClassName());
        Intent result = new Intent().putExtra("tag_content", "原版原漆").putExtra("tag_type", 1).putExtra("tag_mode", 1);
        Shadows.shadowOf(activity).receiveResult(editor, Activity.RESULT_OK, result);
        assertEquals(3, page.getChildCount());

        activity.findViewById(com.calbedor.usedcar.R.id.tv_complete).performClick();
        String saved = collector.events.get(0).getPhotos().get(0);
        assertNotEquals("/sdcard/car_front.jpg", saved);
        assertTrue(new File(saved).length() > 0);
    }
}
