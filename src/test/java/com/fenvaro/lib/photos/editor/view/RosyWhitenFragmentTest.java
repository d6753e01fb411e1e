/*
 * Moves the whiten bar through onProgressChanged and the rosy bar through onSeeking. After each
 * move it checks that the latest preview handed to the element list provider is that bar's skin
 * filter at the expected strength. Pressing OK must then hand the controller one beauty history
 * step that holds both levels and two processes.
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
import seekbar.SeekParams;

/** The rosy/whiten panel previews each bar as its skin filter and keeps both as a beauty step. */
@RunWith(RobolectricTestRunner.class)
public class RosyWhitenFragmentTest {

    /**
     * Only the first element of the latest rendered list is read, so each check sees the filter
     * for the bar moved most recently.
     */
    @SuppressWarnings("unchecked")
    private static FilterParams preview(PanelHost host) {
        return ((List<FilterParams>) host.last("ElementListProvider.getFilteredElements")[0]).get(0);
    }

    @Test
    public void barsBecomeTheBeautyStep() {
        PanelHost host = Robolectric.buildActivity(PanelHost.class).setup().get();
        RosyWhitenFragment fragment = new RosyWhitenFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // Whiten moves in steps of four out of 100; rosy is applied as a negative strength.
        fragment.onProgressChanged(fragment.whitenSeekBar, 20, true);
        // Whiten progress 20 gives 20 × 4 / 100 = 0.8.
        assertEquals(ImageProcess.FilterIds.SKIN_WHITEN, preview(host).getFilterId());
        assertEquals(0.8f, preview(host).getIntensity(), 1e-6);
        // The rosy bar is driven through the onSeeking listener with SeekParams built for that
        // bar, a different path from the whiten bar's onProgressChanged.
        SeekParams rosy = new SeekParams(fragment.rosySeekBar);
        rosy.progress = 30;
        fragment.onSeeking(rosy);
        assertEquals(ImageProcess.FilterIds.SKIN_ROSY, preview(host).getFilterId());
        // Rosy progress 30 becomes 30 / 100 = 0.3 with the sign flipped, giving −0.3.
        assertEquals(-0.3f, preview(host).getIntensity(), 1e-6);

        fragment.skinOkButton.performClick();
        // Clicking OK must log an applyOperation call; its single argument is the history record
        // checked below.
        HistoryRecord step = (HistoryRecord) host.last("IController.applyOperation")[0];
        assertEquals(HistorySteps.HistoryIds.BEAUTY, step.getHistoryId());
        assertEquals(0.8f, step.getBeautyHistoryItem().getWhitenLevel(), 1e-6);
        // The rosy value is read back from the beauty item's smooth level field, and the process
        // list holds one entry per bar.
        assertEquals(-0.3f, step.getBeautyHistoryItem().getSmoothLevel(), 1e-6);
        assertEquals(2, step.getProcessList().size());
    }
}
