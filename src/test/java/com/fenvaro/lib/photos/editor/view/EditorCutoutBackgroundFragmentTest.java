/*
 * Writes a 40x20 red PNG into the cache, opens the cutout background dialog on it through the
 * imagePath argument, and collects what onResult delivers when OK is tapped. Two polling loops
 * cover the asynchronous work: the first waits until compose() has a result, and the second waits
 * until the listener has been called. The result is then checked for size, aspect ratio and an
 * existing output file.
 */
package com.fenvaro.lib.photos.editor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.fenvaro.lib.photos.editor.EditorResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** The cutout background panel composes the cut-out on its background and hands back the picture. */
@RunWith(RobolectricTestRunner.class)
public class EditorCutoutBackgroundFragmentTest {

    @Test
    public void okHandsBackTheComposedPicture() throws Exception {
        PanelHost host = Robolectric.buildActivity(PanelHost.class).setup().get();
        File cutout = new File(host.getCacheDir(), "cutout.png");
        Bitmap source = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(cutout)) {
            // PNG is lossless and keeps the 40x20 size, so the loaded picture matches the source.
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EditorCutoutBackgroundFragment fragment = new EditorCutoutBackgroundFragment();
        Bundle args = new Bundle();
        args.putString("imagePath", cutout.getPath());
        fragment.setArguments(args);
        // The listener stores its four arguments in this holder, so the test can read them after
        // the wait loop.
        Object[][] result = new Object[1][];
        fragment.setListener(new EditorCutoutBackgroundFragment.CutoutListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onResult(Uri resultUri, float ratio, int width, int height) {
                result[0] = new Object[]{resultUri, ratio, width, height};
            }
        });
        fragment.show(host.getSupportFragmentManager(), "cutoutBackground");
        shadowOf(Looper.getMainLooper()).idle();
        // The loop waits until compose() stops returning null, so OK is tapped only after the
        // picture is composed; each poll sleeps 50 ms and drains the looper, at most 100 times.
        for (int i = 0; i < 100 && fragment.compose() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        fragment.requireView().findViewById(EditorResourceIds.editor_cutout_background_ok).performClick();
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(40, result[0][2]);
        assertEquals(20, result[0][3]);
        // The ratio is width over height: 40 / 20 = 2.
        assertEquals(2f, (float) result[0][1], 0.001f);
        // The returned Uri's path must name a file that exists on disk.
        assertTrue(new File(((Uri) result[0][0]).getPath()).exists());
    }
}
