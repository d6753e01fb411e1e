/*
 * Drives the single editor through each dialog and popup it raises, reaching each one as a user
 * would, and checks what the editor holds afterwards. One long test works through them in a set
 * order: the colour picker, a second text, the layer list with its drag, eye, cross and merge, a
 * cancelled adjustment, the settings style, and the exit dialog. Each step starts from the state
 * the previous one left. A second test taps a layer's cross twice in quick succession. `layout`
 * and `tap` stand in for the measuring and touch input Robolectric does not perform for popups.
 */
package com.fenvaro.lib.photos.editor;

import static com.fenvaro.lib.photos.editor.EditorTestStart.idle;
import static com.fenvaro.lib.photos.editor.EditorTestStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import android.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.layers.TextLayer;
import imageedit.ElementEffect;

import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity;
import com.fenvaro.lib.photos.editor.view.CancelOperateDialog;
import com.fenvaro.lib.photos.editor.view.CategoryTuneFragment;
import com.fenvaro.lib.photos.editor.view.ColorPickerPopup;
import com.fenvaro.lib.photos.editor.view.ExitConfirmDialog;
import com.fenvaro.lib.photos.editor.view.LayerMergeDialog;
import com.fenvaro.lib.photos.editor.view.LayerPopup;
import com.fenvaro.lib.photos.editor.view.TipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.function.Consumer;

