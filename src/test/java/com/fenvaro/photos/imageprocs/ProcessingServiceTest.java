/*
 * Tests ProcessingService under Robolectric's native graphics with an in-memory media store.
 * save(undo) writes a gray 40x30 PNG, binds the service and records an origin step and a curves
 * step in the service's history, undoing the curves step when asked. It then dispatches a TaskItem
 * whose Editor turns the JSON into one image layer; the layer's listener keeps the rendered
 * picture, Callback draws it, and the result is written through the Media provider to a file the
 * test decodes. The second test dispatches three preview items and expects only the one neither
 * cancelled nor skipped to reach its listener.
 */
package com.fenvaro.photos.imageprocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.JsonWriter;

import com.alibaba.fastjson.JSONObject;
import com.fenvaro.gpuimagefilter.ImageProcess;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.filter.CurvesItem;
import app.filter.FilterParams;
import history.HistoryItem;
import history.HistoryRecord;
import imageedit.BaseEditorView;
import imageedit.EditorCallback;
import imageedit.FilterItem;
import imageedit.LayerPipeline;
import imageedit.Listener;
import imageedit.PipeGroup;
import imageedit.TaskItem;

/**
 * The editor's save: ProcessingService renders the editor's JSON with the edits of its history
 * and writes the image the editor's callback draws, in the format the settings chose.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProcessingServiceTest {

    @Test
    public void savesTheEditedImageAndUndoneEditsAreLeftOut() throws Exception {
        // Registers Media under the media store's authority, so the service's inserts, file opens
        // and queries in this test reach the in-memory provider.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Bitmap edited = save(false);
        // With the brightening curve, gray 128 becomes 128 * 3 / 2 = 192 on every channel. The
        // test checks only that red is above 170, and that red equals blue because all three
        // channels share one table.
        assertTrue(Color.red(edited.getPixel(5, 5)) > 170);
        assertEquals(Color.red(edited.getPixel(5, 5)), Color.blue(edited.getPixel(5, 5)));
        // With the curves step undone, the pixel must stay at the original 128, within 2.
        Bitmap undone = save(true);
        assertEquals(128, Color.red(undone.getPixel(5, 5)), 2);
    }

    @Test
    public void aCancelledOrSkippedPreviewIsNotRenderedNorDelivered() throws Exception {
        // Same file name as save uses; the pixels are left at createBitmap's zeros, since only
        // delivery is checked here.
        File source = new File(Environment.getExternalStorageDirectory(), "gray.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        org.robolectric.android.controller.ServiceController<ProcessingService> controller =
                Robolectric.buildService(ProcessingService.class).create();
        ProcessingService service = controller.get();
        List<String> delivered = new ArrayList<>();
        // The three items differ only in their flags; each listener records its own name, so
        // delivered shows which items got through.
        for (String name : new String[]{"cancelled", "skipped", "kept"}) {
            FilterItem item = new FilterItem(PipeType.Preview, 1);
            item.setUri(Uri.fromFile(source));
            // Cancellation is set on the field directly, skipping through its setter.
            item.cancelled = name.equals("cancelled");
            item.setSkipped(name.equals("skipped"));
            item.setListener(new Listener<HistoryItem>() {
                @Override
                public void onSuccess(HistoryItem result) {
                    delivered.add(name);
                }
            });
            // dispatch returns before the work is done, so the loop below waits for the result.
            service.dispatch(item);
        }
        // At most 200 rounds, each sleeping 10 ms and advancing the main looper by 20 ms, until
        // kept has been delivered.
        for (int i = 0; i < 200 && !delivered.contains("kept"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // A single-element list means exactly one delivery, that of kept, with neither cancelled
        // nor skipped and no duplicate.
        assertEquals(java.util.Collections.singletonList("kept"), delivered);
        controller.destroy();
    }

    /** Binds the service as the editor does, records a brightening curve and saves as PNG. */
    private Bitmap save(boolean undo) throws Exception {
        // Each call writes the same file, so the second call replaces the first call's source.
        File source = new File(Environment.getExternalStorageDirectory(), "gray.png");
        Bitmap gray = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        gray.eraseColor(Color.rgb(128, 128, 128));
        try (FileOutputStream out = new FileOutputStream(source)) {
            gray.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        org.robolectric.android.controller.ServiceController<ProcessingService> controller =
                Robolectric.buildService(ProcessingService.class).create();
        // The service is reached through the ServiceBinder returned by onBind, as the editor binds
        // it.
        ProcessingService service = ((ProcessingService.ServiceBinder) controller.get().onBind(new Intent())).getService();
        // The steps added to this history are what the render applies to the image.
        HistorySteps history = service.getHistory();
        HistoryRecord origin = new HistoryRecord();
        // The origin step goes first, so undo below removes only the curves step on top of it.
        origin.setHistoryId(HistorySteps.HistoryIds.ORIGIN);
        history.addStep(origin);
        HistoryRecord curve = new HistoryRecord();
        curve.setHistoryId(HistorySteps.HistoryIds.CURVES);
        curve.getProcessList().add(brighten());
        history.addStep(curve);
        if (undo) {
            // Undoing leaves the curves step out, so the saved image must keep its original gray.
            history.undo();
        }

        // PNG is lossless, so the pixel values read back can be compared with the curve's numbers.
        PhotoParameter parameter = new PhotoParameter(null);
        parameter.setFormatByName("PNG");
        parameter.setQuality(90);
        // A one-element array lets the anonymous listener assign the result, since captured locals
        // must be effectively final.
        Uri[] saved = new Uri[1];
        Editor editor = new Editor();
        // The JSON carries the source Uri under IMAGE, which Editor.deSerialize reads back.
        // Callback gets the same Editor instance, so it draws the picture that editor's group
        // listener stored.
        TaskItem task = new TaskItem("{\"IMAGE\":\"" + Uri.fromFile(source) + "\"}", parameter,
                new Listener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        saved[0] = uri;
                    }
                }, editor, new Callback(editor));
        service.dispatch(task);
        // Same bounded wait as for previews: up to 200 rounds of 10 ms sleep and 20 ms of
        // main-looper time.
        for (int i = 0; i < 200 && saved[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertNotNull(saved[0]);
        String path;
        // Answered by Media.query, which returns one row with the DATA and MIME_TYPE columns
        // whatever projection is asked for.
        try (Cursor cursor = service.getContentResolver().query(saved[0], null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("image/png", cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)));
            path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        }
        // From API 30 the editor's saves go to the camera folder, named COLLAGE_<time>.png.
        assertTrue(path, path.contains("DCIM/Camera/COLLAGE_") && path.endsWith(".png"));
        Bitmap written;
        try (java.io.InputStream in = new java.io.FileInputStream(path)) {
            written = BitmapFactory.decodeStream(in);
        }
        // Callback sizes its bitmap from the picture, so a width of 40 shows the image was saved
        // at the source's size.
        assertEquals(40, written.getWidth());
        controller.destroy();
        return written;
    }

    /**
     * Builds a curve table that maps each level i to min(255, i * 3 / 2) using integer division:
     * 128 becomes 192, 170 becomes 255, and 171 would give 256, which is clamped to 255.
     */
    private static FilterParams brighten() {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = Math.min(255, i * 3 / 2);
        }
        FilterParams params = new FilterParams();
        // The same table on red, green and blue brightens without changing the hue, so gray stays
        // gray.
        params.setFilterId(ImageProcess.FilterIds.CURVES);
        CurvesItem curves = new CurvesItem();
        curves.setRedCurve(table);
        curves.setGreenCurve(table);
        curves.setBlueCurve(table);
        params.setCurvesItem(curves);
        return params;
    }

    /** One image layer, as the editor writes it: its pipe group gets the rendered picture. */
    static class Editor extends BaseEditorView {
        /**
         * Null until the pipe group's listener receives the rendered result; drawContent and
         * Callback.getFinalBitmap rely on it being set.
         */
        Bitmap picture;

        Editor() {
            super(org.robolectric.RuntimeEnvironment.getApplication());
        }

        @Override
        public LayerPipeline deSerialize(JSONObject json, PipeType type) {
            Uri uri = Uri.parse(json.getString("IMAGE"));
            PipeGroup<FilterItem> group = new PipeGroup<>(type, uri);
            FilterItem item = new FilterItem(type, 1);
            item.setUri(uri);
            group.addItem(item);
            group.setListener(new Listener<HistoryItem>() {
                @Override
                public void onSuccess(HistoryItem result) {
                    picture = result.getBitmap();
                }
            });
            LayerPipeline<PipeGroup<FilterItem>> pipeline = new LayerPipeline<>(type);
            pipeline.add(group);
            return pipeline;
        }

        @Override
        public void drawContent(Canvas canvas) {
            // Draws the picture unscaled at the canvas origin, with no paint.
            canvas.drawBitmap(picture, 0, 0, null);
        }

        @Override
        public void serialize(JsonWriter writer) {
        }

        @Override
        public void onLayout(boolean changed, float left, float top, float right, float bottom, boolean forced) {
        }

        @Override
        public void updateBounds(RectF currentBounds, RectF targetBounds, RectF visibleBounds, boolean animate) {
        }

        @Override
        public void onResize(int action, int position) {
        }

        @Override
        public void refresh() {
        }

        @Override
        public void selectLayer(int depth) {
        }

        @Override
        public void onScrollChanged(int left, int top) {
        }

        @Override
        public void onSizeChanged(int w, int h) {
        }
    }

    /** Draws the editor's content at the picture's size. */
    static class Callback implements EditorCallback<Editor> {
        /**
         * The same Editor instance whose deSerialize produced the pipeline, so its picture is the
         * rendered one.
         */
        final Editor editor;

        Callback(Editor editor) {
            this.editor = editor;
        }

        @Override
        public Bitmap getFinalBitmap() {
            // Must run only after picture is set; the bitmap takes the picture's size, and
            // drawContent fills it at 0, 0.
            Bitmap bitmap = Bitmap.createBitmap(editor.picture.getWidth(), editor.picture.getHeight(), Bitmap.Config.ARGB_8888);
            editor.drawContent(new Canvas(bitmap));
            return bitmap;
        }

        @Override
        public void requestLayout() {
        }

        @Override
        public void invalidate() {
        }

        @Override
        public void onBoundsChanged(RectF bounds, RectF baseBounds, boolean request) {
        }

        @Override
        public void onSelectionChanged() {
        }
    }

    /** The media store: rows it is given, and files where their relative path and name say. */
    public static class Media extends android.content.ContentProvider {
        /**
         * The media rows; a row's id is its 1-based position in this list. Nothing is removed, so
         * ids stay valid.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Resolves the RELATIVE_PATH under the public external storage directory and creates
            // it. DATA is then set to that folder plus DISPLAY_NAME: for example, DCIM/Camera and
            // COLLAGE_x.png become .../DCIM/Camera/COLLAGE_x.png, the path the test later reads.
            File dir = Environment.getExternalStoragePublicDirectory(values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
            dir.mkdirs();
            values.put(MediaStore.MediaColumns.DATA, new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)).getPath());
            rows.add(values);
            // The id is the new row count, so the first insert gets id 1.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Opens the row's DATA path in the mode given as a string; parseMode turns "w", for
            // example, into write access.
            return ParcelFileDescriptor.open(new File(row(uri).getAsString(MediaStore.MediaColumns.DATA)),
                    ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Selection, arguments and order are ignored; the cursor has exactly one row for the
            // Uri's id.
            ContentValues row = row(uri);
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{
                    MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE});
            cursor.addRow(new Object[]{row.getAsString(MediaStore.MediaColumns.DATA), row.getAsString(MediaStore.MediaColumns.MIME_TYPE)});
            return cursor;
        }

        private ContentValues row(Uri uri) {
            // Converts the 1-based id back to a list index; an id with no row throws
            // IndexOutOfBoundsException.
            return rows.get((int) ContentUris.parseId(uri) - 1);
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
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Merges the new values into the stored row, so a later query sees them; it always
            // reports one row changed.
            row(uri).putAll(values);
            return 1;
        }
    }
}
