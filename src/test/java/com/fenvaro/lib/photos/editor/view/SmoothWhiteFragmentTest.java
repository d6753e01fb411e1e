/*
 * Moves the smoothing bar to 40 as a user change and checks that the panel's latest preview is a
 * skin-smoothing filter at 0.4. Pressing OK must then hand the controller a smooth history step
 * holding that strength and the same filter.
 */
package com.fenvaro.lib.photos.editor.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.fenvaro.gpuimagefilter.ImageProcess;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.filter.FilterParams;
import history.HistoryRecord;

/** The automatic skin smoothing bar previews the smoothing and OK keeps it as a smooth step. */
@RunWith(RobolectricTestRunner.class)
public class SmoothWhiteFragmentTest {

    @Test
    public void autoSmoothingBecomesTheSmoothStep() {
        PanelHost host = Robolectric.buildActivity(PanelHost.class).setup().get();
        SmoothWhiteFragment fragment = new SmoothWhiteFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // setProgress alone notifies the listener with fromUser false, so the listener registered
        // on the bar is then called directly with true to mimic a touch.
        fragment.whitenSeekBar.setProgress(40);
        shadowOf(fragment.whitenSeekBar).getOnSeekBarChangeListener().onProgressChanged(fragment.whitenSeekBar, 40, true);
        @SuppressWarnings("unchecked")
        FilterParams preview = ((List<FilterParams>) host.last("ElementListProvider.getFilteredElements")[0]).get(0);
        assertEquals(ImageProcess.FilterIds.SKIN_SMOOTH, preview.getFilterId());
        // Progress 40 out of 100 gives an intensity of 40 / 100 = 0.4.
        assertEquals(0.4f, preview.getIntensity(), 1e-6);

        fragment.okButton.performClick();
        HistoryRecord step = (HistoryRecord) host.last("IController.applyOperation")[0];
        assertEquals(HistorySteps.HistoryIds.SMOOTH, step.getHistoryId());
        // The smoothing strength is stored in the smooth item's brush size field, so the same 0.4
        // is expected there.
        assertEquals(0.4f, step.getSmoothItem().getBrushSize(), 1e-6);
        assertEquals(ImageProcess.FilterIds.SKIN_SMOOTH, step.getProcessList().get(0).getFilterId());
    }
}
