package com.calbedor.rnkitnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calbedor.rnkitnative.bean.AssetDownloadInfo;
import com.calbedor.rnkitnative.utils.AssetBundleManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * The RN bundles: the packaged one serves at first; the update check finds a newer version on the
 * server, downloads and unpacks it, and the next start of the bundle manager serves that one.
 */
@RunWith(RobolectricTestRunner.class)
public class RNAssetManagerTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void newerBundleFromTheUpdateCheckServesOnTheNextStart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RNAssetManager.reset();
        assertEquals("1.0.0", RNAssetManager.getAssetInfo(context, "home").ver);
        final List<String> done = new ArrayList<>();
        RNAssetManager.setUpdateListener(new AssetBundleManager.DownloadListener2() {
            @Override public void onProgress(String busName, long current, long total) { }
            @Override public void onSuccess4(String busName) { done.add(busName); }
            @Override public void onFailure(String busName) { done.add("failed " + busName); }
        });
        StandIn.await(() -> !done.isEmpty());
        assertEquals("[home]", done.toString());

        RNAssetManager.reset();
        AssetDownloadInfo info = RNAssetManager.getAssetInfo(context, "home");
        assertEquals("1.0.1", info.ver);
        String bundle = new String(Files.readAllBytes(new File(info.fileUrl).toPath()), StandardCharsets.UTF_8);
        assertTrue(bundle, bundle.contains("home 1.0.1"));
    }
}
