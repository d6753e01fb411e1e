package com.fenvaro.lib.photos.editor;

import static com.fenvaro.lib.photos.editor.EditorTestStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Predicate;

import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.layers.elements.TextElement;
import com.fenvaro.lib.photos.editor.view.BrushFragment;
import com.fenvaro.lib.photos.editor.view.TypeSwitchDialog;

import com.fenvaro.lib.photos.editor.view.FreeBackgroundFragment;
import com.fenvaro.lib.photos.editor.view.FreeOperateFragment;
import com.fenvaro.lib.photos.editor.view.PosterOperateFragment;
import com.fenvaro.lib.photos.editor.view.PosterOperateFragment2;
import com.fenvaro.photos.imageprocs.model.Mirror;

import app.layers.FreeBackgroundLayer;
import app.layers.FreeEffectSplicingLayer;
import app.layers.PosterBackgroundLayer;
import app.layers.PosterLayer;
import app.layers.SplicingLayer;
import app.layers.TextLayer;
import app.photo.EditorLauncher;
import app.photo.GalleryEditorCallback;
import picker.ImagePicker;
import picker.PickerProvider;
import picker.PickerRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The poster, splicing and free editors, started as the gallery starts them with two pictures,
 * open on their first bundled template with each picture loaded into its slot; their panels
 * (a tapped picture's operate strip, the free background panel) change what the layers hold.
 * The collage's layouts panel and its title's type switch open each of them on the pictures, and
 * the save writes them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorModesTest {

    private final ArrayList<Uri> picked = new ArrayList<>();

    /** Starts the editor in the mode and runs the main looper until the pictures are shown. */
    private PhotoEditorActivity open(String mode, Predicate<PhotoEditorActivity> shown) throws Exception {
        Activity gallery = EditorTestStart.caller();
        picked.addAll(EditorTestStart.colored(gallery, mode, Color.RED, Color.BLUE));
        new GalleryEditorCallback().startEditor(gallery, new ArrayList<>(picked), 0, mode, -1);
        return EditorTestStart.start(gallery, 300, shown);
    }

    /** The entry opens the gallery as the picker; it hands back a third picture, a green one. */
    private Uri pickThroughGallery(PhotoEditorActivity editor, Runnable entry) throws Exception {
        PickerRegistry.setProvider(new PickerProvider() {
            public ImagePicker getImagePicker() { return new GalleryEditorCallback(); }
            public ImagePicker getPicker() { return new GalleryEditorCallback(); }
        });
        entry.run();
        PickerRegistry.setProvider(null);
        ArrayList<Uri> chosen = new ArrayList<>();
        Bitmap replacement = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        replacement.eraseColor(Color.GREEN);
        chosen.add(EditorTestStart.write(editor, "replacement.png", replacement));
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("key-select-uris", chosen));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return chosen.get(0);
    }

    /** A tap at the middle of the bounds, as the editor view hands it to the layer. */
    private static MotionEvent tapAt(RectF bounds) {
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bounds.centerX(), bounds.centerY(), 0);
    }

    @Test
    public void posterShowsEachPictureInItsSlot() throws Exception {
        PhotoEditorActivity editor = open("poster", e -> e.lightTool != null
                && e.lightTool.elements.stream().allMatch(element -> element.bitmap != null));
        PosterLayer layer = editor.lightTool;
        assertNotNull(layer);
        assertTrue(editor.editorConfig.getLayerStack().contains(layer));
        assertEquals(2, layer.posterShape.getPathShapes().size());
        for (int i = 0; i < 2; i++) {
            assertEquals(layer.posterShape.getPathShapes().get(i), layer.elements.get(i).shape);
            assertEquals(picked.get(i), layer.elements.get(i).getUri());
            assertNotNull(layer.elements.get(i).bitmap);
        }

        // A tap on the second picture opens its operate strip; its flip mirrors that picture, a second flip turns it back.
        layer.onSingleTapUp(tapAt(layer.elements.get(1).getBounds()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        PosterOperateFragment strip = editor.containerView;
        assertTrue(strip.isAdded());
        EditorTestStart.clickEntry(strip.recyclerView, strip.ACTION_FLIP_HORIZONTAL);
        assertEquals(Mirror.HORIZONTAL, layer.elements.get(1).getMirror());
        assertEquals(Mirror.NONE, layer.elements.get(0).getMirror());
        EditorTestStart.clickEntry(strip.recyclerView, strip.ACTION_FLIP_HORIZONTAL);
        assertEquals(Mirror.NONE, layer.elements.get(1).getMirror());
        // Swap, then a tap on the first picture: the two slots trade pictures.
        EditorTestStart.clickEntry(strip.recyclerView, strip.ACTION_SWAP);
        Thread.sleep(350); // not a double tap (the layer times taps by the wall clock)
        layer.onSingleTapUp(tapAt(layer.elements.get(0).getBounds()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(picked.get(1), layer.elements.get(0).getUri());
        assertEquals(picked.get(0), layer.elements.get(1).getUri());
        // Replace: the picture the gallery hands back takes the selected (first) slot.
        assertEquals(pickThroughGallery(editor, () -> EditorTestStart.clickEntry(strip.recyclerView, 0)), layer.elements.get(0).getUri());
        assertEquals(picked.get(0), layer.elements.get(1).getUri());
        waitFor(300, () -> layer.elements.get(0).bitmap.getWidth() == 32);
        assertEquals(32, layer.elements.get(0).bitmap.getWidth());

        // The stickers tab's text entry (type, OK, OK), then its draw entry: a stroke across the lower part, OK.
        RecyclerView tools = EditorTestStart.stickersTab(editor);
        EditorTestStart.clickEntry(tools, 1);
        editor.textInput.setText("Hi");
        editor.findViewById(R.id.iv_text_keyboard_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        editor.textFragment.confirmButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TextElement text = ((TextLayer) editor.editorConfig.selectedLayer).getFirstText();
        RectF textAt = text.getBounds(), slotAt = new RectF(layer.elements.get(0).getBounds());
        EditorTestStart.clickEntry(tools, 2);
        EditorTestStart.swipe(editor.editorView, 0.1f, 0.85f, 0.9f, 0.85f);
        ((BrushFragment) editor.currentFragment).confirmButton.performClick();
        // The draw panel's slide in and out resizes the view step by step; the text stays where it was on the pictures.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RectF textNow = text.getBounds(), slotNow = layer.elements.get(0).getBounds();
        assertEquals(textAt.left - slotAt.left, textNow.left - slotNow.left, 2f);
        assertEquals(textAt.top - slotAt.top, textNow.top - slotNow.top, 2f);
        // The save: the green replacement in the upper slot, the red first picture in the lower, the white text and stroke.
        Bitmap saved = EditorTestStart.save(editor);
        assertTrue(EditorTestStart.colorAt(saved, 0.5f, 0.3f, Color.GREEN) && EditorTestStart.colorAt(saved, 0.3f, 0.7f, Color.RED));
        assertTrue(EditorTestStart.whiteIn(saved, 0.4f, 0.4f, 0.6f, 0.6f));
        assertTrue(EditorTestStart.colorAt(saved, 0.3f, 0.85f, Color.WHITE) && EditorTestStart.colorAt(saved, 0.7f, 0.85f, Color.WHITE));
    }

    @Test
    public void posterTextTypedFromTheTextPanelsKeyboardGoesOnTheCover() throws Exception {
        PhotoEditorActivity editor = open("poster", e -> e.lightTool != null);
        // A text from the text tool, then its panel's keyboard button: what is typed then and
        // confirmed is the poster's text, on the poster's cover layer.
        editor.panelListener.onText();
        editor.textInput.setText("hi");
        editor.findViewById(R.id.iv_text_keyboard_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        editor.textFragment.getView().findViewById(EditorResourceIds.editor_text_keyboard).performClick();
        editor.textInput.setText("Summer");
        editor.findViewById(R.id.iv_text_keyboard_ok).performClick();
        PosterBackgroundLayer cover = (PosterBackgroundLayer) editor.editorConfig.getLayerStack().stream()
                .filter(l -> l instanceof PosterBackgroundLayer).findFirst().get();
        assertSame(cover, editor.mainPanel);
        assertEquals("Summer", cover.text);
    }

    @Test
    public void splicingShowsEachPictureInItsSlot() throws Exception {
        PhotoEditorActivity editor = open("splicing", e -> e.splicingController != null
                && e.splicingController.elements.stream().allMatch(element -> element.bitmap != null));
        SplicingLayer layer = editor.splicingController;
        assertNotNull(layer);
        assertTrue(editor.editorConfig.getLayerStack().contains(layer));
        assertEquals(2, layer.shape.getPaths().size());
        for (int i = 0; i < 2; i++) {
            assertEquals(layer.shape.getPaths().get(i), layer.elements.get(i).path);
            assertEquals(picked.get(i), layer.elements.get(i).getUri());
            assertNotNull(layer.elements.get(i).bitmap);
        }
        // The default cover (a grey frame, clear in the middle) lies over the pictures on the canvas.
        waitFor(300, () -> editor.canvasController != null && editor.canvasController.drawable != null);
        Bitmap shown = editor.editorView.getFinalBitmap();
        assertTrue(EditorTestStart.colorAt(shown, 0.01f, 0.5f, Color.GRAY) && EditorTestStart.colorAt(shown, 0.5f, 0.25f, Color.RED));
        // The category bar's entries read plain words (its second: Filters).
        RecyclerView bar = editor.findViewById(EditorResourceIds.editor_categoryRecyclerView);
        assertEquals("Filters", ((TextView) bar.findViewHolderForAdapterPosition(1).itemView.findViewById(EditorResourceIds.editor_categoryItemText)).getText().toString());

        layer.onSingleTapUp(tapAt(layer.elements.get(1).getBounds()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        PosterOperateFragment2 strip = PhotoEditorActivity.getToolFragment(editor);
        assertTrue(strip.isAdded());
        EditorTestStart.clickEntry(strip.recyclerView, strip.operateFlipVertical);
        assertEquals(Mirror.VERTICAL, layer.elements.get(1).getMirror());
        assertEquals(Mirror.NONE, layer.elements.get(0).getMirror());
        EditorTestStart.clickEntry(strip.recyclerView, strip.operateSwap);
        Thread.sleep(350);
        layer.onSingleTapUp(tapAt(layer.elements.get(0).getBounds()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(strip, editor.currentFragment);
        assertEquals(picked.get(1), layer.elements.get(0).getUri());
        assertEquals(picked.get(0), layer.elements.get(1).getUri());
        // Replace: the picture the gallery hands back takes the selected (first) slot.
        assertEquals(pickThroughGallery(editor, () -> EditorTestStart.clickEntry(strip.recyclerView, 0)), layer.elements.get(0).getUri());
        assertEquals(picked.get(0), layer.elements.get(1).getUri());
        waitFor(300, () -> layer.elements.get(0).bitmap.getWidth() == 32);
        assertEquals(32, layer.elements.get(0).bitmap.getWidth());
    }

    @Test
    public void freeShowsEachPictureOnItsCell() throws Exception {
        PhotoEditorActivity editor = open("free", e -> e.adjustManager != null
                && e.adjustManager.imageLayers.stream().allMatch(element -> element.bitmap != null));
        FreeEffectSplicingLayer layer = editor.adjustManager;
        assertNotNull(layer);
        assertTrue(editor.editorConfig.getLayerStack().contains(layer));
        assertEquals(2, layer.layoutItem.getCells().size());
        for (int i = 0; i < 2; i++) {
            assertEquals(layer.layoutItem.getCells().get(i), layer.imageLayers.get(i).layer);
            assertEquals(picked.get(i), layer.imageLayers.get(i).getImageUri());
            assertNotNull(layer.imageLayers.get(i).bitmap);
        }

        // The background panel's colour entry, then its third colour, paints the background.
        String pictureBefore = editor.freeBackgroundLayer.getUri();
        editor.panelListener.onFreeBackground();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        FreeBackgroundFragment panel = (FreeBackgroundFragment) editor.currentFragment;
        EditorTestStart.clickEntry(panel.bgRecycler, 0);
        EditorTestStart.clickEntry(panel.colorRecycler, 2);
        assertTrue(editor.freeBackgroundLayer.showColor);
        assertEquals(panel.colorAdapter.getSelectedColor(2), editor.freeBackgroundLayer.color);
        // A picture of one's own from the gallery becomes the background.
        FreeBackgroundLayer background = editor.freeBackgroundLayer;
        assertEquals(pickThroughGallery(editor, panel.customButton::performClick).toString(), background.getPath());
        assertTrue(background.isCustomImage() && !background.showColor);
        assertEquals(1, editor.editorConfig.getLayerStack().stream().filter(l -> l instanceof FreeBackgroundLayer).count());
        // Its blur slider, let go at 12, blurs it by 12.
        panel.radiusSeekBar.setProgress(12);
        panel.onStopTrackingTouch(panel.radiusSeekBar);
        assertEquals(12, background.getRadius());
        // Cancel puts back the background picture the panel opened on.
        panel.cancelButton.performClick();
        assertFalse(editor.freeBackgroundLayer.showColor || background.isCustomImage());
        assertEquals(pictureBefore, editor.freeBackgroundLayer.getUri());
        assertTrue(pictureBefore.endsWith("free_1.png"));
    }

    /**
     * Taps the type strip's entry (poster 0, collage 1, free 2, splicing 3) of the layouts panel the
     * editor shows (a new-multiple editor opens a new one on each load), as a finger on its title does.
     */
    static void typeTab(PhotoEditorActivity editor, int position) {
        RecyclerView types = editor.layoutsFragment.getView().findViewById(EditorResourceIds.editor_layout_top);
        EditorTestStart.clickEntry(types, position);
        types.findViewHolderForAdapterPosition(position).itemView.findViewById(EditorResourceIds.editor_adapter_layout_title).performClick();
    }

    @Test
    public void theLayoutsPanelsTypeTabsOpenTheirEditors() throws Exception {
        // As home's collage button opens the editor on a red and a blue picture: its layouts panel's type strip.
        Activity home = EditorTestStart.caller();
        ArrayList<Uri> two = EditorTestStart.colored(home, "tabs", Color.RED, Color.BLUE);
        EditorTestStart.launch(home, builder -> {
            builder.setImageUris(two);
            builder.setEditorType("collage");
            builder.setNewMultiple(true);
        });
        PhotoEditorActivity editor = EditorTestStart.start(home, 300, e -> e.collageController != null);
        // The type strip's and the tabs' titles (white, the selected one blue) read on their strips;
        // the collage page's labels are whole on one line.
        android.view.View panel = editor.layoutsFragment.getView();
        for (int strip : new int[]{EditorResourceIds.editor_layout_top, EditorResourceIds.editor_layout_bottom}) {
            RecyclerView titles = panel.findViewById(strip);
            assertEquals(4, titles.getChildCount());
            for (int i = 0; i < 4; i++) {
                assertTrue(ColorUtils.calculateContrast(((TextView) ((android.view.ViewGroup) titles.getChildAt(i)).getChildAt(0)).getCurrentTextColor(),
                        ((ColorDrawable) titles.getBackground()).getColor()) >= 3);
            }
        }
        // The category bar's titles (the selected one white, the others near black) read on their cells.
        RecyclerView categories = editor.findViewById(EditorResourceIds.editor_categoryRecyclerView);
        for (int i = 0; i < 4; i++) {
            assertTrue(ColorUtils.calculateContrast(((TextView) categories.getChildAt(i).findViewById(EditorResourceIds.editor_categoryItemText)).getCurrentTextColor(),
                    ((ColorDrawable) categories.getChildAt(i).getBackground()).getColor()) >= 3);
        }
        RecyclerView page = panel.findViewById(EditorResourceIds.editor_multiple_collage_recycler);
        for (int i = 0; i < 3; i++) {
            TextView label = page.getChildAt(i).findViewById(EditorResourceIds.editor_multiple_name);
            assertTrue(label.getText().toString(), label.getPaint().measureText(label.getText().toString()) <= label.getWidth());
        }
        // Its edit entry's tabs: each title reads on its cell and breaks its lines only between words.
        EditorTestStart.clickEntry(page, 2);
        RecyclerView editTabs = editor.findViewById(EditorResourceIds.editor_collage_edit_recycler);
        assertEquals(3, editTabs.getChildCount());
        for (int i = 0; i < editTabs.getChildCount(); i++) {
            TextView title = editTabs.getChildAt(i).findViewById(EditorResourceIds.editor_adapter_layout_collage_edit_title);
            assertTrue(ColorUtils.calculateContrast(title.getCurrentTextColor(), ((ColorDrawable) editTabs.getChildAt(i).getBackground()).getColor()) >= 3);
            for (int line = 0; line < title.getLayout().getLineCount() - 1; line++) {
                assertEquals(title.getText().toString(), ' ', title.getText().charAt(title.getLayout().getLineEnd(line) - 1));
            }
        }
        editor.findViewById(EditorResourceIds.editor_collage_edit_close).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // Poster: the poster editor, a picture in each band.
        typeTab(editor, 0);
        waitFor(300, () -> editor.lightTool != null && editor.lightTool.elements.stream().allMatch(element -> element.bitmap != null));
        assertEquals(IController.TypeOfEditor.Poster, editor.editorType);
        Bitmap shown = editor.editorView.getFinalBitmap();
        assertTrue(EditorTestStart.colorAt(shown, 0.5f, 0.25f, Color.RED) && EditorTestStart.colorAt(shown, 0.5f, 0.75f, Color.BLUE));
        // Free: each picture on its own cell, side by side.
        typeTab(editor, 2);
        waitFor(300, () -> editor.adjustManager != null && editor.adjustManager.imageLayers.stream().allMatch(element -> element.bitmap != null));
        assertEquals(IController.TypeOfEditor.Free, editor.editorType);
        // Its background button says so.
        assertTrue(EditorTestStart.showsWord(((android.view.ViewGroup) editor.layoutsFragment.getView().findViewById(EditorResourceIds.ll_layout_background)).getChildAt(0)));
        shown = editor.editorView.getFinalBitmap();
        assertTrue(EditorTestStart.colorAt(shown, 0.25f, 0.5f, Color.RED) && EditorTestStart.colorAt(shown, 0.75f, 0.5f, Color.BLUE));
        // Splicing: the strip, whose save holds both pictures.
        typeTab(editor, 3);
        waitFor(300, () -> editor.splicingController != null && editor.splicingController.elements.stream().allMatch(element -> element.bitmap != null));
        assertEquals(IController.TypeOfEditor.Splicing, editor.editorType);
        Bitmap saved = EditorTestStart.save(editor);
        assertTrue(EditorTestStart.colorAt(saved, 0.5f, 0.25f, Color.RED) && EditorTestStart.colorAt(saved, 0.5f, 0.75f, Color.BLUE));
    }

    /** The gallery's share opens the collage editor on pictures of the colours; its title's type switch opens the asked editor. */
    private static PhotoEditorActivity switchTo(String type, int... colors) throws Exception {
        Activity gallery = EditorTestStart.caller();
        new EditorLauncher().onShareMedia(gallery, EditorTestStart.colored(gallery, type, colors), null, null, null);
        PhotoEditorActivity collage = EditorTestStart.start(gallery, 300, e -> e.collageController != null);
        collage.findViewById(R.id.editor_toolbar_title).performClick();
        TypeSwitchDialog dialog = (TypeSwitchDialog) ShadowDialog.getLatestDialog();
        ("free".equals(type) ? dialog.freeLayout : "poster".equals(type) ? dialog.posterLayout : dialog.splicingLayout).performClick();
        return EditorTestStart.start(collage, 1, e -> true);
    }

    @Test
    public void theFreePosterAndSplicingPanelsShowTheirControlsWords() throws Exception {
        // Each editor from the collage's type switch: the free background panel (row 1), the poster and splicing cover panels (row 0).
        String[] types = {"free", "poster", "splicing"};
        int[][] controls = {{EditorResourceIds.editor_freeCancel, EditorResourceIds.editor_free_shop, EditorResourceIds.editor_free_custom,
                EditorResourceIds.editor_free_blur, EditorResourceIds.editor_free_custom_color, EditorResourceIds.editor_freeOk},
                {EditorResourceIds.editor_poster_shop}, {EditorResourceIds.editor_splicing_shop}};
        for (int i = 0; i < types.length; i++) {
            PhotoEditorActivity editor = switchTo(types[i], Color.RED, Color.BLUE);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
            EditorTestStart.clickEntry(editor.findViewById(EditorResourceIds.editor_categoryRecyclerView), i == 0 ? 1 : 0);
            EditorTestStart.assertWords(editor.getWindow().getDecorView(), controls[i]);
            if (i == 0) {
                // The free background panel's shop page: its Back reads a word and its title names the page.
                editor.findViewById(EditorResourceIds.editor_free_shop).performClick();
                Activity page = org.robolectric.Robolectric.buildActivity(com.fenvaro.lib.photos.stickershop.activity.FreeBackgroundActivity.class,
                        shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
                EditorTestStart.assertWords(page.getWindow().getDecorView(), app.resource.ViewIds.iv_free_shop_back);
                assertTrue(((TextView) page.findViewById(app.resource.ViewIds.tv_free_shop_title)).getText().length() > 0);
            }
        }
    }

    @Test
    public void theTypeSwitchLaysThreePicturesOutInASplicingStripThatTakesAText() throws Exception {
        PhotoEditorActivity editor = switchTo("splicing", Color.RED, Color.BLUE, Color.GREEN);
        waitFor(300, () -> editor.splicingController != null && editor.splicingController.elements.stream().allMatch(element -> element.bitmap != null));
        // The strip takes its template's three squares (it was laid out 4 px wide).
        assertEquals(3f, editor.editorView.getHeight() / (float) editor.editorView.getWidth(), 0.05f);
        // The category bar's text entry (splicing, adjust, filters, stickers, text): type, OK, OK.
        EditorTestStart.clickEntry(editor.findViewById(EditorResourceIds.editor_categoryRecyclerView), 4);
        editor.textInput.setText("Hi");
        editor.findViewById(R.id.iv_text_keyboard_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        editor.textFragment.confirmButton.performClick();
        Bitmap saved = EditorTestStart.save(editor);
        assertTrue(EditorTestStart.colorAt(saved, 0.5f, 0.1f, Color.RED));
        assertTrue(EditorTestStart.colorAt(saved, 0.5f, 0.6f, Color.BLUE));
        assertTrue(EditorTestStart.colorAt(saved, 0.5f, 0.9f, Color.GREEN));
        assertTrue(EditorTestStart.whiteIn(saved, 0.3f, 0.45f, 0.7f, 0.55f));
    }

    @Test
    public void theTypeSwitchPutsEachFreePictureOnItsOwnCell() throws Exception {
        PhotoEditorActivity editor = switchTo("free", Color.RED, Color.BLUE);
        waitFor(300, () -> editor.adjustManager != null && editor.adjustManager.imageLayers.stream().allMatch(element -> element.bitmap != null));
        // Side by side, each at a usable size (both were on one 36x27 rectangle).
        RectF left = editor.adjustManager.imageLayers.get(0).getMappedBounds(), right = editor.adjustManager.imageLayers.get(1).getMappedBounds();
        assertTrue(left.right <= right.left && left.width() > editor.editorView.getWidth() / 3f);
        // The draw entry (layout, background, adjust, filters, stickers, draw): a stroke over the pictures' lower part, OK.
        EditorTestStart.clickEntry(editor.findViewById(EditorResourceIds.editor_categoryRecyclerView), 5);
        EditorTestStart.swipe(editor.editorView, 0.1f, 0.55f, 0.9f, 0.55f);
        ((BrushFragment) editor.currentFragment).confirmButton.performClick();
        Bitmap saved = EditorTestStart.save(editor);
        assertTrue(EditorTestStart.colorAt(saved, 0.25f, 0.45f, Color.RED) && EditorTestStart.colorAt(saved, 0.75f, 0.45f, Color.BLUE));
        assertTrue(EditorTestStart.colorAt(saved, 0.25f, 0.55f, Color.WHITE) && EditorTestStart.colorAt(saved, 0.75f, 0.55f, Color.WHITE));
    }

    /** A finger on the editor's view at the middle of the bounds (in its pixels), drawn down by dy of its height (0: a tap). */
    private static void touch(PhotoEditorActivity editor, RectF bounds, float dy) throws InterruptedException {
        float x = bounds.centerX() / editor.editorView.getWidth(), y = bounds.centerY() / editor.editorView.getHeight();
        EditorTestStart.swipe(editor.editorView, x, y, x, y + dy);
    }

    @Test
    public void aTappedFreePictureOpensItsStripWhoseReplaceIsSavedAsIsADrag() throws Exception {
        PhotoEditorActivity editor = switchTo("free", Color.RED, Color.BLUE);
        waitFor(300, () -> editor.adjustManager != null && editor.adjustManager.imageLayers.stream().allMatch(element -> element.bitmap != null));
        // A tap on the blue picture opens its operate strip; its replace entry puts the gallery's green picture in its place.
        touch(editor, editor.adjustManager.imageLayers.get(1).getMappedBounds(), 0);
        FreeOperateFragment strip = editor.stickerFragment;
        assertTrue(strip.isAdded());
        pickThroughGallery(editor, () -> EditorTestStart.clickEntry(strip.recyclerView, strip.indexReplace));
        // Its labels read against the opaque panel slot, which covers the category bar under it.
        assertTrue(ColorUtils.calculateContrast(((TextView) strip.recyclerView.getChildAt(0).findViewById(R.id.tv_operate_title)).getCurrentTextColor(),
                ((ColorDrawable) editor.findViewById(R.id.editor_category_content).getBackground()).getColor()) >= 4.5);
        waitFor(300, () -> editor.adjustManager.imageLayers.get(1).bitmap.getWidth() == 32);
        // The red picture, tapped, then dragged down off its cell.
        RectF red = editor.adjustManager.imageLayers.get(0).getMappedBounds();
        touch(editor, red, 0);
        touch(editor, red, 0.3f);
        Bitmap saved = EditorTestStart.save(editor);
        assertTrue(EditorTestStart.colorAt(saved, 0.75f, 0.5f, Color.GREEN));
        assertTrue(EditorTestStart.colorAt(saved, 0.25f, 0.8f, Color.RED) && !EditorTestStart.colorAt(saved, 0.25f, 0.5f, Color.RED));
    }

    @Test
    public void aTappedFreePicturesStripTurnsItInTheSave() throws Exception {
        PhotoEditorActivity editor = switchTo("free", Color.RED, Color.BLUE);
        waitFor(300, () -> editor.adjustManager != null && editor.adjustManager.imageLayers.stream().allMatch(element -> element.bitmap != null));
        // A tap on the red picture (wider than tall) opens its strip; eighteen 5-degree turns stand it upright.
        touch(editor, editor.adjustManager.imageLayers.get(0).getMappedBounds(), 0);
        for (int i = 0; i < 18; i++) {
            EditorTestStart.clickEntry(editor.stickerFragment.recyclerView, editor.stickerFragment.indexRotateSmooth);
        }
        Bitmap saved = EditorTestStart.save(editor);
        assertTrue(EditorTestStart.colorAt(saved, 0.25f, 0.37f, Color.RED) && !EditorTestStart.colorAt(saved, 0.05f, 0.5f, Color.RED));
    }
}
