/*
 * Checks the dual-exposure panel from picking an image to keeping the blend. The test feeds the
 * panel a picker result, checks that the picked image becomes a sticker and editing starts,
 * switches to the eraser, and confirms with OK. It then checks that the applied mask and the
 * history step carry that same path and object. host.history is replaced before the fragment is
 * added, so the step lands in a fresh history that the test can read.
 */
package com.fenvaro.lib.photos.editor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;

import com.fenvaro.photos.imageprocs.history.HistorySteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import app.room.entity.Sticker;
import editor.model.MaskParameter;
import history.HistoryRecord;

/** The dual-exposure panel blends the picked image over the photo and keeps the blend as a step on OK. */
@RunWith(RobolectricTestRunner.class)
public class CategoryDualExposureFragmentTest {

    @Test
    public void pickedImageIsBlendedAndKept() {
        PanelHost host = Robolectric.buildActivity(PanelHost.class).setup().get();
        host.history = new HistorySteps();
        CategoryDualExposureFragment fragment = new CategoryDualExposureFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // The image picker answers request 88 with the chosen paths.
        Intent picked = new Intent().putStringArrayListExtra("key-select-paths",
                new ArrayList<>(Collections.singletonList("/sdcard/DCIM/second.jpg")));
        // Sends request code 88 with RESULT_OK, as the picker would, and the list holds a single
        // path.
        fragment.onActivityResult(88, Activity.RESULT_OK, picked);
        assertEquals("/sdcard/DCIM/second.jpg", ((Sticker) host.last("ViewCallback.onStickerSelected")[0]).getPath());
        assertEquals(true, host.last("ViewCallback.onEditingChanged")[0]);
        fragment.eraserButton.performClick();
        // The eraser button puts the brush into the fragment's erase mode.
        assertEquals(fragment.MODE_ERASE, host.last("ViewCallback.onBrushStart")[0]);

        fragment.okButton.performClick();
        MaskParameter blend = (MaskParameter) host.last("ViewCallback.onApplyMask")[0];
        assertEquals("/sdcard/DCIM/second.jpg", blend.getLabel());
        HistoryRecord step = host.history.getCurrentStep();
        assertSame(HistorySteps.HistoryIds.DOUBLE_EXPOSURE, step.getHistoryId());
        // assertSame checks that the history step holds the same mask object passed to
        // onApplyMask, not a copy.
        assertSame(blend, step.getBlurItem());
    }
}
