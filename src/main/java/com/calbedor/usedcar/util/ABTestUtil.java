package com.calbedor.usedcar.util;

import android.content.Context;

import com.calbedor.usedcar.abtest.ABTestUtils;

/**
 * Picks the branch of an A/B test at once: onHit when the online config puts this device in the
 * tested group "B" of the key, onMiss otherwise (group "A", or no group yet), so screens keep
 * their default behaviour until the config names a group.
 */
public class ABTestUtil {
    public static final String GROUP_HIT = "B";

    public interface Callback {
        void onMiss();

        void onHit();
    }

    public static void check(Context context, String key, Callback callback) {
        if (callback == null) {
            return;
        }
        if (GROUP_HIT.equalsIgnoreCase(ABTestUtils.getVersion(key))) {
            callback.onHit();
        } else {
            callback.onMiss();
        }
    }
}
