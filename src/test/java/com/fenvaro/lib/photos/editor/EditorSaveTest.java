package com.fenvaro.lib.photos.editor;

import static com.fenvaro.lib.photos.editor.EditorTestStart.idle;
import static com.fenvaro.lib.photos.editor.EditorTestStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;

import com.fenvaro.photos.imageprocs.ProcessingServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

/** Save from the editor: the service renders the edited picture and writes it to the media store. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorSaveTest {

    /** Opens the editor on a 64x48 picture (left half red with a green top quarter, right half blue) in its crop tool. */
    private static PhotoEditorActivity openCropTool() throws Exception {
        Robolectric.setupContentProvider(ProcessingServiceTest.Media.class, MediaStore.AUTHORITY);
        // a fresh start: no tap from an earlier test holds the save button back (the clock restarts, the static stays)
        ReflectionHelpers.setStaticField(app.editor.config.BitmapUtils.class, "lastClickTime", -1000L);
        Activity home = EditorTestStart.caller();
        Bitmap source = EditorTestStart.picture();
        source.eraseColor(Color.RED);
        EditorTestStart.paint(source, Color.GREEN, 0, 0, 32, 24);
        EditorTestStart.paint(source, Color.BLUE, 32, 0, 64, 48);
        EditorTestStart.launchSingle(home, EditorTestStart.write(home, "picked.png", source), builder -> {
            builder.setCategoryFunctionType(6);
            builder.setEditorStyle(PhotoEditorLauncher.getEditorStyle());
            builder.setShowSetting(false);
        });
        PhotoEditorActivity editor = EditorTestStart.start(home, 1000, EditorTestStart::pictureShown);
        waitFor(1000, () -> editor.bottomMenuFragment != null && editor.bottomMenuFragment.getView() != null);
        return editor;
    }

    /** Saves from the toolbar and reads back the picture the service wrote. */
    private static Bitmap saveAndRead(PhotoEditorActivity editor) throws Exception {
        // the save button takes no tap within half a second of the last one
        idle(30);
        editor.onMenuItemClick(new RoboMenuItem(R.id.editor_toolbarMenuSave));
        waitFor(1000, () -> editor.saveFragment != null && editor.saveFragment.getSavedUri() != null);
        Uri saved = editor.saveFragment.getSavedUri();
        assertNotNull(saved);
        assertEquals("100%", ((android.widget.TextView) editor.saveFragment.getView().findViewById(R.id.editor_save_text)).getText().toString());
        String path;
        try (Cursor cursor = editor.getContentResolver().query(saved, null, null, null, null)) {
            cursor.moveToFirst();
            path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        }
        // the single editor saves the picture in its own format
        assertTrue(path, path.endsWith(".png"));
        try (java.io.InputStream in = new java.io.FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void saveWritesTheEditedPicture() throws Exception {
        PhotoEditorActivity editor = openCropTool();
        // the crop tool the launcher asked for: mirror, OK
        android.view.View crop = editor.bottomMenuFragment.getView();
        crop.findViewById(EditorResourceIds.editor_cropMirrorH).performClick();
        crop.findViewById(EditorResourceIds.editor_cropOk).performClick();
        Bitmap written = saveAndRead(editor);
        // the single editor saves the picture at its own size
        assertEquals(64, written.getWidth());
        assertEquals(48, written.getHeight());
        // mirrored top to bottom once
        assertEquals(Color.RED, written.getPixel(2, 2));
        assertEquals(Color.GREEN, written.getPixel(2, 45));
        assertEquals(Color.BLUE, written.getPixel(61, 24));

        // the save view's home button hands the saved picture back to the caller
        Uri saved = editor.saveFragment.getSavedUri();
        editor.saveFragment.getView().findViewById(R.id.editor_saved_home).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(saved, shadowOf(editor).getResultIntent().getData());
    }

    /** Presets, then the 1:1 entry of the ratio list; returns the crop panel. */
    private static android.view.View pickOneToOne(PhotoEditorActivity editor) throws InterruptedException {
        android.view.View crop = editor.bottomMenuFragment.getView();
        crop.findViewById(EditorResourceIds.editor_cropPreset).performClick();
        idle(2);
        androidx.recyclerview.widget.RecyclerView ratios = crop.findViewById(EditorResourceIds.editor_crop_recycler);
        ratios.findViewHolderForAdapterPosition(2).itemView.findViewById(EditorResourceIds.editor_ratio_icon).performClick();
        return crop;
    }

    /** Waits for the preview of the crop: the canvas takes the square's ratio. */
    private static void awaitSquareCanvas(PhotoEditorActivity editor) throws InterruptedException {
        waitFor(1000, () -> editor.editorView.getWidth() == editor.editorView.getHeight());
    }

    @Test
    public void theOneToOneRatioSavesASquare() throws Exception {
        PhotoEditorActivity editor = openCropTool();
        // the crop view is laid out over the canvas
        assertTrue(editor.cropView.getHeight() > 0);
        // 1:1, OK
        android.view.View crop = pickOneToOne(editor);
        crop.findViewById(EditorResourceIds.editor_cropOk).performClick();
        // the canvas shows the square (it kept the whole 4:3 picture)
        awaitSquareCanvas(editor);
        assertEquals(editor.editorView.getWidth(), editor.editorView.getHeight());
        Bitmap written = saveAndRead(editor);
        // the middle 48x48 of the picture, at its own scale
        assertEquals(48, written.getWidth());
        assertEquals(48, written.getHeight());
        assertEquals(Color.GREEN, written.getPixel(2, 2));
        assertEquals(Color.RED, written.getPixel(2, 45));
        assertEquals(Color.BLUE, written.getPixel(45, 24));
    }

    @Test
    public void aSquareMovedLeftShowsTheLeftOfThePicture() throws Exception {
        PhotoEditorActivity editor = openCropTool();
        android.view.View crop = pickOneToOne(editor);
        // the square frame dragged to the picture's left edge, OK
        float x = editor.cropView.getWidth() / 2f, y = editor.cropView.getHeight() / 2f;
        editor.cropView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        editor.cropView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, y, 0));
        editor.cropView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, y, 0));
        crop.findViewById(EditorResourceIds.editor_cropOk).performClick();
        awaitSquareCanvas(editor);
        // the canvas shows the left 48 columns, green over two thirds of its width
        // (it showed the middle ones, whose green ends at half the width)
        Bitmap shown = editor.editorView.getFinalBitmap();
        assertEquals(Color.GREEN, shown.getPixel(shown.getWidth() * 7 / 12, 10));
    }

    @Test
    public void aCollageFromHomeSavesItsPicturesWithATextAndAStroke() throws Exception {
        ReflectionHelpers.setStaticField(app.editor.config.BitmapUtils.class, "lastClickTime", -1000L);
        // As home's collage button opens the editor on the three pictures the picker handed back.
        Activity home = EditorTestStart.caller();
        java.util.ArrayList<Uri> picked = EditorTestStart.colored(home, "home", Color.RED, Color.BLUE, Color.GREEN);
        EditorTestStart.launch(home, builder -> {
            builder.setImageUris(picked);
            builder.setEditorType("collage");
            builder.setNewMultiple(true);
        });
        PhotoEditorActivity editor = EditorTestStart.start(home, 300, e -> e.collageController != null
                && e.collageController.elements.stream().allMatch(cell -> cell.bitmap != null));
        idle(20);
        // The layouts panel (its type strip first) lies below the pictures.
        assertTrue(EditorTestStart.below(editor.layoutsFragment.getView(), editor.editorView));

        // The stickers tab's text entry: type, OK, OK.
        EditorTestStart.clickEntry(editor.findViewById(EditorResourceIds.editor_categoryRecyclerView), 3);
        androidx.recyclerview.widget.RecyclerView tools = editor.layoutsFragment.getChildFragmentManager()
                .findFragmentById(EditorResourceIds.editor_layout_fragment).getView().findViewById(EditorResourceIds.editor_multiple_sticker_recycler);
        EditorTestStart.clickEntry(tools, 1);
        editor.textInput.setText("Hi");
        editor.findViewById(R.id.iv_text_keyboard_ok).performClick();
        idle(20);
        assertTrue(EditorTestStart.below(editor.textFragment.getView(), editor.editorView));
        editor.textFragment.confirmButton.performClick();
        idle(20);
        // Its draw entry: the draw panel opens below the canvas; a stroke across the lower part, OK.
        EditorTestStart.clickEntry(tools, 2);
        com.fenvaro.lib.photos.editor.view.BrushFragment draw = (com.fenvaro.lib.photos.editor.view.BrushFragment) editor.currentFragment;
        assertTrue(EditorTestStart.below(draw.getView(), editor.editorView));
        EditorTestStart.swipe(editor.editorView, 0.1f, 0.85f, 0.9f, 0.85f);
        draw.confirmButton.performClick();
        idle(20);

        Bitmap saved = EditorTestStart.save(editor);
        // Each picture in its cell (three columns), the white text in the middle, the white stroke low.
        assertTrue(EditorTestStart.colorAt(saved, 0.15f, 0.25f, Color.RED));
        assertTrue(EditorTestStart.colorAt(saved, 0.5f, 0.25f, Color.BLUE));
        assertTrue(EditorTestStart.colorAt(saved, 0.85f, 0.25f, Color.GREEN));
        assertTrue(EditorTestStart.whiteIn(saved, 0.4f, 0.4f, 0.6f, 0.6f));
        assertTrue(EditorTestStart.colorAt(saved, 0.3f, 0.85f, Color.WHITE));
        assertTrue(EditorTestStart.colorAt(saved, 0.7f, 0.85f, Color.WHITE));
        // The save view's home button hands the saved picture back.
        Uri uri = editor.saveFragment.getSavedUri();
        editor.saveFragment.getView().findViewById(R.id.editor_saved_home).performClick();
        assertEquals(uri, shadowOf(editor).getResultIntent().getData());
    }
}
