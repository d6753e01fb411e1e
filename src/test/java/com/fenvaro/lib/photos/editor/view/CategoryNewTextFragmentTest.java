/*
 * Checks that the text panel loads the fonts listed in assets, then passes a picked font and
 * colour to the host's text-style listener. The test waits for the font list to load, picks its
 * third entry through the adapter's listener, sets a colour, and confirms. It then checks that the
 * fragment handed itself to the controller and that onEditFinished was the last call.
 */
package com.fenvaro.lib.photos.editor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The text panel lists the fonts shipped in assets and styles the selected text with them. */
@RunWith(RobolectricTestRunner.class)
public class CategoryNewTextFragmentTest {

    @Test
    public void fontFromAssetsAndColourStyleTheText() throws InterruptedException {
        PanelHost host = Robolectric.buildActivity(PanelHost.class).setup().get();
        CategoryNewTextFragment fragment = new CategoryNewTextFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The font list is read from editor_font/font.json off the main thread.
        for (int i = 0; i < 100 && fragment.fontAdapter.getItemCount() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("editor_font/CarroisGothicSC-Regular.ttf", fragment.fontAdapter.fontNames.get(2));

        // Calls the adapter's listener directly, which sends the same font name a row click would.
        fragment.fontAdapter.listener.onFontSelected(fragment.fontAdapter.fontNames.get(2));
        assertEquals("editor_font/CarroisGothicSC-Regular.ttf", host.last("TextStyleListener.setFontName")[0]);
        fragment.onColorChanging(Color.RED, 3);
        assertEquals(Color.RED, host.last("TextStyleListener.setTextColor")[0]);

        fragment.confirmButton.performClick();
        assertSame(fragment, host.last("IController.setFragment")[0]);
        // onEditFinished must come after all other calls, including setFragment.
        assertEquals("TextStyleListener.onEditFinished", host.calls.get(host.calls.size() - 1));
    }
}
