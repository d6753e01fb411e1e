/*
 * Round-trips a TextEditor's state through JSON: each test fills one editor, writes it with a
 * JsonWriter into a string, and parses that string into a second editor on the same MasterEditor.
 * The first test covers typed text and layout name, the second a picture path loaded by
 * createTask.
 */
package app.layers;

import static org.junit.Assert.assertEquals;

import android.util.JsonWriter;

import com.alibaba.fastjson.JSON;
import com.fenvaro.lib.photos.editor.MasterEditor;
import com.fenvaro.photos.imageprocs.PipeType;

import java.io.StringWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Text typed for a splicing goes onto its cover, is saved with it and comes back on restore. */
@RunWith(RobolectricTestRunner.class)
public class TextEditorTest {
    @Test
    public void typedCoverTextIsSavedAndRestored() throws Exception {
        MasterEditor editor = new MasterEditor(RuntimeEnvironment.getApplication(), null);
        TextEditor cover = new TextEditor(RuntimeEnvironment.getApplication(), editor);
        cover.setLayoutName("splice_2");
        cover.addText("Summer");

        StringWriter out = new StringWriter();
        cover.serialize(new JsonWriter(out));
        TextEditor restored = new TextEditor(RuntimeEnvironment.getApplication(), editor);
        restored.deserializeItems(JSON.parseObject(out.toString()), PipeType.Preview);
        // text and layoutName are read straight from the restored editor's fields, so
        // deserializeItems alone must set them.
        assertEquals("Summer", restored.text);
        assertEquals("splice_2", restored.layoutName);
    }

    @Test
    public void namedPictureIsLoadedIntoTheCoverAndSavedWithIt() throws Exception {
        MasterEditor editor = new MasterEditor(RuntimeEnvironment.getApplication(), null);
        TextEditor cover = new TextEditor(RuntimeEnvironment.getApplication(), editor);
        String picture = "file:///android_asset/splice_2.png";
        // createTask returns the load, here cast to BackgroundElement, whose path is the asset
        // path passed in.
        background.BackgroundElement load = (background.BackgroundElement) cover.createTask(picture);
        assertEquals(picture, load.path);

        StringWriter out = new StringWriter();
        cover.serialize(new JsonWriter(out));
        TextEditor restored = new TextEditor(RuntimeEnvironment.getApplication(), editor);
        // The first item deserializeItems returns carries the same path, so the picture reference
        // is part of the saved JSON.
        assertEquals(picture, restored.deserializeItems(JSON.parseObject(out.toString()), PipeType.Preview).get(0).path);
    }
}
