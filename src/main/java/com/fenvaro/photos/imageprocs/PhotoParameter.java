/*
 * Holds the settings for saving an edited picture (source Uri, title, output format, quality, size
 * bound and target folders) and builds and writes the output files. The two path builders pick a
 * directory, create it if missing, fall back to the camera folder and then the external root, and
 * name the file from a second-resolution timestamp plus an extension matching the format.
 * saveBitmap combines getStorageDir and createCutoutFilePath, writes the bitmap on the calling
 * thread and reports through the given Handler. The nested PhotoSize enum supplies the default
 * size bound, which setCustomSize overrides per instance.
 */
package com.fenvaro.photos.imageprocs;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import imageedit.TaskItem;
import imageedit.Listener;

import androidx.core.util.Pair;

import files.FileOps;

public final class PhotoParameter {
    /**
     * Evaluated once when the class loads, so it reflects the public Pictures directory at that
     * moment.
     */
    public static final String PICTURES_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();

    public Uri uri;
    public String title;
    public boolean autoRotate = false;
    public boolean scaled = true;
    public boolean watermark = false;
    public PhotoSize photoSize = PhotoSize.P1920;
    // This parameter's own output size from setCustomSize; 0 until then, when photoSize's bound
    // applies.
    public int customWidth;
    public int customHeight;
    public Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    public int quality = 100;
    /**
     * Default save folder for collages and the first fallback for both path builders when their
     * own folder cannot be made.
     */
    public String cameraDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM).toString() + "/Camera";
    public String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    public String customDir;

    public PhotoParameter(String customDir) {
        this.customDir = customDir;
    }

    /**
     * create full path for editor photo file
     *
     * @param date timestamp for file
     * @return full path of file
     */
    public String createCollageFilePath(long date) {
        Date date1 = new Date(date);
        DateFormat.getDateInstance();
        String collageName;
        // The quoted word is literal and the rest is the timestamp to the second, so two saves in
        // the same second with the same format produce the same path.
        collageName = new SimpleDateFormat("'COLLAGE'_yyyyMMdd_HHmmss", Locale.getDefault()).format(date1);

        StringBuilder path;
        // Only null selects cameraDir; an empty string is not treated like null here, unlike
        // createCutoutFilePath.
        if (customDir != null) {
            path = new StringBuilder(customDir);
        } else {
            path = new StringBuilder(cameraDir);
        }

        boolean success;
        File file = new File(path.toString());
        boolean exist = file.exists();
        if (!exist) {
            success = file.mkdirs();
        } else {
            success = true;
        }
        // The fallbacks are only checked for existence, never created; if neither cameraDir nor
        // externalRoot exists the call throws IllegalStateException.
        if (!success) {
            path = new StringBuilder(cameraDir);
            success = new File(path.toString()).exists();
            if (!success) {
                path = new StringBuilder(externalRoot);
                success = new File(path.toString()).exists();
                if (!success) {
                    throw new IllegalStateException("Album dir is not exists and mkdirs() failed.");
                }
            }
        }
        // Reads the final character so a separator is added only when the directory does not
        // already end in '/', turning ".../Camera" into ".../Camera/COLLAGE_...".
        char[] last = new char[1];
        int start = path.length() - 1;
        int end = path.length();
        path.getChars(start, end, last, 0);
        char dir = "/".charAt(0);
        if (last[0] != dir) {
            path.append(File.separatorChar);
        }
        path.append(collageName);
        // JPEG and any format not listed take the .jpg extension.
        switch (format) {
            case WEBP:
                path.append(".webp");
                break;
            case PNG:
                path.append(".png");
                break;
            default:
                path.append(".jpg");
                break;
        }
        return path.toString();
    }

    /**
     * create full path for editor photo file
     *
     * @param date timestamp for file
     * @return full path of file
     */
    public String createCutoutFilePath(long date, String rootDir, String customDir, Bitmap.CompressFormat format) {
        // The customDir and format parameters shadow the fields of the same names, so this method
        // ignores the instance's customDir and format and uses only what is passed in; the file
        // name starts with "cutout_".
        Date date1 = new Date(date);
        DateFormat.getDateInstance();
        String collageName;
        collageName = new SimpleDateFormat("'cutout'_yyyyMMdd_HHmmss", Locale.getDefault()).format(date1);

        StringBuilder path;
        // TextUtils.isEmpty treats null and "" alike, so either gives rootDir + "/editorCutout";
        // otherwise customDir becomes a subfolder of rootDir.
        if (TextUtils.isEmpty(customDir)) {
            path = new StringBuilder(rootDir + "/editorCutout");
        } else {
            path = new StringBuilder(rootDir + "/" + customDir);
        }

        boolean success;
        File file = new File(path.toString());
        boolean exist = file.exists();
        if (!exist) {
            success = file.mkdirs();
        } else {
            success = true;
        }
        if (!success) {
            path = new StringBuilder(cameraDir);
            success = new File(path.toString()).exists();
            if (!success) {
                path = new StringBuilder(externalRoot);
                success = new File(path.toString()).exists();
                if (!success) {
                    throw new IllegalStateException("Album dir is not exists and mkdirs() failed.");
                }
            }
        }
        // The separator is appended unconditionally here, without the trailing-slash check used
        // for collages.
        path.append(File.separatorChar);
        path.append(collageName);
        switch (format) {
            case WEBP:
                path.append(".webp");
                break;
            case PNG:
                path.append(".png");
                break;
            default:
                path.append(".jpg");
                break;
        }
        return path.toString();
    }

    /**
     * Maps an exact pixel count to its PhotoSize and stores it; any other value, such as 1280,
     * leaves photoSize unchanged. The returned constant's dimensions can differ from its name if
     * setPhotoSize was called on it.
     */
    public PhotoSize selectPhotoSize(int pixelSize) {
        switch (pixelSize){
            case 3200:
                photoSize = PhotoSize.P3200;
                break;
            case 1080:
                photoSize = PhotoSize.P1080;
                break;
            case 1920:
                photoSize = PhotoSize.P1920;
                break;
            case 1660:
                photoSize = PhotoSize.P1660;
                break;
            case 2048:
                photoSize = PhotoSize.P2048;
                break;
            case 1024:
                photoSize = PhotoSize.P1024;
                break;
            case 720:
                photoSize = PhotoSize.P720;
                break;
            case 4096:
                photoSize = PhotoSize.P4096;
                break;
            default:

                break;
        }
        return this.photoSize;
    }

    public Bitmap.CompressFormat setFormatByName(String name) {
        // Matching ignores case (the editor reads a picture's format as "png", the settings
        // write "PNG") and an unknown name keeps the current format. A null name throws
        // NullPointerException.
        switch (name.toUpperCase(java.util.Locale.ROOT)) {
            case "JPEG":
                format = Bitmap.CompressFormat.JPEG;
                break;
            case "PNG":
                format = Bitmap.CompressFormat.PNG;
                break;
            case "WEBP":
                format = Bitmap.CompressFormat.WEBP;
                break;
        }
        return format;
    }

    /**
     * Only opening the file and compressing happen on the calling thread; the listener runs later
     * on the Handler's thread, so the returned path is available before success or failure is
     * known. Quality is always 100 here, not the quality field. A null bmp returns null and posts
     * nothing.
     */
    public String saveBitmap(Context context, long time, Bitmap bmp, String customPath, Handler mHandler, TaskItem listenerHolder, Bitmap.CompressFormat format) {
        if (bmp != null) {
            String filePath = createCutoutFilePath(time, getStorageDir(context, Environment.DIRECTORY_PICTURES), customPath, format);
            File file = new File(filePath);
            boolean ok = false;
            // Above Android 10 every Exception from opening or compressing is caught and logged,
            // leaving ok false; the other branch catches only IOException, so other runtime
            // exceptions reach the caller.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                OutputStream os = null;
                try {
                    os = new FileOutputStream(file);
                    ok = bmp.compress(format, 100, os);
                } catch (SecurityException securityException) {
                    Log.e("TAG", "securityException = " + securityException.getMessage());
                } catch (Exception e) {
                    Log.e("TAG", "securityException = " + e.getMessage());
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            Log.e("TAG", "IOException = " + e.getMessage());
                        }
                    }
                }
            } else {
                try (OutputStream os = new FileOutputStream(file)) {
                    ok = bmp.compress(format, 100, os);
                } catch (IOException e) {
                    ok = false;
                    e.printStackTrace();
                }
            }
            // Copied into a final local so the anonymous Runnable can capture it.
            final boolean saved = ok;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener is looked up when the Runnable runs, not when the file was
                    // written; if it is null then, nothing is reported and a failed file stays on
                    // disk.
                    Listener<Uri> listener = listenerHolder.getResultListener();
                    if (listener != null) {
                        if (saved) {
                            listener.onSuccess(Uri.fromFile(file));
                        } else {
                            // A failed compress can leave a partial file behind, so it is removed
                            // before onFailure.
                            if (file.exists()) {
                                FileOps.delete(file);
                            }
                            listener.onFailure();
                        }
                    }
                }
            });
            return filePath;
        } else {
            return null;
        }
    }

    /**
     * Clears only the direct contents of the default editorCutout folder under the app's Pictures
     * storage, not folders named by a custom path. Returns true whenever that folder exists, even
     * if some deletes fail, for example on a non-empty subfolder, which File.delete does not
     * remove.
     */
    public boolean deleteCutoutFiles(Context context) {
        String editorDir = getStorageDir(context, Environment.DIRECTORY_PICTURES);
        File cutoutFile = new File(editorDir + "/editorCutout");
        if (cutoutFile.exists()) {
            File[] deleteFile = cutoutFile.listFiles();
            if (deleteFile != null && deleteFile.length > 0) {
                for (File file : deleteFile) {
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Prefers the app-specific external directory for type when storage is mounted or not
     * removable, and falls back to the internal files directory when that branch is skipped or
     * yields no path. A null context returns null, which saveBitmap then passes on as rootDir.
     */
    public String getStorageDir(Context context, String type) {
        String dir = null;
        if (context == null) {
            return null;
        }
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                    !Environment.isExternalStorageRemovable()) {
                File file = context.getExternalFilesDir(type);
                if (file != null) {
                    if (file.exists()) {
                        dir = file.getPath();
                    } else {
                        try {
                            boolean isOk = file.createNewFile();
                            if (isOk) {
                                dir = file.getPath();
                            }
                        } catch (IOException e) {
                            Log.e("TAG", "IOException  " + e.getMessage());
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            Log.e("TAG", "NullPointerException " + e.getMessage());
        }
        if (dir == null) {
            dir = context.getFilesDir().getPath();
        }
        return dir;
    }

    /**
     * Returns 1080 only when the short side exceeds 1080 and 1166400 / bmpRatio is not greater
     * than ratio; otherwise 720. For example short side 1440, bmpRatio 1.5 and ratio 1.0 give
     * 777600 > 1.0, so 720. A NaN ratio makes the comparison false, so a short side above 1080
     * then yields 1080.
     */
    public int chooseTargetSize(int currentShortSideSize, float ratio, float bmpRatio) {
        int newSize = 720;
        if (currentShortSideSize > 1080 && !(1166400 / bmpRatio > ratio)) {
            newSize = 1080;
        }
        return newSize;
    }

    /**
     * Square size bounds whose width and height start equal; convert stretches them to an aspect
     * ratio.
     */
    public enum PhotoSize {
        P720(720, 720),
        P1024(1024, 1024),
        P1080(1080, 1080),
        P1660(1660, 1660),
        P1920(1920, 1920),
        P2048(2048, 2048),
        P3200(3200, 3200),
        P4096(4096, 4096);

        private int width;
        private int height;

        private PhotoSize(int w, int h) {
            this.width = w;
            this.height = h;
        }

        /**
         * Computes the output width and height for the given aspect ratio.
         *
         * @param format aspect ratio to fit
         * @return pair of width and height
         */
        public Pair<Integer, Integer> convert(AspectRatio format) {
            // Keeps the short side at the bound and stretches the long side: P1920 with
            // SixteenToNine gives h = 1920 and w = (int) (1920 * 1.778) = 3413, NineToSixteen
            // gives w = 1920 and h = (int) (1920 / 0.5625) = 3413, and OneToOne gives 1920 x 1920.
            // For Free and Origin the ratio is NaN, so w = height and h casts NaN to 0.
            float ratio = format.ratio();
            int h, w;
            h = ratio > 1 ? width : (int) (height * 1 / ratio);
            w = ratio > 1 ? (int) (width * ratio) : height;

            return new Pair<>(w, h);
        }

        /**
         * Mutates the enum constant itself, so every holder of that constant sees the new size,
         * including other PhotoParameter instances. P1920 then stops being 1920 x 1920.
         */
        public void setPhotoSize(int w, int h) {
            this.width = w;
            this.height = h;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }
    }

    public int getQuality() {
        return quality;
    }

    public Bitmap.CompressFormat getFormat() {
        return format;
    }

    /**
     * Unlisted formats fall back to "image/jpeg", in line with the .jpg extension the path
     * builders give them.
     */
    public String getMimeType() {
        switch (format) {
            case JPEG:
                return "image/jpeg";
            case PNG:
                return "image/png";
            case WEBP:
                return "image/webp";
            default:
                return "image/jpeg";
        }
    }

    public Uri getUri() {
        return uri;
    }

    public void setFormat(Bitmap.CompressFormat format) {
        this.format = format;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public PhotoSize getPhotoSize() {
        return photoSize;
    }

    public void setCustomSize(int width, int height) {
        this.customWidth = width;
        this.customHeight = height;
    }

    /**
     * A positive custom size wins; 0 or a negative value falls back to the photoSize bound, so
     * customWidth 0 with P1080 gives 1080.
     */
    public int getWidth() {
        return customWidth > 0 ? customWidth : photoSize.getWidth();
    }

    public int getHeight() {
        return customHeight > 0 ? customHeight : photoSize.getHeight();
    }

    public String getTitle() {
        return title;
    }

    public boolean isScaled() {
        return scaled;
    }

    public boolean isAutoRotate() {
        return autoRotate;
    }

    public void setScaled(boolean scaled) {
        this.scaled = scaled;
    }

    public void setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
    }

    public boolean isWatermark() {
        return watermark;
    }

    public void setWatermark(boolean watermark) {
        this.watermark = watermark;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // Set by the editor's save (single editor, "merge" tag, keep original size, show the result);
    // the save path reads none of them yet.
    public boolean singleMode;
    public String tag;
    public boolean keepOriginal;
    public boolean showResult;

    public void setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setKeepOriginal(boolean keepOriginal) {
        this.keepOriginal = keepOriginal;
    }

    public void setShowResult(boolean showResult) {
        this.showResult = showResult;
    }
}
