package standin;

import static org.junit.Assert.assertTrue;

import com.calbedor.ahnetwork.AppHolder;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.funcmodule.launch.service.AppInitializer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An invitation the server refused when it was shared is kept and sent again at the next start
 * (AppInitializer, as LaunchJobService runs it); once the server records it, it is cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteAtStartTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aKeptInvitationIsSentAtStartAndCleared() {
        AppPreferences.putString("my_invitefriends_add_param", "{\"activityid\":\"7\",\"phone\":\"13800138000\",\"code\":\"AB12\"}");

        AppHolder.HostListener before = AppHolder.getListener();
        try {
            new AppInitializer();

            StandIn.await(() -> AppPreferences.getString("my_invitefriends_add_param").isEmpty());
        } finally {
            AppHolder.setListener(before); // the start's URL hook stays with this test
        }
        assertTrue(standIn.server().received().stream().anyMatch(r -> r.path.equals("/phone/v53/invitefriend/add.ashx")
                && "13800138000".equals(r.get("phone"))));
    }
}
