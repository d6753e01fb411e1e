/*
 * Moves the strength bar to 30 and the radius bar to 25. It checks the strength label and that the
 * latest preview is a single vignette filter carrying both values. Pressing OK must hand the
 * controller a vignette history step with the same intensity.
 */
package com.fenvaro.lib.photos.editor.view;

import static org.junit.Assert.assertEquals;

import com.fenvaro.gpuimagefilter.ImageProcess;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.filter.FilterParams;
import history.HistoryRecord;

/** The vignette panel previews its two bars as one vignette and keeps it as a step on OK. */
@RunWith(RobolectricTestRunner.class)
public class VignetteFragmentTest {

    @Test
    public void barsBecomeTheVignetteStep() {
        PanelHost host = Robolectric.buildActivity(PanelHost.class).setup().get();
        VignetteFragment fragment = new VignetteFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // Strength moves in steps of two and radius in steps of four, both out of 100.
        fragment.onProgressChanged(fragment.strengthSeekBar, 30, true);
        // Radius 25 in steps of four gives 25 × 4 = 100, which becomes a radius of 1.0.
        fragment.onProgressChanged(fragment.radiusSeekBar, 25, true);
        // Strength 30 in steps of two gives 60, which the label shows as is.
        assertEquals("60", fragment.strengthValueView.getText().toString());
        @SuppressWarnings("unchecked")
        List<FilterParams> preview = (List<FilterParams>) host.last("ElementListProvider.getFilteredElements")[0];
        assertEquals(ImageProcess.FilterIds.VIGNETTE, preview.get(0).getFilterId());
        // The label value 60 out of 100 becomes an intensity of 0.6.
        assertEquals(0.6f, preview.get(0).getIntensity(), 1e-6);
        assertEquals(1.0f, preview.get(0).getRadius(), 1e-6);

        fragment.okButton.performClick();
        HistoryRecord step = (HistoryRecord) host.last("IController.applyOperation")[0];
        assertEquals(HistorySteps.HistoryIds.VIGNETTE, step.getHistoryId());
        // The stored step carries the intensity in its GPU parameter, matching the preview's 0.6.
        assertEquals(0.6f, step.getGpuParameter().getIntensity(), 1e-6);
    }
}
