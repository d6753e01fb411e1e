/*
 * Checks PhotoParameter's size presets, size selection and format naming, then its bitmap save,
 * under Robolectric's native graphics. A TaskItem carries the parameter and a listener that stores
 * the delivered Uri in saved. saveBitmap is given a main-looper Handler, so the test idles that
 * looper before reading saved, then decodes the written file and deletes the cutouts.
 */
package com.fenvaro.photos.imageprocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import imageedit.Listener;
import imageedit.TaskItem;

/**
 * The editor's output settings: sizes keep the short side at the chosen bound, and an unscaled
 * result is written under editorCutout and reported to the task's listener.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoParameterTest {
    /**
     * Set only by the task's listener on the main looper; stays null until the save is delivered.
     */
    private Uri saved;

    @Test
    public void sizesAndSavesTheResult() throws Exception {
        // P1080 keeps the short side at 1080: for 9:16 the width is 1080 and the height 1080 * 16
        // / 9 = 1920.
        Pair<Integer, Integer> tall = PhotoParameter.PhotoSize.P1080.convert(AspectRatio.NineToSixteen);
        assertEquals(1080, (int) tall.first);
        assertEquals(1920, (int) tall.second);
        // For 4:3 the height is the short side, 1080, and the width is 1080 * 4 / 3 = 1440.
        Pair<Integer, Integer> wide = PhotoParameter.PhotoSize.P1080.convert(AspectRatio.FourToThree);
        assertEquals(1440, (int) wide.first);
        assertEquals(1080, (int) wide.second);

        Context context = RuntimeEnvironment.getApplication();
        PhotoParameter parameter = new PhotoParameter(null);
        // Both an exact 2048 and a smaller 999 are asserted to select P2048.
        assertEquals(PhotoParameter.PhotoSize.P2048, parameter.selectPhotoSize(2048));
        assertEquals(PhotoParameter.PhotoSize.P2048, parameter.selectPhotoSize(999));
        // One picture's own output size leaves the shared size, and so every other parameter, as it was.
        new PhotoParameter(null).setCustomSize(1440, 1920);
        assertEquals(1920, new PhotoParameter(null).getPhotoSize().getWidth());
        // The format chosen by name here is also what getFormat passes to saveBitmap below, so the
        // file must be a PNG.
        parameter.setFormatByName("PNG");
        assertEquals("image/png", parameter.getMimeType());

        // A solid 30x20 blue bitmap, so the centre pixel (15, 10) read back later must be blue.
        Bitmap result = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        result.eraseColor(Color.BLUE);
        TaskItem task = new TaskItem("{}", parameter, new Listener<Uri>() {
            public void onSuccess(Uri uri) {
                saved = uri;
            }

            public void onFailure() {
            }
        });
        // The returned path must match the file the listener's Uri points to.
        String path = parameter.saveBitmap(context, 0L, result, null, new Handler(Looper.getMainLooper()), task, parameter.getFormat());
        // The listener runs through the Handler, so saved stays null until the main looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(saved);
        // The delivered Uri is a file Uri, so its path is a file system path.
        File file = new File(saved.getPath());
        assertEquals(path, file.getPath());
        assertTrue(file.getParent().endsWith("editorCutout"));
        assertTrue(file.getName().startsWith("cutout_") && file.getName().endsWith(".png"));
        byte[] bytes = Files.readAllBytes(file.toPath());
        assertEquals(Color.BLUE, BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getPixel(15, 10));

        // Returns true and removes the file just written.
        assertTrue(parameter.deleteCutoutFiles(context));
        assertTrue(!file.exists());
    }
}
