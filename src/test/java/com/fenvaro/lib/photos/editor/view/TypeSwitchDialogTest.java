package com.fenvaro.lib.photos.editor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvaro.lib.photos.editor.controller.IController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Switching the editor type opens the editor of the new type on the same images. */
@RunWith(RobolectricTestRunner.class)
public class TypeSwitchDialogTest {
    private final List<Uri> images = Arrays.asList(Uri.parse("file:///a.png"), Uri.parse("file:///b.png"));

    private TypeSwitchDialog open(AppCompatActivity activity, String category) {
        TypeSwitchDialog dialog = new TypeSwitchDialog(activity, images, IController.TypeOfEditor.Free, null,
                IController.TypeStyle.DEFAULT, category, "ad_key", "", "", "", "", 0, "", false, false);
        dialog.show();
        return dialog;
    }

    @Test
    public void collageOpensTheCollageEditor() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TypeSwitchDialog dialog = open(activity, "collage");
        dialog.collageButton.performClick();

        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.fenvaro.lib.photos.editor.PhotoEditorActivity", editor.getComponent().getClassName());
        assertEquals(images, editor.getParcelableArrayListExtra("extra-image-uris"));
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void posterBehindAnAdIsRefusedWhileAdsStay() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TypeSwitchDialog dialog = open(activity, "collageSplicing");
        dialog.posterButton.performClick();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertFalse(dialog.isShowing());
    }
}
