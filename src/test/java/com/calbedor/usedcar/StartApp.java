package com.calbedor.usedcar;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README): starts the app under Robolectric as the Android host would.
 * The Application named in the manifest is created first, then the activity of the manifest's
 * MAIN/LAUNCHER filter; the activities it starts in turn are followed to the screen that shows.
 * Prints that activity's class and the ids of its visible views, and writes a PNG of the screen
 * to target/start-screen.png. Not part of the test run: its name matches no test pattern.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    // the stand-in API server and the settings that point the app's hosts at it
    @org.junit.Rule public standin.StandIn standIn = new standin.StandIn();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        if (launcher == null) {
            fail("the manifest names no MAIN/LAUNCHER activity");
        }
        Intent intent = new Intent(main).setClassName(app, launcher.activityInfo.name);
        Activity activity = launch(intent);
        for (int hop = 0; hop < 8; hop++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            agreeToPrivacy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            System.out.println("started: " + next.getComponent().getClassName());
            activity = launch(next);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName());
        StringBuilder ids = new StringBuilder();
        visibleIds(root, ids);
        System.out.println("visible views: " + ids);
        File png = new File("target/start-screen.png");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }

    /** A first run asks for privacy consent in a dialog: the user touches its "agree" (同意) button. */
    private static void agreeToPrivacy() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        View agree = button(dialog.getWindow().getDecorView(), "同意");
        if (agree != null) {
            System.out.println("privacy dialog: agree");
            agree.performClick();
        }
    }

    private static View button(View view, String text) {
        if (view instanceof android.widget.TextView && view.isShown() && view.hasOnClickListeners()
                && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Activity launch(Intent intent) {
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> type;
        try {
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            fail(name + " is not in the build");
            return null;
        }
        // a device's activity manager reports the task's top activity (the home tab asks before
        // its popup ad); the Robolectric host reports no task unless told
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = intent.getComponent();
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void visibleIds(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() != View.NO_ID) {
            try {
                out.append(view.getResources().getResourceEntryName(view.getId())).append(' ');
            } catch (RuntimeException unnamed) {
                out.append('#').append(Integer.toHexString(view.getId())).append(' ');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleIds(group.getChildAt(i), out);
            }
        }
    }
}
