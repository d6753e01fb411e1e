/*
 * Opens each free background panel in a PanelHost set to the Free editor type, with an opening
 * background path and a blur radius of 12 in its arguments. The Java panel is checked for the blur
 * bar reaching the sticker listener and for cancel restoring the opening state. The Kotlin twin is
 * checked for OK dismissing without a restore. The static editor type is reset after each test.
 */
package com.fenvaro.lib.photos.editor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.controller.IController;

import model.FreeParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The free background panels (Java and the multiple-mode Kotlin twin): the blur bar reaches the
 * editor, cancel hands back the state the panel opened with and leaves, OK keeps the change.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeBackgroundFragmentTest {

    /**
     * PanelHost.type is static, so it is put back to Single after each test; otherwise later tests
     * would build their hosts as Free editors.
     */
    @After
    public void reset() {
        PanelHost.type = IController.TypeOfEditor.Single;
    }

    private PanelHost open(Fragment fragment) {
        // The type is set before buildActivity so that the host is created with it.
        PanelHost.type = IController.TypeOfEditor.Free;
        PanelHost host = Robolectric.buildActivity(PanelHost.class).setup().get();
        Bundle args = new Bundle();
        args.putString("freePath", "/data/free/bg_3.webp");
        // 12 is the radius the panel opens with, and the cancel test expects this value back
        // rather than the 30 set later.
        args.putInt("freeRadius", 12);
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    @Test
    public void cancelRestoresTheOpeningBackground() {
        FreeBackgroundFragment fragment = new FreeBackgroundFragment();
        PanelHost host = open(fragment);
        fragment.onProgressChanged(fragment.radiusSeekBar, 30, true);
        fragment.onStopTrackingTouch(fragment.radiusSeekBar);
        // The bar value 30 reaches onStickerOpacity unchanged once tracking stops.
        assertEquals(30, host.last("StickerListener.onStickerOpacity")[0]);

        fragment.requireView().findViewById(EditorResourceIds.editor_freeCancel).performClick();
        FreeParams opened = (FreeParams) host.last("StickerListener.onStickerRestored")[0];
        assertEquals("/data/free/bg_3.webp", opened.getPath());
        assertEquals(12, opened.getRadius());
        // onStickerBack must have been called and onStickerDismissed must not: cancel leaves
        // without keeping the change.
        assertNotNull(host.last("StickerListener.onStickerBack"));
        assertNull(host.last("StickerListener.onStickerDismissed"));
    }

    @Test
    public void multipleModeOkKeepsTheBackground() {
        MultipleFreeBackgroundFragment fragment = new MultipleFreeBackgroundFragment();
        PanelHost host = open(fragment);
        fragment.requireView().findViewById(EditorResourceIds.editor_freeOk).performClick();
        assertNotNull(host.last("StickerListener.onStickerDismissed"));
        // OK dismisses without any restore call.
        assertNull(host.last("StickerListener.onStickerRestored"));
    }
}
