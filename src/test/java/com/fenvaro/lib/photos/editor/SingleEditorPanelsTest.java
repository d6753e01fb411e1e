/*
 * Drives the single-picture editor under Robolectric and checks what its tool panels, title switch
 * and style setting change. Most tests start from open(), pick a panel by its position in the tool
 * strip with tool(editor, index), simulate a drag, swipe or tap, confirm, then call idle so the
 * editor's posted work runs before the history steps or layer stack are read. The two style tests
 * change the static style in PhotoEditorLauncher before open() reads it, and put the earlier value
 * back in a finally block so later tests start from it. The item and label helpers scroll a list
 * and wait before asking for a view holder, because findViewHolderForAdapterPosition returns null
 * for a position that has not been laid out.
 */
package com.fenvaro.lib.photos.editor;

import static com.fenvaro.lib.photos.editor.EditorTestStart.drag;
import static com.fenvaro.lib.photos.editor.EditorTestStart.idle;
import static com.fenvaro.lib.photos.editor.EditorTestStart.swipe;
import static com.fenvaro.lib.photos.editor.EditorTestStart.tool;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.view.BrushFragment;
import com.fenvaro.lib.photos.editor.view.CategoryDualExposureFragment;
import com.fenvaro.lib.photos.editor.view.CategoryTuneFragment;
import com.fenvaro.lib.photos.editor.view.EditorFocusFragment;
import com.fenvaro.lib.photos.editor.view.FilterFragment;
import com.fenvaro.lib.photos.editor.view.SmoothWhiteFragment;
import com.fenvaro.lib.photos.editor.view.TypeSwitchDialog;
import com.fenvaro.lib.photos.stickershop.activity.PosterShopActivity;
import com.fenvaro.lib.photos.stickershop.activity.SplicingShopActivity;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import com.fenvaro.photos.imageprocs.model.Mirror;

import java.util.ArrayList;
import java.util.Collections;

