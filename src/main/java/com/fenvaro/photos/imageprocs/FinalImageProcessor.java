/*
 * Runs the last render-and-save stage of an edit task on its own worker thread, then publishes the
 * final bitmap to the device's image store. startProcessing queues message 1, which rebuilds the
 * layer pipeline from the task's JSON config and hands it to the service. The pipeline reports
 * back through onProgress, and reaching 100 queues message 2. Message 2 lets the editor callback
 * finish, then hops through the main thread to queue message 3. Message 3 fetches the final bitmap
 * and writes it through a pending MediaStore row above Android Q, or to a file path that is then
 * inserted, or passes it to the photo parameter when no scaling applies. Success and failure go to
 * the task's result listener on the main thread, and the worker thread is quit after message 3, so
 * an instance serves one save.
 */
package com.fenvaro.photos.imageprocs;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

import imageedit.BaseEditorView;
import imageedit.EditorCallback;
import imageedit.LayerPipeline;
import imageedit.Listener;
import editor.ProcessingPipe;
import imageedit.TaskItem;

import exif.ExifEditor;
import exif.ExifTag;

import effect.SaveListener;
import effects.EffectProcessor;

import com.alibaba.fastjson.JSON;

import files.FileNameUtils;
import files.FileOps;

/**
 * The worker handles message codes 1, 2 and 3 in that order: each stage only starts once the stage
 * before it has sent the next code.
 */
public class FinalImageProcessor extends ProcessingPipe implements SaveListener {
    // 成功之后Media添加操作的handler
    public final Handler mainHandler = new Handler();
    /**
     * Supplies the config, editor, callback, photo parameter, result listener and progress, and is
     * read from both the worker and the main thread.
     */
    public TaskItem taskHolder;
    /**
     * Provides the content resolver and runs the pipeline dispatched in message 1.
     */
    public ProcessingService service;
    public final HandlerThread workerThread;
    public final Handler workerHandler;


    public FinalImageProcessor(TaskItem holder, ProcessingService service) {
        super(holder.getConfigJson(), PipeType.Final);
        taskHolder = holder;
        this.service = service;
        workerThread = new HandlerThread("FinalProcessor");
        // The thread must be started before getLooper is called, because getLooper returns null
        // for a thread that has not started.
        workerThread.start();
        // The handler holds this processor only weakly (see ProcessorHandler).
        workerHandler = new ProcessorHandler(workerThread.getLooper(), this);
    }

