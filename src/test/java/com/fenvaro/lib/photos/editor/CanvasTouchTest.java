package com.fenvaro.lib.photos.editor;

import static com.fenvaro.lib.photos.editor.EditorTestStart.idle;
import static com.fenvaro.lib.photos.editor.EditorTestStart.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.layers.elements.StickerElement;
import com.fenvaro.lib.photos.stickershop.ShopFixture;
import com.fenvaro.lib.photos.stickershop.fragment.StickerFragment;

import app.layers.StickerLayer;
import kx.photo.editor.effect.RuntimePermissions;
import kx.photo.editor.effect.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Fingers on the single and multiple-picture editors' canvases move and scale what is placed on them, as the save shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CanvasTouchTest {

    /**
     * On a grey 240x180 picture (a 720x540 canvas) the pink sticker follows a drag that starts on it
     * and grows with a pinch whose fingers' distance doubles, with its panel open and after its OK
     * (where a pinch halving it shrinks it first); a drag that starts beside it leaves it; the save
     * shows it where the canvas does.
     */
    @Test
    public void aStickerIsDraggedAndPinchedOnTheCanvasAndInTheSave() throws Exception {
        ShopFixture shop = new ShopFixture().start();
        try {
            PhotoEditorActivity editor = EditorSaveTest.cuteOnGrey(shop);
            StickerFragment panel = EditorSaveTest.pickFirstSticker(editor);
            View canvas = editor.editorView;
            assertCorner(pink(editor), 135, 45);

            // The panel open: a drag from its middle by (+120,+60), one from beside it on to it, a pinch.
            fingers(canvas, 360, 270, 480, 330);
            int[] dragged = pink(editor);
            assertCorner(dragged, 255, 105);
            fingers(canvas, 60, 300, 400, 300);
            assertArrayEquals(dragged, pink(editor));
            fingers(canvas, 300, 330, 660, 330, 120, 330, 840, 330);
            int[] grown = pink(editor);
            assertTrue(grown[0] < 200 && grown[4] > dragged[4]);

            // After OK, under HELLO's layer: a pinch halving it, a drag by (+120,+60), a pinch doubling it, a drag from beside it.
            panel.confirmButton.performClick();
            idle(20);
            // HELLO put on in the middle, on a layer of its own above the sticker's (not over the drags' starts).
            EditorTestStart.tool(editor, 5);
            editor.textInput.setText("HELLO");
            editor.findViewById(R.id.iv_text_keyboard_ok).performClick();
            idle(20);
            editor.textFragment.confirmButton.performClick();
            idle(20);
            fingers(canvas, 120, 330, 840, 330, 300, 330, 660, 330);
            int[] shrunk = pink(editor);
            assertTrue(shrunk[2] < 700 && shrunk[4] < grown[4]);
            fingers(canvas, 480, 330, 600, 390);
            dragged = pink(editor);
            assertCorner(dragged, shrunk[0] + 120, shrunk[1] + 60);
            fingers(canvas, 420, 390, 780, 390, 240, 390, 960, 390);
            grown = pink(editor);
            assertTrue(grown[0] < dragged[0] - 50 && grown[1] < dragged[1] - 50);
            fingers(canvas, 60, 300, 400, 300);
            assertArrayEquals(grown, pink(editor));

            // The save (the picture's size, a third of the canvas) shows the sticker where the canvas does.
            int[] saved = EditorSaveTest.spread(EditorSaveTest.saveAndRead(editor), PINK);
            assertEquals(grown[0], saved[0] * 3, 3);
            assertEquals(grown[1], saved[1] * 3, 3);
            assertEquals(179, saved[3]);
        } finally {
            shop.stop();
        }
    }

    /**
     * Home's Collage on two pictures (then six), the layouts panel's Splicing tab, its Stickers
     * entry's Stickers: the pink sticker, OK. With its panel open and after OK it fits the canvas (as
     * in the other editors); it stands centred on the splicing's offset point (a third of the canvas's
     * width from its left and from its top), drawn in its bounds; a drag from it
     * moves both; a tap above it leaves it, one on it selects it; the save shows it where the canvas does.
     */
    @Test
    public void aStickerOnTheSplicingIsDrawnTouchedAndSavedWhereItStands() throws Exception {
        ShopFixture shop = new ShopFixture().start();
        try {
            shop.fetchConfigs();
            shop.downloadGroup("cute");
            for (int pictures : new int[]{2, 6}) {
                PhotoEditorActivity editor = splicingFromHome(pictures);
                EditorTestStart.clickEntry(EditorTestStart.stickersTab(editor), 0);
                StickerFragment panel = EditorSaveTest.firstSticker(editor);
                StickerElement sticker = ((StickerLayer) editor.editorConfig.getLayerStack().getTop()).getFirstSticker();
                assertFits(editor, sticker);
                panel.confirmButton.performClick();
                idle(20);
                assertFits(editor, sticker);
                View canvas = editor.editorView;
                float width = canvas.getWidth(), top = sticker.getBounds().top, x = sticker.getBounds().centerX();
                assertEquals(width / 3, x, 2);
                assertEquals(width / 3, sticker.getBounds().centerY(), 2);

                // A drag from it by (0,+100), a tap above it, a tap on it (a tap on a picture may grow the canvas).
                fingers(canvas, x, top + 10, x, top + 110);
                assertEquals(top + 100, sticker.getBounds().top, 1);
                int[] drawn = assertDrawnInBounds(editor, sticker);
                fingers(canvas, width / 2, drawn[1] / 2f, width / 2, drawn[1] / 2f);
                assertEquals(32, sticker.getState());
                drawn = assertDrawnInBounds(editor, sticker);
                fingers(canvas, canvas.getWidth() / 2f, drawn[1] + 5, canvas.getWidth() / 2f, drawn[1] + 5);
                assertEquals(8, sticker.getState());

                // The save shows it where the canvas does, scaled by the save's width over the canvas's.
                Bitmap saved = EditorTestStart.save(editor);
                EditorSaveTest.assertScaled(drawn, EditorSaveTest.spread(saved, PINK), saved.getWidth() / (float) canvas.getWidth(), saved);
            }
        } finally {
            shop.stop();
        }
    }

    /**
     * Home's Collage on two pictures, in the collage, free and poster editors (the layouts panel's
     * tabs; the splicing's is checked with its offset above): the Stickers entry's pink square
     * sticker, with its panel open and after OK, lies inside the canvas's part on screen, no wider
     * than 5/8 of it (the single editor's 450 px on 720), square, the red and green pictures showing
     * round it; it follows a drag, a pinch after OK shrinks it, and the save shows it and the
     * pictures where the canvas does.
     */
    @Test
    public void aNewStickerFitsTheCanvasOfEachMultiplePictureEditor() throws Exception {
        ShopFixture shop = new ShopFixture().start();
        try {
            shop.fetchConfigs();
            shop.downloadGroup("cute");
            IController.TypeOfEditor[] types = {IController.TypeOfEditor.Collage, IController.TypeOfEditor.Free, IController.TypeOfEditor.Poster};
            int[] tabs = {1, 2, 0};
            for (int i = 0; i < types.length; i++) {
                IController.TypeOfEditor type = types[i];
                PhotoEditorActivity editor = typeFromHome(type, tabs[i]);
                EditorTestStart.clickEntry(EditorTestStart.stickersTab(editor), 0);
                StickerFragment panel = EditorSaveTest.firstSticker(editor);
                StickerElement sticker = ((StickerLayer) editor.editorConfig.getLayerStack().getTop()).getFirstSticker();
                RectF box = assertFits(editor, sticker);
                fingers(editor.editorView, box.centerX(), box.centerY(), box.centerX(), box.centerY() + 40);
                assertEquals(type + " dragged", box.top + 40, sticker.getBounds().top, 1);
                panel.confirmButton.performClick();
                idle(20);
                box = assertFits(editor, sticker);
                // Fingers 720 px apart, then 360 (a span below the scale detector's least counts for nothing).
                float x = box.centerX(), y = box.centerY();
                fingers(editor.editorView, x - 360, y, x + 360, y, x - 180, y, x + 180, y);
                assertTrue(type + " pinched", sticker.getBounds().width() < box.width() * 0.75f);

                Bitmap shown = EditorSaveTest.shown(editor), saved = EditorTestStart.save(editor);
                assertTrue(type + " saved", picturesShow(saved));
                EditorSaveTest.assertScaled(EditorSaveTest.spread(shown, PINK), EditorSaveTest.spread(saved, PINK), saved.getWidth() / (float) shown.getWidth(), saved);
            }
        } finally {
            shop.stop();
        }
    }

    /**
     * Home's Collage on two pictures, the layouts panel's Poster tab, the Stickers entry's sticker and
     * OK, untouched: the save keeps the poster's cover over the pictures, each picture where the canvas
     * shows it in the cover's window (a touch on the poster lays it over its cover, in both alike).
     */
    @Test
    public void aStickerKeepsThePostersCoverInTheSave() throws Exception {
        ShopFixture shop = new ShopFixture().start();
        try {
            shop.fetchConfigs();
            shop.downloadGroup("cute");
            PhotoEditorActivity editor = typeFromHome(IController.TypeOfEditor.Poster, 0);
            EditorTestStart.clickEntry(EditorTestStart.stickersTab(editor), 0);
            EditorSaveTest.firstSticker(editor).confirmButton.performClick();
            idle(20);
            Bitmap shown = EditorSaveTest.shown(editor), saved = EditorTestStart.save(editor);
            assertTrue("the cover frames the pictures on the canvas", EditorSaveTest.spread(shown, Color.RED)[0] > 0);
            for (int color : new int[]{Color.RED, Color.GREEN}) {
                EditorSaveTest.assertScaled(EditorSaveTest.spread(shown, color), EditorSaveTest.spread(saved, color), saved.getWidth() / (float) shown.getWidth(), saved);
            }
        } finally {
            shop.stop();
        }
    }

    /** Home's Collage on a red and a green picture, the layouts panel's tab of the type (none for the collage): its editor, both pictures shown. */
    private static PhotoEditorActivity typeFromHome(IController.TypeOfEditor type, int tab) throws Exception {
        PhotoEditorActivity editor = collageFromHome(2);
        if (type != IController.TypeOfEditor.Collage) {
            PhotoEditorModesTest.typeTab(editor, tab);
        }
        waitFor(300, () -> editor.editorType == type && picturesShow(EditorSaveTest.shown(editor)));
        return editor;
    }

    /** The sticker's box lies inside the canvas's part on screen, no wider than 5/8 of the canvas, square; the pictures show round it. Returns the box. */
    private static RectF assertFits(PhotoEditorActivity editor, StickerElement sticker) {
        Rect seen = new Rect();
        RectF box = new RectF(sticker.getBounds());
        String at = editor.editorType + ": " + box + " on " + editor.editorView.getWidth() + "x" + editor.editorView.getHeight();
        assertTrue(at, editor.editorView.getLocalVisibleRect(seen) && new RectF(seen).contains(box));
        assertTrue(at, box.width() <= editor.editorView.getWidth() * 5 / 8f + 0.5f);
        assertEquals(at, 1, box.width() / box.height(), 0.01);
        assertTrue(at, picturesShow(EditorSaveTest.shown(editor)));
        return box;
    }

    /** Some red and some green show in the picture. */
    private static boolean picturesShow(Bitmap picture) {
        return EditorSaveTest.spread(picture, Color.RED)[4] > 0 && EditorSaveTest.spread(picture, Color.GREEN)[4] > 0;
    }

    /** The collage editor from home's Collage on the pictures, the layouts panel's Splicing tab: the splicing editor with every picture loaded. */
    private static PhotoEditorActivity splicingFromHome(int pictures) throws Exception {
        PhotoEditorActivity editor = collageFromHome(pictures);
        PhotoEditorModesTest.typeTab(editor, 3);
        waitFor(300, () -> editor.splicingController != null && editor.splicingController.elements.stream().allMatch(e -> e.bitmap != null));
        return editor;
    }

    /** Home's Collage, the gallery handing back the pictures (red and green by turns): the collage editor with every picture loaded. */
    static PhotoEditorActivity collageFromHome(int pictures) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimePermissions.getMediaStorePermissions());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(kx.photo.editor.effect.R.id.toCollageBtn).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).getNextStartedActivity();
        int[] colors = new int[pictures];
        for (int i = 0; i < pictures; i++) {
            colors[i] = i % 2 == 0 ? Color.RED : Color.GREEN;
        }
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("key-select-uris", EditorTestStart.colored(home, "home" + pictures, colors)));
        return EditorTestStart.start(home, 300, e -> e.collageController != null
                && e.collageController.elements.stream().allMatch(cell -> cell.bitmap != null));
    }

    /** The sticker's pink on the canvas fills its bounds' part on the canvas, within 2 px; returns the pink's spread. */
    private static int[] assertDrawnInBounds(PhotoEditorActivity editor, StickerElement sticker) {
        int[] drawn = pink(editor);
        RectF shown = new RectF(sticker.getBounds());
        assertTrue(shown.intersect(0, 0, editor.editorView.getWidth() - 1, editor.editorView.getHeight() - 1));
        assertArrayEquals(new float[]{shown.left, shown.top, shown.right, shown.bottom}, new float[]{drawn[0], drawn[1], drawn[2], drawn[3]}, 2);
        return drawn;
    }

    /** The sticker's colour. */
    private static final int PINK = 0xFFF07896;

    /** Where the canvas shows the sticker's pink: least x and y, greatest x and y, count. */
    private static int[] pink(PhotoEditorActivity editor) {
        return EditorSaveTest.spread(EditorSaveTest.shown(editor), PINK);
    }

    private static void assertCorner(int[] spread, int left, int top) {
        assertEquals(left, spread[0], 1);
        assertEquals(top, spread[1], 1);
    }

    /**
     * Fingers put down one after another on the view at their starts (x, y, in view pixels), moved
     * together in ten steps to their ends, lifted there in reverse order: xy holds every start, then
     * every end.
     */
    static void fingers(View view, float... xy) throws InterruptedException {
        int n = xy.length / 4;
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int p = 0; p < n; p++) {
            ids[p] = new MotionEvent.PointerProperties();
            ids[p].id = p;
            at[p] = new MotionEvent.PointerCoords();
        }
        for (int i = 0; i < 2 * n + 10; i++) {
            int step = Math.max(0, Math.min(10, i - n + 1)), down = Math.min(Math.min(i + 1, n), 2 * n + 10 - i);
            for (int p = 0; p < n; p++) {
                at[p].x = xy[2 * p] + (xy[2 * n + 2 * p] - xy[2 * p]) * step / 10;
                at[p].y = xy[2 * p + 1] + (xy[2 * n + 2 * p + 1] - xy[2 * p + 1]) * step / 10;
            }
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 2 * n + 9 ? MotionEvent.ACTION_UP
                    : i < n ? MotionEvent.ACTION_POINTER_DOWN : i >= n + 10 ? MotionEvent.ACTION_POINTER_UP : MotionEvent.ACTION_MOVE;
            int pointer = action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP ? down - 1 : 0;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action | pointer << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                    down, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        idle(10);
    }
}
