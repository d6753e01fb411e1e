/*
 * Puts the adjust panel in a PanelHost and waits for its adjustment list to load. It then selects
 * brightness, moves the seek bar, and reads back both the shown value and the filter list the host
 * recorded for rendering. It then ends the drag, cancels, and discards through the confirmation
 * dialog, checking the calls the host recorded for restoring layers and for setting the fragment.
 * The steps run in order, because the dialog is checked only after a change has been made and
 * finished.
 */
package com.fenvaro.lib.photos.editor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvaro.gpuimagefilter.ImageProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.editor.model.FilterAdjustment;
import app.filter.FilterParams;

/**
 * The adjust panel lists the adjustments and turns a bar position into the value it renders;
 * cancelling a change asks through the discard dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTuneFragmentTest {

    @Test
    public void barPositionBecomesTheAdjustmentValue() throws Exception {
        PanelHost host = Robolectric.buildActivity(PanelHost.class).setup().get();
        CategoryTuneFragment fragment = new CategoryTuneFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The list fills asynchronously, so the loop sleeps and drains the main looper up to 100
        // times, 20 ms apart, until items appear; the count check after it fails if they never do.
        for (int i = 0; i < 100 && fragment.adapter.getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(12, fragment.adapter.getItemCount());

        // Brightness runs from -100 to 100 in steps of four: bar 30 is 30 * 4 - 100 = 20.
        FilterAdjustment brightness = fragment.adapter.items.get(3);
        assertEquals(ImageProcess.FilterIds.BRIGHTNESS, brightness.getFilterId());
        // Brightness sits at position 3 of the list, and it is selected before the bar is touched
        // so that the bar takes on its range.
        fragment.onItemSelected(3, brightness);
        // A max of 50 steps of four spans the 200 units from -100 to 100.
        assertEquals(50, fragment.tuneSeekBar.getMax());
        fragment.tuneSeekBar.setProgress(30);
        fragment.onProgressChanged(fragment.tuneSeekBar, 30, true);

        assertEquals("20", fragment.tuneSeekValue.getText().toString());
        @SuppressWarnings("unchecked")
        List<FilterParams> rendered = (List<FilterParams>) host.last("ElementListProvider.getFilteredElements")[0];
        assertEquals(ImageProcess.FilterIds.BRIGHTNESS, rendered.get(0).getFilterId());
        // The shown value 20 reaches the renderer as a fraction of 100, so the intensity is 0.2.
        assertEquals(0.2f, rendered.get(0).getIntensity(), 1e-6);

        // Cancelling a changed session asks first; discarding puts the layers back and closes.
        fragment.onStopTrackingTouch(fragment.tuneSeekBar);
        // onStopTrackingTouch is called before the cancel click, in the same order a real drag
        // would produce.
        fragment.cancelButton.performClick();
        CancelOperateDialog dialog = (CancelOperateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.discardButton.performClick();
        assertFalse(dialog.isShowing());
        // The host's records show that the restore went through addLayers, with TRUE as its second
        // argument, and that setFragment was handed this same fragment.
        assertEquals(Boolean.TRUE, host.last("IController.addLayers")[1]);
        assertSame(fragment, host.last("IController.setFragment")[0]);
    }
}
