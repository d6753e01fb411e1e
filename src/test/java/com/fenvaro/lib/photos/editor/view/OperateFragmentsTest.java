/*
 * Drives each of the three per-image operate fragments through eight positions of its click
 * listener on a fresh PanelHost. It keeps only the calls that reached the recorder proxies and
 * compares their method names, in order, with the expected action list.
 */
package com.fenvaro.lib.photos.editor.view;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import editor.adapter.OperateAdapter;

/** Each entry of the per-image operate strips asks the editor for its action. */
@RunWith(RobolectricTestRunner.class)
public class OperateFragmentsTest {

    /**
     * Each fragment gets its own host, so one strip's calls cannot mix with another's.
     */
    private static List<String> tapAll(Fragment fragment) {
        PanelHost host = Robolectric.buildActivity(PanelHost.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Drops what the host recorded while the fragment was being attached, so the result holds
        // only the effect of the taps.
        host.calls.clear();
        // Positions 0 to 7 are tapped in order, so each strip is expected to answer exactly eight
        // actions, one per position.
        for (int position = 0; position < 8; position++) {
            ((OperateAdapter.OnOperateClickListener) fragment).onOperateClick(null, position);
        }
        List<String> actions = new ArrayList<>();
        for (String call : host.calls) {
            // Calls made through record carry the "IController." prefix and are skipped;
            // everything up to the first dot is cut from the rest, so "X.flipHorizontal" becomes
            // "flipHorizontal".
            if (!call.startsWith("IController.")) actions.add(call.substring(call.indexOf('.') + 1));
        }
        return actions;
    }

    @Test
    public void stripsAskForTheirActions() {
        // OperateFragment is expected to read a value at both positions 6 and 7, while the two
        // poster fragments must produce the same eight actions as each other.
        assertEquals(Arrays.asList("onPickImage", "onSwapColor", "onMirrorHorizontal", "onMirrorVertical",
                "onZoomIn", "onZoomOut", "getValue", "getValue"), tapAll(new OperateFragment()));
        List<String> poster = Arrays.asList("replaceImage", "startSwap", "flipHorizontal", "flipVertical",
                "increaseScale", "decreaseScale", "getElementWidth", "getElementHeight");
        assertEquals(poster, tapAll(new PosterOperateFragment()));
        assertEquals(poster, tapAll(new PosterOperateFragment2()));
    }
}