import app.layers.BrushLayer;
import app.layers.DualExposureStickerLayer;
import app.layers.TextLayer;
import app.resource.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The single editor's tool panels, opened from its tool strip, change the picture it saves. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SingleEditorPanelsTest {

    /**
     * Opens a fresh single editor on a generated picture, stored as picked.png, from a caller
     * activity; each test that calls it gets its own editor and its own history.
     */
    private PhotoEditorActivity open() throws Exception {
        Activity home = EditorTestStart.caller();
        // The style is read from PhotoEditorLauncher when the editor is launched, so a
        // setEditorStyle call made before open() reaches the new editor.
        EditorTestStart.launchSingle(home, EditorTestStart.write(home, "picked.png", EditorTestStart.picture()), builder -> {
            builder.setEditorStyle(PhotoEditorLauncher.getEditorStyle());
            builder.setShowSetting(false);
        });
        // Returns once EditorTestStart.pictureShown holds for the started editor, with 500 as the
        // bound passed to start; the idle that follows lets the layout settle before any tool is
        // tapped.
        PhotoEditorActivity editor = EditorTestStart.start(home, 500, EditorTestStart::pictureShown);
        idle(5);
        return editor;
    }

    /**
     * Runs the tools one after another on a single editor, so each check reads the step the last
     * OK pushed on top of the earlier ones.
     */
    @Test
    public void eachToolChangesWhatTheEditorSaves() throws Exception {
        PhotoEditorActivity editor = open();
        // One history object is kept for the whole test; getCurrentStep() always names the newest
        // confirmed step.
        HistorySteps history = editor.getHistorySteps();

        // Adjust: drag the first adjustment's bar, OK.
        tool(editor, 0);
        CategoryTuneFragment tune = (CategoryTuneFragment) editor.currentFragment;
        // The bar is dragged only after the panel has chosen its current adjustment.
        EditorTestStart.waitFor(500, () -> tune.currentTune != null);
        drag(tune.tuneSeekBar);
        tune.okButton.performClick();
        idle(20);
        assertEquals(HistorySteps.HistoryIds.TUNE, history.getCurrentStep().getHistoryId());
        // An intensity above zero on the step's first process shows that the drag reached the
        // saved adjustment.
        assertTrue(history.getCurrentStep().getProcessList().get(0).getIntensity() > 0);

        // Filters: a category, its first filter, OK.
        tool(editor, 1);
        FilterFragment filters = (FilterFragment) editor.currentFragment;
        // Each category's name reads on its colour strip.
        android.view.View category = filters.categoryRecycler.getChildAt(0);
        // Requires a contrast ratio of at least 3 to 1 between the first category's name colour
        // and its strip colour.
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(((android.widget.TextView) category.findViewById(R.id.tv_fx_name)).getCurrentTextColor(),
                ((android.graphics.drawable.ColorDrawable) category.findViewById(R.id.tv_bg).getBackground()).getColor()) >= 3);
        // Category 1, then its filter 1; the step is expected to carry DrawableRes.portrait_1 as
        // its LUT index.
        item(filters.categoryRecycler, 1);
        item(filters.filterRecycler, 1);
        filters.okButton.performClick();
        idle(20);
        assertEquals(HistorySteps.HistoryIds.FILTERS, history.getCurrentStep().getHistoryId());
        assertEquals(DrawableRes.portrait_1, history.getCurrentStep().getGpuParameter().getLutIndex());

        // Crop: mirror, OK.
        tool(editor, 2);
        // Clicks the crop panel's mirror button and then its OK; the check afterwards reads the
        // mirror kept in the new step's mask item.
        editor.currentFragment.getView().findViewById(EditorResourceIds.editor_cropMirrorH).performClick();
        editor.currentFragment.getView().findViewById(EditorResourceIds.editor_cropOk).performClick();
        idle(20);
        assertEquals(Mirror.VERTICAL, history.getCurrentStep().getMaskItem().getMirror());

        // Mosaic: paint a stroke across the picture, OK.
        tool(editor, 7);
        // One stroke across the middle of the picture; the check below expects it to become
        // exactly one path in the mosaic step.
        swipe(editor.editorView, 0.2f, 0.5f, 0.8f, 0.5f);
        editor.currentFragment.getView().findViewById(EditorResourceIds.editor_mosaic_ok).performClick();
        idle(20);
        assertEquals(HistorySteps.HistoryIds.MOSAIC, history.getCurrentStep().getHistoryId());
        assertEquals(1, history.getCurrentStep().getSmoothItem().getPaths().size());

        // Draw: a stroke lands in a brush layer over the picture.
        tool(editor, 4);
        swipe(editor.editorView, 0.2f, 0.5f, 0.8f, 0.5f);
        ((BrushFragment) editor.currentFragment).confirmButton.performClick();
        idle(20);
        // The brush layer is expected at index 1, directly above the picture's layer; if another
        // layer were there, the cast would throw.
        BrushLayer brush = (BrushLayer) editor.editorConfig.getLayerStack().getAt(1);
        // The single swipe must show up as one stroke in the layer's first brush element.
        assertEquals(1, brush.getBrushElements().get(0).strokes.size());

        // Text: type, OK; the text stands in one text layer and its style panel opens.
        tool(editor, 5);
        editor.textInput.setText("hi");
        editor.findViewById(R.id.iv_text_keyboard_ok).performClick();
        idle(20);
        // Counts text layers across the whole stack instead of reading the top, so the later
        // cancel check can reuse the same count.
        assertEquals(1, editor.editorConfig.getLayerStack().stream().filter(l -> l instanceof TextLayer).count());
        // The new text layer sits on top of the stack, and its selected text holds the typed word.
        assertEquals("hi", ((TextLayer) editor.editorConfig.getLayerStack().getTop()).getSelectedText().getText());
        // The keyboard's OK opens the text style panel; its confirm closes it before the next tool
        // is opened.
        assertTrue(editor.textFragment.isAdded());
        editor.textFragment.confirmButton.performClick();
        idle(20);
        // The text tool opened again and cancelled adds no text.
        tool(editor, 5);
        editor.findViewById(R.id.iv_text_keyboard_cancel).performClick();
        idle(20);
        // Still one text layer: a cancelled text tool that left a layer behind would raise this
        // count to 2.
        assertEquals(1, editor.editorConfig.getLayerStack().stream().filter(l -> l instanceof TextLayer).count());

        // Curves: lift the middle of the curve, OK.
        tool(editor, 13);
        // Drags up from the centre to a quarter of the view's height; only the red curve is
        // checked, at its entry 128.
        swipe(editor.curvesView, 0.5f, 0.5f, 0.5f, 0.25f);
        editor.currentFragment.getView().findViewById(EditorResourceIds.editor_curveOk).performClick();
        idle(20);
        assertEquals(HistorySteps.HistoryIds.CURVES, history.getCurrentStep().getHistoryId());
        assertTrue(history.getCurrentStep().getGpuParameter().getCurvesItem().getRedCurve()[128] > 128);

        // Blur, focus, smoother, skin: move the bar, OK: each adds its step.
        int[][] panels = {
                {11, EditorResourceIds.editor_vignette_seek_bar, EditorResourceIds.editor_vignetteOk},
                {12, EditorResourceIds.editor_focus_seek_bar, EditorResourceIds.editor_focusOk},
                {8, EditorResourceIds.editor_smooth_white_filter_seekBar, EditorResourceIds.editor_smoothOk},
                {9, EditorResourceIds.editor_whiten_seekBar, EditorResourceIds.editor_skinOk}};
        // Kept in the same order as the rows of panels: each row holds a strip position, a seek
        // bar id and an OK id, and steps[i] is the history id expected after row i; for example
        // row 1 opens tool 12 and expects BLUR. A new row needs its id at the same index here.
        HistorySteps.HistoryIds[] steps = {HistorySteps.HistoryIds.VIGNETTE, HistorySteps.HistoryIds.BLUR,
                HistorySteps.HistoryIds.SMOOTH, HistorySteps.HistoryIds.BEAUTY};
        for (int i = 0; i < panels.length; i++) {
            tool(editor, panels[i][0]);
            // The bar is looked up inside the open panel's own view, so ids repeated in other
            // panels cannot be matched by mistake.
            drag(editor.currentFragment.getView().findViewById(panels[i][1]));
            editor.currentFragment.getView().findViewById(panels[i][2]).performClick();
            idle(20);
            assertEquals(steps[i], history.getCurrentStep().getHistoryId());
        }

        // Smoother and focus by hand: a stroke leaves something to undo and nothing to redo.
        tool(editor, 8);
        SmoothWhiteFragment smoother = (SmoothWhiteFragment) editor.currentFragment;
        // Switches the smoother to hand painting before the stroke is drawn.
        smoother.manualButton.performClick();
        swipe(editor.editorView, 0.2f, 0.5f, 0.8f, 0.5f);
        // After one stroke and no undo, the redo button stays disabled.
        assertFalse(smoother.nextButton.isEnabled());
        smoother.okButton.performClick();
        idle(20);
        tool(editor, 12);
        EditorFocusFragment focus = (EditorFocusFragment) editor.currentFragment;
        // The hand button puts focus into painting mode; after one stroke its undo button must be
        // enabled.
        focus.handIcon.performClick();
        swipe(editor.editorView, 0.2f, 0.5f, 0.8f, 0.5f);
        assertTrue(focus.lastButton.isEnabled());
        focus.okButton.performClick();
        idle(20);

        // Dual exposure: the album button opens the gallery; its picture is blended in on OK.
        tool(editor, 10);
        CategoryDualExposureFragment dual = (CategoryDualExposureFragment) editor.currentFragment;
        // The album button starts the gallery for a result; the recorded intent is taken so the
        // result can be delivered back to it.
        dual.replaceImage.performClick();
        Intent gallery = shadowOf(editor).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>(Collections.singletonList("/sdcard/DCIM/second.jpg"));
        // The gallery answers with one path under "key-select-paths"; the file at that path is
        // never written by this test.
        shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("key-select-paths", paths));
        // A longer idle than after the other steps, run before the stack's top is checked for the
        // blend layer.
        idle(40);
        assertTrue(editor.editorConfig.getLayerStack().getTop() instanceof DualExposureStickerLayer);
        dual.okButton.performClick();
        idle(20);
        // The confirmed step records the chosen picture's path as its blur item's label.
        assertEquals("/sdcard/DCIM/second.jpg", history.getCurrentStep().getBlurItem().getLabel());
    }

    /**
     * For each row, opens the tool, checks its control words, then taps panel[1] to close the
     * panel unchanged, which is why each row lists its cancel first.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachToolsPanelShowsItsControlsWords() throws Exception {
        PhotoEditorActivity editor = open();
        // A tool's position in the strip, then its panel's controls, its cancel first.
        int[][] panels = {
                {0, EditorResourceIds.editor_tuneMenuCancel, EditorResourceIds.editor_tuneReset, EditorResourceIds.btn_grain_reset, EditorResourceIds.editor_tuneMenuOk},
                {1, EditorResourceIds.editor_fxCancel, EditorResourceIds.editor_fxOk},
                {2, EditorResourceIds.editor_cropCancel, EditorResourceIds.editor_cropReset, EditorResourceIds.editor_xStretchReset,
                        EditorResourceIds.editor_yStretchReset, EditorResourceIds.editor_cropAllReset, EditorResourceIds.editor_cropOk},
                {4, EditorResourceIds.editor_brush_cancel, EditorResourceIds.editor_brush_draw, EditorResourceIds.editor_brush_color,
                        EditorResourceIds.editor_brush_size, EditorResourceIds.editor_brush_eraser, EditorResourceIds.editor_brush_magic,
                        EditorResourceIds.editor_brush_clean, EditorResourceIds.editor_brush_last, EditorResourceIds.editor_brush_next,
                        EditorResourceIds.editor_brush_custom_color, EditorResourceIds.editor_brush_confirm},
                {7, EditorResourceIds.editor_mosaic_cancel, EditorResourceIds.editor_mosaic_brush, EditorResourceIds.editor_mosaic_eraser,
                        EditorResourceIds.editor_mosaic_undo, EditorResourceIds.editor_mosaic_redo, EditorResourceIds.editor_mosaic_compare, EditorResourceIds.editor_mosaic_ok},
                {8, EditorResourceIds.editor_smoothCancel, EditorResourceIds.editor_smooth_white_auto, EditorResourceIds.editor_smooth_white_manual,
                        EditorResourceIds.editor_smooth_last, EditorResourceIds.editor_smooth_next, EditorResourceIds.editor_smoothOk},
                {9, EditorResourceIds.editor_skinCancel, EditorResourceIds.editor_skinOk},
                {10, EditorResourceIds.editor_dualExposureCancel, EditorResourceIds.editor_dual_exposure, EditorResourceIds.editor_exposure_adjust,
                        EditorResourceIds.editor_dual_exposure_replace, EditorResourceIds.editor_dualExposureOk},
                {11, EditorResourceIds.editor_vignetteCancel, EditorResourceIds.editor_vignette_reset, EditorResourceIds.editor_vignetteOk},
                {12, EditorResourceIds.editor_focusCancel, EditorResourceIds.editor_focus_round, EditorResourceIds.editor_focus_rect,
                        EditorResourceIds.editor_focus_hand, EditorResourceIds.editor_focus_last, EditorResourceIds.editor_focus_next,
                        EditorResourceIds.editor_focus_reset, EditorResourceIds.editor_focus_reverse, EditorResourceIds.editor_focusOk},
                {13, EditorResourceIds.editor_curveCancel, EditorResourceIds.editor_curve_reset, EditorResourceIds.editor_curve_delete,
                        EditorResourceIds.editor_curve_preview, EditorResourceIds.iv_curve_rgb, EditorResourceIds.iv_curve_red,
                        EditorResourceIds.iv_green_green, EditorResourceIds.iv_green_blue, EditorResourceIds.editor_curveOk},
                {14, EditorResourceIds.editor_wbCancel, EditorResourceIds.editor_wbAuto, EditorResourceIds.editor_wbColorPicker, EditorResourceIds.editor_wbOk}};
        for (int[] panel : panels) {
            tool(editor, panel[0]);
            // Drops the strip position from the row; for {9, skinCancel, skinOk} only the two
            // button ids are checked.
            EditorTestStart.assertWords(editor.getWindow().getDecorView(), java.util.Arrays.copyOfRange(panel, 1, panel.length));
            if (panel[0] == 2) {
                // the crop's tools read whole, each on one line
                for (int id : new int[]{EditorResourceIds.editor_cropStraight, EditorResourceIds.editor_cropMirrorV,
                        EditorResourceIds.editor_cropMirrorH, EditorResourceIds.editor_cropPreset, EditorResourceIds.editor_cropStretch}) {
                    // Each crop tool's label must fit on a single line.
                    assertEquals(1, ((android.widget.TextView) editor.findViewById(id)).getLineCount());
                }
            }
            // Cancel closes the panel so the next row's tool opens from the plain strip.
            editor.findViewById(panel[1]).performClick();
            idle(20);
        }
    }

    /** The White style chosen in the settings reaches the panels: they draw white, their words dark; the default draws them dark. */
    @Test
    public void theWhiteStyleReachesTheCategoryBarAndThePanels() throws Exception {
        // Saves the current style so the finally block can restore it even when an assertion
        // fails.
        String style = PhotoEditorLauncher.getEditorStyle();
        try {
            // The default style runs first, then White, each on a newly opened editor.
            for (String chosen : new String[]{"default", "white"}) {
                PhotoEditorLauncher.setEditorStyle(chosen);
                PhotoEditorActivity editor = open();
                int white = editor.getResources().getColor(R.color.editor_white);
                // The category bar is checked only in the White style, where it must be white and
                // its first label must read on white.
                if (chosen.equals("white")) {
                    View bar = editor.findViewById(EditorResourceIds.ll_category_main);
                    assertEquals(white, ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor());
                    RecyclerView categories = editor.findViewById(EditorResourceIds.editor_categoryRecyclerView);
                    assertTrue(readsOn(categories.getChildAt(0).findViewById(EditorResourceIds.editor_categoryItemText), white));
                }
                // The dual exposure's blend modes read on the strip: white names on dark, dark names on white.
                tool(editor, 10);
                View main = editor.findViewById(EditorResourceIds.editor_dual_exposure_main);
                int back = ((android.graphics.drawable.ColorDrawable) main.getBackground()).getColor();
                // The blend strip is white exactly when White was chosen; in the default style it
                // only has to differ from white.
                assertEquals(chosen.equals("white"), back == white);
                RecyclerView modes = editor.findViewById(EditorResourceIds.editor_dual_exposure_recycler);
                // The first three blend modes must each read on the strip and end within the
                // list's height, so none is cut off at the bottom.
                for (int i = 0; i < 3; i++) {
                    assertTrue(readsOn(modes.getChildAt(i).findViewById(EditorResourceIds.editor_dual_exposure_title), back)
                            && modes.getChildAt(i).getBottom() <= modes.getHeight());
                }
            }
        } finally {
            PhotoEditorLauncher.setEditorStyle(style);
        }
    }

    /**
     * True only for a non-empty label whose colour has a contrast ratio of at least 3 to 1 against
     * the background; an empty label fails whatever its colours.
     */
    private static boolean readsOn(android.widget.TextView text, int background) {
        return text.getText().length() > 0 && androidx.core.graphics.ColorUtils.calculateContrast(text.getCurrentTextColor(), background) >= 3;
    }

    /**
     * The toolbar title opens the type dialog; choosing splicing must finish this editor and start
     * a new one on the same pictures.
     */
    @Test
    public void theTitleSwitchesTheEditorToSplicing() throws Exception {
        PhotoEditorActivity single = open();
        single.findViewById(R.id.editor_toolbar_title).performClick();
        TypeSwitchDialog dialog = (TypeSwitchDialog) ShadowDialog.getLatestDialog();
        dialog.splicingLayout.performClick();

        assertTrue(single.isFinishing());
        // Builds the next editor from the intent the shadow recorded as started by the single
        // editor.
        PhotoEditorActivity next = Robolectric.buildActivity(PhotoEditorActivity.class, shadowOf(single).getNextStartedActivity()).setup().get();
        idle(20);
        assertEquals(IController.TypeOfEditor.Splicing, next.editorType);
        assertEquals(single.imageUris, next.imageUris);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTitleSwitchesTheEditorToAOnePicturePosterShowingThePicture() throws Exception {
        // The picture is filled with red so its pixels can be recognised in the drawn poster.
        Activity home = EditorTestStart.caller();
        Bitmap red = EditorTestStart.picture();
        red.eraseColor(Color.RED);
        // An empty builder launches with the default options.
        EditorTestStart.launchSingle(home, EditorTestStart.write(home, "red.png", red), builder -> { });
        PhotoEditorActivity single = EditorTestStart.start(home, 500, EditorTestStart::pictureShown);
        single.findViewById(R.id.editor_toolbar_title).performClick();
        ((TypeSwitchDialog) ShadowDialog.getLatestDialog()).posterLayout.performClick();

        // Waits until both the slot's picture and the poster background have loaded, since the
        // drawing below needs both.
        PhotoEditorActivity poster = EditorTestStart.start(single, 300, e -> e.lightTool != null && e.lightTool.elements.get(0).bitmap != null
                && e.posterBackgroundLayer != null && e.posterBackgroundLayer.drawable != null);
        assertEquals(IController.TypeOfEditor.Poster, poster.editorType);
        // The picture fills the poster's one slot, under the template's cover (a frame with a clear middle).
        Bitmap shown = Bitmap.createBitmap(poster.editorView.getWidth(), poster.editorView.getHeight(), Bitmap.Config.ARGB_8888);
        poster.editorView.draw(new Canvas(shown));
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    /** The poster and splicing cover panels' shop pages show a Back word and a title in the style's colour; Back closes them. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCoverPanelsShopPagesShowBackAndATitle() throws Exception {
        // Saved and restored in finally, as in the style test above.
        String style = PhotoEditorLauncher.getEditorStyle();
        try {
            // The poster page in the default style (white on its dark bar), the splicing page in the White style (black, Back untinted).
            for (String type : new String[]{"poster", "splicing"}) {
                // One flag picks the style, the dialog option, the shop button, the shop activity
                // and the expected title colour.
                boolean poster = type.equals("poster");
                PhotoEditorLauncher.setEditorStyle(poster ? "default" : "white");
                PhotoEditorActivity single = open();
                single.findViewById(R.id.editor_toolbar_title).performClick();
                TypeSwitchDialog dialog = (TypeSwitchDialog) ShadowDialog.getLatestDialog();
                (poster ? dialog.posterLayout : dialog.splicingLayout).performClick();
                // The predicate always holds, so start returns as soon as the editor has been set
                // up.
                PhotoEditorActivity editor = EditorTestStart.start(single, 1, e -> true);
                // The shop button is tapped after the first category entry has been opened.
                EditorTestStart.clickEntry(editor.findViewById(EditorResourceIds.editor_categoryRecyclerView), 0);
                editor.findViewById(poster ? EditorResourceIds.editor_poster_shop : EditorResourceIds.editor_splicing_shop).performClick();
                Class<? extends Activity> shop = poster ? PosterShopActivity.class : SplicingShopActivity.class;
                Intent opened = shadowOf(editor).getNextStartedActivityForResult().intent;
                // Checks which shop the button started before building that shop from the recorded
                // intent.
                assertEquals(shop.getName(), opened.getComponent().getClassName());
                Activity page = Robolectric.buildActivity(shop, opened).setup().get();
                // Back's letters are cut out, so they read through the default style's white tint too.
                EditorTestStart.assertWords(page.getWindow().getDecorView(), ViewIds.iv_poster_shop_back);
                android.widget.TextView title = page.findViewById(ViewIds.tv_poster_shop_title);
                assertTrue(title.isShown() && title.getText().length() > 0 && title.getWidth() > 0);
                // White for the poster page in the default style, black for the splicing page in
                // the White style.
                assertEquals(poster ? Color.WHITE : Color.BLACK, title.getCurrentTextColor());
                // Back must finish the shop page.
                page.findViewById(ViewIds.iv_poster_shop_back).performClick();
                assertTrue(page.isFinishing());
            }
        } finally {
            PhotoEditorLauncher.setEditorStyle(style);
        }
    }

    /** The filter, text and dual-exposure panels name their choices in words, not as their resource names. */
    @Test
    public void panelsNameTheirChoicesInPlainWords() throws Exception {
        // Checks that the filter, font and blend lists show readable names in place of their raw
        // resource names.
        PhotoEditorActivity editor = open();
        tool(editor, 1);
        FilterFragment filters = (FilterFragment) editor.currentFragment;
        assertEquals("Vintage", label(filters.categoryRecycler, 2));
        // Picking category 11 sets the panel's title to that category's name.
        item(filters.categoryRecycler, 11);
        assertEquals("Black and white", filters.titleText.getText().toString());
        filters.cancelButton.performClick();
        idle(20);
        tool(editor, 5);
        editor.textInput.setText("hi");
        editor.findViewById(R.id.iv_text_keyboard_ok).performClick();
        idle(20);
        // Opens the font list in the text style panel so its entries are laid out before being
        // read.
        editor.textFragment.getView().findViewById(EditorResourceIds.editor_text_font).performClick();
        assertEquals("Poiret One", label(editor.textFragment.fontRecycler, 1));
        editor.textFragment.confirmButton.performClick();
        idle(20);
        tool(editor, 10);
        assertEquals("Lighten", label(((CategoryDualExposureFragment) editor.currentFragment).recyclerView, 2));
    }

    /** A stored vignette reopens at its own values, so moving only its strength keeps its radius. */
    @Test
    public void aReopenedVignetteKeepsItsRadiusWhenOnlyTheStrengthMoves() throws Exception {
        // A first vignette stores a radius; a second pass moves only the strength bar and must
        // leave that radius unchanged.
        PhotoEditorActivity editor = open();
        HistorySteps history = editor.getHistorySteps();
        tool(editor, 11);
        drag(editor.currentFragment.getView().findViewById(EditorResourceIds.editor_vignette_seek_bar));
        editor.currentFragment.getView().findViewById(EditorResourceIds.editor_vignetteOk).performClick();
        idle(20);
        // The radius is read from the step the first OK pushed.
        float radius = history.getCurrentStep().getGpuParameter().getRadius();
        assertTrue(radius > 0);

        tool(editor, 11);
        drag(editor.currentFragment.getView().findViewById(EditorResourceIds.editor_vignette_strength_seek_bar));
        editor.currentFragment.getView().findViewById(EditorResourceIds.editor_vignetteOk).performClick();
        idle(20);
        assertEquals(HistorySteps.HistoryIds.VIGNETTE, history.getCurrentStep().getHistoryId());
        // Equal within 1e-6, because the reopened panel starts from the stored values and the
        // strength bar does not touch the radius.
        assertEquals(radius, history.getCurrentStep().getGpuParameter().getRadius(), 1e-6);
    }

    /** After an art sketch, a plain filter picked in another category is kept as that filter, not as a sketch. */
    @Test
    public void aFilterPickedAfterASketchIsNoSketch() throws Exception {
        // Opens a sketch in the art category, goes back, confirms a plain filter from category 1,
        // and expects the step to carry no sketch.
        PhotoEditorActivity editor = open();
        tool(editor, 1);
        FilterFragment filters = (FilterFragment) editor.currentFragment;
        String art = editor.getString(EditorStringIds.filter_origin_art);
        int artCategory = -1;
        // Finds the art category by comparing each category's string with the art string; the
        // artCategory < 0 test stops the loop at the first match. If nothing matches, the index
        // stays -1 and item finds no view holder.
        for (int i = 0; i < filters.categories.size() && artCategory < 0; i++) {
            if (art.equals(editor.getString(filters.categories.get(i).getNameRes()))) artCategory = i;
        }
        item(filters.categoryRecycler, artCategory);
        int sketch = -1;
        for (int i = 0; i < filters.filterItems.size() && sketch < 0; i++) {
            // Finds the sketch filter by its key, stopping at the first match in the same way.
            if ("ART_1".equals(filters.filterItems.get(i).getKey())) sketch = i;
        }
        item(filters.filterRecycler, sketch);
        // The detail back button leaves the sketch's detail view so another category can be
        // picked.
        filters.getView().findViewById(EditorResourceIds.editor_detail_back).performClick();
        idle(20);
        item(filters.categoryRecycler, 1);
        item(filters.filterRecycler, 1);
        filters.okButton.performClick();
        idle(20);
        HistorySteps history = editor.getHistorySteps();
        assertEquals(HistorySteps.HistoryIds.FILTERS, history.getCurrentStep().getHistoryId());
        assertEquals(DrawableRes.portrait_1, history.getCurrentStep().getGpuParameter().getLutIndex());
        // The plain filter must turn sketching off in the new step.
        assertFalse(history.getCurrentStep().getGpuParameter().getUseSketch());
    }

    /**
     * Scrolls to the position, waits for the row to be bound, and returns the row's first shown
     * words, or null if it shows none.
     */
    private static String label(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        idle(15);
        return text(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The first words a view or its children show. */
    private static String text(View view) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0)
            return ((android.widget.TextView) view).getText().toString();
        // The instanceof test in the loop condition keeps plain views from being cast, so they
        // fall through to null.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            String found = text(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Scrolls and waits so the row has a view holder, then clicks it and waits again so the
     * click's effects have run before the caller checks anything.
     */
    private static void item(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        idle(15);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(15);
    }
}
