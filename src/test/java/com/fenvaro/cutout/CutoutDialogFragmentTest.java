/*
 * Drives the cutout dialogs end to end with native graphics. The first test writes a 200x200 green
 * PNG and hands its path to the shop's custom sticker page as a picker result. It then marks,
 * undoes, redoes, erases, previews and saves a cut-out, checking history steps, preview alpha, the
 * list's item count and the saved file. The second test opens CutoutDialogNewFragment directly
 * with arguments, cuts a preset shape out of a red image and reads the PNG whose path its listener
 * receives. idle() and touch() pace the main looper and send single touch events.
 */
package com.fenvaro.cutout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.cutout.model.CutoutParameter;
import com.fenvaro.cutout.view.CutoutView;
import com.fenvaro.lib.photos.stickershop.fragment.StickerCustomShowFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import app.res.R;

/**
 * The shop's custom sticker opens the cutout dialog with save type 3: a rectangle is marked, undone
 * and redone, partly erased and previewed; OK saves the cut-out as a PNG whose outside is
 * transparent, and the page lists it as a sticker.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutoutDialogFragmentTest {
    /**
     * Set only by the second test's listener; the polling loop there waits until it is non-null.
     */
    private String savedPath;

    @Test
    public void marksRectangleAndSavesTransparentPng() throws Exception {
        File image = new File(Environment.getExternalStorageDirectory(), "pick.png");
        Bitmap source = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // A solid colour lets a kept pixel be recognised by its exact RGB in the saved file.
        source.eraseColor(Color.rgb(0, 160, 0));
        try (FileOutputStream out = new FileOutputStream(image)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The shop's custom sticker page gets the picked image back (request 3) and opens the
        // cutout dialog with save type 3.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        StickerCustomShowFragment shop = StickerCustomShowFragment.newInstance("custom", "default", Color.BLACK, Color.WHITE);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shop).commitNow();
        // The page gets 300 ms of real and looper time before the result is delivered.
        idle(300);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(image.getPath());
        // The picked paths travel in a string list under "key-select-paths".
        shop.onActivityResult(3, Activity.RESULT_OK, new Intent().putStringArrayListExtra("key-select-paths", picked));
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is looked up by tag in the page's child fragment manager, not the activity's.
        CutoutDialogFragment fragment = (CutoutDialogFragment) shop.getChildFragmentManager().findFragmentByTag("CutoutDialogFragment");
        CutoutView view = fragment.cutoutView;
        // Up to 100 rounds of 50 ms, about 5 seconds, for the view to report ready.
        for (int i = 0; i < 100 && !view.isReady(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(view.isReady());

        // Smear-shut (mode 0): drag a closed outline over the middle of the image.
        float w = view.getWidth(), h = view.getHeight();
        long t = SystemClock.uptimeMillis();
        touch(view, t, MotionEvent.ACTION_DOWN, w * 0.3f, h * 0.3f);
        touch(view, t, MotionEvent.ACTION_MOVE, w * 0.7f, h * 0.3f);
        touch(view, t, MotionEvent.ACTION_MOVE, w * 0.7f, h * 0.7f);
        touch(view, t, MotionEvent.ACTION_MOVE, w * 0.3f, h * 0.7f);
        touch(view, t, MotionEvent.ACTION_UP, w * 0.3f, h * 0.7f);
        // The single outline leaves historyStep at 2; undo and redo below each move it by one.
        assertEquals(2, fragment.historyStep);

        // Undo leaves only redo, redo brings the step back.
        fragment.getView().findViewById(R.id.cutout_last).performClick();
        assertEquals(1, fragment.historyStep);
        fragment.getView().findViewById(R.id.cutout_next).performClick();
        assertEquals(2, fragment.historyStep);

        // The eraser takes a vertical stroke back out through the middle.
        fragment.getView().findViewById(R.id.cutout_rubber).performClick();
        // Progress 10 sets the eraser size used for the stroke that follows.
        fragment.sizeSeekBar.setProgress(10);
        t = SystemClock.uptimeMillis();
        // The stroke at half width runs from 20% to 80% of the height, so it crosses the marked
        // box from top to bottom.
        touch(view, t, MotionEvent.ACTION_DOWN, w * 0.5f, h * 0.2f);
        touch(view, t, MotionEvent.ACTION_MOVE, w * 0.5f, h * 0.8f);
        touch(view, t, MotionEvent.ACTION_UP, w * 0.5f, h * 0.8f);

        // Preview shows the cut-out: kept at a quarter, erased in the middle, cleared outside.
        fragment.getView().findViewById(R.id.cutout_preview).performClick();
        for (int i = 0; i < 100 && !view.isCutoutPreview(); i++) {
            idle(50);
        }
        Bitmap preview = view.getPreviewBitmap();
        int pw = preview.getWidth();
        // pw is used for both axes. For a 200 px wide preview the points are (20,20) outside the
        // box, (100,100) on the erased stroke and (70,100) inside the box left of the stroke.
        assertEquals(0, Color.alpha(preview.getPixel(pw / 10, pw / 10)));
        assertEquals(0, Color.alpha(preview.getPixel(pw / 2, pw / 2)));
        assertEquals(255, Color.alpha(preview.getPixel(pw * 35 / 100, pw / 2)));

        fragment.getView().findViewById(R.id.cutoutOk).performClick();
        // The page lists the new sticker after its add cell once the file is written.
        RecyclerView list = shop.getView().findViewById(app.resource.ViewIds.sticker_custom_recycler);
        // The count reaches 2 when the add cell is joined by the new sticker.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 2; i++) {
            idle(50);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "stickerCustom");
        // The first entry of the stickerCustom folder under Pictures is taken as the saved
        // cut-out.
        File saved = dir.listFiles()[0];
        byte[] bytes = java.nio.file.Files.readAllBytes(saved.toPath());
        Bitmap png = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The corner lies outside the outline and the centre on the erased stroke, so both must be
        // fully transparent.
        assertEquals(0, Color.alpha(png.getPixel(0, 0)));
        assertEquals(0, Color.alpha(png.getPixel(png.getWidth() / 2, png.getHeight() / 2)));
        // Scanning the middle row for the exact source green shows that part of the marked area
        // kept its original pixels.
        boolean kept = false;
        for (int x = 0; x < png.getWidth(); x++) {
            kept |= png.getPixel(x, png.getHeight() / 2) == Color.rgb(0, 160, 0);
        }
        assertTrue(kept);
    }

    @Test
    public void newDialogCutsAPresetShapeOut() throws Exception {
        File image = new File(Environment.getExternalStorageDirectory(), "shape.png");
        Bitmap source = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.rgb(200, 0, 0));
        try (FileOutputStream out = new FileOutputStream(image)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CutoutDialogNewFragment fragment = new CutoutDialogNewFragment();
        Bundle bundle = new Bundle();
        // Save type 3 is the one the shop page's dialog uses in the first test.
        bundle.putInt("SaveType", 3);
        bundle.putString("SaveName", "stickerCustom");
        bundle.putString("imagePath", image.getPath());
        fragment.setArguments(bundle);
        fragment.listener = new CutoutDialogNewFragment.CutoutListener() {
            public void onHelpClick() {
            }

            public void onCutoutSaved(Bitmap original, String path, CutoutParameter parameter) {
                savedPath = path;
            }

            public void onCutoutExported(Bitmap bitmap, String path, CutoutParameter parameter) {
            }

            public void onCutoutMerged(Bitmap foreground, Bitmap background, CutoutParameter parameter) {
            }
        };
        fragment.show(host.getSupportFragmentManager(), fragment.TAG);
        shadowOf(Looper.getMainLooper()).idle();
        CutoutView view = fragment.cutoutView;
        // Both the view's cutout readiness and the fragment's canOperate flag must hold before the
        // buttons are used.
        for (int i = 0; i < 100 && !(view.isCutoutReady() && fragment.canOperate); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Shape mode, the first base shape (a square), then back to smearing, which records it.
        fragment.getView().findViewById(R.id.cutout_shape).performClick();
        // The shape groups are named in words.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Animal", ((android.widget.TextView) fragment.titleRecycler.findViewHolderForAdapterPosition(1).itemView).getText().toString());
        fragment.onItemClick(0);
        fragment.getView().findViewById(R.id.cutout_smear).performClick();
        // Switching back to smearing leaves the shape as the one entry in cutoutList.
        assertEquals(1, view.cutoutList.size());
        // A second of looper time runs queued work before OK is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        fragment.getView().findViewById(R.id.ai_cutout_ok).performClick();
        for (int i = 0; i < 100 && savedPath == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        byte[] bytes = java.nio.file.Files.readAllBytes(new File(savedPath).toPath());
        Bitmap png = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // Outside the shape the corner is transparent; the centre keeps the exact source red.
        assertEquals(0, Color.alpha(png.getPixel(0, 0)));
        assertEquals(Color.rgb(200, 0, 0), png.getPixel(png.getWidth() / 2, png.getHeight() / 2));
    }

    /**
     * Sleeps in real time so background threads can progress, then advances the main looper by the
     * same amount so work they posted runs.
     */
    private static void idle(long ms) throws InterruptedException {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Each event shares the gesture's down time but carries the current event time, and it is
     * recycled after dispatch.
     */
    private static void touch(CutoutView view, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
