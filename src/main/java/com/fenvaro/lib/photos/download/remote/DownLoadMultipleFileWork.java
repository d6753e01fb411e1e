/*
 * Enqueues and runs the download of one cutout stencil's files: a main file, an icon and a
 * preview. enqueueMultipleFileWork picks URLs by the overseas setting, packs them with the
 * target's name and type into input data, tags the request with the name and returns LiveData for
 * its status. executeDownload looks up the stencil row by that name and queues a DownloadTarget
 * for each non-empty URL, deleting any old local copy. It downloads each target from the CDN
 * prefix with a bucket fallback and writes the new paths back by target type. The row's state
 * records success only when every queued target succeeded.
 */
package com.fenvaro.lib.photos.download.remote;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import app.room.entity.CutoutStencil;
import app.room.entity.DownloadTarget;
import app.room.entity.StickerItemBase;

import app.sticker.dao.StickerDao;
import app.sticker.dao.StickerDatabase;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;

import config.AppConfig;
import config.ServerConfig;

import okhttp3.OkHttpClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载不止一个的资源包
 */
public class DownLoadMultipleFileWork extends BaseDownLoadWork {
    public final String multipleFileLogTag = "DownLoadMultipleFileWork";

    /**
     * 下载资源请求入队总方法
     */
    public static LiveData<WorkInfo> enqueueMultipleFileWork(@NonNull Context context, @NonNull StickerItemBase downloadTarget) {
        // The overseas setting chooses the hosts: overseas builds use the same bucket URL for both
        // values, while others use a bucket URL and a separate CDN URL. Each ends in the target's
        // name and is passed through ServerConfig.url.
        String downloadPathUri;
        String downloadPath;
        if (AppConfig.overseas) {
            downloadPathUri = ServerConfig.url("https://bucket-a.example/photolib/" + downloadTarget.getName());
            downloadPath = ServerConfig.url("https://bucket-a.example/photolib/" + downloadTarget.getName());
        } else {
            downloadPathUri = ServerConfig.url("https://bucket-b.example/photolib/" + downloadTarget.getName());
            downloadPath = ServerConfig.url("https://static-cdn.example/photolib/" + downloadTarget.getName());
        }


        Context applicationContext = context.getApplicationContext();
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // downloadPath carries the target's name, not a URL; executeDownload uses it to look up
        // the stencil row and only requires key-uri to be present.
        Data data = new Data.Builder()
                .putString("key-uri", downloadPathUri)
                .putString("downloadPathCdn", downloadPath)
                .putString("downloadPath", downloadTarget.getName())
                .putString("downloadType", downloadTarget.getDownloadType())
                .build();
        // This is a plain enqueue, not unique work, so calling it twice for one target runs two
        // jobs; the name tag lets callers find them by name.
        WorkRequest workRequest = new OneTimeWorkRequest.Builder(DownLoadMultipleFileWork.class)
                .setConstraints(constraints)
                .setInputData(data)
                .addTag(downloadTarget.getName())
                .build();
        WorkManager workManager = WorkManager.getInstance(applicationContext);
        workManager.enqueue(workRequest);
        // Callers observe this request's state and progress through its id.
        return workManager.getWorkInfoByIdLiveData(workRequest.getId());
    }

