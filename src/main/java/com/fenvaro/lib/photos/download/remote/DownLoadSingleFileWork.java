/*
 * Downloads one asset file in the background through WorkManager and records the result in the
 * sticker database. enqueueSingleFile picks a primary URL and a CDN URL based on
 * ServerConfig.isChina. It packs them, together with the item's file name and download type, into
 * the request's input data, tags the request with the file name and returns LiveData for its
 * WorkInfo. executeDownload reads those keys back and looks up the matching entity by download
 * type and file name. It tries the CDN URL first and then the primary URL, then writes either a
 * completed or a reset state back through StickerDao, so the key strings used in the two methods
 * must match.
 */
package com.fenvaro.lib.photos.download.remote;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.WorkerParameters;

import config.ServerConfig;

import app.sticker.dao.StickerDao;
import app.sticker.dao.StickerDatabase;

import app.room.entity.CutoutBackground;
import app.room.entity.Font;
import app.room.entity.FreeSticker;
import app.room.entity.Mosaic;
import app.room.entity.PosterSticker;
import app.room.entity.SplicingSticker;
import app.room.entity.Sticker;
import app.room.entity.StickerItemBase;

import okhttp3.OkHttpClient;

import java.io.File;

/**
 * Worker whose constructor only forwards to BaseDownLoadWork; the actual work is in
 * executeDownload, which overrides a method of that base class.
 */
public class DownLoadSingleFileWork extends BaseDownLoadWork {
    /**
     * Needs a non-null item whose getFileName and getDownloadType are the values executeDownload
     * will later look up. The returned LiveData follows the request by its id, so a caller
     * observes this exact request rather than everything tagged with the file name.
     */
    public static LiveData<WorkInfo> enqueueSingleFile(Context context, @NonNull StickerItemBase stickerItemBase) {
        String downLoadPath;
        String downLoadPathCdn;
        // In the China branch both URLs are built from the same host, so the worker's second
        // attempt requests the same address as its first.
        if (ServerConfig.isChina){
            downLoadPath = ServerConfig.url("https://cn-assets.example/photolib/" + stickerItemBase.getFileName());
            downLoadPathCdn = ServerConfig.url("https://cn-assets.example/photolib/" + stickerItemBase.getFileName());
        } else {
            downLoadPath = ServerConfig.url("https://intl-assets.example/photolib/" + stickerItemBase.getFileName());
            downLoadPathCdn = ServerConfig.url("https://cdn-assets.example/photolib/" + stickerItemBase.getFileName());
        }
        // The application context is used so that WorkManager does not keep a reference to a
        // short-lived context such as an activity.
        Context appContext = context.getApplicationContext();
        // The request waits until any network connection is available before it runs.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        // The downloadPath key holds the bare file name, not a URL, and executeDownload uses it as
        // the database lookup key; key-uri and downloadPathCdn hold the full URLs.
        Data inputData = new Data.Builder()
                .putString("key-uri", downLoadPath)
                .putString("downloadPathCdn", downLoadPathCdn)
                .putString("downloadPath", stickerItemBase.getFileName())
                .putString("downloadType", stickerItemBase.getDownloadType())
                .build();
        WorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(DownLoadSingleFileWork.class)
                .setConstraints(constraints)
                .setInputData(inputData)
                .addTag(stickerItemBase.getFileName())
                .build();
        WorkManager instance = WorkManager.getInstance(appContext);
        // Each call enqueues a new request, so calling twice for the same item runs two
        // independent downloads.
        instance.enqueue(oneTimeWorkRequest);
        return instance.getWorkInfoByIdLiveData(oneTimeWorkRequest.getId());
    }

