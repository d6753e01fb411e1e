/*
 * Checks three editor dialogs, each on a bare AppCompatActivity, by the callback each one reports.
 * The exit dialog reports a discard and then closes on exit. The merge dialog reports and closes
 * on OK. The colour picker popup is laid out by hand, tapped on its hue strip and on its square,
 * and redrawn; on OK it must confirm the last colour it reported as changed.
 */
package com.fenvaro.lib.photos.editor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvaro.lib.photos.editor.controller.IController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.editor.model.CustomColorItem;

/** The editor's exit confirmation, layer merge dialog and colour picker report the user's choice. */
@RunWith(RobolectricTestRunner.class)
public class EditorDialogsTest {

    @Test
    public void exitDialogDiscardsOrStays() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> heard = new ArrayList<>();
        ExitConfirmDialog dialog = new ExitConfirmDialog(activity, "Leave?");
        dialog.setOnDiscardListener(() -> heard.add("discard"));
        dialog.show();
        // The discard tap is checked only for its single listener call; closing is checked after
        // the exit tap.
        dialog.discardLayout.performClick();
        assertEquals(1, heard.size());
        dialog.exitLayout.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void layerMergeDialogMergesOnOk() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> heard = new ArrayList<>();
        LayerMergeDialog dialog = new LayerMergeDialog(activity);
        dialog.setOnOkListener(() -> heard.add("merge"));
        dialog.show();
        dialog.okButton.performClick();
        assertEquals(1, heard.size());
        // The OK tap both reports the merge once and closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void colourPickerConfirmsThePickedColour() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ColorPickerPopup popup = new ColorPickerPopup(activity, null, IController.TypeStyle.DEFAULT);
        int[] confirmed = {0};
        List<Integer> changes = new ArrayList<>();
        popup.setColorListener(new ColorPickerPopup.ColorListener() {
            @Override public void onColorChanged(int color, CustomColorItem item) { changes.add(color); }
            @Override public void onColorConfirmed(int color) { confirmed[0] = color; }
        });
        popup.show();
        View content = popup.getContentView();
        // The popup content is measured and laid out by hand at 600 px wide with unbounded height,
        // so its child views have sizes before they get touches.
        content.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        content.layout(0, 0, 600, content.getMeasuredHeight());

        // A hue from the strip, then a point of the saturation/value square.
        touch(popup.colorWheel, 200, 10);
        touch(popup.colorPicker, 500, 20);
        // The square reports its colour as it redraws.
        popup.colorPicker.draw(new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)));
        // The square reports its colour while drawing, so at least one change must be recorded
        // after the draw.
        assertTrue(changes.size() > 0);
        int picked = changes.get(changes.size() - 1);
        // A colour other than white shows that the two touches moved the pick away from white.
        assertNotEquals(Color.WHITE, picked);
        popup.okButton.performClick();
        // OK must confirm exactly the last changed colour, and the popup must close.
        assertEquals(picked, confirmed[0]);
        assertFalse(popup.isShowing());
    }

    /**
     * Sends a down and an up event at the same point and time stamp, which makes a tap. Each event
     * is recycled after dispatch, since MotionEvent.obtain draws from a shared pool.
     */
    private static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
