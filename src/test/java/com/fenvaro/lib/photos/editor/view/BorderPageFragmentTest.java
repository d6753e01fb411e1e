/*
 * Checks that each of the border panel's three seek bars is passed on as its own border setter
 * call on the host. The test calls onProgressChanged directly with fromUser true instead of
 * dragging, so no layout is needed. host.last gives the argument array of the latest call recorded
 * under a name.
 */
package com.fenvaro.lib.photos.editor.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The border panel's three bars set the collage frame's outer, inner and corner borders. */
@RunWith(RobolectricTestRunner.class)
public class BorderPageFragmentTest {

    @Test
    public void barsSetTheFrameBorders() {
        PanelHost host = Robolectric.buildActivity(PanelHost.class).setup().get();
        BorderPageFragment fragment = new BorderPageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // Uses a distinct value for each bar (12, 37, 5), so a bar wired to the wrong setter would
        // show up in the asserts.
        fragment.onProgressChanged(fragment.outerSeekBar, 12, true);
        fragment.onProgressChanged(fragment.innerSeekBar, 37, true);
        fragment.onProgressChanged(fragment.filletSeekBar, 5, true);
        assertArrayEquals(new Object[]{12}, host.last("ShapeEditCallback.setOuterBorder"));
        assertArrayEquals(new Object[]{37}, host.last("ShapeEditCallback.setInnerBorder"));
        assertArrayEquals(new Object[]{5}, host.last("ShapeEditCallback.setFilletBorder"));
        // The inner value is shown on a 37-step scale out of 100.
        assertEquals("100", fragment.innerValue.getText().toString());
    }
}
