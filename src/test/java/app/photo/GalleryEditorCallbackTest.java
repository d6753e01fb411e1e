/*
 * Calls startEditor on a bare activity with two content URIs, then checks the intent it started
 * and that the activity was asked to finish.
 */
package app.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The host picker hands picked pictures to the editor and closes the picking screen. */
@RunWith(RobolectricTestRunner.class)
public class GalleryEditorCallbackTest {

    @Test
    public void startEditorOpensTheCollageEditorAndClosesThePicker() {
        Activity picker = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Uri> uris = new ArrayList<>(Arrays.asList(Uri.parse("content://media/1"), Uri.parse("content://media/2")));

        // The arguments 0 and 3 are passed through; this test does not check them.
        new GalleryEditorCallback().startEditor(picker, uris, 0, "collage", 3);

        Intent intent = shadowOf(picker).getNextStartedActivity();
        assertEquals("com.fenvaro.lib.photos.editor.PhotoEditorActivity", intent.getComponent().getClassName());
        assertEquals("collage", intent.getStringExtra("key_editor_type"));
        // The list arrives whole and in the given order.
        assertEquals(uris, intent.getParcelableArrayListExtra("extra-image-uris"));
        // The default is false, so only an extra set to true passes.
        assertTrue(intent.getBooleanExtra("key_is_new_multiple", false));
        // isFinishing turns true once finish() has been called on the activity.
        assertTrue(picker.isFinishing());
    }
}
