/*
 * Starts a bare Robolectric activity as the gallery, asks EditorLauncher to edit one picture, and
 * reads the intent that the shadow activity recorded as started. A second test checks that the two
 * capability checks from the Kotlin extension file both report true for the application.
 */
package app.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ext.GalleryExtKtKt;

/**
 * The gallery's "edit" on a picture opens the single-image editor on it, without settings; the
 * gallery is told the editor and the private album are there.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorLauncherTest {

    @Test
    public void editingAPictureOpensTheSingleEditor() {
        Activity gallery = Robolectric.buildActivity(Activity.class).setup().get();
        Uri picture = Uri.parse("content://media/external/images/media/7");

        // The final argument 9 is passed through; nothing here asserts on it.
        new EditorLauncher().onEditMedia(gallery, picture, "image/jpeg", 9);

        // Returns the intent given to startActivity without launching the editor.
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals("com.fenvaro.lib.photos.editor.PhotoEditorActivity", intent.getComponent().getClassName());
        assertEquals("single", intent.getStringExtra("key_editor_type"));
        // The single picture travels as the first entry of a parcelable list.
        assertEquals(picture, intent.getParcelableArrayListExtra("extra-image-uris").get(0));
        // The default is true, so this passes only if the extra was explicitly set to false.
        assertFalse(intent.getBooleanExtra("key_show_setting", true));
    }

    @Test
    public void galleryIsToldTheEditorAndThePrivateAlbumAreThere() {
        Context app = RuntimeEnvironment.getApplication();

        assertTrue(GalleryExtKtKt.isEditorAvailable(app));
        assertTrue(GalleryExtKtKt.isPrivateAlbumSupported(app));
    }
}
