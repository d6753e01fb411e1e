/*
 * Puts the crop panel in a PanelHost with a real HistorySteps and checks the calls it makes on the
 * crop overlay listener, plus the step it pushes on OK. Ratio selection, straightening and a flip
 * all feed one CropParameter, which is checked twice: once as the live preview and once as the
 * history step that is kept.
 */
package com.fenvaro.lib.photos.editor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.fenvaro.photos.imageprocs.crop.CropRatio;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import com.fenvaro.photos.imageprocs.model.Mirror;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import editor.model.CropParameter;
import history.HistoryRecord;

/** The crop panel drives the crop overlay (ratio, straighten, flip) and keeps the crop as a step on OK. */
@RunWith(RobolectricTestRunner.class)
public class CropFragmentTest {

    @Test
    public void ratioStraightenAndFlipBecomeTheCropStep() {
        PanelHost host = Robolectric.buildActivity(PanelHost.class).setup().get();
        // The history is set before the fragment is added, so OK has a HistorySteps to write its
        // step into.
        host.history = new HistorySteps();
        CropFragment fragment = new CropFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Opening shows the crop frame at the free ratio.
        assertSame(CropRatio.Free, host.last("CropListener.onCropRatioChanged")[0]);
        assertEquals(true, host.last("CropListener.onCropShow")[0]);

        // Index 2 of the ratio list maps to 1:1.
        fragment.ratioAdapter.onRatioSelected(2);
        assertSame(CropRatio.Ratio11, host.last("CropListener.onCropRatioChanged")[0]);
        fragment.onProgressChanged(fragment.cropSeekBar, 15);
        assertEquals("15", fragment.cropSeekValue.getText().toString());
        // The flip after straightening still carries the straighten value of 15, so both edits end
        // up in one parameter object.
        fragment.mirrorVerticalButton.performClick();
        CropParameter preview = (CropParameter) host.last("CropListener.onParamsChanged")[0];
        assertEquals(15f, preview.getStraighten(), 1e-6);
        assertSame(Mirror.HORIZONTAL, preview.getMirror());

        fragment.okButton.performClick();
        // The step that OK kept is read straight from the history, not from the host's call
        // records.
        HistoryRecord step = host.history.getCurrentStep();
        assertSame(HistorySteps.HistoryIds.CROP, step.getHistoryId());
        CropParameter kept = step.getMaskItem();
        assertEquals(15f, kept.getStraighten(), 1e-6);
        assertSame(Mirror.HORIZONTAL, kept.getMirror());
        // OK turns the crop overlay state off, and the host records that as false.
        assertEquals(false, host.last("CropListener.setCropState")[0]);
    }
}
