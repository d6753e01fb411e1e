/*
 * Lays out the tool strip of the multiple-image sticker panel and taps the entry at adapter
 * position 1. Through the BorderController recorder, the test checks that only the text tool was
 * requested.
 */
package com.fenvaro.lib.photos.editor.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.EditorResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The multiple-image tool strip: the text entry asks the editor for the text tool, nothing else. */
@RunWith(RobolectricTestRunner.class)
public class MultipleStickerFragmentTest {

    @Test
    public void textEntryOpensTheTextTool() {
        PanelHost host = Robolectric.buildActivity(PanelHost.class).setup().get();
        MultipleStickerFragment fragment = new MultipleStickerFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView tools = fragment.requireView().findViewById(EditorResourceIds.editor_multiple_sticker_recycler);
        // A RecyclerView creates view holders only after a measure and layout pass; without one,
        // findViewHolderForAdapterPosition would return null and the click would throw.
        tools.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        tools.layout(0, 0, 1080, 200);
        // The tap goes through the item view's click listener, as a user's touch would, rather
        // than through an adapter call.
        tools.findViewHolderForAdapterPosition(1).itemView.performClick();

        // last returns null when a call name was never recorded, so the two assertNull checks
        // prove the sticker and draw tools were not requested at all.
        assertNotNull(host.last("BorderController.onTextSelected"));
        assertNull(host.last("BorderController.onStickerSelected"));
        assertNull(host.last("BorderController.onDrawSelected"));
    }
}
