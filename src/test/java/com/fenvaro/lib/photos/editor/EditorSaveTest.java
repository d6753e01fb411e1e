package com.fenvaro.lib.photos.editor;

import static com.fenvaro.lib.photos.editor.EditorTestStart.idle;
import static com.fenvaro.lib.photos.editor.EditorTestStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.fenvaro.lib.photos.editor.layers.elements.TextElement;
import com.fenvaro.lib.photos.editor.view.BrushFragment;
import com.fenvaro.lib.photos.editor.view.CategoryNewTextFragment;
import com.fenvaro.lib.photos.editor.view.EditorCutoutBackgroundFragment;
import com.fenvaro.lib.photos.editor.view.EditorFocusFragment;
import com.fenvaro.lib.photos.editor.view.SmoothWhiteFragment;
import com.fenvaro.lib.photos.stickershop.ShopFixture;
import com.fenvaro.lib.photos.stickershop.fragment.StickerFragment;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import com.fenvaro.gpuimagefilter.ImageProcess;
import com.fenvaro.lib.photos.editor.view.CategoryDualExposureFragment;
import com.fenvaro.lib.photos.editor.view.CategoryMosaicFragment;
import com.fenvaro.lib.photos.editor.view.CategoryTuneFragment;
import com.fenvaro.photos.imageprocs.ProcessingServiceTest;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import androidx.recyclerview.widget.RecyclerView;
import app.editor2.EditorFilterManager;
import app.layers.BrushLayer;
import app.layers.TextLayer;
import app.resource.ViewIds;
import filters.SmoothBlurFilter;
import history.HistoryRecord;
import imageedit.ElementEffect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

