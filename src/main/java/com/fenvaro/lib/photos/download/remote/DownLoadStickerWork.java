/*
 * Downloads every sticker of one named group, plus the group's cover image, through WorkManager,
 * and marks the group downloaded in the sticker database. enqueueGroup queues a request tagged
 * with the group name. executeDownload reads the group's stickers, and if none are stored yet it
 * first fetches the group's sticker.json through loadStickerList and inserts its entries. Each
 * sticker file is fetched from the primary base URL and then from the fallback base URL, with
 * progress published after every item. Sticker and group rows are written back only after all
 * items succeed, so one failed item leaves them as they were apart from rows inserted by
 * loadStickerList.
 */
package com.fenvaro.lib.photos.download.remote;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import config.AssetPaths;

import app.sticker.dao.StickerDao;
import app.sticker.dao.StickerDatabase;

import app.room.entity.Sticker;
import app.room.entity.StickerItem;
import app.room.entity.StickerItemBase;

import files.FileNameUtils;
import files.FileOps;

import com.alibaba.fastjson.JSON;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DownLoadStickerWork extends BaseDownLoadWork {
    public DownLoadStickerWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Unlike the single-file request, this returns nothing, so callers follow progress by the
     * groupName tag; the request runs only with network connectivity.
     */
    public static void enqueueGroup(Context context, String groupName) {
        Context appContext = context.getApplicationContext();
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        Data data = new Data.Builder()
                .putString("groupName", groupName)
                .build();
        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(DownLoadStickerWork.class)
                .setConstraints(constraints)
                .addTag(groupName)
                .setInputData(data)
                .build();
        WorkManager workManager = WorkManager.getInstance(appContext);
        workManager.enqueue(oneTimeWorkRequest);
    }


    @NonNull
    @Override
    public Result executeDownload(@NonNull OkHttpClient httpClient, @NonNull Context context) {
        Data inputData = getInputData();
        String groupName = inputData.getString("groupName");
        StickerDao stickerDao = StickerDatabase.getInstance(context).getDao();
        if (groupName == null || stickerDao == null)
            return Result.success();
        List<Sticker> stickers = stickerDao.queryStickersByGroup(groupName);
        StickerItem stickerGroup = stickerDao.findStickerGroupByFileName(groupName);
        if (stickerGroup != null) {
            // An empty list triggers a fetch of the remote list, and the query is run again so the
            // loop works on the freshly inserted rows.
            if (stickers.isEmpty()) {
                boolean isSuccess = loadStickerList(groupName, stickerDao);
                if (!isSuccess)
                    return Result.failure();
                stickers = stickerDao.queryStickersByGroup(groupName);
            }
            // The cover download is best effort: its outcome is not checked, and a cover failure
            // does not stop the sticker loop.
            downloadGroupCover(httpClient, context, stickerGroup);
            int size = stickers.size();
            Data.Builder data = new Data.Builder();
            for (int index = 0; index < size; index++) {
                StickerItemBase sticker = stickers.get(index);
                boolean isDownload = false;
                // The primary URL is the base URL plus the sticker's file name; the fallback base
                // replaces it only after the primary attempt returns false.
                String downloadUrl = AssetPaths.getPrimaryBaseUrl() + sticker.getFileName();
                // Items not marked downloaded are always fetched; items already marked downloaded
                // are fetched again only when their local file is gone.
                if (!sticker.isDownloaded()) {
                    File file = prepareDownloadFile(context, sticker);
                    if (file != null) {
                        isDownload = downloadFileWithProgress(httpClient, file, downloadUrl);
                        if (!isDownload) {
                            downloadUrl = AssetPaths.getFallbackBaseUrl() + sticker.getFileName();
                            isDownload = downloadFileWithProgress(httpClient, file, downloadUrl);
                        }
                        if (isDownload) {
                            sticker.setDownloaded(true);
                            sticker.setPath(file.getPath());
                        }
                    } else {
                        // A null destination file fails the whole work immediately, before any row
                        // is updated.
                        return Result.failure();
                    }
                } else {
                    File file = new File(sticker.getLocalPath());
                    if (!file.exists()) {
                        file = prepareDownloadFile(context, sticker);
                        if (file != null) {
                            isDownload = downloadFileWithProgress(httpClient, file, downloadUrl);
                            if (!isDownload) {
                                downloadUrl = AssetPaths.getFallbackBaseUrl() + sticker.getFileName();
                                isDownload = downloadFileWithProgress(httpClient, file, downloadUrl);
                            }
                            if (isDownload) {
                                sticker.setDownloaded(true);
                                sticker.setPath(file.getPath());
                            }
                        } else {
                            return Result.failure();
                        }
                    } else {
                        // An existing local file counts as success without any network request.
                        isDownload = true;
                    }
                }
                // An item that fails from both base URLs fails the whole group; files of earlier
                // items stay on disk, but their updated flags are never written.
                if (!isDownload) {
                    return Result.failure();
                }
                // Progress is the percentage of items handled so far: with 4 stickers, after index
                // 1 it is (1 + 1) / 4 * 100 = 50. The builder is reused, so each published Data
                // carries the group name, state 2 and the latest progress.
                float progress = (float) (index + 1) * 1.0f / size * 100f;
                data.putString("key-download-group-name", groupName);
                data.putInt("key-download-state", 2);
                data.putFloat("key-download-progress", progress);
                setProgressAsync(data.build());
            }
            // Rows are written once, after the loop, with their downloaded flags and paths. The
            // group's downloadProgress field is set to the current time in milliseconds, and the
            // cover's local path set earlier is saved by this same update.
            stickerDao.updateStickers(stickers);
            stickerGroup.setDownloaded(true);
            stickerGroup.setDownloadProgress(System.currentTimeMillis());
            stickerDao.updateStickerGroup(stickerGroup);
        }
        return Result.success();
    }

    /**
     * Best-effort cover download that replaces any existing cover file. The local path is set on the
     * group only on success; the caller persists the group afterwards.
     */
    public final void downloadGroupCover(OkHttpClient httpClient, Context context, StickerItem stickerGroup) {
        // Does nothing when the root directory is unknown or the group has no name. Directories
        // are created one level at a time with mkdir: first sticker under the root, then the group
        // folder under sticker.
        String appFileDir = AssetPaths.getStickerRootDir(context);
        if (appFileDir != null) {
            File stickerRootDir = new File(appFileDir + File.separator + "sticker");
            if (!stickerRootDir.exists()) {
                stickerRootDir.mkdir();
            }
            String groupName = stickerGroup.getGroupName();
            if (groupName != null) {
                // The File constructor joins the separator-prefixed child under stickerRootDir,
                // giving root/sticker/groupName.
                File groupDir = new File(stickerRootDir, File.separator + groupName);
                if (!groupDir.exists()) {
                    groupDir.mkdir();
                }
                // The cover's file name comes from the group's path through
                // FileNameUtils.getSafeFileName, while the download URL uses the raw path.
                String safeFileName = FileNameUtils.getSafeFileName(stickerGroup.getPath());
                File groupCoverFile = new File(groupDir, safeFileName);
                try {
                    if (groupCoverFile.exists()) {
                        FileOps.delete(groupCoverFile);
                    }
                    // If createNewFile returns false, the download is skipped without notice; an
                    // IOException anywhere in this block is only logged.
                    boolean createSuccess = groupCoverFile.createNewFile();
                    if (createSuccess) {
                        String downloadUrl = AssetPaths.getPrimaryBaseUrl() + stickerGroup.getPath();
                        boolean download = DownLoadStickerWork.this.downloadFileWithProgress(httpClient, groupCoverFile, downloadUrl);
                        if (!download) {
                            downloadUrl = AssetPaths.getFallbackBaseUrl() + stickerGroup.getPath();
                            download = DownLoadStickerWork.this.downloadFileWithProgress(httpClient, groupCoverFile, downloadUrl);
                        }
                        if (download) {
                            stickerGroup.setLocalPath(groupCoverFile.getPath());
                        }
                    }
                } catch (IOException e) {
                    Log.i("downLoadStickerGroup", "IOException " + e.getMessage());
                }
            }
        }
    }


    /**
     * Tries the primary base URL first and the fallback second, each for
     * STICKER/groupName/sticker.json, using a new OkHttpClient rather than the worker's client.
     * Returns true if either source yielded a sticker array that was inserted.
     */
    public final boolean loadStickerList(String groupName, StickerDao stickerDao) {
        int index = 0;
        OkHttpClient httpClient = new OkHttpClient.Builder().build();
        boolean isSuccess = false;
        String REMOTE_GITHUB_STICKER_JSON = AssetPaths.getPrimaryBaseUrl() + "STICKER/" + groupName + "/sticker.json";
        String REMOTE_GITEE_STICKER_JSON = AssetPaths.getFallbackBaseUrl() + "STICKER/" + groupName + "/sticker.json";
        // Index 0 selects the primary URL and index 1 the fallback. The index is advanced before
        // the request runs, so a continue still moves on to the next source.
        while (index <= 1) {
            Request request = null;
            if (index == 0) {
                request = new Request.Builder().url(REMOTE_GITHUB_STICKER_JSON).build();
            } else {
                request = new Request.Builder().url(REMOTE_GITEE_STICKER_JSON).build();
            }
            index++;
            JSONObject stickerJsonObj;
            try {
                // A null body, a network error or unparseable JSON moves on to the next source.
                ResponseBody body = httpClient.newCall(request).execute().body();
                if (body == null) {
                    continue;
                }
                stickerJsonObj = JSON.parseObject(body.string());
            } catch (Exception e) {
                continue;
            }

            try {
                // versionCode is read once per file and copied onto every sticker built from it.
                String versionCode = stickerJsonObj.getString("versionCode");
                JSONArray stickerJsonArray = stickerJsonObj.getJSONArray("sticker");
                if (stickerJsonArray != null) {
                    int size = stickerJsonArray.size();
                    List<Sticker> stickerList = new ArrayList<>();

                    for (int i = 0; i < size; i++) {
                        JSONObject itemObj = stickerJsonArray.getJSONObject(i);
                        Sticker sticker = null;
                        // getLongValue gives 0 for a missing id, but getLong and getBoolean return
                        // boxed values that are unboxed here, so a missing position or isSvg
                        // throws and ends in the catch below.
                        long id = itemObj.getLongValue("id");
                        String name = itemObj.getString("name");
                        long position = itemObj.getLong("position");
                        String thumbPath = itemObj.getString("thumbPath");
                        String downloadPath = itemObj.getString("downloadPath");
                        boolean isSvg = itemObj.getBoolean("isSvg");
                        // Each parsed entry becomes a new Sticker row in this group, not
                        // downloaded and with status 1.
                        sticker = new Sticker(id, "sticker", name);
                        sticker.setVersionCode(versionCode);
                        sticker.setGroupName(groupName);
                        sticker.setDownloadPath(downloadPath);
                        sticker.setThumbPath(thumbPath);
                        sticker.setDownloaded(false);
                        sticker.setStatus(1);
                        sticker.setSvg(isSvg);
                        sticker.setPosition(position);
                        stickerList.add(sticker);
                    }
                    stickerDao.insertStickers(stickerList);
                    // only a stored list counts as loaded; both sources are still read
                    isSuccess = true;
                }
            } catch (Exception e) {
                // a malformed entry skips inserting the whole list
            }
        }
        // False only when neither source produced a sticker array that could be parsed and
        // inserted.
        return isSuccess;
    }


}
