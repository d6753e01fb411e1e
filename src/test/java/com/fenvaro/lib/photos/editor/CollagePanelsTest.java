package com.fenvaro.lib.photos.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.layers.elements.LayerElement;
import com.fenvaro.lib.photos.editor.view.BorderPageFragment;
import com.fenvaro.lib.photos.editor.view.LayoutPageFragment;
import com.fenvaro.lib.photos.editor.view.LayoutsFragment;
import com.fenvaro.lib.photos.editor.view.MultipleFxFragment;
import com.fenvaro.lib.photos.editor.view.OperateFragment;
import com.fenvaro.lib.photos.editor.view.RatioFragment;
import com.fenvaro.photos.imageprocs.model.Mirror;

import java.time.Duration;
import java.util.ArrayList;

import app.editor.config.BitmapUtils;
import app.layers.CollageLayer;
import app.layers.TextLayer;
import app.photo.EditorLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The collage editor's own panels (layout, border, ratio, background, a cell's operate strip), picked from its category bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CollagePanelsTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Clicks row position of a horizontal list, as a finger does. */
    private static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Starts the editor the caller asked for, with the processing service bound, and waits for its collage. */
    /** The new-multiple collage on two pictures, as home's collage button opens it. */
    private static PhotoEditorActivity startNewMultiple() throws Exception {
        Activity home = EditorTestStart.caller();
        ArrayList<Uri> picked = EditorTestStart.pictures(home, "shared", 2);
        EditorTestStart.launch(home, builder -> {
            builder.setImageUris(picked);
            builder.setEditorType("collage");
            builder.setNewMultiple(true);
        });
        return startEditor(home);
    }

    private static PhotoEditorActivity startEditor(Activity caller) throws Exception {
        // BitmapUtils keeps the last click's time across tests, while Robolectric's clock starts over.
        ReflectionHelpers.setStaticField(BitmapUtils.class, "lastClickTime", -1000L);
        return EditorTestStart.start(caller, 150, e -> e.collageController != null);
    }

    @Test
    public void thePanelsChangeTheCollage() throws Exception {
        Activity gallery = EditorTestStart.caller();
        // The gallery's share opens the collage editor with its category bar (not the new-multiple tabs).
        new EditorLauncher().onShareMedia(gallery, EditorTestStart.pictures(gallery, "shared", 2), null, null, null);
        PhotoEditorActivity editor = startEditor(gallery);
        CollageLayer layer = editor.collageController;
        assertNotNull(layer);
        idle();
        assertNull(editor.layoutsFragment);
        RecyclerView bar = editor.findViewById(EditorResourceIds.editor_categoryRecyclerView);

        // Layout (row 0): the list of layouts for two pictures; the second one stacks the cells.
        tap(bar, 0);
        assertTrue(editor.currentFragment instanceof LayoutPageFragment);
        tap(((LayoutPageFragment) editor.currentFragment).layoutRecycler, 1);
        assertArrayEquals(new float[]{0f, 0f, 1f, 0.5f}, layer.shape.getCells().get(0).rect, 0f);
        assertArrayEquals(new float[]{0f, 0.5f, 1f, 1f}, layer.shape.getCells().get(1).rect, 0f);

        // Border (row 1): dragging the outer border widens the layer's border and shrinks each cell.
        // A second tap within 200 ms is refused and leaves the border panel open.
        bar.scrollToPosition(1);
        idle();
        bar.findViewHolderForAdapterPosition(1).itemView.performClick();
        bar.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        BorderPageFragment border = (BorderPageFragment) editor.currentFragment;
        LayerElement first = layer.elements.get(0);
        RectF before = first.cell.getRect(first.getFrame());
        SeekBar outer = border.outerSeekBar;
        outer.setProgress(20);
        shadowOf(outer).getOnSeekBarChangeListener().onProgressChanged(outer, 20, true);
        idle();
        assertEquals(20, layer.getOuterBorder());
        RectF after = first.cell.getRect(first.getFrame());
        assertEquals(first.getFrame().left + 20, after.left, 0.01f);
        assertTrue(after.width() < before.width());

        // Ratio (row 5): 16:9 reshapes the canvas.
        tap(bar, 5);
        RatioFragment ratio = (RatioFragment) editor.currentFragment;
        ratio.ratioList.scrollToPosition(8);
        idle();
        ((RatioFragment.RatioViewHolder) ratio.ratioList.findViewHolderForAdapterPosition(8)).getIconView().performClick();
        idle();
        assertEquals(16f / 9f, editor.editorView.getWidth() / (float) editor.editorView.getHeight(), 0.02f);

        tap(bar, 5);
        // Background (row 2): its colour list paints the canvas behind the cells in the picked colour.
        tap(bar, 2);
        android.view.View panel = editor.currentFragment.getView();
        panel.findViewById(EditorResourceIds.editor_background_color).performClick();
        idle();
        RecyclerView colors = panel.findViewById(EditorResourceIds.editor_background_color_recycler);
        tap(colors, 3);
        int picked3 = android.graphics.Color.parseColor(((editor.adapter.BrushColorAdapter) colors.getAdapter()).colors.get(3));
        assertTrue(editor.editorConfig.getLayerStack().contains(editor.brushTool));
        assertTrue(editor.brushTool.isShowColor());
        assertEquals(picked3, editor.brushTool.getSelectColor());
        panel.findViewById(EditorResourceIds.editor_bg_confirm).performClick();
        idle();

        // A tap on the first cell opens its operate strip; its horizontal flip (item 2) mirrors that cell left to
        // right, a second flip undoes it; its vertical flip (item 3) turns it upside down.
        RectF cell = first.cell.getRect(first.getFrame());
        long now = android.os.SystemClock.uptimeMillis();
        editor.editorView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cell.centerX(), cell.centerY(), 0));
        editor.editorView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, cell.centerX(), cell.centerY(), 0));
        idle();
        OperateFragment strip = PhotoEditorActivity.getToolPanel(editor);
        tap(strip.recyclerView, 2);
        assertEquals(Mirror.HORIZONTAL, first.getMirror());
        assertEquals(Mirror.NONE, layer.elements.get(1).getMirror());
        idle();
        tap(strip.recyclerView, 2);
        assertEquals(Mirror.NONE, first.getMirror());
        tap(strip.recyclerView, 3);
        assertEquals(Mirror.VERTICAL, first.getMirror());
        // Its replace (item 0) opens the gallery; the picture it hands back takes that cell.
        tap(strip.recyclerView, 0);
        Uri replacement = EditorTestStart.write(editor, "replacement.png", EditorTestStart.picture());
        ArrayList<Uri> chosen = new ArrayList<>(java.util.Collections.singletonList(replacement));
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new android.content.Intent().putParcelableArrayListExtra("key-select-uris", chosen));
        idle();
        assertEquals(replacement, first.getImageUri());
        assertEquals(replacement, editor.imageUris.get(0));
        assertNotEquals(replacement, layer.elements.get(1).getImageUri());
    }

    @Test
    public void theNewMultipleCollageOpensOnItsLayoutsPanel() throws Exception {
        // As home's collage button starts it: the new-multiple editor with its four tabs.
        PhotoEditorActivity editor = startNewMultiple();
        CollageLayer layer = editor.collageController;
        assertNotNull(layer);
        idle();
        LayoutsFragment panel = editor.layoutsFragment;
        assertNotNull(panel);
        assertTrue(panel.isVisible());
        RecyclerView bar = editor.findViewById(EditorResourceIds.editor_categoryRecyclerView);

        // The filters tab (row 1) turns the panel to its filter page.
        tap(bar, 1);
        assertEquals(LayoutsFragment.ModeType.INSTANCE.getModes().fx(), panel.getCurrentMode());
        assertTrue(panel.getChildFragmentManager().findFragmentById(EditorResourceIds.editor_layout_fragment) instanceof MultipleFxFragment);

        // The layout tab (row 0) turns it back; its second layout (after border, ratio and edit) stacks the cells.
        tap(bar, 0);
        assertEquals(LayoutsFragment.ModeType.INSTANCE.getModes().layout(), panel.getCurrentMode());
        tap(panel.getView().findViewById(EditorResourceIds.editor_multiple_collage_recycler), 4);
        assertArrayEquals(new float[]{0f, 0f, 1f, 0.5f}, layer.shape.getCells().get(0).rect, 0f);
        assertArrayEquals(new float[]{0f, 0.5f, 1f, 1f}, layer.shape.getCells().get(1).rect, 0f);
    }

    /** In the new-multiple collage on a red and a blue picture, the text panel's colour pick on the blue cell makes HELLO blue. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTextPanelsColourPickReadsTheCollage() throws Exception {
        Activity home = EditorTestStart.caller();
        ArrayList<Uri> picked = EditorTestStart.colored(home, "shared", Color.RED, Color.BLUE);
        EditorTestStart.launch(home, builder -> {
            builder.setImageUris(picked);
            builder.setEditorType("collage");
            builder.setNewMultiple(true);
        });
        PhotoEditorActivity editor = startEditor(home);
        EditorTestStart.waitFor(150, () -> editor.collageController.elements.get(1).bitmap != null);
        EditorTestStart.clickEntry(EditorTestStart.stickersTab(editor), 1);
        editor.textInput.setText("HELLO");
        editor.findViewById(R.id.iv_text_keyboard_ok).performClick();
        EditorTestStart.idle(20);
        editor.textFragment.colorRadio.performClick();
        EditorTestStart.idle(5);
        editor.textFragment.absorbView.performClick();
        EditorTestStart.swipe(editor.editorView, 0.9f, 0.5f, 0.9f, 0.5f);
        assertEquals(Color.BLUE, ((TextLayer) editor.editorConfig.selectedLayer).getFirstText().getTextStyle().getTextColor());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCollagePanelsControlsShowTheirWords() throws Exception {
        Activity gallery = EditorTestStart.caller();
        new EditorLauncher().onShareMedia(gallery, EditorTestStart.pictures(gallery, "shared", 2), null, null, null);
        PhotoEditorActivity editor = startEditor(gallery);
        idle();
        // The background panel (row 2), then the colour picker its custom colour opens.
        tap(editor.findViewById(EditorResourceIds.editor_categoryRecyclerView), 2);
        android.view.View panel = editor.currentFragment.getView();
        EditorTestStart.assertWords(panel, EditorResourceIds.editor_bg_cancel, EditorResourceIds.editor_background_color,
                EditorResourceIds.editor_background_blur, EditorResourceIds.editor_background_custom_color, EditorResourceIds.editor_bg_confirm);
        panel.findViewById(EditorResourceIds.editor_background_custom_color).performClick();
        idle();
        EditorTestStart.assertWords(shadowOf(editor.getApplication()).getLatestPopupWindow().getContentView(),
                EditorResourceIds.iv_color_cancel, EditorResourceIds.iv_color_ok);

        // The new-multiple collage as home's collage button opens it: the filters tab's page, the layout tab's edit entry.
        PhotoEditorActivity multiple = startNewMultiple();
        idle();
        RecyclerView bar = multiple.findViewById(EditorResourceIds.editor_categoryRecyclerView);
        tap(bar, 1);
        EditorTestStart.assertWords(multiple.layoutsFragment.getView(), EditorResourceIds.editor_fxCancel, EditorResourceIds.editor_fxOk);
        tap(bar, 0);
        tap(multiple.layoutsFragment.getView().findViewById(EditorResourceIds.editor_multiple_collage_recycler), 2);
        EditorTestStart.assertWords(multiple.currentFragment.getView(), EditorResourceIds.editor_collage_edit_close, EditorResourceIds.editor_collage_edit_ok);
    }
}
