/*
 * Builds a layer popup over a PanelHost with a 20x20 bitmap and an empty Uri, then waits for it to
 * load its layer list. With nothing on the stack but the photo, the list ends up empty and merge
 * ends up disabled.
 */
package com.fenvaro.lib.photos.editor.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import imageedit.ImageLoader;

/** The layer list popup: with only the photo on the editor's stack it lists no layers and greys merge out. */
@RunWith(RobolectricTestRunner.class)
public class LayerPopupTest {

    @Test
    public void photoAloneLeavesNothingToMerge() throws Exception {
        PanelHost host = Robolectric.buildActivity(PanelHost.class).setup().get();
        LayerPopup popup = new LayerPopup(host, Uri.EMPTY, new ImageLoader(),
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        // Merge starts out enabled, so the loop below waits for the load to turn it off, polling
        // at most 100 times, 20 ms apart.
        assertTrue(popup.mergeLayout.isEnabled());
        for (int i = 0; i < 100 && popup.mergeLayout.isEnabled(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle drains any work queued during the last pass before the final checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.layers.isEmpty());
        assertFalse(popup.mergeLayout.isEnabled());
    }
}
