/*
 * Opens the main tool strip for an editor type, clicks every item in turn and collects the
 * category callbacks each click causes. The static editor type is set before the host is built,
 * and the @After hook sets it back to Single. The test compares those callbacks in order against
 * the expected tool list for Single and for Collage editors.
 */
package com.fenvaro.lib.photos.editor.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.controller.IController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main tool strip lists the tools of the editor type and each item asks for its panel. */
@RunWith(RobolectricTestRunner.class)
public class CategoryMainFragmentTest {

    @org.junit.After
    public void resetEditorType() {
        PanelHost.type = IController.TypeOfEditor.Single;
    }

    /**
     * Calls are cleared before each click, so the returned list keeps the order of clicks and
     * includes extra calls, such as a toggle closing the previous panel.
     */
    private List<String> clickAll(IController.TypeOfEditor type) {
        PanelHost.type = type;
        PanelHost host = Robolectric.buildActivity(PanelHost.class).setup().get();
        CategoryMainFragment fragment = new CategoryMainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView strip = fragment.requireView().findViewById(EditorResourceIds.editor_categoryRecyclerView);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
            // Scrolls and lays out again for each item, since a 1080-wide strip only binds the
            // rows on screen; idling 300 ms of looper time lets the scroll settle before the view
            // holder is looked up.
            strip.scrollToPosition(i);
            strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            strip.layout(0, 0, 1080, 200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            host.calls.clear();
            strip.findViewHolderForAdapterPosition(i).itemView.performClick();
            for (String call : host.calls) {
                // "CategoryActionListener." is 23 characters, so substring(23) turns
                // "CategoryActionListener.onAdjust" into "onAdjust".
                if (call.startsWith("CategoryActionListener.on")) opened.add(call.substring(23));
            }
        }
        return opened;
    }

    @Test
    public void eachEditorTypeOpensItsTools() {
        // Single has fifteen tools, and each click gives exactly one callback.
        assertEquals(Arrays.asList("onAdjust", "onFilters", "onCrop", "onSticker", "onDraw", "onText", "onCutout",
                        "onMosaic", "onSmoother", "onSkinWhitenRosy", "onDualExposure", "onBlur", "onFocus", "onCurves",
                        "onWhiteBalance"),
                clickAll(IController.TypeOfEditor.Single));
        // Layout, border and ratio are toggles: the next tool closes the open one by calling it again.
        assertEquals(Arrays.asList("onLayout", "onBorder", "onLayout", "onBackground", "onBorder", "onAdjust",
                        "onFilters", "onAspectRatio", "onSticker", "onAspectRatio", "onDraw", "onText"),
                clickAll(IController.TypeOfEditor.Collage));
    }
}