/** Save from the editor: the service renders the edited picture and writes it to the media store. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorSaveTest {

    /** Opens the editor on a 64x48 picture (left half red with a green top quarter, right half blue) in its crop tool. */
    private static PhotoEditorActivity openCropTool() throws Exception {
        PhotoEditorActivity editor = open(6, quarters());
        waitFor(1000, () -> editor.bottomMenuFragment != null && editor.bottomMenuFragment.getView() != null);
        return editor;
    }

    /** Left half red with a green top quarter, right half blue. */
    private static Bitmap quarters() {
        Bitmap source = EditorTestStart.picture();
        source.eraseColor(Color.RED);
        EditorTestStart.paint(source, Color.GREEN, 0, 0, 32, 24);
        EditorTestStart.paint(source, Color.BLUE, 32, 0, 64, 48);
        return source;
    }

    /** Opens the editor on the picture as a home tool button does (a function type, or -1 for none), the picture shown. */
    static PhotoEditorActivity open(int functionType, Bitmap source) throws Exception {
        Robolectric.setupContentProvider(ProcessingServiceTest.Media.class, MediaStore.AUTHORITY);
        // a fresh start: no tap from an earlier test holds the save button back (the clock restarts, the static stays)
        ReflectionHelpers.setStaticField(app.editor.config.BitmapUtils.class, "lastClickTime", -1000L);
        Activity home = EditorTestStart.caller();
        EditorTestStart.launchSingle(home, EditorTestStart.write(home, "picked.png", source), builder -> {
            builder.setCategoryFunctionType(functionType);
            builder.setEditorStyle(PhotoEditorLauncher.getEditorStyle());
            builder.setShowSetting(false);
        });
        PhotoEditorActivity editor = EditorTestStart.start(home, 1000, EditorTestStart::pictureShown);
        idle(5);
        return editor;
    }

    /** The sticker tool: the downloaded pack's page, its first sticker, the panel's OK. */
    /**
     * The server's sticker pack, fetched and downloaded; the editor opened as home's Editor button
     * opens it, on a grey 240x180 picture.
     */
    static PhotoEditorActivity cuteOnGrey(ShopFixture shop) throws Exception {
        shop.fetchConfigs();
        shop.downloadGroup("cute");
        Bitmap grey = Bitmap.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.GRAY);
        return open(-1, grey);
    }

    static void placeFirstSticker(PhotoEditorActivity editor) throws Exception {
        pickFirstSticker(editor).confirmButton.performClick();
        idle(20);
    }

    /** The sticker tool: the downloaded pack's page, its first sticker (a pink square, 450 view pixels); the panel stays open. */
    static StickerFragment pickFirstSticker(PhotoEditorActivity editor) throws Exception {
        EditorTestStart.tool(editor, 3);
        return firstSticker(editor);
    }

    /** In the open sticker panel: the downloaded pack's page, its first sticker; the panel stays open. */
    static StickerFragment firstSticker(PhotoEditorActivity editor) throws Exception {
        StickerFragment panel = editor.stickerPanel;
        assertTrue(ShopFixture.await(() -> panel.viewPager.getAdapter().getCount() == 2));
        androidx.fragment.app.Fragment page = (androidx.fragment.app.Fragment) panel.pagerAdapter.instantiateItem(panel.viewPager, 1);
        assertTrue(ShopFixture.await(() -> page.getView() != null && ((RecyclerView) page.getView().findViewById(ViewIds.sticker_show_list)).getChildCount() == 2));
        ((RecyclerView) page.getView().findViewById(ViewIds.sticker_show_list)).getChildAt(0).performClick();
        idle(40);
        return panel;
    }

    /** Saves from the toolbar and reads back the picture the service wrote. */
    static Bitmap saveAndRead(PhotoEditorActivity editor) throws Exception {
        // the save button takes no tap within half a second of the last one
        idle(30);
        editor.onMenuItemClick(new RoboMenuItem(R.id.editor_toolbarMenuSave));
        waitFor(1000, () -> EditorTestStart.saved(editor));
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

    /**
     * The draw and text panels' colour picks (a word each on the screen): on a red/blue picture a
     * finger on the blue hands its colour to the next stroke and to HELLO, and draws nothing; once
     * it is lifted the brush draws and the panel reaches the text again.
     */
    @Test
    public void theDrawAndTextPanelsPickTheColourUnderTheFinger() throws Exception {
        Bitmap redBlue = Bitmap.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
        redBlue.eraseColor(Color.RED);
        EditorTestStart.paint(redBlue, Color.BLUE, 120, 0, 240, 180);
        PhotoEditorActivity editor = open(-1, redBlue);
        // The draw tool: its pick, a finger on the blue, then a stroke across the red top, OK.
        EditorTestStart.tool(editor, 4);
        BrushFragment brush = (BrushFragment) editor.currentFragment;
        assertTrue(brush.absorbColorView.isShown());
        EditorTestStart.assertWords(brush.getView(), R.id.editor_brush_absorb_color);
        brush.absorbColorView.performClick();
        EditorTestStart.swipe(editor.editorView, 0.9f, 0.5f, 0.9f, 0.5f);
        EditorTestStart.swipe(editor.editorView, 0.1f, 0.2f, 0.4f, 0.2f);
        assertEquals(1, ((BrushLayer) editor.editorConfig.getLayerStack().getTop()).getFirstElement().strokes.size());
        brush.confirmButton.performClick();
        idle(20);
        // The text tool: HELLO, OK; the colour page's pick, a finger from the text's middle on to the blue.
        EditorTestStart.tool(editor, 5);
        editor.textInput.setText("HELLO");
        editor.findViewById(R.id.iv_text_keyboard_ok).performClick();
        idle(20);
        CategoryNewTextFragment panel = editor.textFragment;
        panel.colorRadio.performClick();
        idle(5);
        assertTrue(panel.absorbView.isShown());
        EditorTestStart.assertWords(panel.getView(), R.id.editor_text_absorb_color);
        panel.absorbView.performClick();
        EditorTestStart.swipe(editor.editorView, 0.5f, 0.5f, 0.9f, 0.5f);
        // The pick over, the panel reaches the text again: an outline (#F44336, the width bar).
        panel.colorTabLayout.getTabAt(1).select();
        EditorTestStart.clickEntry(panel.colorRecycler, 2);
        EditorTestStart.drag(panel.colorSeek);
        panel.confirmButton.performClick();
        idle(20);

        // The stroke blue on the red; the letters blue in their outline over the red half, none white.
        for (Bitmap b : new Bitmap[]{shown(editor), EditorTestStart.save(editor)}) {
            assertTrue(EditorTestStart.colorAt(b, 0.25f, 0.2f, Color.BLUE));
            Bitmap letters = Bitmap.createBitmap(b, 0, b.getHeight() / 2, b.getWidth() / 2, b.getHeight() / 2);
            assertTrue(spread(letters, Color.BLUE)[4] > 0 && spread(letters, 0xFFF44336)[4] > 0 && spread(letters, Color.WHITE)[4] == 0);
        }
    }

    /** The filter panel's Back (a word on the screen) takes an opened category's filters back to the categories. */
    @Test
    public void theFiltersBackShowsTheCategoriesAgain() throws Exception {
        PhotoEditorActivity editor = open(-1, quarters());
        EditorTestStart.tool(editor, 1);
        com.fenvaro.lib.photos.editor.view.FilterFragment filters = (com.fenvaro.lib.photos.editor.view.FilterFragment) editor.currentFragment;
        assertTrue(filters.detailBack.isShown());
        EditorTestStart.assertWords(filters.getView(), R.id.editor_detail_back);
        EditorTestStart.clickEntry(filters.categoryRecycler, 1);
        assertFalse(filters.categoryRecycler.isShown());
        filters.detailBack.performClick();
        idle(30);
        assertTrue(filters.categoryRecycler.isShown());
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
    public void theCutoutToolCutsOutTheOutlinedRegion() throws Exception {
        // A red picture with a green middle, opened in the single editor; the tool strip's Cutout.
        Activity home = EditorTestStart.caller();
        Bitmap source = EditorTestStart.picture();
        source.eraseColor(Color.RED);
        EditorTestStart.paint(source, Color.GREEN, 24, 16, 40, 32);
        EditorTestStart.launchSingle(home, EditorTestStart.write(home, "cut.png", source), builder -> { });
        PhotoEditorActivity editor = EditorTestStart.start(home, 1000, EditorTestStart::pictureShown);
        androidx.recyclerview.widget.RecyclerView strip = editor.toolsFragment.getView().findViewById(EditorResourceIds.editor_categoryRecyclerView);
        strip.scrollToPosition(6);
        idle(15);
        strip.findViewHolderForAdapterPosition(6).itemView.performClick();
        idle(15);
        com.fenvaro.lib.photos.editor.widget.EditorCutoutView view = editor.cutoutFragment.requireView().findViewById(R.id.editor_cutout_view);
        waitFor(200, () -> view.sourceBitmap != null && view.getWidth() > 0);
        // Every control has room beside the picture.
        for (int id : new int[]{R.id.editor_cutout_shut, R.id.editor_cutout_eraser, R.id.editor_cutout_repair, R.id.editor_cutout_shape,
                R.id.editor_cutout_cancel, R.id.editor_cutout_reset, R.id.editor_cutout_ok}) {
            assertTrue(editor.cutoutFragment.requireView().findViewById(id).getWidth() > 0);
        }
        EditorTestStart.assertWords(editor.cutoutFragment.requireView(), R.id.editor_cutout_cancel, R.id.editor_cutout_last,
                R.id.editor_cutout_next, R.id.editor_cutout_bg_switch, R.id.editor_cutout_ok);

        EditorTestStart.lasso(editor, view);

        // The editor gets the cut-out: the middle of the picture, clear where the lasso did not go.
        EditorCutoutBackgroundFragment background = (EditorCutoutBackgroundFragment) editor.getSupportFragmentManager().findFragmentByTag("EditorCutoutBackgroundFragment");
        Bitmap cut = BitmapFactory.decodeFile(background.requireArguments().getString("imagePath"));
        assertEquals(Color.GREEN, cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2));
        assertEquals(0, Color.alpha(cut.getPixel(0, 0)));
        assertTrue(cut.getWidth() < source.getWidth() * view.imageScale * 3 / 4);
        EditorTestStart.assertWords(background.requireView(), EditorResourceIds.editor_cutout_background_cancel, EditorResourceIds.editor_cutout_background_ok);
        // The background panel's OK puts the composed cut-out into the editor, and the cutout tool closes.
        waitFor(300, () -> background.compose() != null);
        background.requireView().findViewById(EditorResourceIds.editor_cutout_background_ok).performClick();
        waitFor(300, () -> !editor.cutoutFragment.isAdded());
        assertTrue(editor.imageUris.get(0).getPath().contains("cutout_background"));
        assertFalse(editor.cutoutFragment.isAdded());
    }

    @Test
    public void theAdjustButtonSavesThePictureIntact() throws Exception {
        PhotoEditorActivity editor = open(9, quarters());
        waitFor(1000, () -> editor.currentFragment instanceof CategoryTuneFragment && ((CategoryTuneFragment) editor.currentFragment).currentTune != null);
        CategoryTuneFragment tune = (CategoryTuneFragment) editor.currentFragment;
        // brightness, its bar dragged, OK
        EditorTestStart.clickEntry(tune.menuRecyclerView, 3);
        assertEquals(ImageProcess.FilterIds.BRIGHTNESS, tune.currentTune.getFilterId());
        EditorTestStart.drag(tune.tuneSeekBar);
        tune.okButton.performClick();
        idle(20);
        // the renderer stand-in passes the brightness through and hands the colours back in place (red and blue came back swapped)
        Bitmap written = saveAndRead(editor);
        assertEquals(Color.GREEN, written.getPixel(2, 2));
        assertEquals(Color.RED, written.getPixel(2, 45));
        assertEquals(Color.BLUE, written.getPixel(61, 24));
    }

    @Test
    public void aMosaicStrokePixelatesItsBandInTheSave() throws Exception {
        // a checkerboard of 4 pixel squares
        Bitmap source = EditorTestStart.picture();
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                source.setPixel(x, y, (x / 4 + y / 4) % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        PhotoEditorActivity editor = open(24, source);
        waitFor(1000, () -> editor.currentFragment instanceof CategoryMosaicFragment && editor.currentFragment.getView() != null);
        // a wide brush, a stroke across the middle, OK
        EditorTestStart.drag(((CategoryMosaicFragment) editor.currentFragment).sizeSeekBar);
        EditorTestStart.swipe(editor.editorView, 0.1f, 0.5f, 0.9f, 0.5f);
        editor.currentFragment.getView().findViewById(EditorResourceIds.editor_mosaic_ok).performClick();
        idle(20);
        Bitmap written = saveAndRead(editor);
        // on the stroke each 8 pixel mosaic cell is one colour (to the brush's soft edge); away from it the squares stay
        for (int x = 16; x < 48; x++) {
            assertTrue("x " + x, Math.abs(Color.red(written.getPixel(x - x % 8, 24)) - Color.red(written.getPixel(x, 24))) < 16);
        }
        for (int x = 0; x < 64; x++) {
            assertEquals("x " + x, source.getPixel(x, 2), written.getPixel(x, 2));
        }
    }

    @Test
    public void aDualExposureBlendsTheSecondPictureIntoTheSave() throws Exception {
        Bitmap red = EditorTestStart.picture();
        red.eraseColor(Color.RED);
        PhotoEditorActivity editor = open(-1, red);
        CategoryDualExposureFragment dual = dualExposureOver(editor, Color.BLUE);
        // the canvas draws the second picture over the first
        Bitmap canvas = editor.editorView.getFinalBitmap();
        int shown = canvas.getPixel(canvas.getWidth() / 2, canvas.getHeight() / 2);
        assertTrue(Integer.toHexString(shown), Color.blue(shown) > 128);
        dual.okButton.performClick();
        idle(40);
        // OK closes the panel and the toolbar with its save is back (the panel stayed open)
        assertTrue(!dual.isAdded() && editor.toolbar.getHeight() > 0 && editor.toolbar.findViewById(R.id.editor_toolbarMenuSave).isShown());
        // blended in the normal mode at the bar's 80%: mostly blue over the red
        int pixel = saveAndRead(editor).getPixel(32, 24);
        assertTrue(Integer.toHexString(pixel), Color.blue(pixel) > 200 && Color.red(pixel) > 0 && Color.red(pixel) < 60);
    }

    /** The dual exposure tool on the editor's picture; its album button opens the gallery, which hands back a picture of the colour. */
    static CategoryDualExposureFragment dualExposureOver(PhotoEditorActivity editor, int colour) throws Exception {
        Bitmap picture = EditorTestStart.picture();
        picture.eraseColor(colour);
        String second = EditorTestStart.write(editor, "second.png", picture).getPath();
        EditorTestStart.tool(editor, 10);
        CategoryDualExposureFragment dual = (CategoryDualExposureFragment) editor.currentFragment;
        dual.replaceImage.performClick();
        Intent gallery = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("key-select-paths", new ArrayList<>(Collections.singletonList(second))));
        idle(40);
        return dual;
    }

    @Test
    public void theDualExposuresStrengthIsTheBlendsOnTheCanvasAndInTheSave() throws Exception {
        // The bar at 0: the grey picture alone; at 100: the blue one over it at full strength. After
        // OK the canvas and the save drew the blend at 230 of 255 (#1f1fc1) whatever the bar said.
        dualExposureAt(0, 0xFF808080);
        dualExposureAt(100, 0xFF1414C8);
    }

    /** A blue picture blended over a grey one at the strength shows the colour before OK, after it and in the save. */
    private static void dualExposureAt(int strength, int colour) throws Exception {
        Bitmap grey = EditorTestStart.picture();
        grey.eraseColor(0xFF808080);
        PhotoEditorActivity editor = open(-1, grey);
        CategoryDualExposureFragment dual = dualExposureOver(editor, 0xFF1414C8);
        SeekBar bar = dual.exposureSeekBar;
        shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
        bar.setProgress(strength);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle(10);
        Bitmap before = editor.editorView.getFinalBitmap();
        assertEquals(Integer.toHexString(colour), Integer.toHexString(before.getPixel(before.getWidth() / 2, before.getHeight() / 2)));
        dual.okButton.performClick();
        idle(40);
        Bitmap after = editor.editorView.getFinalBitmap();
        assertEquals(Integer.toHexString(colour), Integer.toHexString(after.getPixel(after.getWidth() / 2, after.getHeight() / 2)));
        assertEquals(Integer.toHexString(colour), Integer.toHexString(saveAndRead(editor).getPixel(32, 24)));
    }

    @Test
    public void aHalfTransparentStickerAndAStrokeAreDrawnOnceOnTheCanvasAndInTheSave() throws Exception {
        ShopFixture shop = new ShopFixture().start();
        try {
            // The server's sticker pack downloaded, its first sticker half-transparent white; the
            // editor opened as home's Editor button opens it, on a black 240x180 picture.
            shop.fetchConfigs();
            shop.downloadGroup("cute");
            Bitmap half = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            half.eraseColor(0x80FFFFFF);
            try (FileOutputStream out = new FileOutputStream(ShopFixture.io(() -> shop.dao.queryStickersByGroup("cute")).get(0).getLocalPath())) {
                half.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Bitmap black = Bitmap.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
            black.eraseColor(Color.BLACK);
            PhotoEditorActivity editor = open(-1, black);

            // The sticker tool: that sticker in the middle, OK. The draw tool: a stroke down the left, OK.
            placeFirstSticker(editor);
            EditorTestStart.tool(editor, 4);
            EditorTestStart.swipe(editor.editorView, 0.08f, 0.2f, 0.08f, 0.8f);
            ((BrushFragment) editor.currentFragment).confirmButton.performClick();
            idle(20);
            float size = 0;
            for (ElementEffect layer : editor.editorConfig.getLayerStack())
                if (layer instanceof BrushLayer) size = ((BrushLayer) layer).getFirstElement().strokes.get(0).size;

            // Each drawn once: the sticker's middle half white over the black, 128 (twice: 192); the
            // stroke across as wide as its brush, its anti-aliased edges at their part (twice: wider).
            Bitmap canvas = editor.editorView.getFinalBitmap();
            for (Bitmap picture : new Bitmap[]{canvas, EditorTestStart.save(editor)}) {
                assertEquals(128, Color.red(picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2)), 2);
                assertEquals(size * picture.getWidth() / canvas.getWidth(), strokeWidth(picture), 0.1f);
            }
        } finally {
            shop.stop();
        }
    }

    /** How wide the stroke on the black left of the picture is along its middle row: each pixel counts for the part of the stroke's colour it shows. */
    private static float strokeWidth(Bitmap picture) {
        int y = picture.getHeight() / 2;
        float full = 0, width = 0;
        for (int x = 0; x < picture.getWidth() * 0.15f; x++) {
            int pixel = picture.getPixel(x, y);
            full = Math.max(full, Color.red(pixel) + Color.green(pixel) + Color.blue(pixel));
        }
        for (int x = 0; x < picture.getWidth() * 0.15f; x++) {
            int pixel = picture.getPixel(x, y);
            width += (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / full;
        }
        return width;
    }

    @Test
    public void anAdjustAfterACropKeepsTheCropOnTheCanvas() throws Exception {
        PhotoEditorActivity editor = open(-1, quarters());
        // crop: mirror top to bottom, OK
        EditorTestStart.tool(editor, 2);
        editor.currentFragment.getView().findViewById(EditorResourceIds.editor_cropMirrorH).performClick();
        editor.currentFragment.getView().findViewById(EditorResourceIds.editor_cropOk).performClick();
        idle(20);
        // adjust: drag the first adjustment's bar, OK
        EditorTestStart.tool(editor, 0);
        CategoryTuneFragment tune = (CategoryTuneFragment) editor.currentFragment;
        waitFor(500, () -> tune.currentTune != null);
        EditorTestStart.drag(tune.tuneSeekBar);
        tune.okButton.performClick();
        idle(40);
        // the canvas still shows the mirrored picture: green at the bottom left (it showed it unmirrored)
        Bitmap shown = editor.editorView.getFinalBitmap();
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 8, shown.getHeight() / 8));
        assertEquals(Color.GREEN, shown.getPixel(shown.getWidth() / 8, shown.getHeight() * 7 / 8));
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
        androidx.recyclerview.widget.RecyclerView tools = EditorTestStart.stickersTab(editor);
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

    /**
     * Home's Collage on a red and a green picture, the layouts panel's Free tab: the cute pack's pink
     * square (a drag lifts it above the pictures and a pinch quarters it, its panel open) and HELLO in
     * the palette's #3F51B5 placed from the stickers tab. The canvas and the save are both 2:3, and the
     * save shows the sticker square, HELLO as wide for its height as the canvas does, and each of them
     * and the pictures where the canvas has them, scaled by the save's width over the canvas's.
     */
    @Test
    public void theFreeEditorSavesItsStickerAndTextAsItsCanvasShowsThem() throws Exception {
        ShopFixture shop = new ShopFixture().start();
        try {
            shop.fetchConfigs();
            shop.downloadGroup("cute");
            PhotoEditorActivity editor = CanvasTouchTest.collageFromHome(2);
            PhotoEditorModesTest.typeTab(editor, 2);
            waitFor(300, () -> editor.adjustManager != null && editor.adjustManager.imageLayers.stream().allMatch(cell -> cell.bitmap != null));
            RecyclerView tools = EditorTestStart.stickersTab(editor);
            EditorTestStart.clickEntry(tools, 0);
            StickerFragment panel = firstSticker(editor);
            float x = editor.editorView.getWidth() / 2f, y = editor.editorView.getHeight() / 2f - 120;
            CanvasTouchTest.fingers(editor.editorView, x, y + 120, x, y);
            CanvasTouchTest.fingers(editor.editorView, x - 720, y, x + 720, y, x - 180, y, x + 180, y);
            panel.confirmButton.performClick();
            idle(20);
            int blue = blueHello(editor, tools);

            Bitmap shown = shown(editor);
            Bitmap saved = EditorTestStart.save(editor);
            assertEquals(shown.getHeight() * 2 / 3f, shown.getWidth(), 1);
            assertEquals(saved.getHeight() * 2 / 3f, saved.getWidth(), 1);
            int[] sticker = spread(saved, 0xFFF07896), text = spread(saved, blue), textShown = spread(shown, blue);
            assertEquals(1, (sticker[2] - sticker[0] + 1f) / (sticker[3] - sticker[1] + 1), 0.02);
            float shape = (textShown[2] - textShown[0] + 1f) / (textShown[3] - textShown[1] + 1);
            assertEquals(shape, (text[2] - text[0] + 1f) / (text[3] - text[1] + 1), shape * 0.03);
            float scale = saved.getWidth() / (float) shown.getWidth();
            for (int colour : new int[]{0xFFF07896, blue, Color.RED, Color.GREEN}) {
                assertScaled(spread(shown, colour), spread(saved, colour), scale, saved);
            }
        } finally {
            shop.stop();
        }
    }

    /** The stickers tab's Text entry: HELLO in the palette's #3F51B5, OK; returns that colour. */
    static int blueHello(PhotoEditorActivity editor, RecyclerView tools) throws Exception {
        EditorTestStart.clickEntry(tools, 1);
        editor.textInput.setText("HELLO");
        editor.findViewById(R.id.iv_text_keyboard_ok).performClick();
        idle(20);
        editor.textFragment.colorRadio.performClick();
        EditorTestStart.clickEntry(editor.textFragment.colorRecycler, 5);
        int blue = editor.textFragment.textColor;
        editor.textFragment.confirmButton.performClick();
        idle(20);
        return blue;
    }

    /**
     * Home's Collage on a red and a green picture, the layouts panel's Poster (then Splicing) tab and
     * its Collage tab again, HELLO in the palette's #3F51B5 from the stickers tab: the canvas is square
     * again, as its save, which shows HELLO as wide for its height as the canvas does, and it and the
     * pictures where the canvas has them, scaled by the save's width over the canvas's.
     */
    @Test
    public void theCollageChosenAgainAfterThePosterOrSplicingSavesItsTextAsItsCanvasShowsIt() throws Exception {
        for (int other : new int[]{0, 3}) {
            PhotoEditorActivity editor = CanvasTouchTest.collageFromHome(2);
            PhotoEditorModesTest.typeTab(editor, other);
            idle(50);
            Object before = editor.collageController;
            PhotoEditorModesTest.typeTab(editor, 1);
            waitFor(300, () -> editor.collageController != before && editor.collageController != null
                    && editor.collageController.elements.stream().allMatch(cell -> cell.bitmap != null));
            RecyclerView tools = EditorTestStart.stickersTab(editor);
            int blue = blueHello(editor, tools);

            Bitmap shown = shown(editor);
            Bitmap saved = EditorTestStart.save(editor);
            assertEquals(720, shown.getWidth(), 1);
            assertEquals(720, shown.getHeight(), 1);
            assertEquals(saved.getWidth(), saved.getHeight());
            // Each picture fills its cell, side by side, to the save's border.
            assertTrue(EditorTestStart.colorAt(saved, 0.05f, 0.05f, Color.RED) && EditorTestStart.colorAt(saved, 0.95f, 0.95f, Color.GREEN));
            int[] text = spread(saved, blue), textShown = spread(shown, blue);
            float shape = (textShown[2] - textShown[0] + 1f) / (textShown[3] - textShown[1] + 1);
            assertEquals(shape, (text[2] - text[0] + 1f) / (text[3] - text[1] + 1), shape * 0.03);
            float scale = saved.getWidth() / (float) shown.getWidth();
            for (int colour : new int[]{blue, Color.RED, Color.GREEN}) {
                assertScaled(spread(shown, colour), spread(saved, colour), scale, saved);
            }
        }
    }

    @Test
    public void theSingleEditorSavesItsStickerTextAndStrokeWhereTheyStand() throws Exception {
        ShopFixture shop = new ShopFixture().start();
        try {
            PhotoEditorActivity editor = cuteOnGrey(shop);

            // The sticker tool: the pack's first sticker, the panel's OK.
            placeFirstSticker(editor);
            // The toolbar with its save is back once the panel has closed (it stayed hidden).
            assertTrue(editor.toolbar.getHeight() > 0 && editor.toolbar.findViewById(R.id.editor_toolbarMenuSave).isShown());
            // The text tool: HELLO, OK, the panel's confirm.
            EditorTestStart.tool(editor, 5);
            editor.textInput.setText("HELLO");
            editor.findViewById(R.id.iv_text_keyboard_ok).performClick();
            idle(20);
            editor.textFragment.confirmButton.performClick();
            idle(20);
            // The draw tool: a stroke across the lower part, OK.
            EditorTestStart.tool(editor, 4);
            EditorTestStart.swipe(editor.editorView, 0.1f, 0.8f, 0.9f, 0.8f);
            ((BrushFragment) editor.currentFragment).confirmButton.performClick();
            idle(20);

            // Saved at the picture's size (it saved the picture unchanged): the sticker in the middle,
            // the white text over it, the white stroke low, the grey around them.
            Bitmap saved = EditorTestStart.save(editor);
            assertEquals(240, saved.getWidth());
            assertTrue(EditorTestStart.colorAt(saved, 0.5f, 0.2f, 0xFFF07896));
            assertTrue(EditorTestStart.whiteIn(saved, 0.4f, 0.4f, 0.6f, 0.6f));
            // No box behind the text: nothing black round its letters.
            for (int x = 84; x < 156; x++)
                for (int y = 72; y < 108; y++)
                    assertFalse(EditorTestStart.colorAt(saved, x / 240f, y / 180f, Color.BLACK));
            assertTrue(EditorTestStart.colorAt(saved, 0.15f, 0.8f, Color.WHITE));
            assertTrue(EditorTestStart.colorAt(saved, 0.85f, 0.8f, Color.WHITE));
            assertTrue(EditorTestStart.colorAt(saved, 0.1f, 0.4f, Color.GRAY));
        } finally {
            shop.stop();
        }
    }

    @Test
    public void theDrawPanelsKindColourAndSizeReachTheNextStroke() throws Exception {
        Bitmap grey = Bitmap.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.GRAY);
        PhotoEditorActivity editor = open(-1, grey);
        // The draw tool: the third brush, the fourth swatch (#E91E63), the size bar at three
        // quarters (size 80 on the 720 px canvas, 27 px on the picture; the stroke's own was 40).
        EditorTestStart.tool(editor, 4);
        BrushFragment panel = (BrushFragment) editor.currentFragment;
        EditorTestStart.clickEntry(panel.optionRecycler, 2);
        panel.colorButton.performClick();
        EditorTestStart.clickEntry(panel.optionRecycler, 3);
        EditorTestStart.drag(panel.sizeSeekBar);
        EditorTestStart.swipe(editor.editorView, 0.2f, 0.5f, 0.6f, 0.5f);
        assertEquals(2, ((app.layers.BrushLayer) editor.editorConfig.getLayerStack().getTop()).getBrushElements().get(0).brushMode);
        panel.confirmButton.performClick();
        idle(20);

        // The stroke in that colour, 27 px wide: its round end reaches 10 px past its last point
        // (x 144), not 18; its edge 10 px above and below its line, not 18.
        Bitmap saved = EditorTestStart.save(editor);
        assertTrue(EditorTestStart.colorAt(saved, 0.4f, 0.5f, 0xFFE91E63));
        assertTrue(EditorTestStart.colorAt(saved, 154 / 240f, 0.5f, 0xFFE91E63));
        assertTrue(EditorTestStart.colorAt(saved, 162 / 240f, 0.5f, Color.GRAY));
        assertTrue(EditorTestStart.colorAt(saved, 0.4f, 80 / 180f, 0xFFE91E63));
        assertTrue(EditorTestStart.colorAt(saved, 0.4f, 108 / 180f, Color.GRAY));
    }

    @Test
    public void theTextPanelsShadowOutlineAndBackgroundShowOnTheCanvasAndInTheSave() throws Exception {
        Bitmap grey = Bitmap.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.GRAY);
        PhotoEditorActivity editor = open(-1, grey);
        // The text tool: HELLO (white), OK; the panel's colour page.
        EditorTestStart.tool(editor, 5);
        editor.textInput.setText("HELLO");
        editor.findViewById(R.id.iv_text_keyboard_ok).performClick();
        idle(20);
        CategoryNewTextFragment panel = editor.textFragment;
        TextElement text = ((TextLayer) editor.editorConfig.getLayerStack().getTop()).getSelectedText();
        panel.colorRadio.performClick();
        // Shadow: red, its X, Y and alpha bars at three quarters; the text keeps its size, weight and
        // underline (the bars set its size, weight and underline).
        panel.colorTabLayout.getTabAt(2).select();
        EditorTestStart.clickEntry(panel.colorRecycler, 2);
        EditorTestStart.drag(panel.shadowXSeek);
        EditorTestStart.drag(panel.shadowYSeek);
        EditorTestStart.drag(panel.colorSeek);
        assertTrue(text.textPaint.getTextSize() == 64f && !text.textPaint.isFakeBoldText() && !text.textPaint.isUnderlineText());
        // Outline: black, its width bar. Background: the third style (a pill), blue, its alpha bar.
        panel.colorTabLayout.getTabAt(1).select();
        EditorTestStart.clickEntry(panel.colorRecycler, 1);
        EditorTestStart.drag(panel.colorSeek);
        panel.colorTabLayout.getTabAt(3).select();
        EditorTestStart.clickEntry(panel.bgRecycler, 2);
        EditorTestStart.clickEntry(panel.colorRecycler, 6);
        EditorTestStart.drag(panel.colorSeek);
        // (the style slanted the text and the alpha blurred it)
        assertTrue(text.textPaint.getTextSkewX() == 0f && text.textPaint.getMaskFilter() == null);
        panel.confirmButton.performClick();
        idle(20);

        Bitmap shown = Bitmap.createBitmap(editor.editorView.getWidth(), editor.editorView.getHeight(), Bitmap.Config.ARGB_8888);
        editor.editorView.draw(new android.graphics.Canvas(shown));
        for (Bitmap b : new Bitmap[]{shown, EditorTestStart.save(editor)}) {
            // the red shadow at 3/4 alpha below right of the white letters, in the black outline, on the
            // blue background at 3/4 alpha behind them, across them and above them
            int[] letters = spread(b, Color.WHITE), shadow = spread(b, 0xFFD9544B), outline = spread(b, Color.BLACK), back = spread(b, 0xFF3B92D8);
            assertTrue(letters[4] > 0 && outline[4] > 0);
            assertTrue(shadow[4] > 0 && shadow[2] > letters[2] && shadow[3] > letters[3]);
            assertTrue(back[4] > 0 && back[1] < letters[1] && back[2] - back[0] > (letters[2] - letters[0]) / 2);
        }
    }

    /** The text tool keeps a typed line break: two lines spaced by the line-spacing bar; vertical HELLO a column, a background style its colour. */
    @Test
    public void theTextPanelsLinesVerticalTextAndBackgroundStyleShowOnTheCanvasAndInTheSave() throws Exception {
        Bitmap grey = Bitmap.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.GRAY);
        PhotoEditorActivity editor = open(-1, grey);
        // AB, the keyboard's Enter, CD, OK: two lines; the spacing page's line-spacing bar widens their gap.
        EditorTestStart.tool(editor, 5);
        editor.textInput.setText("AB");
        editor.textInput.setSelection(2);
        editor.textInput.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        editor.textInput.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
        editor.textInput.append("CD");
        editor.findViewById(R.id.iv_text_keyboard_ok).performClick();
        idle(20);
        // (at 0 the lines' gap is less than a line's letters' height, at three quarters of the bar more)
        List<int[]> lines = rowRuns(shown(editor), Color.WHITE);
        assertTrue(lines.size() == 2 && lines.get(1)[0] - lines.get(0)[1] < lines.get(0)[1] - lines.get(0)[0]);
        editor.textFragment.spacingRadio.performClick();
        EditorTestStart.drag(editor.textFragment.lineSpacingSeek);
        editor.textFragment.confirmButton.performClick();
        idle(20);
        for (Bitmap b : new Bitmap[]{shown(editor), EditorTestStart.save(editor)}) {
            lines = rowRuns(b, Color.WHITE);
            assertTrue(lines.size() == 2 && lines.get(1)[0] - lines.get(0)[1] > lines.get(0)[1] - lines.get(0)[0]);
        }

        // HELLO, the spacing page's vertical button, then the colour page's background tab's first style alone.
        editor = open(-1, grey);
        EditorTestStart.tool(editor, 5);
        editor.textInput.setText("HELLO");
        editor.findViewById(R.id.iv_text_keyboard_ok).performClick();
        idle(20);
        CategoryNewTextFragment panel = editor.textFragment;
        panel.spacingRadio.performClick();
        panel.alignVertical.performClick();
        panel.colorRadio.performClick();
        panel.colorTabLayout.getTabAt(3).select();
        EditorTestStart.clickEntry(panel.bgRecycler, 0);
        panel.confirmButton.performClick();
        idle(20);
        for (Bitmap b : new Bitmap[]{shown(editor), EditorTestStart.save(editor)}) {
            // five letters one below another, on the panel's background colour (#12EFFF at the alpha 150) round them
            int[] letters = spread(b, Color.WHITE), back = spread(b, 0xFF43C5CE);
            assertEquals(5, rowRuns(b, Color.WHITE).size());
            assertTrue(back[4] > 0 && back[0] < letters[0] && back[1] < letters[1] && back[2] > letters[2] && back[3] > letters[3]);
        }
    }

    /** The editor's canvas as drawn on the screen. */
    /** The box (least x, y, most x, y) from the canvas stands in the save times the scale, within 1% of the save's side. */
    static void assertScaled(int[] onCanvas, int[] inSave, float scale, Bitmap saved) {
        for (int i = 0; i < 4; i++) {
            assertEquals(onCanvas[i] * scale, inSave[i], (i % 2 == 0 ? saved.getWidth() : saved.getHeight()) / 100f);
        }
    }

    static Bitmap shown(PhotoEditorActivity editor) {
        Bitmap shown = Bitmap.createBitmap(editor.editorView.getWidth(), editor.editorView.getHeight(), Bitmap.Config.ARGB_8888);
        editor.editorView.draw(new android.graphics.Canvas(shown));
        return shown;
    }

    /** The runs of rows holding pixels of about the colour, each its first row and the row after its last. */
    private static List<int[]> rowRuns(Bitmap b, int color) {
        List<int[]> runs = new ArrayList<>();
        for (int y = 0; y < b.getHeight(); y++) {
            Bitmap row = Bitmap.createBitmap(b, 0, y, b.getWidth(), 1);
            if (spread(row, color)[4] == 0) {
                continue;
            }
            if (runs.isEmpty() || runs.get(runs.size() - 1)[1] < y) {
                runs.add(new int[]{y, y + 1});
            } else {
                runs.get(runs.size() - 1)[1] = y + 1;
            }
        }
        return runs;
    }

    /** The pixels of about the colour: their least x and y, greatest x and y, and count. */
    static int[] spread(Bitmap b, int color) {
        int[] s = {Integer.MAX_VALUE, Integer.MAX_VALUE, -1, -1, 0};
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                int p = b.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color)) + Math.abs(Color.blue(p) - Color.blue(color)) < 24) {
                    s[0] = Math.min(s[0], x);
                    s[1] = Math.min(s[1], y);
                    s[2] = Math.max(s[2], x);
                    s[3] = Math.max(s[3], y);
                    s[4]++;
                }
            }
        }
        return s;
    }

    /** Each control of the single editor's toolbar, history, sticker tabs, text tool, layer list and save screen shows a word. */
    @Test
    public void theSingleEditorsControlsShowWords() throws Exception {
        PhotoEditorActivity editor = open(-1, quarters());
        // (this start hides the settings item)
        assertWords(editor.getWindow().getDecorView(), R.id.editor_toolbar_detail, R.id.editor_toolbarMenuSave,
                R.id.editor_historyExpandBtn, R.id.editor_historyUndoBtn, R.id.editor_historyRedoBtn);
        // The history opens on its second tap (the first marks it folded): a row names the picture's layer.
        editor.historyExpandBtn.performClick();
        editor.historyExpandBtn.performClick();
        idle(5);
        assertTrue(EditorTestStart.showsWord(((android.view.ViewGroup) editor.historyList.getChildAt(0)).getChildAt(0)));

        // The sticker panel's first tab, the pictures of one's own.
        EditorTestStart.tool(editor, 3);
        assertTrue(EditorTestStart.showsWord(editor.stickerPanel.tabList.getChildAt(0).findViewById(ViewIds.sticker_tab_item_photo)));
        assertWords(editor.stickerPanel.getView(), ViewIds.sticker_cancel, ViewIds.sticker_stretch, ViewIds.sticker_confirm);
        editor.stickerPanel.confirmButton.performClick();
        idle(20);

        // The text tool's keyboard bar, then its panel: the tabs, cancel/keyboard/OK, each page's buttons.
        EditorTestStart.tool(editor, 5);
        assertWords(editor.getWindow().getDecorView(), R.id.iv_text_keyboard_cancel, R.id.iv_text_clear, R.id.iv_text_keyboard_ok);
        // (the bar rides on the keyboard over the canvas: it is opaque)
        assertEquals(255, Color.alpha(((android.graphics.drawable.ColorDrawable) editor.findViewById(R.id.editor_text_input).getBackground()).getColor()));
        editor.textInput.setText("HELLO");
        editor.findViewById(R.id.iv_text_keyboard_ok).performClick();
        idle(20);
        android.view.View panel = editor.textFragment.getView();
        assertWords(panel, R.id.editor_text_cancel, R.id.editor_text_keyboard, R.id.editor_text_confirm,
                R.id.editor_text_font, R.id.editor_text_color, R.id.editor_text_spacing, R.id.editor_text_custom_color);
        android.view.ViewGroup tabs = (android.view.ViewGroup) ((android.view.ViewGroup) panel.findViewById(R.id.editor_text_color_tab)).getChildAt(0);
        for (int i = 0; i < 4; i++) {
            assertTrue(EditorTestStart.showsWord(tabs.getChildAt(i).findViewById(R.id.editor_text_tab_img)));
        }
        panel.findViewById(R.id.editor_text_spacing).performClick();
        assertWords(panel, R.id.editor_text_align_left, R.id.editor_text_align_center, R.id.editor_text_align_right,
                R.id.editor_text_align_horizontal, R.id.editor_text_align_vertical);
        editor.textFragment.confirmButton.performClick();
        idle(20);
        assertWords(editor.getWindow().getDecorView(), R.id.editor_original_comparsion);

        // The layer list: the text's row shows and deletes, under the merge.
        editor.onMenuItemClick(new RoboMenuItem(R.id.editor_toolbar_detail));
        idle(20);
        android.view.View layers = shadowOf(editor.getApplication()).getLatestPopupWindow().getContentView();
        assertWords(layers, R.id.editor_adapter_layer_eye, R.id.editor_adapter_layer_close, R.id.editor_layer_merge_text);
        shadowOf(editor.getApplication()).getLatestPopupWindow().dismiss();

        saveAndRead(editor);
        assertWords(editor.saveFragment.getView(), R.id.editor_save_home, R.id.iv_save_share, R.id.editor_saved_home,
                R.id.editor_save_edit, R.id.editor_save_next);
    }

    /** Each view of the ids under the root shows a word. */
    private static void assertWords(android.view.View root, int... ids) {
        for (int id : ids) {
            assertTrue(root.getResources().getResourceEntryName(id), EditorTestStart.showsWord(root.findViewById(id)));
        }
    }

    /** Notes each step the hand smooth/blur replay is handed, then replays it. */
    @Implements(SmoothBlurFilter.class)
    public static class HandStepReplay {
        static final List<HistorySteps.HistoryIds> steps = new CopyOnWriteArrayList<>();
        @RealObject
        SmoothBlurFilter real;

        @Implementation
        public Bitmap apply(HistoryRecord step, Bitmap bitmap, EditorFilterManager renderer) {
            steps.add(step.getHistoryId());
            return Reflector.reflector(Replay.class, real).apply(step, bitmap, renderer);
        }

        @ForType(SmoothBlurFilter.class)
        interface Replay {
            @Direct
            Bitmap apply(HistoryRecord step, Bitmap bitmap, EditorFilterManager renderer);
        }
    }

    @Test
    @Config(shadows = HandStepReplay.class, instrumentedPackages = "filters")
    public void theSaveReplaysTheHandSmoothAndBlurSteps() throws Exception {
        PhotoEditorActivity editor = open(-1, quarters());
        // The smoother by hand and the focus tool by hand: a stroke each, OK.
        EditorTestStart.tool(editor, 8);
        SmoothWhiteFragment smoother = (SmoothWhiteFragment) editor.currentFragment;
        smoother.manualButton.performClick();
        EditorTestStart.swipe(editor.editorView, 0.2f, 0.5f, 0.8f, 0.5f);
        smoother.okButton.performClick();
        idle(20);
        EditorTestStart.tool(editor, 12);
        EditorFocusFragment focus = (EditorFocusFragment) editor.currentFragment;
        focus.handIcon.performClick();
        EditorTestStart.swipe(editor.editorView, 0.2f, 0.5f, 0.8f, 0.5f);
        focus.okButton.performClick();
        idle(20);
        HandStepReplay.steps.clear();
        // The save hands both steps to the replay (whose effect, the renderer stand-in's, leaves the pixels as they are).
        saveAndRead(editor);
        assertTrue(HandStepReplay.steps.toString(), HandStepReplay.steps.containsAll(
                List.of(HistorySteps.HistoryIds.SMOOTH_HAND, HistorySteps.HistoryIds.BLUR_HAND)));
    }

    /** A finger drawn over the view down from (x0, y0) to (x0, y1), then across to (x1, y1), in fractions of its size. */
    private static void drawL(android.view.View view, float x0, float y0, float x1, float y1) throws InterruptedException {
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 20; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 20 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float x = i <= 10 ? x0 : x0 + (x1 - x0) * (i - 10) / 10, y = i <= 10 ? y0 + (y1 - y0) * i / 10 : y1;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, view.getWidth() * x, view.getHeight() * y, 0));
        }
        idle(10);
    }

    @Test
    public void theDrawPanelsFiveKindsDrawACurveAnArrowALineARectangleAndACircle() throws Exception {
        Bitmap grey = Bitmap.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.GRAY);
        PhotoEditorActivity editor = open(-1, grey);
        // The draw tool: each of the brush list's five kinds, then the same L (down 60 px of the
        // picture, across 60 px), each in a cell of its own.
        EditorTestStart.tool(editor, 4);
        BrushFragment panel = (BrushFragment) editor.currentFragment;
        for (int kind = 0; kind < 5; kind++) {
            EditorTestStart.clickEntry(panel.optionRecycler, kind);
            drawL(editor.editorView, 0.05f + kind % 3 * 0.32f, kind < 3 ? 0.08f : 0.55f, 0.3f + kind % 3 * 0.32f, kind < 3 ? 0.41f : 0.88f);
        }
        Bitmap canvas = editor.editorView.getFinalBitmap();
        panel.confirmButton.performClick();
        idle(20);

        // White (1) or the picture (0) at the L's box's left middle, bottom middle, top middle, right
        // middle, centre, bottom left, top right and just behind its end above the line (an arrowhead).
        float[][] at = {{0, .5f}, {.5f, 1}, {.5f, 0}, {1, .5f}, {.5f, .5f}, {0, 1}, {1, 0}, {.883f, .933f}};
        String[] kinds = {"11000100", "11000101", "0000100.", "11110110", "11110000"};
        for (Bitmap picture : new Bitmap[]{canvas, EditorTestStart.save(editor)}) {
            for (int kind = 0; kind < 5; kind++) {
                for (int i = 0; i < at.length; i++) {
                    float x = 0.05f + kind % 3 * 0.32f + at[i][0] * 0.25f, y = (kind < 3 ? 0.08f : 0.55f) + at[i][1] * 0.33f;
                    char want = kinds[kind].charAt(i);
                    assertTrue("kind " + kind + " point " + i, want == '.' || EditorTestStart.colorAt(picture, x, y, want == '1' ? Color.WHITE : Color.GRAY));
                }
            }
        }
    }

    @Test
    public void theTextBrushWritesItsTextAndAPictureStyleStampsItsPicturesAlongTheStroke() throws Exception {
        Bitmap grey = Bitmap.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.GRAY);
        PhotoEditorActivity editor = open(-1, grey);
        // The draw tool: the fourth swatch (#E91E63); magic opens on the text style: HI in its field,
        // the text bar at three quarters (size 95 on the 720 px canvas), a stroke across the top.
        EditorTestStart.tool(editor, 4);
        BrushFragment panel = (BrushFragment) editor.currentFragment;
        panel.colorButton.performClick();
        EditorTestStart.clickEntry(panel.optionRecycler, 3);
        panel.magicButton.performClick();
        panel.inputText.setText("HI");
        EditorTestStart.drag(panel.textSeekBar);
        EditorTestStart.swipe(editor.editorView, 0.1f, 0.3f, 0.9f, 0.3f);
        // The sixth style (its six pictures), the size bar at three quarters (80), a stroke across the bottom.
        EditorTestStart.clickEntry(panel.optionRecycler, 5);
        EditorTestStart.drag(panel.sizeSeekBar);
        EditorTestStart.swipe(editor.editorView, 0.1f, 0.7f, 0.9f, 0.7f);
        Bitmap canvas = editor.editorView.getFinalBitmap();
        panel.confirmButton.performClick();
        idle(20);

        int[] pictures = {0xFF70619B, 0xFFB55553, 0xFF8B5E9B, 0xFFB55553, 0xFF8E48B9, 0xFFB55553};
        for (Bitmap picture : new Bitmap[]{canvas, EditorTestStart.save(editor)}) {
            // The letters' upper half, 19 px of the canvas above the stroke: H's two stems and I's one,
            // again and again; nothing above or below the letters.
            int runs = 0;
            boolean in = false;
            for (int x = 0; x < picture.getWidth(); x++) {
                boolean letter = EditorTestStart.colorAt(picture, x / (float) picture.getWidth(), 0.3f - 19 / 540f, 0xFFE91E63);
                runs += letter && !in ? 1 : 0;
                in = letter;
                assertTrue(EditorTestStart.colorAt(picture, x / (float) picture.getWidth(), 0.3f - 57 / 540f, Color.GRAY));
                assertTrue(EditorTestStart.colorAt(picture, x / (float) picture.getWidth(), 0.3f + 47 / 540f, Color.GRAY));
            }
            assertTrue("runs " + runs, runs >= 9);
            // The style's pictures one after another, each 80 px of the canvas on from the last.
            for (int i = 0; i < pictures.length; i++) {
                assertTrue("picture " + i, EditorTestStart.colorAt(picture, 0.1f + i * 80 / 720f, 0.7f, pictures[i]));
            }
        }
    }

    @Test
    public void theDrawPanelsEraserUndoRedoClearAndOriginalShowOnTheCanvasAndInTheSave() throws Exception {
        Bitmap grey = Bitmap.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.GRAY);
        PhotoEditorActivity editor = open(-1, grey);
        EditorTestStart.tool(editor, 4);
        BrushFragment panel = (BrushFragment) editor.currentFragment;
        EditorTestStart.assertWords(panel.getView(), EditorResourceIds.editor_brush_original);
        // A stroke down the left, Clear: gone; neither Undo nor Redo.
        EditorTestStart.swipe(editor.editorView, 0.2f, 0.2f, 0.2f, 0.8f);
        assertTrue(panel.lastButton.isEnabled() && !panel.nextButton.isEnabled());
        panel.cleanView.performClick();
        assertTrue(EditorTestStart.colorAt(editor.editorView.getFinalBitmap(), 0.2f, 0.3f, Color.GRAY));
        assertFalse(panel.lastButton.isEnabled() || panel.nextButton.isEnabled());
        // A stroke across the middle; the eraser down across it: the picture shows where they cross.
        EditorTestStart.swipe(editor.editorView, 0.1f, 0.5f, 0.9f, 0.5f);
        panel.eraserButton.performClick();
        EditorTestStart.swipe(editor.editorView, 0.5f, 0.2f, 0.5f, 0.8f);
        assertTrue(EditorTestStart.colorAt(editor.editorView.getFinalBitmap(), 0.5f, 0.5f, Color.GRAY));
        // Undo takes the eraser's stroke back, Redo brings it back (and has nothing more to bring).
        panel.lastButton.performClick();
        assertTrue(EditorTestStart.colorAt(editor.editorView.getFinalBitmap(), 0.5f, 0.5f, Color.WHITE));
        assertTrue(panel.lastButton.isEnabled() && panel.nextButton.isEnabled());
        panel.nextButton.performClick();
        assertTrue(EditorTestStart.colorAt(editor.editorView.getFinalBitmap(), 0.5f, 0.5f, Color.GRAY));
        assertTrue(panel.lastButton.isEnabled() && !panel.nextButton.isEnabled());
        // Draw paints again: a stroke down the right, undone.
        panel.drawButton.performClick();
        EditorTestStart.swipe(editor.editorView, 0.8f, 0.2f, 0.8f, 0.8f);
        assertTrue(EditorTestStart.colorAt(editor.editorView.getFinalBitmap(), 0.8f, 0.3f, Color.WHITE));
        panel.lastButton.performClick();
        assertTrue(EditorTestStart.colorAt(editor.editorView.getFinalBitmap(), 0.8f, 0.3f, Color.GRAY));
        // Original held: the picture without the drawing; released: the drawing again.
        panel.originalView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(EditorTestStart.colorAt(editor.editorView.getFinalBitmap(), 0.3f, 0.5f, Color.GRAY));
        panel.originalView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(EditorTestStart.colorAt(editor.editorView.getFinalBitmap(), 0.3f, 0.5f, Color.WHITE));
        panel.confirmButton.performClick();
        idle(20);

        // Saved: the stroke across with the picture where the eraser crossed it, no cleared or undone stroke.
        Bitmap saved = EditorTestStart.save(editor);
        assertTrue(EditorTestStart.colorAt(saved, 0.3f, 0.5f, Color.WHITE) && EditorTestStart.colorAt(saved, 0.7f, 0.5f, Color.WHITE));
        // (drawn before any choice, at the size the panel shows, 10: 3 px of the picture, not 13)
        assertTrue(EditorTestStart.colorAt(saved, 0.3f, 95 / 180f, Color.GRAY));
        assertTrue(EditorTestStart.colorAt(saved, 0.5f, 0.5f, Color.GRAY));
        assertTrue(EditorTestStart.colorAt(saved, 0.2f, 0.3f, Color.GRAY) && EditorTestStart.colorAt(saved, 0.8f, 0.3f, Color.GRAY));
    }

    /**
     * A gallery share's collage of a red and a blue picture side by side: the border panel's inner
     * bar parts them, and the save keeps that gap, not the narrower fillet width.
     */
    @Test
    public void aCollagesInnerBorderPartsItsPicturesInTheSave() throws Exception {
        ReflectionHelpers.setStaticField(app.editor.config.BitmapUtils.class, "lastClickTime", -1000L);
        Activity gallery = EditorTestStart.caller();
        new app.photo.EditorLauncher().onShareMedia(gallery, EditorTestStart.colored(gallery, "parted", Color.RED, Color.BLUE), null, null, null);
        PhotoEditorActivity editor = EditorTestStart.start(gallery, 300, e -> e.collageController != null
                && e.collageController.elements.stream().allMatch(cell -> cell.bitmap != null));
        idle(20);
        // Border (row 1 of the category bar): the inner bar at three quarters.
        RecyclerView bar = editor.findViewById(EditorResourceIds.editor_categoryRecyclerView);
        bar.scrollToPosition(1);
        idle(5);
        bar.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(10);
        EditorTestStart.drag(((com.fenvaro.lib.photos.editor.view.BorderPageFragment) editor.currentFragment).innerSeekBar);
        assertTrue(editor.collageController.getInnerBorder() > 4 * editor.collageController.getFilletBorder());

        Bitmap saved = EditorTestStart.save(editor);
        assertTrue(EditorTestStart.colorAt(saved, 0.25f, 0.5f, Color.RED));
        assertTrue(EditorTestStart.colorAt(saved, 0.75f, 0.5f, Color.BLUE));
        assertFalse(EditorTestStart.colorAt(saved, 0.48f, 0.5f, Color.RED) || EditorTestStart.colorAt(saved, 0.52f, 0.5f, Color.BLUE));
    }

    /**
     * The text panel's colour page: HELLO's opacity bar at three quarters, then a palette colour (#F44336):
     * the save draws the letters at that opacity over the grey picture, not fully red.
     */
    @Test
    public void aTextsOpacityStaysWhenItsColourIsPickedAfterIt() throws Exception {
        Bitmap grey = Bitmap.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.GRAY);
        PhotoEditorActivity editor = open(-1, grey);
        EditorTestStart.tool(editor, 5);
        editor.textInput.setText("HELLO");
        editor.findViewById(R.id.iv_text_keyboard_ok).performClick();
        idle(20);
        CategoryNewTextFragment panel = editor.textFragment;
        panel.colorRadio.performClick();
        panel.colorTabLayout.getTabAt(0).select();
        EditorTestStart.drag(panel.colorSeek);
        EditorTestStart.clickEntry(panel.colorRecycler, 2);
        panel.confirmButton.performClick();
        idle(20);

        Bitmap saved = EditorTestStart.save(editor);
        int opaque = 0xFFF44336;
        int faded = Color.rgb((Color.red(opaque) * 3 + Color.red(Color.GRAY)) / 4,
                (Color.green(opaque) * 3 + Color.green(Color.GRAY)) / 4, (Color.blue(opaque) * 3 + Color.blue(Color.GRAY)) / 4);
        assertEquals(0, spread(saved, opaque)[4]);
        assertTrue(spread(saved, faded)[4] > 0);
    }
}