    public DownLoadMultipleFileWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result executeDownload(OkHttpClient httpClient, Context context) {
        Data inputData = getInputData();
        String downloadPathUri = inputData.getString("key-uri");
        String downloadPath = inputData.getString("downloadPath");
        String downloadType = inputData.getString("downloadType");
        inputData.getString("downloadPathCdn");

        // Missing input ends the run as a failure, unlike the group worker.
        if (downloadPathUri == null || downloadPath == null || downloadType == null) {
            return Result.failure();
        }
        StickerDao stickerDao = StickerDatabase.getInstance(context).getDao();
        if (stickerDao != null) {
            // Any other type falls through to Result.failure().
            if (downloadType.equals("cutout_stencil")) {
                CutoutStencil cutoutStencil = stickerDao.queryCutoutByDownloadPath(downloadPath);
                List<DownloadTarget> downloadTargets = new ArrayList<>();
                if (cutoutStencil != null) {
                    // prepareNamedDownloadFile returns null when there is no base path. The target
                    // is still queued and then skipped in the loop, so successCount stays below
                    // the list size and the run fails.
                    File downloadFile = prepareNamedDownloadFile(context, cutoutStencil, cutoutStencil.getStencilFileName());
                    // The last argument tags the target kind, with 0 for the main file, 1 for the
                    // icon and 2 for the preview; the download loop uses it to pick which path
                    // field to set.
                    DownloadTarget downloadTarget = new DownloadTarget(downloadFile, cutoutStencil.getUrl(), 0);
                    if (!TextUtils.isEmpty(cutoutStencil.getUrl())) {
                        // A target is queued whenever its URL is non-empty. A recorded old file is
                        // deleted first, so it is removed before the new download starts, even if
                        // that download then fails.
                        if (TextUtils.isEmpty(cutoutStencil.getPath())) {
                            downloadTargets.add(downloadTarget);
                        } else {
                            File originFile = new File(cutoutStencil.getPath());
                            if (originFile.exists()) {
                                originFile.delete();
                            }
                            downloadTargets.add(downloadTarget);
                        }
                    }

                    File iconDownloadFile = prepareNamedDownloadFile(context, cutoutStencil, cutoutStencil.getIconFileName());
                    DownloadTarget downloadIconTarget = new DownloadTarget(iconDownloadFile, cutoutStencil.getIconUrl(), 1);
                    if (!TextUtils.isEmpty(cutoutStencil.getIconUrl())) {
                        if (TextUtils.isEmpty(cutoutStencil.getIconPath())) {
                            downloadTargets.add(downloadIconTarget);
                        } else {
                            File originFile = new File(cutoutStencil.getIconPath());
                            if (originFile.exists()) {
                                originFile.delete();
                            }
                            downloadTargets.add(downloadIconTarget);
                        }
                    }

                    File previewDownloadFile = prepareNamedDownloadFile(context, cutoutStencil, cutoutStencil.getPreviewFileName());
                    DownloadTarget downloadPreviewTarget = new DownloadTarget(previewDownloadFile, cutoutStencil.getPreviewUrl(), 2);
                    // The preview, like main and icon, is queued only when its URL is non-empty.
                    if (!TextUtils.isEmpty(cutoutStencil.getPreviewUrl())) {
                        if (TextUtils.isEmpty(cutoutStencil.getPreviewPath())) {
                            downloadTargets.add(downloadPreviewTarget);
                        } else {
                            File originFile = new File(cutoutStencil.getPreviewPath());
                            if (originFile.exists()) {
                                originFile.delete();
                            }
                            downloadTargets.add(downloadPreviewTarget);
                        }
                    }

                    Data.Builder progressBuilder = new Data.Builder();
                    int successCount = 0;
                    for (int i = 0; i < downloadTargets.size(); i++) {
                        DownloadTarget target = downloadTargets.get(i);
                        File targetFile = target.getFile();
                        String urlSuffix = target.getUrl();
                        // A null file or an empty URL counts toward the list size but never toward
                        // successCount.
                        if (targetFile != null && !TextUtils.isEmpty(urlSuffix)) {
                            boolean isSuccess;
                            // The stored URL is a suffix joined to the CDN prefix, and the bucket
                            // prefix is the fallback.
                            String downUrl = ServerConfig.url("https://static-cdn.example/photolib/" + urlSuffix);
                            isSuccess = downloadFile(httpClient, targetFile, downUrl);
                            if (!isSuccess) {
                                // 使用次用地址
                                String backUpDownUrl = ServerConfig.url("https://bucket-b.example/photolib/" + urlSuffix);
                                isSuccess = downloadFile(httpClient, targetFile, backUpDownUrl);
                            }
                            if (isSuccess) {
                                if (target.getType() == 0) {
                                    cutoutStencil.setPath(targetFile.getPath());
                                } else if (target.getType() == 1) {
                                    cutoutStencil.setIconPath(targetFile.getPath());
                                } else if (target.getType() == 2) {
                                    cutoutStencil.setPreviewPath(targetFile.getPath());
                                }
                                successCount++;
                            }
                        }

                        // Progress uses i before the item counts as done, so 3 targets publish 0,
                        // 33 and 66; 100 appears only in the stored success state.
                        int progress = (int) ((1.0f * i / downloadTargets.size()) * 100);
                        progressBuilder.putString("key-download-multiple-name", cutoutStencil.getStencilName());
                        progressBuilder.putInt("key-download-state", 2);
                        progressBuilder.putInt("key-download-multiple-progress", progress);
                        setProgressAsync(progressBuilder.build());
                    }
                    // When no URL is non-empty the list is empty, 0 equals 0, and the stencil is
                    // marked done without any download.
                    if (successCount == downloadTargets.size()) {
                        // 下载成功
                        cutoutStencil.setDownloadState(2);
                        cutoutStencil.setDownloadProgress(100);
                        cutoutStencil.setStatus(2);
                        stickerDao.updateCutoutStencil(cutoutStencil);
                        return Result.success();
                    } else {
                        // On partial failure the row's state and progress are reset, but paths
                        // already set for files that did succeed are saved with it. State 3 is
                        // then published with the last name and progress still in the builder.
                        cutoutStencil.setDownloadState(1);
                        cutoutStencil.setDownloadProgress(0);
                        cutoutStencil.setStatus(0);
                        stickerDao.updateCutoutStencil(cutoutStencil);
                        progressBuilder.putInt("key-download-state", 3);
                        setProgressAsync(progressBuilder.build());
                        return Result.failure();
                    }
                }
            }
        }
        // Reached when the DAO is null, the type is not cutout_stencil, or no stencil matches the
        // name.
        return Result.failure();
    }
}