    public DownLoadSingleFileWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }


    /**
     * Returns success only after a file was downloaded and its entity was updated. A missing input
     * key, a null DAO, an unknown download type, no matching row or no prepared file all fall
     * through to a plain failure with no output data.
     */
    @NonNull
    @Override
    public Result executeDownload(@NonNull OkHttpClient httpClient, @NonNull Context context) {
        boolean isSuccess = false;
        Data inputData=getInputData();
        String downLoadPath = inputData.getString("key-uri");
        String routePath = inputData.getString("downloadPath");
        String downloadType = inputData.getString("downloadType");
        String downLoadPathCdn = inputData.getString("downloadPathCdn");
        if (downLoadPath != null && routePath != null && downloadType != null) {
            StickerDao stickerDao = StickerDatabase.getInstance(context).getDao();
            if (stickerDao != null) {
                StickerItemBase stickerItemBase = null;
                // Each type string has its own query; for example "mosaic" looks the file name up
                // with getMosaicByDownloadPath, and an unknown string leaves stickerItemBase null.
                if (downloadType.equals("sticker")) {
                    stickerItemBase = stickerDao.getStickerByDownloadPath(routePath);
                } else if (downloadType.equals("free_background")) {
                    stickerItemBase = stickerDao.getFreeStickerByDownloadPath(routePath);
                } else if (downloadType.equals("poster_cover")) {
                    stickerItemBase = stickerDao.findPosterStickerByDownloadPath(routePath);
                } else if (downloadType.equals("splicing_cover")) {
                    stickerItemBase = stickerDao.getSplicingStickerByPath(routePath);
                } else if (downloadType.equals("cutout_background")) {
                    stickerItemBase = stickerDao.getCutoutBackgroundByDownloadPath(routePath);
                } else if (downloadType.equals("mosaic")) {
                    stickerItemBase = stickerDao.getMosaicByDownloadPath(routePath);
                } else if (downloadType.equals("font")) {
                    stickerItemBase = stickerDao.queryFontByDownloadPath(routePath);
                }
                if (stickerItemBase != null) {
                    // prepareDownloadFile from the base class supplies the destination file; a
                    // null result skips both download attempts.
                    File downLoadFile = prepareDownloadFile(context, stickerItemBase);
                    if (downLoadFile != null) {
                        // The CDN URL is tried first, and the primary URL is tried into the same
                        // file only when that call returns false.
                        isSuccess = downloadFileWithProgress(httpClient, downLoadFile, downLoadPathCdn);
                        if (!isSuccess)
                            isSuccess = downloadFileWithProgress(httpClient, downLoadFile, downLoadPath);
                        if (isSuccess) {
                            // The downloaded flag and path are set on the common base type before
                            // the per-type branch casts it. Each cast matches because the entity
                            // came from the query for that same type string.
                            stickerItemBase.setDownloaded(true);
                            stickerItemBase.setPath(downLoadFile.getPath());
                            // Sticker rows only get the downloaded flag and path; every other type
                            // also gets status 2, progress 100 and sort index 2 before its update
                            // call.
                            if (downloadType.equals("sticker")) {
                                stickerDao.updateSticker((Sticker) stickerItemBase);
                            } else if (downloadType.equals("free_background")) {
                                FreeSticker freeSticker = (FreeSticker) stickerItemBase;
                                freeSticker.setStatus(2);
                                freeSticker.setDownloadProgress(100);
                                freeSticker.setSortIndex(2);
                                stickerDao.updateFreeSticker(freeSticker);
                            } else if (downloadType.equals("poster_cover")) {
                                PosterSticker posterSticker = (PosterSticker) stickerItemBase;
                                posterSticker.setStatus(2);
                                posterSticker.setDownloadProgress(100);
                                posterSticker.setSortIndex(2);
                                stickerDao.updatePosterSticker(posterSticker);
                            } else if (downloadType.equals("splicing_cover")) {
                                SplicingSticker splicingSticker = (SplicingSticker) stickerItemBase;
                                splicingSticker.setStatus(2);
                                splicingSticker.setDownloadProgress(100);
                                splicingSticker.setSortIndex(2);
                                stickerDao.updateSplicingSticker(splicingSticker);
                            } else if (downloadType.equals("cutout_background")) {
                                CutoutBackground cutoutBackground = (CutoutBackground) stickerItemBase;
                                cutoutBackground.setStatus(2);
                                cutoutBackground.setDownloadProgress(100);
                                cutoutBackground.setSortIndex(2);
                                stickerDao.updateCutoutBackground(cutoutBackground);
                            } else if (downloadType.equals("mosaic")) {
                                Mosaic mosaic = (Mosaic) stickerItemBase;
                                mosaic.setStatus(2);
                                mosaic.setDownloadProgress(100);
                                mosaic.setSortIndex(2);
                                stickerDao.updateMosaic(mosaic);
                            } else if (downloadType.equals("font")) {
                                Font font = (Font) stickerItemBase;
                                font.setStatus(2);
                                font.setDownloadProgress(100);
                                font.setSortIndex(2);
                                stickerDao.updateFont(font);
                            }
                            // Success carries no output data; observers learn the result from the
                            // WorkInfo state.
                            return Result.success();
                        } else {
                            // For every type except sticker, failure writes status 1, progress 0
                            // and sort index 0, which replaces whatever the row held before.
                            if (downloadType.equals("sticker")) {
                                // single stickers keep their stored state on failure
                            } else if (downloadType.equals("free_background")) {
                                FreeSticker freeSticker = (FreeSticker) stickerItemBase;
                                freeSticker.setStatus(1);
                                freeSticker.setDownloadProgress(0);
                                freeSticker.setSortIndex(0);
                                stickerDao.updateFreeSticker(freeSticker);
                            } else if (downloadType.equals("poster_cover")) {
                                PosterSticker posterSticker = (PosterSticker) stickerItemBase;
                                posterSticker.setStatus(1);
                                posterSticker.setDownloadProgress(0);
                                posterSticker.setSortIndex(0);
                                stickerDao.updatePosterSticker(posterSticker);
                            } else if (downloadType.equals("splicing_cover")) {
                                SplicingSticker splicingSticker = (SplicingSticker) stickerItemBase;
                                splicingSticker.setStatus(1);
                                splicingSticker.setDownloadProgress(0);
                                splicingSticker.setSortIndex(0);
                                stickerDao.updateSplicingSticker(splicingSticker);
                            } else if (downloadType.equals("cutout_background")) {
                                CutoutBackground cutoutBackground = (CutoutBackground) stickerItemBase;
                                cutoutBackground.setStatus(1);
                                cutoutBackground.setDownloadProgress(0);
                                cutoutBackground.setSortIndex(0);
                                stickerDao.updateCutoutBackground(cutoutBackground);
                            } else if (downloadType.equals("mosaic")) {
                                Mosaic mosaic = (Mosaic) stickerItemBase;
                                mosaic.setStatus(1);
                                mosaic.setDownloadProgress(0);
                                mosaic.setSortIndex(0);
                                stickerDao.updateMosaic(mosaic);
                            } else if (downloadType.equals("font")) {
                                Font font = (Font) stickerItemBase;
                                font.setStatus(1);
                                font.setDownloadProgress(0);
                                font.setSortIndex(0);
                                stickerDao.updateFont(font);
                            }
                            // The same data, with key-download-state set to 3, is both published
                            // as progress and attached to the failure result, so progress
                            // observers and readers of the final WorkInfo output both see it.
                            Data.Builder error = new Data.Builder();
                            error.putInt("key-download-state", 3);
                            setProgressAsync(error.build());
                            return Result.failure(error.build());
                        }
                    }

                }
            }
        }

        // Reached only when a precondition fails; unlike the download-failure path, this result
        // carries no output data and the row is not touched.
        return Result.failure();
    }
}
