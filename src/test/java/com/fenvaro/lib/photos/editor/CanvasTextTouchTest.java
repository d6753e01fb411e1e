package com.fenvaro.lib.photos.editor;

import static com.fenvaro.lib.photos.editor.EditorTestStart.idle;
import static com.fenvaro.lib.photos.editor.EditorTestStart.whiteIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import app.layers.TextLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CanvasTextTouchTest {

    /** Home's Editor on a grey 240x180 picture (a 720x540 canvas), the text tool, HELLO typed and the keyboard's OK: its panel open. */
    static PhotoEditorActivity helloOnGrey() throws Exception {
        Bitmap grey = Bitmap.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.GRAY);
        PhotoEditorActivity editor = EditorSaveTest.open(-1, grey);
        EditorTestStart.tool(editor, 5);
        editor.textInput.setText("HELLO");
        editor.findViewById(R.id.iv_text_keyboard_ok).performClick();
        idle(20);
        return editor;
    }

    /** A finger from the text's middle that stops (dx, dy) view px on (swipe's last move is at nine tenths of its way); the text's bounds after. */
    private static RectF drag(PhotoEditorActivity editor, TextLayer layer, float dx, float dy) throws Exception {
        RectF b = layer.getElementList().get(0).getBounds();
        float w = editor.editorView.getWidth(), h = editor.editorView.getHeight(), x = b.centerX(), y = b.centerY();
        EditorTestStart.swipe(editor.editorView, x / w, y / h, (x + dx * 10 / 9) / w, (y + dy * 10 / 9) / h);
        return new RectF(layer.getElementList().get(0).getBounds());
    }

    /**
     * Home's Editor on a grey 240x180 picture (a 720x540 canvas): HELLO with the text panel open moves with a
     * drag; after the panel's OK a tap selects it and a drag by (+120,+60) moves it there, a drag beside it
     * moves it not, after a tap beside it a tap on it and a drag still move it, and the canvas and the saved
     * picture show it where it was dragged.
     */
    @Test
    public void aTextIsSelectedAndDraggedAfterItsPanelsOk() throws Exception {
        PhotoEditorActivity editor = helloOnGrey();
        TextLayer layer = (TextLayer) editor.editorConfig.getLayerStack().getTop();
        RectF start = new RectF(layer.getElementList().get(0).getBounds());

        // The panel open: a drag by (+120,-60) moves it.
        RectF moved = drag(editor, layer, 120, -60);
        assertEquals(start.left + 120, moved.left, 1);
        assertEquals(start.top - 60, moved.top, 1);

        // The panel's OK; a tap on the text selects it, a drag by (+120,+60) moves it there.
        editor.textFragment.confirmButton.performClick();
        idle(20);
        drag(editor, layer, 0, 0);
        assertNotNull(layer.getSelectedText());
        RectF end = drag(editor, layer, 120, 60);
        assertEquals(moved.left + 120, end.left, 1);
        assertEquals(moved.top + 60, end.top, 1);

        // A drag that starts beside it (low on the left) moves it not.
        EditorTestStart.swipe(editor.editorView, 0.05f, 0.8f, 0.3f, 0.9f);
        assertEquals(end, layer.getElementList().get(0).getBounds());

        // A tap beside it, then a tap on it: a drag by (-30,+20) still moves it.
        EditorTestStart.swipe(editor.editorView, 0.05f, 0.8f, 0.05f, 0.8f);
        idle(20);
        drag(editor, layer, 0, 0);
        RectF before = end;
        end = drag(editor, layer, -30, 20);
        assertEquals(before.left - 30, end.left, 1);
        assertEquals(before.top + 20, end.top, 1);

        // On the canvas and in the save: white letters where it was dragged, none where it started.
        int w = editor.editorView.getWidth(), h = editor.editorView.getHeight();
        Bitmap shown = EditorSaveTest.shown(editor);
        Bitmap saved = EditorSaveTest.saveAndRead(editor);
        for (Bitmap b : new Bitmap[] {shown, saved}) {
            assertTrue(whiteIn(b, end.left / w, end.top / h, end.right / w, end.bottom / h));
            assertFalse(whiteIn(b, start.left / w, start.top / h, start.right / w, start.bottom / h));
        }
    }
}
