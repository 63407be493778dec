package com.calbedor.usedcar;

import android.content.Intent;

/**
 * Builds the intent a notification opens: the zone page the push is about, with the push's
 * source, JSON, "from" and whether it was raised by the app itself (a local push).
 */
public class PushIntentBuilder {

    public static Intent build(String source, String modelJson, String pushJson, String from,
                               boolean sourcePush, boolean localPush) {
        return ZoneNavigator.createZoneIntent(source, modelJson, pushJson, from, sourcePush, localPush);
    }
}
