/*
 * Attaches the multiple-image filter panel to a collage-mode PanelHost and checks that it offers
 * eleven filter groups. It then picks the second item of group 2 and reads the list the panel last
 * handed to the element list provider. The last entry of that list must be a LUT filter that
 * carries the picked item's drawable.
 */
package com.fenvaro.lib.photos.editor.view;

import static org.junit.Assert.assertEquals;

import com.fenvaro.gpuimagefilter.ImageProcess;
import com.fenvaro.lib.photos.editor.DrawableRes;
import com.fenvaro.lib.photos.editor.controller.IController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.editor.model.FilterItem;
import app.filter.FilterParams;

/** In the multiple-image editor the filter panel renders the picked filter's LUT on the images. */
@RunWith(RobolectricTestRunner.class)
public class MultipleFxFragmentTest {

    /**
     * PanelHost.type is static, so a Collage value would otherwise leak into every later test that
     * builds a host in the same JVM.
     */
    @After
    public void single() {
        PanelHost.type = IController.TypeOfEditor.Single;
    }

    @Test
    public void pickedFilterIsRendered() {
        // Set before the activity and fragment exist, so getEditorType already answers Collage
        // when the panel first asks during setup.
        PanelHost.type = IController.TypeOfEditor.Collage;
        PanelHost host = Robolectric.buildActivity(PanelHost.class).setup().get();
        MultipleFxFragment fragment = new MultipleFxFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The art effects work on a single image only, so their category is left out here.
        assertEquals(11, fragment.filterGroups.size());

        // The group is chosen first, so the item picked next belongs to group 2; the item is taken
        // from the fragment's own list so the test matches whatever that group holds.
        fragment.onFxSelected(2);
        FilterItem vintage = fragment.filterGroups.get(2).getItems().get(1);
        fragment.onFxSelected(1, vintage);
        // The first argument of the most recent getFilteredElements call is the list rendered for
        // the current pick; earlier calls from setup are ignored because last scans newest first.
        @SuppressWarnings("unchecked")
        List<FilterParams> rendered = (List<FilterParams>) host.last("ElementListProvider.getFilteredElements")[0];
        // Only the final entry is checked, so other filter parameters may come before the LUT in
        // the list.
        FilterParams lut = rendered.get(rendered.size() - 1);
        assertEquals(ImageProcess.FilterIds.LUT, lut.getFilterId());
        assertEquals(DrawableRes.vintage_1, lut.getLutIndex());
    }
}
