package com.fenvaro.lib.photos.editor.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The doodle panel hands the brush layer each brush, the eraser and the text brush, then applies them. */
@RunWith(RobolectricTestRunner.class)
public class BrushFragmentTest {

    @Test
    public void brushEraserAndTextBrushReachTheLayer() {
        PanelHost host = Robolectric.buildActivity(PanelHost.class).setup().get();
        BrushFragment fragment = BrushFragment.newInstance(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.onBrushItemSelected(2);
        assertArrayEquals(new Object[]{fragment.brushColor, 2, 10}, host.last("ImageProcessorListener.onBrushChanged"));
        // The eraser is brush type 12 at twice the brush size.
        fragment.eraserButton.performClick();
        assertArrayEquals(new Object[]{12, 20f}, host.last("ImageProcessorListener.onBrushPreview"));
        // Magic opens on its first style, the text brush (type 5) at the text size.
        fragment.magicButton.performClick();
        Object[] text = host.last("ImageProcessorListener.onBrushTextChanged");
        assertEquals(fragment.inputTextValue, text[0]);
        assertArrayEquals(new Object[]{fragment.brushColor, 5, 35}, new Object[]{text[1], text[2], text[3]});

        fragment.confirmButton.performClick();
        assertEquals("ImageProcessorListener.onBrushApply", host.calls.get(host.calls.size() - 1));
        assertSame(fragment, host.last("IController.setFragment")[0]);
    }
}
