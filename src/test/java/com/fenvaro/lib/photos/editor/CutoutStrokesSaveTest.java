package com.fenvaro.lib.photos.editor;

import static com.fenvaro.lib.photos.editor.EditorTestStart.idle;
import static com.fenvaro.lib.photos.editor.EditorTestStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.cutout.CutoutDialogFragment;
import com.fenvaro.cutout.view.CutoutView;
import com.fenvaro.lib.photos.editor.view.EditorCutoutBackgroundFragment;
import com.fenvaro.lib.photos.editor.widget.EditorCutoutView;
import com.fenvaro.lib.photos.stickershop.fragment.StickerCustomShowFragment;

import java.util.ArrayList;
import java.util.Collections;

import app.resource.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The cutouts' brush strokes in the saved cut-out, on a 240x180 picture in four colour quadrants
 * opened as home's Editor button opens it: a lasso round the left half, a removing stroke down
 * its middle, Undo, Redo, and an adding stroke over the band's upper part.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutoutStrokesSaveTest {

    @Test
    public void theEditorCutoutsEraserAndRepairStrokesReachTheSavedCutout() throws Exception {
        PhotoEditorActivity editor = EditorSaveTest.open(-1, quadrants());
        EditorTestStart.tool(editor, 6);
        View panel = editor.cutoutFragment.requireView();
        EditorCutoutView view = panel.findViewById(R.id.editor_cutout_view);
        waitFor(200, () -> view.sourceBitmap != null && view.getWidth() > 0);
        panel.findViewById(R.id.editor_cutout_shut).performClick();
        onPicture(view, -20, -20, 120, -20, 120, 200, -20, 200);
        Bitmap lasso = save(editor);

        // Eraser with a wide brush down the kept half: the screen shows the picture cleared there.
        panel.findViewById(R.id.editor_cutout_eraser).performClick();
        EditorTestStart.drag(panel.findViewById(R.id.editor_cutout_seekBar));
        onPicture(view, 60, 10, 60, 60, 60, 120, 60, 170);
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.cutoutCanvasView.draw(new Canvas(screen));
        float[] middle = {60, 90, 20, 90};
        view.imageMatrix.mapPoints(middle);
        assertEquals(0, Color.alpha(screen.getPixel((int) middle[0], (int) middle[1])));
        assertEquals(Color.RED, screen.getPixel((int) middle[2], (int) middle[1] - 20));
        Bitmap erased = save(editor);

        panel.findViewById(R.id.editor_cutout_last).performClick();
        waitFor(200, () -> !view.isProcessing);
        Bitmap undone = save(editor);
        // Redo, then Repair over the band's upper part.
        panel.findViewById(R.id.editor_cutout_next).performClick();
        waitFor(200, () -> !view.isProcessing);
        panel.findViewById(R.id.editor_cutout_repair).performClick();
        onPicture(view, 60, 10, 60, 40, 60, 70);
        assertBands(lasso, erased, undone, save(editor));
    }

    @Test
    public void theCustomStickersRubberAndSmearStrokesReachTheSavedCutout() throws Exception {
        // The sticker tool's custom page; its add cell takes the picture back from the gallery.
        PhotoEditorActivity editor = EditorSaveTest.open(-1, quadrants());
        String picture = EditorTestStart.write(editor, "sticker.png", quadrants()).getPath();
        EditorTestStart.tool(editor, 3);
        editor.stickerPanel.viewPager.setCurrentItem(0, false);
        StickerCustomShowFragment custom = (StickerCustomShowFragment) editor.stickerPanel.pagerAdapter.instantiateItem(editor.stickerPanel.viewPager, 0);
        waitFor(300, () -> custom.getView() != null && ((RecyclerView) custom.getView().findViewById(ViewIds.sticker_custom_recycler)).getChildCount() > 0);

        float[] lasso = {-0.05f, -0.05f, 0.5f, -0.05f, 0.5f, 1.05f, -0.05f, 1.05f};
        float[] band = {0.25f, 0.05f, 0.25f, 0.5f, 0.25f, 0.95f};
        float[] upper = {0.25f, 0.05f, 0.25f, 0.25f, 0.25f, 0.4f};
        assertBands(cut(editor, custom, picture, lasso),
                cut(editor, custom, picture, lasso, app.res.R.id.cutout_rubber, band),
                cut(editor, custom, picture, lasso, app.res.R.id.cutout_rubber, band, app.res.R.id.cutout_last, null),
                cut(editor, custom, picture, lasso, app.res.R.id.cutout_rubber, band, app.res.R.id.cutout_last, null,
                        app.res.R.id.cutout_next, null, app.res.R.id.cutout_smear, upper));
    }

    /** Left half red over blue, right half green over yellow. */
    private static Bitmap quadrants() {
        Bitmap picture = Bitmap.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
        EditorTestStart.paint(picture, Color.RED, 0, 0, 120, 90);
        EditorTestStart.paint(picture, Color.GREEN, 120, 0, 240, 90);
        EditorTestStart.paint(picture, Color.BLUE, 0, 90, 120, 180);
        EditorTestStart.paint(picture, Color.YELLOW, 120, 90, 240, 180);
        return picture;
    }

    /**
     * The saves of the lasso alone, with the removing stroke, with it undone, and redone with the
     * adding stroke: only the second and the last's lower part have a clear band; the band's upper
     * part is filled with the picture again.
     */
    private static void assertBands(Bitmap lasso, Bitmap erased, Bitmap undone, Bitmap added) {
        int top = lasso.getHeight() / 4, bottom = lasso.getHeight() * 3 / 4;
        for (Bitmap whole : new Bitmap[]{lasso, undone}) {
            assertEquals(-1, clearBand(whole, top));
            assertEquals(-1, clearBand(whole, bottom));
        }
        int band = clearBand(erased, top);
        assertTrue(band > 0 && clearBand(erased, bottom) > 0);
        assertEquals(-1, clearBand(added, top));
        assertEquals(Color.RED, added.getPixel(band, top));
        assertTrue(clearBand(added, bottom) > 0);
    }

    /** The middle of the clear run between the opaque pixels of the row, or -1 when there is none. */
    private static int clearBand(Bitmap cut, int y) {
        int first = -1, last = -1, start = -1, end = -1;
        for (int x = 0; x < cut.getWidth(); x++) {
            if (Color.alpha(cut.getPixel(x, y)) == 255) {
                first = first < 0 ? x : first;
                last = x;
            }
        }
        for (int x = first + 1; x < last; x++) {
            if (Color.alpha(cut.getPixel(x, y)) == 0) {
                start = start < 0 ? x : start;
                end = x;
            }
        }
        return start < 0 ? -1 : (start + end) / 2;
    }

    /** A finger through the picture's points, the pen above it by the view's offset. */
    private static void onPicture(EditorCutoutView view, float... points) throws Exception {
        view.imageMatrix.mapPoints(points);
        finger(view, -view.offsetY, points);
        waitFor(200, () -> !view.isProcessing);
    }

    /** Down at the first point (view pixels, y moved by dy), through the others, up at the last. */
    private static void finger(View view, float dy, float[] points) throws Exception {
        long t = SystemClock.uptimeMillis();
        int n = points.length / 2;
        for (int i = 0; i <= n; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == n ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            int p = Math.min(i, n - 1);
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, points[2 * p], points[2 * p + 1] + dy, 0));
        }
        idle(10);
    }

    /** OK in the editor's Cutout: the saved cut-out; the background panel's Cancel goes back to the Cutout. */
    private static Bitmap save(PhotoEditorActivity editor) throws Exception {
        idle(30);
        editor.cutoutFragment.requireView().findViewById(R.id.editor_cutout_ok).performClick();
        waitFor(300, () -> editor.getSupportFragmentManager().findFragmentByTag("EditorCutoutBackgroundFragment") != null);
        EditorCutoutBackgroundFragment background = (EditorCutoutBackgroundFragment) editor.getSupportFragmentManager().findFragmentByTag("EditorCutoutBackgroundFragment");
        Bitmap cut = BitmapFactory.decodeFile(background.requireArguments().getString("imagePath"));
        background.requireView().findViewById(EditorResourceIds.editor_cutout_background_cancel).performClick();
        idle(10);
        return cut;
    }

    /**
     * The custom page's add cell, the picture picked, Shut's lasso (fractions of the view), then
     * each button with its stroke (or none), OK: the saved cut-out.
     */
    private static Bitmap cut(PhotoEditorActivity editor, StickerCustomShowFragment custom, String picture, float[] lasso, Object... steps) throws Exception {
        ((RecyclerView) custom.getView().findViewById(ViewIds.sticker_custom_recycler)).getChildAt(0).findViewById(ViewIds.sticker_adapter_custom_add).performClick();
        Intent gallery = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("key-select-paths", new ArrayList<>(Collections.singletonList(picture))));
        idle(10);
        CutoutDialogFragment dialog = (CutoutDialogFragment) custom.getChildFragmentManager().findFragmentByTag("CutoutDialogFragment");
        CutoutView view = dialog.cutoutView;
        waitFor(300, view::isReady);
        dialog.requireView().findViewById(app.res.R.id.cutout_smear_shut).performClick();
        inView(view, lasso);
        for (int i = 0; i < steps.length; i += 2) {
            dialog.requireView().findViewById((Integer) steps[i]).performClick();
            if (steps[i + 1] != null) inView(view, (float[]) steps[i + 1]);
        }
        dialog.requireView().findViewById(app.res.R.id.cutoutOk).performClick();
        waitFor(300, () -> view.savePath != null && !dialog.isAdded());
        return BitmapFactory.decodeFile(view.savePath);
    }

    private static void inView(View view, float[] fractions) throws Exception {
        float[] points = fractions.clone();
        for (int i = 0; i < points.length; i++) points[i] *= i % 2 == 0 ? view.getWidth() : view.getHeight();
        finger(view, 0, points);
    }
}
