package com.calbedor.uikit.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import com.airbnb.lottie.LottieAnimationView;
import com.calbedor.uikit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AHUIToastTest {

    /** Waits for the toast to be built on the pool and posted back to the main thread. */
    private static Toast awaitToast() throws InterruptedException {
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getLatestToast();
    }

    @Test
    public void successToastShowsTextAndTheSuccessAnimationFromAssets() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AHUIToast.makeTopIconText(app, 1, "保存成功", "", Toast.LENGTH_SHORT);
        Toast toast = awaitToast();
        assertNotNull(toast);
        View view = toast.getView();
        assertEquals("保存成功", ((TextView) view.findViewById(R.id.message)).getText().toString());
        LottieAnimationView icon = view.findViewById(R.id.image);
        assertNotNull("the icon animation is loaded from assets/json", icon.getComposition());
        assertTrue(icon.getComposition().getDuration() > 0);
        // no sub text: the small layout, without a sub line
        assertNull(view.findViewById(R.id.sub_message));
    }

    @Test
    public void subTextTakesTheBigLayout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AHUIToast.makeTopIconText(app, 2, "上传失败", "请稍后再试", Toast.LENGTH_SHORT);
        Toast toast = awaitToast();
        assertNotNull(toast);
        TextView sub = toast.getView().findViewById(R.id.sub_message);
        assertEquals("请稍后再试", sub.getText().toString());
        LottieAnimationView icon = toast.getView().findViewById(R.id.image);
        assertNotNull(icon.getComposition());
    }

    @Test
    public void aStyleWithoutItsOwnLayoutShowsThePlainText() throws Exception {
        ToastConfig config = new ToastConfig();
        config.setToastUiStyle(1);
        AHUIToast.makeTextConfig(RuntimeEnvironment.getApplication(), config, "已复制", "", Toast.LENGTH_SHORT);
        Toast toast = awaitToast();
        assertEquals("已复制", ((TextView) toast.getView().findViewById(R.id.message)).getText().toString());
    }
}
