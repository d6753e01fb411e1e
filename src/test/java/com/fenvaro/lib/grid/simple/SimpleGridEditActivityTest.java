/*
 * Robolectric tests with native graphics on a fixed 360x640 dp screen. The main test hands two
 * two-colour PNGs to SimpleGridEditActivity and drives its cell popups, its drag and its Back
 * prompt. It then saves through a SaveService whose binder is handed to Robolectric and reads the
 * saved pixels back through the in-memory Media provider. A second test queues three saves in a
 * row directly on SaveService and checks each saved file and type. A third parses the asset
 * layouts and checks the shapes of one polygon layout.
 */
package com.fenvaro.lib.grid.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.grid.common.edit.base.LayoutParamsSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import grid.editor.lib.core.support.LayoutParser;

/**
 * The grid picker hands two images to the grid editor: they are laid out in the first layout of
 * layouts/layout_2.xml, swapped, replaced, edited and removed from a cell's popup, moved, and
 * saved through SaveService; the editor returns the saved uri.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SimpleGridEditActivityTest {

    /** A finger put down and lifted in the middle of a cell; returns the popup it opens. */
    private static android.widget.PopupWindow tap(GridEditView grid, int cell) {
        android.view.View view = grid.getChildAt(cell);
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getLeft() + view.getWidth() / 2f, y = view.getTop() + view.getHeight() / 2f;
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(grid.popupWindow.isShowing());
        return grid.popupWindow;
    }

    @Test
    public void laysOutSwapsAndSavesGrid() throws Exception {
        ArrayList<Uri> picked = new ArrayList<>();
        // red.png is solid red; blue.png is blue on its left half and red on its right.
        picked.add(Uri.fromFile(image("red.png", Color.RED, Color.RED)));
        picked.add(Uri.fromFile(image("blue.png", Color.BLUE, Color.RED)));
        Intent intent = new Intent().putParcelableArrayListExtra("result_multi_pick", picked);
        // The provider is registered before the activity, so the inserts made on save land in
        // Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // The host would start SaveService on bind; Robolectric is told which binder to hand over.
        android.app.Application application = org.robolectric.RuntimeEnvironment.getApplication();
        // Set up before the activity is built, so any bind made during setup receives this
        // service's binder.
        SaveService service = Robolectric.buildService(SaveService.class).create().get();
        shadowOf(application).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(application, SaveService.class), service.onBind(null));
        ActivityController<SimpleGridEditActivity> controller = Robolectric.buildActivity(SimpleGridEditActivity.class, intent).setup();
        SimpleGridEditActivity activity = controller.get();
        // Waits up to 100 rounds for both cells to exist and for the layout set to be parsed; the
        // later steps rely on both.
        for (int i = 0; i < 100 && (activity.gridEditView.getChildCount() < 2 || activity.gridEditView.layoutParamsSet == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        GridEditView grid = activity.gridEditView;
        assertEquals(2, grid.getChildCount());
        // First layout of two: side by side.
        assertTrue(grid.getChildAt(0).getRight() <= grid.getChildAt(1).getLeft());

        // The cell popup's swap: the tip's cell trades images with the tapped one.
        activity.onShowTip(0);
        grid.reloadAt(1);
        assertTrue(activity.imageUris.get(0).getPath().endsWith("blue.png"));
        // Gives the swapped images time to load before the next step.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        // Replace: the picker's result takes the tapped cell's place.
        Uri green = Uri.fromFile(image("green.png", Color.GREEN, Color.GREEN));
        // text2 in the popup starts a pick; the faked result replaces the tapped cell's image at
        // index 1.
        tap(grid, 1).getContentView().findViewById(app.res.R.id.text2).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(green));
        assertEquals(green, activity.imageUris.get(1));
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Edit: with no editor app installed, the cell's picture stays and the user is told.
        grid = activity.gridEditView;
        // text3 starts an image editor; with none installed, the toast appears and the cell keeps
        // its picture.
        tap(grid, 0).getContentView().findViewById(app.res.R.id.text3).performClick();
        assertEquals(activity.getString(app.res.R.string.toast_noImageEditor), ShadowToast.getTextOfLatestToast());
        // Remove: the last but one picture asks first; Cancel puts it back.
        tap(grid, 1).getContentView().findViewById(app.res.R.id.text4).performClick();
        assertEquals(1, activity.imageUris.size());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(green, activity.imageUris.get(1));

        // Adjust: a one-finger drag moves the touched cell's image.
        EditImageView cell = (EditImageView) grid.getChildAt(0);
        long t = android.os.SystemClock.uptimeMillis();
        float x = cell.getLeft() + 10, y = cell.getTop() + 10;
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, x + 30, y, 0));
        assertEquals(30f, cell.translate_x, 0.01f);

        // Back asks in words whether to save.
        activity.onBackPressed();
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Save before leaving?", ((android.widget.TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.dismiss();

        // Saving finishes the activity, so the loop waits up to 200 rounds for isFinishing.
        shadowOf(activity).clickMenuItem(app.res.R.id.action_save);
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Uri saved = shadow.getResultIntent().getData();
        assertNotNull(saved);
        // Media answers by id with the file path stored at insert, and the file is decoded
        // directly.
        try (Cursor cursor = activity.getContentResolver().query(saved, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            File file = new File(cursor.getString(0));
            byte[] bytes = Files.readAllBytes(file.toPath());
            Bitmap out = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            assertEquals(grid.getWidth(), out.getWidth());
            // Each picture covers its cell: the blue/red picture's middle, moved 30 to the right,
            // and the green one down to the cell's bottom.
            android.view.View second = grid.getChildAt(1);
            // Cell 0 holds blue.png scaled to cover it, so the blue/red border falls at the cell's
            // centre, and the drag moves it to centre + 30. Then centre + 15 lies on the blue side
            // and centre + 45 on the red side. These checks use cell coordinates, which works
            // because the output is as wide as the grid.
            int centre = (cell.getLeft() + cell.getRight()) / 2, middle = (cell.getTop() + cell.getBottom()) / 2;
            int movedBlue = out.getPixel(centre + 15, middle);
            int red = out.getPixel(centre + 45, middle);
            int bottom = out.getPixel((second.getLeft() + second.getRight()) / 2, second.getBottom() - 5);
            assertTrue(Color.blue(movedBlue) > 200 && Color.red(movedBlue) < 60);
            assertTrue(Color.red(red) > 200 && Color.blue(red) < 60);
            assertTrue(Color.green(bottom) > 200 && Color.red(bottom) < 60);
        }
    }

    @Test
    public void savesInOneSecondKeepEveryPicture() throws Exception {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        SaveService service = Robolectric.buildService(SaveService.class).create().get();
        ArrayList<Uri> saved = new ArrayList<>();
        ArrayList<String> types = new ArrayList<>();
        service.setCallback(new SaveService.SaveCallback() {
            public void onQueueStateChanged(boolean isQueueFull) {
            }

            public void onImageSaved(Uri savedUri, String imageType) {
                saved.add(savedUri);
                types.add(imageType);
            }
        });
        android.content.ContentResolver resolver = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
        String folder = Environment.getExternalStorageDirectory().getPath();
        service.saveBitmap(filled(Color.RED), Bitmap.CompressFormat.JPEG, 100, folder, resolver);
        service.saveBitmap(filled(Color.BLUE), Bitmap.CompressFormat.JPEG, 100, folder, resolver);
        service.saveBitmap(filled(Color.GREEN), Bitmap.CompressFormat.WEBP, 100, folder, resolver);
        // Waits up to 200 rounds until all three saves have reported.
        for (int i = 0; i < 200 && saved.size() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(3, saved.size());
        int first = savedPixel(resolver, saved.get(0)), second = savedPixel(resolver, saved.get(1));
        assertTrue(Color.red(first) > 200 && Color.blue(first) < 60);
        assertTrue(Color.blue(second) > 200 && Color.red(second) < 60);
        // A WEBP picture is written and named as one, and the queue empties.
        assertEquals("image/webp", types.get(2));
        assertTrue(Color.green(savedPixel(resolver, saved.get(2))) > 200);
        // Once every save is done, no queued bytes remain.
        assertEquals(0, service.queuedBytes);
    }

    /**
     * A 40x40 bitmap in one colour, so any pixel read back shows that colour.
     */
    private static Bitmap filled(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** The middle pixel of the file that the media row of uri names. */
    private static int savedPixel(android.content.ContentResolver resolver, Uri uri) throws Exception {
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            byte[] bytes = Files.readAllBytes(new File(cursor.getString(0)).toPath());
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getPixel(20, 20);
        }
    }

    @Test
    public void parsesPolygonCellsOfTheAssetLayouts() throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // Takes the third layout parsed from layout_2.xml.
        LayoutParamsSet diagonal = new LayoutParser().parse(context.getAssets().open("layouts/layout_2.xml"), 2f).get(2);
        assertEquals(4, diagonal.getSpace());
        assertEquals("polygon", diagonal.getParam(0).getType());
        android.graphics.RectF bounds = new android.graphics.RectF();
        // The bounds of cell 1's path, built for a 100x50 box, fill that whole box.
        diagonal.getParam(1).getPath(100, 50).computeBounds(bounds, true);
        assertEquals(new android.graphics.RectF(0, 0, 100, 50), bounds);
        // The rect for cell 0 at 300x300 spans the whole area.
        assertEquals(new android.graphics.Rect(0, 0, 300, 300), diagonal.getParam(0).getRect(300, 300));
    }

    /** The host's media store, reduced to the rows the grid's save inserts. */
    public static class Media extends android.content.ContentProvider {
        /**
         * Inserted values in order; a row's id is its 1-based position in this list.
         */
        private final java.util.List<android.content.ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            // The first insert returns id 1, the second id 2, and so on, matching query's lookup
            // of id minus one.
            rows.add(values);
            return android.content.ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever projection is asked for, the cursor has only the DATA column, holding the
            // file path the save stored.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{rows.get((int) android.content.ContentUris.parseId(uri) - 1).getAsString(MediaStore.Images.Media.DATA)});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static android.graphics.Paint paint(int color) {
        // A paint with its default fill style, used to fill the left half in image.
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColor(color);
        return paint;
    }

    /** A 40x40 picture: its left half in one colour, its right half in the other. */
    private static File image(String name, int left, int right) throws Exception {
        // Written at the external storage root. The right colour fills the whole bitmap, then x 0
        // to 20 is painted over with the left colour. PNG keeps the colours exact for the pixel
        // checks.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(right);
        new android.graphics.Canvas(bitmap).drawRect(0, 0, 20, 40, paint(left));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