/** The editor's dialogs and popups, opened from the single editor as a user does, do what they offer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorDialogsFromEditorTest {

    /**
     * Gives the view an exact width of 600 px and lets it choose its own height, then runs the
     * posted main-looper work. Without this pass a popup's views have no size, and a RecyclerView
     * has no bound rows, so `findViewHolderForAdapterPosition` would return null.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 600, view.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a press and a release at the same point with one shared timestamp, so the view sees a
     * tap with no movement. Each event is recycled once it has been dispatched.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void theEditorsDialogsAndPopupsDoWhatTheyOffer() throws Exception {
        // A text, then its panel's own colour: the picker opens over the editor and hands the pick to the panel.
        PhotoEditorActivity editor = editorWithAText(builder -> {
            builder.setEditorStyle(PhotoEditorLauncher.getEditorStyle());
            builder.setShowStyle(true);
        });
        editor.textFragment.getView().findViewById(EditorResourceIds.editor_text_custom_color).performClick();
        // The custom-colour button shows the picker as a popup window, so it is read back from the
        // application's shadow rather than through a dialog.
        ColorPickerPopup picker = (ColorPickerPopup) shadowOf(editor.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        layout(picker.getContentView());
        // These coordinates only count after the `layout` above, which gives the 600 px width that
        // x = 500 sits inside.
        tap(picker.colorWheel, 200, 10);
        tap(picker.colorPicker, 500, 20);
        picker.colorPicker.draw(new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)));
        picker.okButton.performClick();
        // A selected colour of 0 would mean the taps never set a colour, so this check makes sure
        // the next two assertions compare a real pick.
        assertNotEquals(0, picker.selectedColor);
        assertEquals(picker.selectedColor, editor.textFragment.textColor);
        // The text just added is the top of the layer stack, and its paint must carry the same
        // colour the panel reports.
        assertEquals(picker.selectedColor, ((TextLayer) editor.editorConfig.getLayerStack().getTop()).getSelectedText().textPaint.getColor());
        editor.onBackPressed();
        idle(10);
        // A second text, typed as the first: the list below then shows two text layers.
        editor.panelListener.onText();
        idle(10);
        editor.textInput.setText("ho");
        // The keyboard's OK commits the typed text as a new layer, just as the helper does for
        // "hi".
        editor.findViewById(R.id.iv_text_keyboard_ok).performClick();
        idle(20);
        assertTrue(editor.textFragment.isAdded());
        editor.onBackPressed();

        // The toolbar's layer list: the eye hides a layer, the cross drops its text, merge asks first.
        editor.onMenuItemClick(new RoboMenuItem(R.id.editor_toolbar_detail));
        LayerPopup layers = (LayerPopup) shadowOf(editor.getApplication()).getLatestPopupWindow();
        waitFor(100, () -> layers.adapter.getItemCount() != 0);
        // One row for each text layer, so "hi" and "ho" give 2.
        assertEquals(2, layers.layers.size());
        layout(layers.layerRecycler);
        // dragging the top row under the other puts its layer under the other's in the editor
        ElementEffect dragged = layers.layers.get(0).getEffect();
        ElementEffect other = layers.layers.get(1).getEffect();
        // The drag callback is an inner class of the popup, so it is built on this instance and
        // acts on its list and editor.
        LayerPopup.LayerTouchCallback drag = layers.new LayerTouchCallback();
        RecyclerView.ViewHolder row = layers.layerRecycler.findViewHolderForAdapterPosition(0);
        // Moves row 0 onto row 1, which is the same change a drag of the top row below the second
        // makes.
        drag.onMove(layers.layerRecycler, row, layers.layerRecycler.findViewHolderForAdapterPosition(1));
        // the list's reload after the drop runs at once, so no layout reads the list while it refills
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        drag.clearView(layers.layerRecycler, row);
        ShadowPausedAsyncTask.reset();
        waitFor(100, () -> !layers.loading);
        // The editor's list holds three entries. After the drop the dragged text sits at index 1,
        // under the other text at 2, so a higher index means a higher layer, the reverse of the
        // popup's row order.
        assertEquals(3, editor.layerManager2.size());
        assertEquals(1, editor.layerManager2.indexOf(dragged));
        assertEquals(2, editor.layerManager2.indexOf(other));
        layout(layers.layerRecycler);
        // After the reorder and the new layout, row 0 is the other text, now on top.
        TextLayer top = (TextLayer) layers.layers.get(0).getEffect();
        layers.layerRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(EditorResourceIds.editor_adapter_layer_eye).performClick();
        assertFalse(top.isVisible());
        layers.layerRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(EditorResourceIds.editor_adapter_layer_close).performClick();
        // The cross empties that text's elements and removes its row, taking the list from 2 rows
        // to 1.
        assertTrue(top.getElementList().isEmpty());
        assertEquals(1, layers.layers.size());
        layers.mergeLayout.performClick();
        ((LayerMergeDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        assertFalse(layers.isShowing());
        // Confirming the merge dialog closes the layer popup and leaves the editor in merge mode.
        assertTrue(editor.mergeMode);

        // A changed adjustment cancelled: the editor asks, and discard closes the panel without a step.
        int steps = editor.historySteps.getStepCount();
        editor.panelListener.onAdjust();
        idle(20);
        CategoryTuneFragment tune = (CategoryTuneFragment) editor.currentFragment;
        tune.tuneSeekBar.setProgress(80);
        // `setProgress` alone does not call the stop-tracking callback, so it is called here to
        // record the change as a user's drag release would.
        tune.onStopTrackingTouch(tune.tuneSeekBar);
        tune.getView().findViewById(EditorResourceIds.editor_tuneMenuCancel).performClick();
        CancelOperateDialog cancel = (CancelOperateDialog) ShadowDialog.getLatestDialog();
        cancel.discardButton.performClick();
        idle(10);
        assertFalse(cancel.isShowing());
        assertFalse(tune.isAdded());
        // Discarding records no history step, so the count matches the one read before the
        // adjustment.
        assertEquals(steps, editor.historySteps.getStepCount());

        // Settings: another style asks first (TipDialog) and OK keeps it for the editor.
        String style = PhotoEditorLauncher.getEditorStyle();
        try {
            editor.onMenuItemClick(new RoboMenuItem(R.id.editor_toolbar_setting));
            ShadowActivity.IntentForResult opened = shadowOf(editor).getNextStartedActivityForResult();
            EditorSettingActivity settings = Robolectric.buildActivity(EditorSettingActivity.class, opened.intent).setup().get();
            RecyclerView styles = settings.styleRecycler;
            layout(styles);
            // The style at position 1 is the one checked as "white" below; choosing it raises the
            // `TipDialog` first.
            styles.findViewHolderForAdapterPosition(1).itemView.performClick();
            ((TipDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
            assertEquals("white", PhotoEditorLauncher.getEditorStyle());
            assertEquals("white", PreferenceManager.getDefaultSharedPreferences(settings).getString("key_editor_style", null));
            settings.onBackPressed();
            // Hands the settings screen's result intent back to the editor, as if it had returned
            // from `startActivityForResult`.
            shadowOf(editor).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        } finally {
            PhotoEditorLauncher.setEditorStyle(style);
        }

        // Back after the edits asks: "exit" stays in the editor, discard leaves it without a picture.
        editor.onBackPressed();
        ExitConfirmDialog exit = (ExitConfirmDialog) ShadowDialog.getLatestDialog();
        exit.exitLayout.performClick();
        assertFalse(exit.isShowing());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        ((ExitConfirmDialog) ShadowDialog.getLatestDialog()).discardLayout.performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The default is `true`, so reading `false` shows the editor set the extra to `false`
        // explicitly.
        assertFalse(shadowOf(editor).getResultIntent().getBooleanExtra("key_go_home", true));
    }

    @Test
    public void aQuickSecondTapOnALayersCrossDoesNotCrash() throws Exception {
        PhotoEditorActivity editor = editorWithAText(builder -> { });
        editor.onBackPressed();

        editor.onMenuItemClick(new RoboMenuItem(R.id.editor_toolbar_detail));
        LayerPopup layers = (LayerPopup) shadowOf(editor.getApplication()).getLatestPopupWindow();
        waitFor(100, () -> layers.adapter.getItemCount() != 0);
        layout(layers.layerRecycler);
        // The cross is looked up once, so both clicks go to the same row view even after the first
        // click removes its layer.
        View cross = layers.layerRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(EditorResourceIds.editor_adapter_layer_close);
        // the second tap lands before the list is laid out again
        cross.performClick();
        cross.performClick();
        // Only one text exists, so the first tap empties the list and the second must leave it
        // empty without throwing.
        assertTrue(layers.layers.isEmpty());
    }

    /** The single editor opened from home on a picture, with the text "hi" added through its text panel. */
    private static PhotoEditorActivity editorWithAText(Consumer<PhotoEditorLauncher.Builder> setup) throws Exception {
        // `setup` adds builder options on top of `launchSingle`'s own. The editor counts as
        // started once `pictureShown` holds, within 1000 ms.
        Activity home = EditorTestStart.caller();
        EditorTestStart.launchSingle(home, EditorTestStart.write(home, "picked.png", EditorTestStart.picture()), setup);
        PhotoEditorActivity editor = EditorTestStart.start(home, 1000, EditorTestStart::pictureShown);
        editor.panelListener.onText();
        idle(10);
        editor.textInput.setText("hi");
        editor.findViewById(R.id.iv_text_keyboard_ok).performClick();
        idle(20);
        return editor;
    }
}
