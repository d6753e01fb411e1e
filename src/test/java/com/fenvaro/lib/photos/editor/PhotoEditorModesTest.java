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

import android.graphics.RectF;
import android.view.MotionEvent;

import com.fenvaro.lib.photos.editor.view.FreeBackgroundFragment;
import com.fenvaro.lib.photos.editor.view.PosterOperateFragment;
import com.fenvaro.lib.photos.editor.view.PosterOperateFragment2;
import com.fenvaro.photos.imageprocs.model.Mirror;

import app.layers.FreeBackgroundLayer;
import app.layers.FreeEffectSplicingLayer;
import app.layers.PosterBackgroundLayer;
import app.layers.PosterLayer;
import app.layers.SplicingLayer;
import app.photo.GalleryEditorCallback;
import picker.ImagePicker;
import picker.PickerProvider;
import picker.PickerRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The poster, splicing and free editors, started as the gallery starts them with two pictures,
 * open on their first bundled template with each picture loaded into its slot; their panels
 * (a tapped picture's operate strip, the free background panel) change what the layers hold.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoEditorModesTest {

    private final ArrayList<Uri> picked = new ArrayList<>();

    /** Starts the editor in the mode and runs the main looper until the pictures are shown. */
    private PhotoEditorActivity open(String mode, Predicate<PhotoEditorActivity> shown) throws Exception {
        Activity gallery = EditorTestStart.caller();
        picked.addAll(EditorTestStart.pictures(gallery, mode, 2));
        new GalleryEditorCallback().startEditor(gallery, new ArrayList<>(picked), 0, mode, -1);
        return EditorTestStart.start(gallery, 300, shown);
    }

    /** The entry opens the gallery as the picker; it hands back a third picture. */
    private Uri pickThroughGallery(PhotoEditorActivity editor, Runnable entry) throws Exception {
        PickerRegistry.setProvider(new PickerProvider() {
            public ImagePicker getImagePicker() { return new GalleryEditorCallback(); }
            public ImagePicker getPicker() { return new GalleryEditorCallback(); }
        });
        entry.run();
        PickerRegistry.setProvider(null);
        ArrayList<Uri> chosen = new ArrayList<>();
        chosen.add(EditorTestStart.write(editor, "replacement.png", Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888)));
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
                && e.adjustManager.elements2.stream().allMatch(element -> element.bitmap != null));
        FreeEffectSplicingLayer layer = editor.adjustManager;
        assertNotNull(layer);
        assertTrue(editor.editorConfig.getLayerStack().contains(layer));
        assertEquals(2, layer.layoutItem.getCells().size());
        for (int i = 0; i < 2; i++) {
            assertEquals(layer.layoutItem.getCells().get(i), layer.elements2.get(i).layer);
            assertEquals(picked.get(i), layer.elements2.get(i).getImageUri());
            assertNotNull(layer.elements2.get(i).bitmap);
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
}