    /**
     * Builds the nine columns for a legacy insert that points MediaStore at an already written
     * file through DATA and SIZE, which is why the initial capacity is nine. mime must not be
     * null. For example, fileName "IMG_5" with mime "image/png" gives DISPLAY_NAME "IMG_5.png",
     * while "image/heic" falls to the else branch and gives "IMG_5.jpg". MIME_TYPE always stores
     * the string exactly as passed.
     */
    public static ContentValues buildSavedImageValues(String fileName, long timestamp, long length, String filePath, int w, int h, String mime) {
        final ContentValues values = new ContentValues(9);
        values.put(MediaStore.Images.ImageColumns.TITLE, fileName);
        if (mime.equalsIgnoreCase("png") || mime.equalsIgnoreCase("image/png")) {
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName + ".png");
        } else if (mime.equalsIgnoreCase("webp") || mime.equalsIgnoreCase("image/webp")) {
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName + ".webp");
        } else {
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName + ".jpg");
        }
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, timestamp);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mime);
        // ORIENTATION is fixed at 0 whatever the source was, in line with the EXIF orientation of
        // 1 that message 3 writes when it copies EXIF.
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        values.put(MediaStore.Images.ImageColumns.DATA, filePath);
        values.put(MediaStore.Images.ImageColumns.SIZE, length);
        putDimensions(values, w, h);
        return values;
    }

    /**
     * Builds columns for a scoped-storage insert. Instead of DATA and SIZE it sets RELATIVE_PATH,
     * so the resolver places the new file under DCIM/Camera. Extension rules are the same as in
     * buildSavedImageValues.
     */
    public static ContentValues buildCameraImageValues(String fileName, long timestamp, String filePath, int w, int h, String mime) {
        final ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.TITLE, fileName);
        if (mime.equalsIgnoreCase("png") || mime.equalsIgnoreCase("image/png")) {
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName + ".png");
        } else if (mime.equalsIgnoreCase("webp") || mime.equalsIgnoreCase("image/webp")) {
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName + ".webp");
        } else {
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName + ".jpg");
        }
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, timestamp);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mime);
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        // RELATIVE_PATH is a column from Android Q on, and the only caller here is the branch that
        // runs above Q.
        values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera");

        putDimensions(values, w, h);
        return values;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void putDimensions(ContentValues values, int w, int h) {
        values.put(MediaStore.Images.ImageColumns.WIDTH, w);
        values.put(MediaStore.Images.ImageColumns.HEIGHT, h);
    }


    /**
     * Runs on the worker thread through ProcessorHandler; what is the stage code, and any other
     * code is ignored.
     */
    public void processMessage(int what) {
        switch (what) {
            case 1:
                if (taskHolder == null) {
                    return;
                }
                // If the editor or the callback is null, no pipeline is dispatched, onProgress is
                // never reached, and messages 2 and 3 are never sent.
                BaseEditorView editor = taskHolder.getEditor();
                EditorCallback callback = taskHolder.getEditorCallback();
                if (editor != null && callback != null) {
                    // Rebuilds the layer pipeline in Final mode from the task's JSON. The returned
                    // object must be a LayerPipeline, or the cast throws.
                    EffectProcessor effectProcessor = (LayerPipeline) editor.deSerialize(JSON.parseObject(taskHolder.getConfigJson()), PipeType.Final);
                    // Registering this as the save listener routes the pipeline's progress to
                    // onProgress, which queues message 2 at 100.
                    effectProcessor.setSaveListener(this);
                    editor.setCallback(callback);
                    callback.requestLayout();
                    service.dispatch(effectProcessor);
                }
                break;
            case 2:
                EditorCallback finishCallback = taskHolder.getEditorCallback();
                if (finishCallback != null) {
                    finishCallback.onProcessFinished();
                }
                // onProcessFinished runs before the save is queued, so the callback can prepare
                // the final bitmap. The save is queued through the main thread, so what the layers
                // posted there with their result (their bounds) is done before the bitmap is drawn.
                mainHandler.post(() -> workerHandler.obtainMessage(3).sendToTarget());
                break;
            case 3:
                try {
                    // Returning here still runs the finally below, so the worker thread is quit
                    // even when there is no callback.
                    final EditorCallback saveCallback = taskHolder.getEditorCallback();
                    if (saveCallback == null) {
                        return;
                    }
                    // A null bitmap skips all saving but still reaches onSaveFinished; no listener
                    // is told from here.
                    Bitmap result = saveCallback.getFinalBitmap();
                    if (result != null) {
                        PhotoParameter parameter = taskHolder.getPhotoParameter();
                        // One timestamp serves as DATE_TAKEN and as the input for the collage file
                        // name, so the two always agree.
                        long duration = System.currentTimeMillis();
                        //collage scale
                        File file;
                        if (parameter.isScaled()) {
                            OutputStream outputStream = null;
                            ParcelFileDescriptor parcelFileDescriptor = null;
                            String path = parameter.createCollageFilePath(duration);
                            file = new File(path);
                            int width = parameter.getWidth();
                            int height = parameter.getHeight();
                            // Strictly greater than Q, so Android Q itself takes the file-path
                            // branch below.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                ContentResolver mContentResolver = service.getContentResolver();
                                Uri pendingUri = null;
                                try {

                                    ContentValues values = buildCameraImageValues(FileNameUtils.getBaseName(path), duration, path, width, height, parameter.getMimeType());
                                    // IS_PENDING 1 keeps the new row hidden while its bytes are
                                    // written; it is cleared only after a successful write.
                                    values.put(MediaStore.Images.ImageColumns.IS_PENDING, 1);
                                    final Uri savedUri = service.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                    // Kept outside the try so the failure handlers can delete the
                                    // half-made row.
                                    pendingUri = savedUri;
                                    parcelFileDescriptor = mContentResolver.openFileDescriptor(savedUri, "w", null);
                                    outputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());

                                    // A width or height of 0 from the parameter means the bitmap's
                                    // own size is used. For example, 0×1080 with a 4000×3000
                                    // bitmap gives 4000×1080, and these values feed the EXIF width
                                    // and height tags below.
                                    if (width == 0) {
                                        width = result.getWidth();
                                    }
                                    if (height == 0) {
                                        height = result.getHeight();
                                    }
                                    boolean written = true;
                                    // Only JPEG output with a watermark copies EXIF from the
                                    // source Uri, resetting orientation to 1 and putting in the
                                    // output's dimensions. Any failure there, including reading
                                    // the source, falls back to a plain compress.
                                    if (parameter.getFormat() == Bitmap.CompressFormat.JPEG && parameter.isWatermark()) {
                                        try {
                                            ExifEditor exifUtils = new ExifEditor();
                                            try (InputStream exifIn = mContentResolver.openInputStream(parameter.getUri())) {
                                                exifUtils.readExif(exifIn);
                                            }
                                            ExifTag orientationTag = exifUtils.buildTag(ExifEditor.TAG_ORIENTATION, 1);
                                            ExifTag widthTag = exifUtils.buildTag(ExifEditor.TAG_IMAGE_WIDTH, width);
                                            ExifTag heightTag = exifUtils.buildTag(ExifEditor.TAG_IMAGE_HEIGHT, height);
                                            exifUtils.setTag(orientationTag);
                                            exifUtils.setTag(widthTag);
                                            exifUtils.setTag(heightTag);
                                            exifUtils.writeExifCompressed(result, outputStream, parameter.getQuality());
                                        } catch (Exception e) {
                                            written = result.compress(parameter.getFormat(), parameter.getQuality(), outputStream);
                                            Log.e("FinalProcessor", "IOException  =" + e.getMessage());
                                        }
                                    } else {
                                        written = result.compress(parameter.getFormat(), parameter.getQuality(), outputStream);
                                    }
                                    // A failed write goes to the failure path below, like an exception.
                                    if (!written) {
                                        throw new IOException("writing " + savedUri + " failed");
                                    }
                                    ContentValues values1 = new ContentValues();
                                    values1.put(MediaStore.Images.ImageColumns.IS_PENDING, 0); // 将is_pending标志位恢复0，写完。
                                    mContentResolver.update(savedUri, values1, null, null);

                                    // The listener is fetched when the runnable runs on the main
                                    // thread, so a listener changed in between is the one told.
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Listener<Uri> listener = taskHolder.getResultListener();
                                            if (listener != null) {
                                                if (savedUri != null) {
                                                    listener.onSuccess(savedUri);
                                                } else if (file.exists()) {
                                                    FileOps.delete(file);
                                                    listener.onFailure();
                                                }
                                            }
                                        }
                                    });
                                    //结束当前Handler
                                    workerThread.quitSafely();
                                } catch (SecurityException e1) {
                                    // Security and other failures both delete the pending row and
                                    // report failure; the streams are closed in the finally either
                                    // way.
                                    Log.e("FinalProcessor", "securityException 1= " + e1.getMessage());
                                    postSaveFailure(mContentResolver, pendingUri);
                                } catch (Exception e2) {
                                    Log.e("FinalProcessor", "securityException 2= " + e2.getMessage());
                                    postSaveFailure(mContentResolver, pendingUri);
                                } finally {
                                    try {
                                        // The stream is closed before its descriptor. A close
                                        // error is only logged, because the outcome has already
                                        // been posted.
                                        if (outputStream != null) {
                                            outputStream.close();
                                        }
                                        if (parcelFileDescriptor != null) {
                                            parcelFileDescriptor.close();
                                        }

                                    } catch (IOException e) {
                                        Log.e("FinalProcessor", "IOException 3= " + e.getMessage());
                                    }

                                }

                            } else {
                                // At Q and below, the bitmap is written straight to the collage
                                // path, and the file is registered afterwards by a legacy insert
                                // using DATA.
                                try (OutputStream out0 = new FileOutputStream(file)) {
                                    if (width == 0) {
                                        width = result.getWidth();
                                    }
                                    if (height == 0) {
                                        height = result.getHeight();
                                    }
                                    ContentResolver mContentResolver = service.getContentResolver();
                                    // This branch copies EXIF when auto-rotate is on and a source
                                    // Uri exists, not on watermark as above, and writeExif here
                                    // takes no quality argument.
                                    if (parameter.isAutoRotate() && parameter.getUri() != null
                                            && parameter.getFormat() == Bitmap.CompressFormat.JPEG) {
                                        ExifEditor exifUtils = new ExifEditor();
                                        try (InputStream exifIn = mContentResolver.openInputStream(parameter.getUri())) {
                                            exifUtils.readExif(exifIn);
                                        }
                                        ExifTag orientationTag = exifUtils.buildTag(ExifEditor.TAG_ORIENTATION, 1);
                                        ExifTag widthTag = exifUtils.buildTag(ExifEditor.TAG_IMAGE_WIDTH, width);
                                        ExifTag heightTag = exifUtils.buildTag(ExifEditor.TAG_IMAGE_HEIGHT, height);
                                        exifUtils.setTag(orientationTag);
                                        exifUtils.setTag(widthTag);
                                        exifUtils.setTag(heightTag);

                                        exifUtils.writeExif(result, out0);
                                    } else if (!result.compress(parameter.getFormat(), parameter.getQuality(), out0)) {
                                        throw new IOException("writing " + path + " failed");
                                    }
                                    // Built after writing, so SIZE takes the written file's
                                    // length, and width and height include the 0 fallback.
                                    ContentValues values = buildSavedImageValues(FileNameUtils.getBaseName(path), duration, file.length(), path, width, height,  parameter.getMimeType());
                                    // insert can return null; the posted runnable then deletes the
                                    // file and reports failure.
                                    final Uri savedUri = service.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Listener<Uri> listener = taskHolder.getResultListener();
                                            if (listener != null) {
                                                if (savedUri != null) {
                                                    listener.onSuccess(savedUri);
                                                } else if (file.exists()) {
                                                    FileOps.delete(file);
                                                    listener.onFailure();
                                                }
                                            }
                                        }
                                    });
                                    //结束当前Handler
                                    workerThread.quitSafely();

                                } catch (IOException e) {
                                    // Only IOException is handled here: the partial file is
                                    // removed and failure is posted with no row to delete.
                                    e.printStackTrace();
                                    if (file.exists()) {
                                        FileOps.delete(file);
                                    }
                                    postSaveFailure(null, null);
                                }
                            }
                        } else {
                            // For unscaled results, cutout files are cleared first. saveBitmap
                            // then receives the bitmap together with mainHandler and the task, and
                            // no result is posted from this class.
                            parameter.deleteCutoutFiles(service);
                            parameter.saveBitmap(service, duration, result, parameter.getTitle(), mainHandler, taskHolder, parameter.getFormat());
                        }
                    }

                    // Runs after the save has been written or handed off, and before the bitmap is
                    // recycled.
                    saveCallback.onSaveFinished();
                    if (result != null && !result.isRecycled()) {
                        result.recycle();
                    }
                } catch (OutOfMemoryError e) {
                    // If memory runs out, the error is only logged, the rest of this case is
                    // skipped, and no listener is told from here.
                    Log.e("FinalProcessor", "OutOfMemoryError e=" + e.getMessage());
                } finally {
                    // quitSafely lets messages already due finish and drops later ones, so nothing
                    // more reaches this processor afterwards. Earlier calls in the branches above
                    // make this call a no-op.
                    workerThread.quitSafely();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Removes a pending MediaStore row if one was inserted, then reports failure on the main
     * thread. resolver may be null only when pendingUri is null, and a failed delete is logged
     * while failure is still reported.
     */
    private void postSaveFailure(ContentResolver resolver, Uri pendingUri) {
        if (pendingUri != null) {
            try {
                resolver.delete(pendingUri, null, null);
            } catch (Exception e) {
                Log.e("FinalProcessor", "delete pending row failed = " + e.getMessage());
            }
        }
        mainHandler.post(() -> {
            Listener<Uri> listener = taskHolder.getResultListener();
            if (listener != null) {
                listener.onFailure();
            }
        });
    }

    /**
     * Entry point: queues stage 1 on the worker and returns at once; the outcome arrives later
     * through the task's result listener.
     */
    public void startProcessing() {
        Message message = workerHandler.obtainMessage(1);
        message.sendToTarget();
    }

    @Override
    public void onProgress(EffectProcessor pipe, int progress) {
        if (progress == 100) {
            taskHolder.setProgress(100);
            Message message = workerHandler.obtainMessage(2);
            message.sendToTarget();
        } else if (progress < 100) {
            taskHolder.setProgress(progress);
        }
    }

    /**
     * Messages in the worker queue hold this handler, and the weak reference keeps them from
     * holding the processor too.
     */
    public static class ProcessorHandler extends Handler {
        public WeakReference<FinalImageProcessor> processorRef;

        public ProcessorHandler(Looper looper, FinalImageProcessor processor) {
            super(looper);
            processorRef = new WeakReference<>(processor);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the processor has been garbage collected, messages are dropped with no
            // callback.
            FinalImageProcessor processor = processorRef.get();
            if (processor != null) {
                processor.processMessage(msg.what);
            }
        }
    }
}
