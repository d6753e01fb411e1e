/*
 * Opens the editor-type switch dialog over two image URIs and presses one of its entries. The
 * first test checks that the collage button starts PhotoEditorActivity with the same URIs,
 * finishes the caller and closes the dialog. The second checks that the poster button under the
 * "collageSplicing" category starts nothing and leaves the caller open, while the dialog still
 * closes. The third starts the editor through PhotoEditorLauncher with two tip titles, opens the
 * dialog from the toolbar title, and checks that the splicing intent passes both titles on.
 */
package com.fenvaro.lib.photos.editor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.PhotoEditorLauncher;
import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.photos.imageprocs.ProcessingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** Switching the editor type opens the editor of the new type on the same images. */
@RunWith(RobolectricTestRunner.class)
public class TypeSwitchDialogTest {
    /**
     * Uri is Parcelable, so this list can be compared directly with the parcelable array-list
     * extra of the started intent.
     */
    private final List<Uri> images = Arrays.asList(Uri.parse("file:///a.png"), Uri.parse("file:///b.png"));

    /**
     * Every dialog starts from the Free editor type with the default style; only the category
     * argument differs between tests.
     */
    private TypeSwitchDialog open(AppCompatActivity activity, String category) {
        TypeSwitchDialog dialog = new TypeSwitchDialog(activity, images, IController.TypeOfEditor.Free, null,
                IController.TypeStyle.DEFAULT, category, "ad_key", "", "", "", "", 0, "", false, false);
        // The dialog is shown first so that each test's check that it is no longer showing proves
        // the button closed it.
        dialog.show();
        return dialog;
    }

    @Test
    public void collageOpensTheCollageEditor() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TypeSwitchDialog dialog = open(activity, "collage");
        dialog.collageButton.performClick();

        Intent editor = shadowOf(activity).getNextStartedActivity();
        // Compared by class name string, since only the intent's component is recorded and no
        // activity is launched.
        assertEquals("com.fenvaro.lib.photos.editor.PhotoEditorActivity", editor.getComponent().getClassName());
        assertEquals(images, editor.getParcelableArrayListExtra("extra-image-uris"));
        // The calling screen is expected to finish once the new editor is started.
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void posterBehindAnAdIsRefusedWhileAdsStay() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TypeSwitchDialog dialog = open(activity, "collageSplicing");
        dialog.posterButton.performClick();

        // getNextStartedActivity returns null when nothing was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theEditorsTitleSwitchPassesItsTipTitlesOn() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoEditorLauncher.Builder builder = new PhotoEditorLauncher.Builder(caller);
        builder.setImageUris(new java.util.ArrayList<>(images));
        builder.setDownloadTipTitle("Get the pack");
        builder.setJumpAppTitle("Open the shop");
        // Under Robolectric, start only records the intent on the caller's shadow; that intent is
        // used below to build the editor, so the builder's extras reach it.
        builder.build().start();
        // The processing service is not needed to switch, so it does not connect.
        shadowOf(caller.getApplication()).declareComponentUnbindable(new ComponentName(caller, ProcessingService.class));
        PhotoEditorActivity collage = Robolectric.buildActivity(PhotoEditorActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // Tapping the toolbar title is expected to show a TypeSwitchDialog, which
        // ShadowDialog.getLatestDialog then fetches.
        collage.findViewById(R.id.editor_toolbar_title).performClick();
        ((TypeSwitchDialog) ShadowDialog.getLatestDialog()).splicingLayout.performClick();

        // The intent is read from the editor activity's shadow, since the editor, not the original
        // caller, starts the splicing screen.
        Intent splicing = shadowOf(collage).getNextStartedActivity();
        assertEquals("Get the pack", splicing.getStringExtra("key_download_tip_title"));
        assertEquals("Open the shop", splicing.getStringExtra("key_jump_app_tip_title"));
    }
}
