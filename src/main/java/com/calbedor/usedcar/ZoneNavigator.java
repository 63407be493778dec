package com.calbedor.usedcar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calbedor.usedcar.uchomepage.ZoneWebActivity;

/**
 * Opens a zone (a web topic page) in ZoneWebActivity. The extras are those ZoneWebFragment reads:
 * the zone as JSON ("KRouterMainModel"), where it was opened from ("KRouterMainSource"), the image
 * type and focus position, and "source_local_push" ("true" for a push the app raised itself);
 * a push that opened it goes along as "pushJson", "from" and "source_push".
 */
public class ZoneNavigator {

    private static Intent zoneIntent(Context context, String source, String modelJson, String imageType,
                                     String pushJson, String focusId, String from,
                                     boolean sourcePush, boolean localPush) {
        Intent intent = new Intent(context, ZoneWebActivity.class);
        intent.putExtra("KRouterMainModel", modelJson);
        intent.putExtra("KRouterMainSource", source);
        if (imageType != null) intent.putExtra("imagetype", imageType);
        if (focusId != null) intent.putExtra("focusid", focusId);
        if (pushJson != null) intent.putExtra("pushJson", pushJson);
        if (from != null) intent.putExtra("from", from);
        intent.putExtra("source_push", sourcePush);
        intent.putExtra("source_local_push", String.valueOf(localPush));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** The intent a push notification opens the zone with. */
    public static Intent createZoneIntent(String source, String modelJson, String pushJson, String from,
                                          boolean sourcePush, boolean localPush) {
        return zoneIntent(UsedCarApplication.getContext(), source, modelJson, null, pushJson, null, from,
                sourcePush, localPush);
    }

    public static void openZone(Context context, String source, String modelJson, String imageType, String pushJson) {
        context.startActivity(zoneIntent(context, source, modelJson, imageType, pushJson, null, null,
                pushJson != null, false));
    }

    public static void openZone(Context context, String source, String modelJson, String imageType, String pushJson,
                                String focusId, String from, boolean sourcePush) {
        context.startActivity(zoneIntent(context, source, modelJson, imageType, pushJson, focusId, from,
                sourcePush, false));
    }

    public static void openZoneWithFocus(Context context, String source, String modelJson, String focusId) {
        context.startActivity(zoneIntent(context, source, modelJson, null, null, focusId, null, false, false));
    }

    public static void openZoneWithPush(Context context, String source, String modelJson, String focusId,
                                        String imageType) {
        context.startActivity(zoneIntent(context, source, modelJson, imageType, null, focusId, null, false, false));
    }

    public static void startZoneWebWithLocalPush(Context context, String source, String modelJson, String imageType,
                                                 String pushJson, String focusId, String from,
                                                 boolean sourcePush, boolean localPush) {
        context.startActivity(zoneIntent(context, source, modelJson, imageType, pushJson, focusId, from,
                sourcePush, localPush));
    }
}
