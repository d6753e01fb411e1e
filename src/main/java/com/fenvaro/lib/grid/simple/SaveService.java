/*
 * A bound service that saves bitmaps as image files on background tasks and registers each file
 * with the MediaStore. saveBitmap adds the bitmap's byte size to queuedBytes and starts a
 * BitmapSaveTask. The task compresses the bitmap to a uniquely named file, recycles the bitmap,
 * and inserts the image row together with a 50×50 micro thumbnail. On the main thread,
 * onPostExecute reports the Uri to the callback and subtracts the size again. notifyFull and
 * notifyIdle report when that total crosses MAX_QUEUE. Clients reach the instance through
 * LocalBinder.getService.
 */
package com.fenvaro.lib.grid.simple;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SaveService extends Service {
    public static final String TAG = "SaveService";

    /**
     * 20 × 1,048,576 = 20,971,520 bytes; once the queued total reaches this, saveBitmap turns new
     * bitmaps away.
     */
    public static final long MAX_QUEUE = 20*1048576L;
    public final IBinder binder = new LocalBinder();
    /**
     * Raised in saveBitmap and lowered in onPostExecute. When saveBitmap is called on the main
     * thread, as AsyncTask.execute needs, both changes happen on that thread.
     */
    public long queuedBytes;
    public interface SaveCallback {
        /**
         * Change in status on whether the queue is full
         * @param isQueueFull - true if the save queue is too long, false if it is not.
         */
        void onQueueStateChanged(boolean isQueueFull);

        /**
         * Callback for when save is complete
         * @param savedUri - uri of the saved image, null if save failed
         */
        void onImageSaved(Uri savedUri,String imageType);
    }

    /**
     * May be null; every use checks it first.
     */
    public SaveCallback callback;

    /**
     * save a bitmap
     * @param pictureBitmap bitmap
     * @param format format
     * @param quality quality
     * @param directory directory
     * @param resolver photo repository
     */
    public void saveBitmap(Bitmap pictureBitmap, Bitmap.CompressFormat format,
                           int quality, String directory,
                           ContentResolver resolver) {
        // The limit is checked before the new size is added, so one bitmap can push the total past
        // it. With 15 MB queued, an 8 MB bitmap is accepted, the total becomes 23 MB and
        // notifyFull fires; the next call is refused with no callback.
        if(isQueueOverLimit()) {
            Log.e(TAG, "Cannot add image when the queue is full");
            return;
        } else {
            queuedBytes += pictureBitmap.getByteCount();
        }
        BitmapSaveTask task = new BitmapSaveTask(pictureBitmap, format, quality, directory, resolver);
        if(isQueueOverLimit()) {
            notifyFull();
        }
        // AsyncTask.execute runs tasks one after another, which the unique-file-name loop in
        // doInBackground relies on.
        task.execute();
    }

    /**
     * Set the callback for when the queue is full / empty and when a save is finished.
     * @param callback callback
     */
    public void setCallback(SaveCallback callback) {
        this.callback = callback;
    }

    /**
     * check if the queue is over limitation (20M)
     * @return boolean
     */
    public final boolean isQueueOverLimit() {
        // The check uses ">=", so a total of exactly MAX_QUEUE already counts as full.
        return queuedBytes >= MAX_QUEUE;
    }

    /**
     * Notify that the save queue is no longer full.
     */
    public final void notifyIdle() {
        // Only called from onPostExecute, when a finished save brings the total below the limit.
        if(callback != null) {
            callback.onQueueStateChanged(false);
        }
    }

    /**
     * Notify that the save queue is full.
     */
    public final void notifyFull() {
        if(callback!=null) {
            callback.onQueueStateChanged(true);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The queue starts empty for each service instance.
        queuedBytes = 0;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service if it is killed while started.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static final Bitmap createThumbnail(ContentResolver cr,Bitmap origin,long origin_id,float new_width,float new_height,int kind,
                                               Bitmap.CompressFormat format) {
        Bitmap bm=null;
        Matrix m = new Matrix();
        // Independent x and y factors stretch the image to the exact target size. A 512×384 mini
        // thumbnail becomes 50×50, so its aspect ratio is not kept.
        m.setScale(new_width/origin.getWidth(),new_height/origin.getHeight());
        bm=Bitmap.createBitmap(origin,0,0,origin.getWidth(),origin.getHeight(),m, true);
        ContentValues values = new ContentValues(4);
        values.put(MediaStore.Images.Thumbnails.KIND,kind);
        values.put(MediaStore.Images.Thumbnails.IMAGE_ID,(int)origin_id);
        values.put(MediaStore.Images.Thumbnails.HEIGHT,bm.getHeight());
        values.put(MediaStore.Images.Thumbnails.WIDTH,bm.getWidth());
        // The thumbnail row is inserted first, and the compressed pixels are then written through
        // the Uri it returns, at quality 100.
        Uri url=cr.insert(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream thumbOut = cr.openOutputStream(url);
            if (format == Bitmap.CompressFormat.JPEG) {
                bm.compress(Bitmap.CompressFormat.JPEG,100,thumbOut);
            } else if (format == Bitmap.CompressFormat.PNG) {
                bm.compress(Bitmap.CompressFormat.PNG,100,thumbOut);
            } else {
                bm.compress(format,100,thumbOut);
            }
            thumbOut.close();
            return bm;
        } catch (IOException ex) {
            // A failed write returns null; the inserted row is not removed.
            return null;
        }
    }

    /**
     * Inserts the image into the MediaStore with DATE_TAKEN populated and creates a micro thumbnail for it.
     * @see MediaStore.Images.Media#insertImage(ContentResolver, android.graphics.Bitmap, String, String) insertImage
     */
    @TargetApi(16)
    public static Uri insertImage(ContentResolver cr, String name,Bitmap.CompressFormat format,long date,int orientation,int size,
                                  String picturePath,int width,int height) {



        // The display name and MIME type follow the format: JPEG gives .jpg, PNG gives .png, and
        // every other format is labelled webp.
        ContentValues values = new ContentValues(9);
        values.put(MediaStore.Images.Media.TITLE, name);
        if (format == Bitmap.CompressFormat.JPEG) {
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        } else if (format == Bitmap.CompressFormat.PNG) {
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".png");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        } else {
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".webp");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/webp");
        }
        values.put(MediaStore.Images.Media.DATE_TAKEN, date);
        // DATE_TAKEN is stored in milliseconds and DATE_MODIFIED in seconds: a date of
        // 1,700,000,000,123 ms is stored as 1,700,000,000.
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, date / 1000);
        values.put(MediaStore.Images.Media.ORIENTATION, orientation);
        values.put(MediaStore.Images.Media.DATA, picturePath);
        values.put(MediaStore.Images.Media.SIZE, size);
        //16及其以上版本支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            values.put(MediaStore.Images.Media.WIDTH, width);
            values.put(MediaStore.Images.Media.HEIGHT, height);
        }

        final String photo_description= "Made by Example Studio.";
        values.put(MediaStore.Images.Media.DESCRIPTION, photo_description);
        Uri url = null;
        try {
            url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            final long origin_id=ContentUris.parseId(url);
            // The mini thumbnail made by the MediaStore is the source for the 50×50 micro
            // thumbnail.
            Bitmap defaultThumb=MediaStore.Images.Thumbnails.getThumbnail(cr,origin_id,MediaStore.Images.Thumbnails.MINI_KIND,null);
            final float width_thumb=50f;
            final float height_thumb=50f;
            createThumbnail(cr,defaultThumb,origin_id,width_thumb,height_thumb,MediaStore.Images.Thumbnails.MICRO_KIND,format);
        } catch (Throwable th){
            Log.e(TAG, "Failed to write MediaStore" + th);
        }
        return url;
    }

    private class BitmapSaveTask extends AsyncTask<Void, Void, Uri> {
        public int byteCount=0;
        public int width=0;
        public int height=0;
        public int quality;
        public Bitmap bitmap;
        public String directory;
        public String mimeType;
        public String fileName;
        public Bitmap.CompressFormat format;
        public String filePath;
        public ContentResolver resolver;
        public BitmapSaveTask(Bitmap bitmap,Bitmap.CompressFormat format, int quality, String directory, ContentResolver resolver) {
            this.bitmap = bitmap;
            this.directory = directory;
            this.format = format;
            this.quality = quality;
            this.resolver = resolver;
            // The name has one-second resolution; doInBackground adds a number when a file with
            // this name already exists.
            fileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            if (format == Bitmap.CompressFormat.JPEG) {
                filePath = directory + File.separator + fileName + ".jpg";
                mimeType = "image/jpeg";
            } else if (format == Bitmap.CompressFormat.PNG) {
                filePath = directory + File.separator + fileName + ".png";
                mimeType = "image/png";
            } else {
                // Every other format is a WEBP one.
                filePath = directory + File.separator + fileName + ".webp";
                mimeType = "image/webp";
            }
            // Size and dimensions are taken here, because doInBackground recycles the bitmap
            // before they are needed again.
            byteCount = bitmap.getByteCount();
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }

        @Override
        public Uri doInBackground(Void... voids) {
            Bitmap pictureBitmap = bitmap;
            FileOutputStream outStream = null;
            boolean saved = false;
            // Saves run one at a time, so the file of an earlier save in the same second exists by
            // now; this one then gets a numbered name instead of overwriting it.
            String baseName = fileName, extension = filePath.substring(filePath.lastIndexOf('.'));
            // Example: if IMG_x.jpg exists, the name tries IMG_x_1.jpg, then IMG_x_2.jpg, and so
            // on until it finds a free one.
            for (int i = 1; new File(filePath).exists(); i++) {
                fileName = baseName + "_" + i;
                filePath = directory + File.separator + fileName + extension;
            }
            try {
                outStream = new FileOutputStream(filePath);
                // The image is compressed into memory first and is only written to the file if
                // compress reports success.
                final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                if (pictureBitmap.compress(format, quality, byteStream)) {
                    byteStream.writeTo(outStream);
                    outStream.flush();
                    outStream.close();
                    saved = true;
                } else {
                    Log.e(TAG, "compress Failed");
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The bitmap is recycled whether or not the save worked, so a caller must not use a
            // bitmap after passing it to saveBitmap.
            pictureBitmap.recycle();
            System.gc();

            if (!saved) {
                // FileOutputStream has already created the file, so a failed save removes the
                // empty or partial file and returns null.
                new File(filePath).delete();
                return null;
            }

            long time = System.currentTimeMillis();

            // Registers the saved file with orientation 0 and the current time as both taken and
            // modified date.
            Uri formatUri = insertImage(resolver,
                    fileName,
                    format,
                    time,
                    0,
                    byteCount,
                    filePath,
                    width,
                    height

            );


            return formatUri;
        }

        @Override
        public void onPostExecute(Uri uri) {
            super.onPostExecute(uri);
            if(callback!=null) {
                // Runs on the main thread, receiving a null Uri when the save failed.
                callback.onImageSaved(uri,mimeType);
            }
            // Whether the queue was full is taken before the subtraction, so notifyIdle fires only
            // on the step from full to not full. 22 MB minus 8 MB gives 14 MB and a notice; 30 MB
            // minus 8 MB stays full and gives none.
            boolean isOverLimit = isQueueOverLimit();
            // the bitmap is recycled by now, so use the size taken before saving
            queuedBytes -= byteCount;
            if(isOverLimit != isQueueOverLimit()) {
                notifyIdle();
            }


        }
    }

    public class LocalBinder extends Binder {
        /**
         * The binder only works for clients in the same process, since it hands out the service
         * object itself.
         */
        public SaveService getService() {
            // Return this instance of SaveService so clients can call public methods
            return SaveService.this;
        }
    }
}
