package com.fenvaro.photos.gallery.common.lib.widget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "+n" label drawn over a square cell. */
@RunWith(RobolectricTestRunner.class)
public class SquareCornerImageViewTest {
    /** A new count on a cell that keeps its size is redrawn, not left showing the old label. */
    @Test
    public void aNewCountRedrawsACellOfTheSameSize() {
        SquareCornerImageView view = new SquareCornerImageView(RuntimeEnvironment.getApplication());
        view.setText(3);
        view.layout(0, 0, 100, 100);
        shadowOf(view).clearWasInvalidated();
        view.setText(5);
        view.layout(0, 0, 100, 100);
        assertTrue(shadowOf(view).wasInvalidated());
    }
}
