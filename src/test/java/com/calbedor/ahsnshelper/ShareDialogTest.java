package com.calbedor.ahsnshelper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The share panel offers the platforms its config fills, narrowed by the caller's flags; a share no platform app takes ends in an error. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    private static ShareConfig config() throws Exception {
        JSONObject share = new JSONObject().put("title", "准新车专场").put("content", "10万以内好车")
                .put("url", "https://m.carmarket.example/zone/1").put("imageurl", "http://img.example/1.png");
        return new ShareConfig(new JSONObject().put(ShareConfig.defaultKey, share)
                .put(ShareConfig.weichatFriendKey, share)
                .put(ShareConfig.weichatTimelineKey, share)
                .put(ShareConfig.weiboKey, share));
    }

    @Test
    public void offersConfiguredPlatformsAndReportsTheShareOutcome() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // QZone has no section of its own: it shares the complete default section's fields
        ShareDialog all = new ShareDialog(activity, config());
        assertEquals(Arrays.asList(ShareConfig.weichatTimelineKey, ShareConfig.weichatFriendKey, ShareConfig.weiboKey,
                ShareConfig.qzoneKey), all.getShownPlatforms());
        ShareDialog narrowed = new ShareDialog(activity, config(), new ArrayList<>(Arrays.asList(false, true, false, false)));
        assertEquals(Arrays.asList(ShareConfig.weichatFriendKey), narrowed.getShownPlatforms());

        final List<String> events = new ArrayList<>();
        narrowed.setActionListener(new ShareCallback() {
            @Override
            public void onPlatformSelected(String platform) {
                events.add("selected " + platform);
            }

            @Override
            public void onShareSuccess() {
                events.add("success");
            }

            @Override
            public void onShareError() {
                events.add("error");
            }

            @Override
            public void onShareCancel() {
                events.add("cancel");
            }

            @Override
            public void onMiniProgramSelected(String userName, String path, String type) {
                events.add("mini");
            }
        });
        narrowed.show();
        TextView entry = narrowed.getEntries().get(0);
        assertEquals("微信好友", entry.getText().toString());
        entry.performClick();
        assertEquals(Arrays.asList("selected " + ShareConfig.weichatFriendKey, "error"), events);
    }

    @Test
    public void contentRulesOfAShare() {
        String text = "2019款 帕萨特 330TSI 精英版 一手车 全程4S店保养 无事故 可分期 欢迎到店看车";
        ShareConfig config = ShareUtils.buildConfig("微博专用文字", text, "http://img.example/1.png", "帕萨特", "https://m.example/1", 2);
        assertEquals(text.substring(0, 30), config.getContent(ShareConfig.weichatFriendKey));
        assertEquals(text.substring(0, 30), config.getContent(ShareConfig.qzoneKey));
        assertEquals(text, config.getContent(ShareConfig.weichatTimelineKey));
        assertEquals("微博专用文字", config.getContent(ShareConfig.weiboKey));
        assertEquals("帕萨特", ShareUtils.buildConfig(null, "", null, "帕萨特", "https://m.example/1", 0)
                .getContent(ShareConfig.weichatFriendKey));
    }
}
