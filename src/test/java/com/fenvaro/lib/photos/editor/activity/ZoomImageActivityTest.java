/*
 * Writes a 40x30 solid red PNG to the cache directory, opens the zoom screen with its path under
 * "savePath", and waits until the image view holds a bitmap. Native graphics mode is needed so the
 * bitmap is really encoded and decoded and its pixels and size can be read back.
 */
package com.fenvaro.lib.photos.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The saved image opened from the save screen shows in the zoom screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZoomImageActivityTest {

    @Test
    public void showsTheSavedImage() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoomImageActivity.class)
                .putExtra("savePath", file.getAbsolutePath());
        ZoomImageActivity activity = Robolectric.buildActivity(ZoomImageActivity.class, intent).setup().get();

        BitmapDrawable shown = null;
        // Polls up to 100 times, sleeping 20 ms of real time so work on other threads can progress
        // and advancing the main looper 20 ms so posted and delayed messages run. That gives about
        // two seconds before shown stays null and the assert fails.
        for (int i = 0; i < 100 && shown == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (activity.animImageView.getDrawable() instanceof BitmapDrawable) {
                shown = (BitmapDrawable) activity.animImageView.getDrawable();
            }
        }
        assertNotNull(shown);
        // Checks the 4:3 shape instead of exact pixels, since the view may scale the bitmap: 40*3
        // = 120 = 30*4.
        assertEquals(shown.getBitmap().getWidth() * 3, shown.getBitmap().getHeight() * 4);
        // A pixel near the corner must keep the pure red the file was filled with.
        assertEquals(Color.RED, shown.getBitmap().getPixel(5, 5));
    }
}
