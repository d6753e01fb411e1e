package com.fenvaro.lib.photos.editor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;
import com.fenvaro.photos.imageprocs.ProcessingService;
import com.fenvaro.photos.imageprocs.ProcessingServiceTest;

import app.editor.config.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start the editor tests share: pictures in the cache of a plain activity, the editor that
 * activity starts through the launcher or the gallery, built with the processing service bound
 * (or unbindable), and the main looper run until the editor shows what the test waits for.
 */
public final class EditorTestStart {

    private EditorTestStart() {
    }

    /** A plain activity standing in for the screen that starts the editor. */
    static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A 64x48 picture, transparent until painted. */
    static Bitmap picture() {
        return Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    }

    /** Paints the rectangle [left, right) x [top, bottom) of the picture pixel by pixel. */
    static void paint(Bitmap picture, int color, int left, int top, int right, int bottom) {
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                picture.setPixel(x, y, color);
            }
        }
    }

    /** Writes the picture into the context's cache under the name: a JPEG for a .jpg name, else a PNG. */
    static Uri write(Context context, String name, Bitmap picture) throws IOException {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(name.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Writes count fresh 64x48 pictures named prefix0.png, prefix1.png, ... */
    static ArrayList<Uri> pictures(Context context, String prefix, int count) throws IOException {
        ArrayList<Uri> written = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            written.add(write(context, prefix + i + ".png", picture()));
        }
        return written;
    }

    /** Writes a 64x48 picture of each colour, named prefix0.png, prefix1.png, ... */
    static ArrayList<Uri> colored(Context context, String prefix, int... colors) throws IOException {
        ArrayList<Uri> written = new ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            Bitmap picture = picture();
            picture.eraseColor(colors[i]);
            written.add(write(context, prefix + i + ".png", picture));
        }
        return written;
    }

    /** Starts the editor from the caller through the launcher's builder, as the test sets it up. */
    static void launch(Activity caller, Consumer<PhotoEditorLauncher.Builder> setup) {
        PhotoEditorLauncher.Builder builder = new PhotoEditorLauncher.Builder(caller);
        setup.accept(builder);
        builder.build().start();
    }

    /** Starts the single editor on the picture from the caller, the builder set up further by the test. */
    static void launchSingle(Activity caller, Uri picture, Consumer<PhotoEditorLauncher.Builder> setup) {
        launch(caller, builder -> {
            builder.setSingleImageUri(picture);
            builder.setEditorType("single");
            setup.accept(builder);
        });
    }

    /**
     * Builds the editor the caller started last through create, start, postCreate, resume and
     * visible. With serviceBound the editor's first bind of the processing service is handed a
     * fresh service; without it the service never connects.
     */
    static PhotoEditorActivity start(Activity caller, boolean serviceBound) {
        Application application = caller.getApplication();
        ComponentName name = new ComponentName(application, ProcessingService.class);
        // The editor's taps are held back within a moment of the last one, whose time a static
        // keeps from an earlier test (whose clock ran on).
        ReflectionHelpers.setStaticField(BitmapUtils.class, "lastClickTime", -1000L);
        // An editor started from another one (the type switch) binds as the first one did.
        ((java.util.List<?>) ReflectionHelpers.callInstanceMethod(Shadow.extract(ShadowInstrumentation.getInstrumentation()),
                "getUnbindableComponents")).remove(name);
        if (serviceBound) {
            ProcessingService service = Robolectric.buildService(ProcessingService.class).create().get();
            shadowOf(application).setComponentNameAndServiceForBindService(name, service.onBind(null));
        } else {
            shadowOf(application).declareComponentUnbindable(name);
        }
        ActivityController<PhotoEditorActivity> controller =
                Robolectric.buildActivity(PhotoEditorActivity.class, shadowOf(caller).getNextStartedActivity()).create();
        // On a device, binding an already bound connection again delivers no second connection.
        shadowOf(application).declareComponentUnbindable(name);
        return controller.start().postCreate(null).resume().visible().get();
    }

    /** Builds the editor the caller started last with the service bound, then waits (at most tries times) until it shows what the test waits for. */
    static PhotoEditorActivity start(Activity caller, int tries, Predicate<PhotoEditorActivity> shown) throws InterruptedException {
        PhotoEditorActivity editor = start(caller, true);
        waitFor(tries, () -> shown.test(editor));
        return editor;
    }

    /** The single editor's picture is loaded into its layer. */
    static boolean pictureShown(PhotoEditorActivity editor) {
        return editor.adjustmentState != null && editor.adjustmentState.getImageWidth() != 0;
    }

    /** Lets the processing service's threads work and the main looper run, 20 ms at a time, times times. */
    static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * The save is written and its screen's preview loaded: a Glide load still running when a test
     * ends lays out the old window in the next test's start, before its Application exists.
     */
    static boolean saved(PhotoEditorActivity editor) {
        if (editor.saveFragment == null || editor.saveFragment.getSavedUri() == null) {
            return false;
        }
        Object preview = editor.saveFragment.savedImage.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        return !(preview instanceof Request) || !((Request) preview).isRunning();
    }

    /** Idles 20 ms at a time until done holds, at most tries times. */
    static void waitFor(int tries, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            idle(1);
        }
    }

    /**
     * A lasso drawn by finger around the picture's middle, closed from its last corner (the pen
     * draws above the finger by the view's offset), then the cutout tool's OK.
     */
    static void lasso(PhotoEditorActivity editor, com.fenvaro.lib.photos.editor.widget.EditorCutoutView view) throws InterruptedException {
        float[] corners = {16, 12, 48, 12, 48, 36, 16, 36};
        view.imageMatrix.mapPoints(corners);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, corners[2 * i], corners[2 * i + 1] - view.offsetY, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, corners[6], corners[7] - view.offsetY, 0));
        waitFor(200, () -> !view.isProcessing);
        idle(30);
        editor.cutoutFragment.requireView().findViewById(R.id.editor_cutout_ok).performClick();
        waitFor(300, () -> editor.getSupportFragmentManager().findFragmentByTag("EditorCutoutBackgroundFragment") != null);
    }

    /** Taps the single editor's tool strip entry at the given position, as a user does. */
    static void tool(PhotoEditorActivity editor, int position) throws InterruptedException {
        RecyclerView strip = editor.toolsFragment.getView().findViewById(EditorResourceIds.editor_categoryRecyclerView);
        strip.scrollToPosition(position);
        idle(15);
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(15);
    }

    /** Drags the bar to three quarters, as a finger does. */
    static void drag(SeekBar bar) throws InterruptedException {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(bar.getMax() * 3 / 4);
        listener.onProgressChanged(bar, bar.getProgress(), true);
        listener.onStopTrackingTouch(bar);
        idle(10);
    }

    /** A finger drawn over the view from (x0, y0) to (x1, y1), in fractions of its size. */
    static void swipe(View view, float x0, float y0, float x1, float y1) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        int w = view.getWidth(), h = view.getHeight();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, w * (x0 + (x1 - x0) * i / 10), h * (y0 + (y1 - y0) * i / 10), 0));
        }
        idle(10);
    }

    /** The panel lies wholly below the canvas on the screen. */
    static boolean below(View panel, View canvas) {
        int[] panelAt = new int[2], canvasAt = new int[2];
        panel.getLocationInWindow(panelAt);
        canvas.getLocationInWindow(canvasAt);
        return canvas.getHeight() > 0 && panelAt[1] >= canvasAt[1] + canvas.getHeight();
    }

    /**
     * Saves from the toolbar as a user does, into a stand-in media store, and reads back the
     * picture the processing service wrote.
     */
    static Bitmap save(PhotoEditorActivity editor) throws Exception {
        Robolectric.setupContentProvider(ProcessingServiceTest.Media.class, MediaStore.AUTHORITY);
        // the save button takes no tap within half a second of the last one
        idle(30);
        editor.onMenuItemClick(new RoboMenuItem(R.id.editor_toolbarMenuSave));
        waitFor(1000, () -> saved(editor));
        try (Cursor cursor = editor.getContentResolver().query(editor.saveFragment.getSavedUri(), null, null, null, null)) {
            cursor.moveToFirst();
            return BitmapFactory.decodeFile(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
        }
    }

    /** The pixel at (x, y), in fractions of the picture's size, is the colour, give or take what a JPEG changes. */
    static boolean colorAt(Bitmap picture, float x, float y, int color) {
        int pixel = picture.getPixel((int) (picture.getWidth() * x), (int) (picture.getHeight() * y));
        return Math.abs(Color.red(pixel) - Color.red(color)) < 40 && Math.abs(Color.green(pixel) - Color.green(color)) < 40
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 40;
    }

    /** Some pixel of the part [left, right) x [top, bottom) (fractions of the size) is white. */
    static boolean whiteIn(Bitmap picture, float left, float top, float right, float bottom) {
        for (int x = (int) (picture.getWidth() * left); x < picture.getWidth() * right; x++) {
            for (int y = (int) (picture.getHeight() * top); y < picture.getHeight() * bottom; y++) {
                if (colorAt(picture, x / (float) picture.getWidth(), y / (float) picture.getHeight(), Color.WHITE)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The view shows a word: a text view its text (or a word as its compound icon), an image view a
     * word image (its image, else its background), not a plain one-colour shape as placeholder art is.
     */
    public static boolean showsWord(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            return text.getText().length() > 0 || java.util.Arrays.stream(text.getCompoundDrawables()).anyMatch(EditorTestStart::isWord);
        }
        ImageView image = (ImageView) view;
        return isWord(image.getDrawable() != null ? image.getDrawable() : image.getBackground());
    }

    /** Drawn at its own size, the drawable shows more than a shape of one colour (letters on it or cut out of it). */
    private static boolean isWord(Drawable drawable) {
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            return false;
        }
        Bitmap drawn = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, drawn.getWidth(), drawn.getHeight());
        drawable.draw(new Canvas(drawn));
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                colours.add(drawn.getPixel(x, y));
            }
        }
        return colours.size() > 2;
    }

    /** The multiple editor's stickers tab opened: its entries' list (stickers 0, text 1, draw 2). */
    static RecyclerView stickersTab(PhotoEditorActivity editor) {
        clickEntry(editor.findViewById(EditorResourceIds.editor_categoryRecyclerView), 3);
        return editor.layoutsFragment.getChildFragmentManager().findFragmentById(EditorResourceIds.editor_layout_fragment)
                .getView().findViewById(EditorResourceIds.editor_multiple_sticker_recycler);
    }

    /** Clicks the list entry at the position, as a finger on it does, with the list laid out 1440x200 and scrolled to it. */
    static void clickEntry(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1440, 200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Each control (an image view in the panel) shows its word, an image whose letters are cut out
     * of its shape, and when shown lies above the bottom of its window. Needs NATIVE graphics.
     */
    static void assertWords(View panel, int... ids) {
        for (int id : ids) {
            ImageView control = panel.findViewById(id);
            String name = panel.getResources().getResourceEntryName(id);
            Drawable art = control.getDrawable();
            assertTrue(name + " shows no word", art instanceof BitmapDrawable && lettersCutOut(((BitmapDrawable) art).getBitmap()));
            int[] at = new int[2];
            control.getLocationInWindow(at);
            assertTrue(name + " is off the screen", !control.isShown()
                    || control.getHeight() > 0 && at[1] + control.getHeight() <= control.getRootView().getHeight());
        }
    }

    /** Some pixel well inside the image's shape (clear of its rounded corners) is clear. */
    private static boolean lettersCutOut(Bitmap art) {
        int w = art.getWidth(), h = art.getHeight();
        for (int x = w / 6; x < w - w / 6; x++) {
            for (int y = h / 6; y < h - h / 6; y++) {
                if (Color.alpha(art.getPixel(x, y)) == 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
