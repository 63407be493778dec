package com.melrilio.atcvideokit.edit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** Generate the edited video: the editor reports progress and the result in the kit's own types. */
@RunWith(RobolectricTestRunner.class)
public class AHVideoEditorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final AHVideoEditConstants.AHGenerateResult[] result = new AHVideoEditConstants.AHGenerateResult[1];
    private final float[] progress = {-1f};

    private AHVideoEditor editorListening() {
        AHVideoEditor editor = new AHVideoEditor(RuntimeEnvironment.getApplication());
        editor.setAHVideoGenerateListener(new AHVideoEditor.AHVideoGenerateListener() {
            @Override
            public void onGenerateProgress(float p) {
                progress[0] = p;
            }

            @Override
            public void onGenerateComplete(AHVideoEditConstants.AHGenerateResult r) {
                result[0] = r;
            }
        });
        return editor;
    }

    @Test
    public void generatesTheOutputFileAndReportsSuccess() throws Exception {
        File in = tmp.newFile("in.mp4");
        Files.write(in.toPath(), new byte[]{1, 2, 3});
        File out = new File(tmp.getRoot(), "out/ugc.mp4");
        AHVideoEditor editor = editorListening();
        editor.setVideoPath(in.getPath());
        editor.generateVideo(3, out.getPath());
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(result[0]);
        assertEquals(0, result[0].retCode);
        assertEquals(1f, progress[0], 0f);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(out.toPath()));
    }

    @Test
    public void aMissingSourceEndsInAnError() {
        AHVideoEditor editor = editorListening();
        editor.setVideoPath(new File(tmp.getRoot(), "gone.mp4").getPath());
        editor.generateVideo(3, new File(tmp.getRoot(), "o.mp4").getPath());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(-1, result[0].retCode);
        assertNull(editor.getTXVideoInfo());
    }
}
