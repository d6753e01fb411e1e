package com.fenvaro.lib.photos.editor;

import static com.fenvaro.lib.photos.editor.EditorTestStart.idle;
import static com.fenvaro.lib.photos.editor.EditorTestStart.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.fenvaro.lib.photos.editor.view.CategoryDualExposureFragment;
import com.fenvaro.lib.photos.editor.view.CategoryMosaicFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The dual exposure's Adjust tab and last blend mode, and the mosaic's eraser, on the canvas and in the save. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DualExposureMosaicSaveTest {

    /** The editor on a grey 240x180 picture, the dual exposure tool blending a blue picture over it (at 80: #2a2aba). */
    private static CategoryDualExposureFragment blueOverGrey() throws Exception {
        Bitmap grey = Bitmap.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
        grey.eraseColor(0xFF808080);
        return EditorSaveTest.dualExposureOver(EditorSaveTest.open(-1, grey), 0xFF1414C8);
    }

    /** The pixel at (x, y), in fractions of the picture's size, as #aarrggbb. */
    private static String at(Bitmap b, float x, float y) {
        return Integer.toHexString(b.getPixel((int) (b.getWidth() * x), (int) (b.getHeight() * y)));
    }

    @Test
    public void theAdjustTabsEraserDrawAndResetShowOnTheCanvasAndInTheSave() throws Exception {
        CategoryDualExposureFragment dual = blueOverGrey();
        PhotoEditorActivity editor = (PhotoEditorActivity) dual.getActivity();
        // Adjust opens in erase mode: a stroke across the middle shows the grey picture along it;
        // Reset brings the whole blue one back.
        dual.adjustImage.performClick();
        idle(10);
        swipe(editor.editorView, 0.1f, 0.5f, 0.9f, 0.5f);
        Bitmap canvas = editor.editorView.getFinalBitmap();
        assertEquals("ff808080", at(canvas, 0.5f, 0.5f));
        assertEquals("ff2a2aba", at(canvas, 0.5f, 0.2f));
        dual.resetButton.performClick();
        idle(10);
        assertEquals("ff2a2aba", at(editor.editorView.getFinalBitmap(), 0.5f, 0.5f));
        // Erase across again, draw back over its left part, OK: after OK and in the save the
        // blend stands beside the stroke and on its left, the grey on its right.
        swipe(editor.editorView, 0.1f, 0.5f, 0.9f, 0.5f);
        dual.drawButton.performClick();
        idle(10);
        swipe(editor.editorView, 0.1f, 0.5f, 0.4f, 0.5f);
        dual.okButton.performClick();
        idle(40);
        for (Bitmap b : new Bitmap[]{editor.editorView.getFinalBitmap(), EditorSaveTest.saveAndRead(editor)}) {
            assertEquals("ff2a2aba", at(b, 0.25f, 0.5f));
            assertEquals("ff808080", at(b, 0.7f, 0.5f));
            assertEquals("ff2a2aba", at(b, 0.5f, 0.2f));
        }
    }

    @Test
    public void theLastBlendModeSavesWhatTheCanvasShowed() throws Exception {
        // Multiply, the list's last mode: grey times blue, opaque, before OK, after it and in the save.
        CategoryDualExposureFragment dual = blueOverGrey();
        PhotoEditorActivity editor = (PhotoEditorActivity) dual.getActivity();
        EditorTestStart.clickEntry(dual.recyclerView, dual.items.size() - 1);
        idle(10);
        assertEquals("ff0a0a64", at(editor.editorView.getFinalBitmap(), 0.5f, 0.5f));
        dual.okButton.performClick();
        idle(40);
        assertEquals("ff0a0a64", at(editor.editorView.getFinalBitmap(), 0.5f, 0.5f));
        assertEquals("ff0a0a64", at(EditorSaveTest.saveAndRead(editor), 0.5f, 0.5f));
    }

    @Test
    public void aMosaicEraserStrokeTakesTheMosaicOffWhereItPasses() throws Exception {
        // A checkerboard of 4 pixel squares; the strip's mosaic tool, a wide brush, a stroke across
        // the middle, the Eraser along its right half, OK.
        Bitmap board = Bitmap.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 180; y++) {
                board.setPixel(x, y, (x / 4 + y / 4) % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        PhotoEditorActivity editor = EditorSaveTest.open(-1, board);
        EditorTestStart.tool(editor, 7);
        CategoryMosaicFragment mosaic = (CategoryMosaicFragment) editor.currentFragment;
        EditorTestStart.drag(mosaic.sizeSeekBar);
        swipe(editor.editorView, 0.05f, 0.5f, 0.95f, 0.5f);
        mosaic.eraserButton.performClick();
        idle(5);
        swipe(editor.editorView, 0.5f, 0.5f, 0.95f, 0.5f);
        mosaic.okButton.performClick();
        idle(20);
        // The mosaic's coarser cells on the other half (many pixels off the board), the
        // checkerboard on the erased one.
        Bitmap saved = EditorSaveTest.saveAndRead(editor);
        int off = 0;
        for (int x = 24; x < 108; x++) {
            off += Math.abs(Color.red(board.getPixel(x, 90)) - Color.red(saved.getPixel(x, 90))) > 128 ? 1 : 0;
        }
        assertTrue("off " + off, off > 20);
        for (int x = 132; x < 200; x++) {
            assertEquals("x " + x, Color.red(board.getPixel(x, 90)), Color.red(saved.getPixel(x, 90)), 8);
        }
    }
}
