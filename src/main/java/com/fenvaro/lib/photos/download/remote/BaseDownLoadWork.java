/*
 * Base WorkManager worker for file downloads: doWork builds a new OkHttpClient on each run and
 * passes it, with the application context, to the subclass's executeDownload. Subclasses first
 * call prepareDownloadFile or prepareNamedDownloadFile to get a target path under the base path,
 * download type and optional subfolder, with any existing file there handed to FileOps.delete.
 * They then stream a URL into that file with downloadFileWithProgress, which also publishes
 * WorkManager progress, or with downloadFile. Both download helpers return true only after the
 * whole body is written, and false for a non-success status, a missing body or an I/O error.
 */
package com.fenvaro.lib.photos.download.remote;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.room.entity.StickerItemBase;

import config.AssetPaths;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import files.FileOps;

public abstract class BaseDownLoadWork extends Worker {
    public final String logTag = "BaseDownLoadWork";

    public BaseDownLoadWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Builds basePath/downloadType[/subFolder]/fileName: for example, base /data/x, type sticker,
     * subfolder pack1 and file a.png give /data/x/sticker/pack1/a.png. Returns null when
     * AssetPaths has no base path or when an IOException is caught.
     */
    public File prepareDownloadFile(Context context, StickerItemBase stickerItem) {
        String basePath = AssetPaths.getBasePath(context);
        if (basePath == null) {
            return null;
        }
        File stickerFolder = new File(basePath + File.separator + stickerItem.getDownloadType());
        // mkdir creates only this one level and its result is ignored, so the base directory must
        // already exist for later writes under it to succeed.
        if (!stickerFolder.exists()) {
            stickerFolder.mkdir();
        }
        File subThemeFile = null;
        if (stickerItem.getSubFolder() != null) {
            File subFolder = new File(stickerFolder, File.separator + stickerItem.getSubFolder());
            if (!subFolder.exists()) {
                subFolder.mkdir();
            }
            // java.io.File resolves the child against the parent, so the leading separator does
            // not turn it into an absolute path.
            subThemeFile = new File(subFolder, File.separator + stickerItem.getFileName());
        } else {
            subThemeFile = new File(stickerFolder, File.separator + stickerItem.getFileName());
        }
        try {
            if (subThemeFile.exists()) {
                FileOps.delete(subThemeFile);
            }
            stickerFolder.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return subThemeFile;
    }

    /**
     * Same layout as prepareDownloadFile, but the leaf name comes from the caller instead of the
     * item. This lets one item own several files in the same folder, as the stencil worker does
     * for its main, icon and preview files.
     */
    public File prepareNamedDownloadFile(Context context, StickerItemBase stickerItem, String fileName) {
        String basePath = AssetPaths.getBasePath(context);
        if (basePath == null) {
            return null;
        }
        File stickerFolder = new File(basePath + File.separator + stickerItem.getDownloadType());
        if (!stickerFolder.exists()) {
            stickerFolder.mkdir();
        }
        File subThemeFile = null;
        if (stickerItem.getSubFolder() != null) {
            File subFolder = new File(stickerFolder, File.separator + stickerItem.getSubFolder());
            if (!subFolder.exists()) {
                subFolder.mkdir();
            }
            subThemeFile = new File(subFolder, File.separator + fileName);
        } else {
            subThemeFile = new File(stickerFolder, File.separator + fileName);
        }
        try {
            if (subThemeFile.exists()) {
                FileOps.delete(subThemeFile);
            }
            stickerFolder.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return subThemeFile;
    }

    @NonNull
    @Override
    public Result doWork() {
        // executeDownload's result is returned unchanged as the worker's result.
        return executeDownload(new OkHttpClient.Builder().build(), getApplicationContext());
    }

    public abstract Result executeDownload(OkHttpClient httpClient, Context context);

    /**
     * 下载文件到本地
     */
    public boolean downloadFileWithProgress(OkHttpClient httpClient, File file, String url) {
        long contentLength;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        Data.Builder builder = new Data.Builder();
        Request request = new Request.Builder().url(url).build();
        try {
            Response httpResponse = httpClient.newCall(request).execute();
            // Closing a non-success response frees the connection, and returning false lets the
            // caller try a fallback URL.
            if (!httpResponse.isSuccessful()) {
                httpResponse.close();
                return false;
            }
            ResponseBody response = httpResponse.body();
            if (response == null) {
                return false;
            }
            // contentLength is -1 when the server sends no length, and the progress formula below
            // then reports 0 instead of dividing by it.
            contentLength = response.contentLength();
            inputStream = response.byteStream();
            fileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length;
            long total = 0;
            int progress = 0;
            while ((length = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, length);

                total += length;
                // Percent of bytes written, computed in long before the int cast: 512000 of
                // 1024000 bytes gives 51200000 / 1024000 = 50.
                progress = contentLength > 0 ? (int) (total * 100 / contentLength) : 0;
                // The same builder is refilled on each chunk and published under the file name
                // with state 2, so observers get one progress update per read of up to 1024 bytes.
                builder.putString("key-download-group-name", file.getName());
                builder.putInt("key-download-state", 2);
                builder.putInt("key-download-progress", progress);
                setProgressAsync(builder.build());
            }
            return true;
        } catch (IOException e) {
            Log.e(logTag, "downloadFile e=" + e.getMessage());
            // The partly written file is deleted, so a failed download leaves no truncated file at
            // the target path.
            file.delete();
        } finally {
            // The streams are closed on every exit from the try block, including the early returns
            // above.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after an IOException was caught.
        return false;
    }

    /**
     * 不带进度监听
     */
    public boolean downloadFile(OkHttpClient httpClient, File file, String url) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        Request request = new Request.Builder().url(url).build();
        try {
            Response httpResponse = httpClient.newCall(request).execute();
            if (!httpResponse.isSuccessful()) {
                httpResponse.close();
                return false;
            }
            ResponseBody response = httpResponse.body();
            if (response == null) {
                return false;
            }
            inputStream = response.byteStream();
            fileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                // Same copy loop as downloadFileWithProgress without progress reporting; the
                // stencil worker uses it and reports progress per file instead.
                fileOutputStream.write(buffer, 0, length);
            }
            return true;
        } catch (IOException e) {
            Log.e(logTag, "downloadFile e=" + e.getMessage());
            file.delete();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
