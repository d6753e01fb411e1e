/*
 * Writes a 60x40 PNG, red on the left and blue on the right, and creates a ProcessingService. That
 * service's binder is registered with the shadow application, so CropActivity's bind to
 * ProcessingService receives this instance. The activity starts with the file's Uri, and the main
 * looper is pumped until the crop view has its bitmap. The test then checks the drawn view before
 * and after mirroring, and that OK sets RESULT_OK with a CropPreset extra.
 */
package com.fenvaro.photos.imageprocs.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.fenvaro.photos.imageprocs.ProcessingService;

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
 * The crop screen shows the image the bound ProcessingService reads, mirrors it on request, and OK
 * returns its preset.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

    @Test
    public void showsThePreviewFromTheServiceAndReturnsThePreset() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "red.png");
        Bitmap red = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // The right half is blue, so a mirrored picture shows blue on the left.
        Canvas right = new Canvas(red);
        // Clipping to x 30..60 confines drawColor to the right half.
        right.clipRect(30, 0, 60, 40);
        right.drawColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ProcessingService service = Robolectric.buildService(ProcessingService.class).create().get();
        // Any bind to ProcessingService's component now gets this binder; onBind is called with a
        // null intent.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ProcessingService.class), service.onBind(null));
        CropActivity activity = Robolectric.buildActivity(CropActivity.class,
                new Intent().setData(Uri.fromFile(file))).setup().get();
        // At most 100 rounds of a 10 ms sleep and 20 ms of main-looper time while the service
        // loads the image off the main thread.
        for (int i = 0; i < 100 && activity.cropView.bitmap == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertNotNull(activity.cropView.bitmap);
        // The bitmap keeps the file's 60 px width, and (10, 10) lies in the red left half.
        assertEquals(60, activity.cropView.bitmap.getWidth());
        assertEquals(Color.RED, activity.cropView.bitmap.getPixel(10, 10));

        CropView view = activity.cropView;
        // An offscreen bitmap the size of the view, so the view's own drawing can be sampled.
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        // A quarter of the way across the view shows red before the mirror and blue after, as the
        // two halves trade places.
        assertEquals(Color.RED, shown.getPixel(view.getWidth() / 4, view.getHeight() / 2));
        activity.findViewById(R.id.imgprocs_cropMirror).performClick();
        // Redrawing into the same bitmap replaces the earlier frame, so the sample reflects the
        // mirrored state.
        view.draw(new Canvas(shown));
        assertEquals(Color.BLUE, shown.getPixel(view.getWidth() / 4, view.getHeight() / 2));

        activity.findViewById(R.id.imgprocs_cropOk).performClick();
        // Read through the shadow, which records the result the activity set when OK was clicked.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(shadowOf(activity).getResultIntent().getStringExtra("CropPreset"));
    }
}
