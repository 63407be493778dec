package com.calbedor.usedcar.video;

import static com.calbedor.usedcar.uclogin.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uclogin.TestLogin;
import com.calbedor.usedcar.uclogin.UserSessionManager;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/** My videos: the signed-in user's videos from the server, three to a row; none: the empty view. */
@RunWith(RobolectricTestRunner.class)
public class VideoReleasedListActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void theUsersVideosShowThreeToARow() {
        TestLogin.login(RuntimeEnvironment.getApplication(), standIn, "13800000001");
        VideoReleasedListActivity activity = Robolectric.buildActivity(VideoReleasedListActivity.class).setup().get();
        View empty = activity.findViewById(R.id.activity_video_released_list_empty);
        waitFor(() -> rows(activity) > 0);
        assertEquals(1, rows(activity));
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void withoutALoginTheEmptyViewShows() {
        // AppPreferences keeps the first test's preferences object for the JVM: sign out explicitly
        UserSessionManager.clearUser(RuntimeEnvironment.getApplication());
        VideoReleasedListActivity activity = Robolectric.buildActivity(VideoReleasedListActivity.class).setup().get();
        View empty = activity.findViewById(R.id.activity_video_released_list_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, rows(activity));
    }

    private static int rows(VideoReleasedListActivity activity) {
        AHRefreshableListView list = activity.findViewById(R.id.activity_video_released_list_root);
        ListAdapter adapter = list.getListView().getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getListView().getHeaderViewsCount() - list.getListView().getFooterViewsCount();
    }
}
