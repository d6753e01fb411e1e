/*
 * Hosts the background panel in PanelHost and checks what it sends to the editor and what its
 * lists show. The colour test sets the static editor type to Collage before the host is built and
 * sets it back to Single at the end. The tabs test waits for the bundled group list to load and
 * then switches groups. Lists are measured at an exact 1080x200 so the rows to be clicked are
 * bound.
 */
package com.fenvaro.lib.photos.editor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.controller.IController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The collage background panel: picking a colour paints the collage canvas with it; the bundled
 * backgrounds (assets/editor_backgrounds/backgrounds.xml) show as group tabs with their pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundFragmentTest {

    @Test
    public void colourPaintsTheCanvas() {
        // Set before building the host, since the host reads the static type when it is created.
        PanelHost.type = IController.TypeOfEditor.Collage;
        PanelHost host = Robolectric.buildActivity(PanelHost.class).setup().get();
        BackgroundFragment fragment = new BackgroundFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView colors = fragment.requireView().findViewById(EditorResourceIds.editor_background_color_recycler);
        colors.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        colors.layout(0, 0, 1080, 200);
        // Clicks the third colour in the row; the asserts below expect #F44336 as the first
        // argument of the canvas call and 2 as the second.
        colors.findViewHolderForAdapterPosition(2).itemView.performClick();

        Object[] canvas = host.last("IController.setCanvasSize");
        assertNotNull(canvas);
        assertEquals(Color.parseColor("#F44336"), canvas[0]);
        assertEquals(2, canvas[1]);
        // Returns the static type to Single so later tests in this JVM see the default editor.
        PanelHost.type = IController.TypeOfEditor.Single;
    }

    @Test
    public void bundledGroupsShowAsTabs() throws InterruptedException {
        PanelHost host = Robolectric.buildActivity(PanelHost.class).setup().get();
        BackgroundFragment fragment = new BackgroundFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView tabs = fragment.requireView().findViewById(EditorResourceIds.editor_backgroundTab);
        RecyclerView pictures = fragment.requireView().findViewById(EditorResourceIds.editor_background_recycler);
        // Waits up to 250 polls of 20 ms, about five seconds, for the tab adapter to fill; the
        // sleep lets loading on other threads finish and the idle runs what it posts to the main
        // thread.
        for (int i = 0; i < 250 && tabs.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Two groups load; the first, selected by default, holds three pictures.
        assertEquals(2, tabs.getAdapter().getItemCount());
        assertEquals(3, pictures.getAdapter().getItemCount());

        tabs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        tabs.layout(0, 0, 1080, 200);
        // Selecting the second tab swaps the picture list to that group's two pictures.
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(2, pictures.getAdapter().getItemCount());
    }
}
