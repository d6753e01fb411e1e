/*
 * Opens the cutout fragment as a dialog over a PanelHost, with a 60x40 bitmap and a listener that
 * only records whether the cutout was cleared. It waits for the bitmap to reach the
 * EditorCutoutView, taps the eraser button and checks the view's mode. Then it cancels. The cancel
 * tap alone must not clear anything; only the discard button of the CancelOperateDialog it raises
 * leads to onCutoutCleared.
 */
package com.fenvaro.lib.photos.editor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.fenvaro.cutout.model.CutoutParameter;
import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.editor.widget.EditorCutoutView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The cutout dialog as the editor opens it: the picture reaches the cut-out view, a mode button
 * switches the view's mode, and cancel asks first, then closes and tells the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class CutoutFragmentTest {

    @Test
    public void eraserModeThenCancelAfterConfirmation() throws Exception {
        PanelHost host = Robolectric.buildActivity(PanelHost.class).setup().get();
        // A blank bitmap is enough here, because the test only checks that this same instance
        // reaches the view.
        Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        CutoutFragment fragment = new CutoutFragment();
        fragment.setBitmap(picture, false);
        // A one-element array lets the anonymous listener set a flag that the test can read
        // afterwards, since captured locals must be effectively final.
        boolean[] cleared = new boolean[1];
        fragment.setListener(new CutoutFragment.CutoutListener() {
            @Override
            public void onCutoutExported(Bitmap resultBitmap, String outputPath, CutoutParameter cutoutParameter) {
            }

            @Override
            public void onCutoutCleared() {
                cleared[0] = true;
            }

            @Override
            public void onCutoutSavedWithParameter(Bitmap resultBitmap, String outputPath, CutoutParameter cutoutParameter) {
            }
        });
        // show() commits the dialog fragment, and idling the main looper runs that transaction so
        // that requireView has a view to return.
        fragment.show(host.getSupportFragmentManager(), "cutout");
        shadowOf(Looper.getMainLooper()).idle();
        EditorCutoutView view = fragment.requireView().findViewById(R.id.editor_cutout_view);
        // The bitmap arrives asynchronously, so the loop polls up to 100 times, 20 ms apart,
        // draining the looper each time.
        for (int i = 0; i < 100 && view.sourceBitmap == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertSame(picture, view.sourceBitmap);

        fragment.requireView().findViewById(R.id.editor_cutout_eraser).performClick();
        // The eraser button puts the view into operate mode 1.
        assertEquals(1, view.getOperateMode());

        fragment.requireView().findViewById(R.id.editor_cutout_cancel).performClick();
        // Cancel only raises the confirmation, so the listener has not been called yet at this
        // point.
        assertFalse(cleared[0]);
        CancelOperateDialog dialog = (CancelOperateDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(EditorResourceIds.editor_cancel_discard).performClick();
        // Idling after the discard click runs any posted work before the flag is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cleared[0]);
    }
}
