/*
 * Puts the filter panel in a PanelHost, picks the item at index 1 of category 1, and checks the
 * filter list the host recorded for rendering as well as the history operation it recorded on OK.
 * The LUT filter is expected last in the rendered list, at full intensity, and the kept step
 * carries the same LUT resource.
 */
package com.fenvaro.lib.photos.editor.view;

import static org.junit.Assert.assertEquals;

import com.fenvaro.gpuimagefilter.ImageProcess;
import com.fenvaro.lib.photos.editor.DrawableRes;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.editor.model.FilterItem;
import app.filter.FilterParams;
import history.HistoryRecord;

/** The filter panel applies the LUT of the picked filter and keeps it as a filters step on OK. */
@RunWith(RobolectricTestRunner.class)
public class FilterFragmentTest {

    @Test
    public void pickedFilterIsRenderedAndKept() {
        PanelHost host = Robolectric.buildActivity(PanelHost.class).setup().get();
        FilterFragment fragment = new FilterFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Twelve filter categories are in place as soon as the synchronous commit returns.
        assertEquals(12, fragment.categories.size());

        // Selecting category 1 fills filterItems; the item at index 1 is then read from that list
        // and applied with the two-argument call.
        fragment.onFxSelected(1);
        FilterItem first = fragment.filterItems.get(1);
        assertEquals("PORTRAIT_1", first.getKey());
        fragment.onFxSelected(1, first);

        @SuppressWarnings("unchecked")
        List<FilterParams> rendered = (List<FilterParams>) host.last("ElementListProvider.getFilteredElements")[0];
        // The picked LUT is read from the end of the list, after any filters rendered before it.
        FilterParams lut = rendered.get(rendered.size() - 1);
        assertEquals(ImageProcess.FilterIds.LUT, lut.getFilterId());
        assertEquals(DrawableRes.portrait_1, lut.getLutIndex());
        assertEquals(1f, lut.getIntensity(), 1e-6);

        fragment.okButton.performClick();
        HistoryRecord step = (HistoryRecord) host.last("IController.applyOperation")[0];
        assertEquals(HistorySteps.HistoryIds.FILTERS, step.getHistoryId());
        // The history step carries the same LUT resource in its GPU parameter.
        assertEquals(DrawableRes.portrait_1, step.getGpuParameter().getLutIndex());
    }
}
