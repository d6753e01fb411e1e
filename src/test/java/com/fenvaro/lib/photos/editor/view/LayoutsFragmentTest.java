/*
 * Opens the layouts panel in a Free-type PanelHost with imageSize 2, lays out its type tab list by
 * hand, checks that there are four tabs, and taps the title of the second one. The editor must
 * receive the message "collage", and the panel must add a MultipleCollageFragment among its child
 * fragments. The static editor type is reset after the test.
 */
package com.fenvaro.lib.photos.editor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.controller.IController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The multi-picture layouts panel: its type tabs (poster, collage, free, filmstrip) are listed,
 * and picking another type tells the editor and opens that type's panel.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsFragmentTest {

    @After
    public void reset() {
        // The static type would otherwise carry over to other tests and build their hosts as Free
        // editors.
        PanelHost.type = IController.TypeOfEditor.Single;
    }

    @Test
    public void pickedTypeGoesToTheEditor() {
        // The type is set before the host is built, because the host is created with it.
        PanelHost.type = IController.TypeOfEditor.Free;
        PanelHost host = Robolectric.buildActivity(PanelHost.class).setup().get();
        LayoutsFragment fragment = new LayoutsFragment();
        Bundle args = new Bundle();
        args.putInt("imageSize", 2);
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView tabs = fragment.requireView().findViewById(EditorResourceIds.editor_layout_top);
        tabs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        tabs.layout(0, 0, 1080, 200);
        // With two images, four type tabs are listed.
        assertEquals(4, tabs.getAdapter().getItemCount());

        ((editor.adapter.LayoutTopAdapter.LayoutTopHolder) tabs.findViewHolderForAdapterPosition(1)).getTitleView().performClick();
        // Idling the main looper runs work queued by the tap, such as a fragment transaction,
        // before the lookup by tag.
        ShadowLooper.idleMainLooper();
        assertEquals("collage", host.last("EditorCallback.showMessage")[0]);
        assertNotNull(fragment.getChildFragmentManager().findFragmentByTag("MultipleCollageFragment"));
    }
}
