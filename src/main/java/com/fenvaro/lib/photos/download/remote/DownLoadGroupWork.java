/*
 * Downloads every sticker file of one group named in the input data, then saves the items' new
 * local paths and marks the group record as downloaded. Each item is fetched from the primary URL
 * prefix plus its name and, on failure, from the fallback prefix. Items already marked downloaded
 * are fetched again only when their local file has vanished. Progress is published once per
 * finished item as a float percentage of the item count.
 */
package com.fenvaro.lib.photos.download.remote;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import app.room.entity.Sticker;
import app.room.entity.StickerItem;
import app.room.entity.StickerItemBase;

import app.sticker.dao.StickerDao;
import app.sticker.dao.StickerDatabase;

import config.AssetPaths;

import okhttp3.OkHttpClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载一个贴纸组
 */
public class DownLoadGroupWork extends BaseDownLoadWork {

    public DownLoadGroupWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Only the "sticker" type loads items. Any other type yields zero items and returns Result.success()
     * without database writes.
     */
    @Override
    public Result executeDownload(OkHttpClient httpClient, Context context) {
        Data inputData = getInputData();
        String groupName = inputData.getString("groupName");
        String downloadType = inputData.getString("downloadType");
        StickerDao stickerDao = StickerDatabase.getInstance(context).getDao();
        // Missing input or a null DAO counts as success, so WorkManager treats the job as finished
        // rather than failed.
        if (downloadType == null || groupName == null || stickerDao == null) {
            return Result.success();
        }
        boolean isSticker = false;

        List<StickerItemBase> downLoadStickerItems = new ArrayList<>();
        StickerItem thumbItem = null;
        if (downloadType.equals("sticker")) {
            isSticker = true;
            downLoadStickerItems.addAll(stickerDao.queryStickersByGroup(groupName));
            thumbItem = stickerDao.findStickerGroupByFileName(groupName);
        }

        int total = downLoadStickerItems.size();
        Data.Builder progressBuilder = new Data.Builder();
        for (int i = 0; i < total; i++) {
            StickerItemBase itemBase = downLoadStickerItems.get(i);
            boolean isSuccess = true;
            String downUrl = AssetPaths.getPrimaryUrlPrefix() + itemBase.getName();
            // Both branches fetch the same way; the only difference is that an already-downloaded
            // item whose file still exists is skipped.
            if (itemBase.isDownloaded()) {
                File itemFile = new File(itemBase.getLocalPath());
                if (!itemFile.exists()) {
                    // 记录为已下载但文件不存在，可能被删除了，重新下载
                    File file = prepareDownloadFile(context, itemBase);
                    if (file == null) {
                        // Stops the whole group. Items fetched earlier in this run are not saved,
                        // because updateStickers runs only after the loop.
                        return Result.failure();
                    }
                    isSuccess = downloadFileWithProgress(httpClient, file, downUrl);
                    if (!isSuccess) {
                        String fallbackUrl = AssetPaths.getFallbackUrlPrefix() + itemBase.getName();
                        isSuccess = downloadFileWithProgress(httpClient, file, fallbackUrl);
                    }
                    if (isSuccess) {
                        itemBase.setDownloaded(true);
                        itemBase.setLocalPath(file.getPath());
                    }
                }
            } else {
                File file = prepareDownloadFile(context, itemBase);
                if (file == null) {
                    return Result.failure();
                }
                isSuccess = downloadFileWithProgress(httpClient, file, downUrl);
                if (!isSuccess) {
                    String fallbackUrl = AssetPaths.getFallbackUrlPrefix() + itemBase.getName();
                    isSuccess = downloadFileWithProgress(httpClient, file, fallbackUrl);
                }
                if (isSuccess) {
                    itemBase.setDownloaded(true);
                    itemBase.setLocalPath(file.getPath());
                }
            }

            // The first item that fails on both URLs ends the run with failure; as with a null
            // file, no item from this run is written to the database.
            if (!isSuccess) {
                return Result.failure();
            }
            int progress = i + 1;
            progressBuilder.putString("key-download-group-name", groupName);
            progressBuilder.putInt("key-download-state", 2);
            // Example: with 3 items, finishing the second publishes 2 / 3 * 100 = 66.67. With zero
            // items the loop never runs, so total is never used as a divisor.
            progressBuilder.putFloat("key-download-progress", (progress * 1.0f / total) * 100);
            setProgressAsync(progressBuilder.build());
        }
        // Only Sticker instances are saved; any other StickerItemBase type in the list is left out
        // of the update.
        if (isSticker) {
            List<Sticker> stickers = new ArrayList();
            for (StickerItemBase itemBase : downLoadStickerItems) {
                if (itemBase instanceof Sticker) {
                    stickers.add((Sticker) itemBase);
                }
            }
            stickerDao.updateStickers(stickers);
            // The group record is updated only after the items have been saved, and if no group
            // record was found the items are still saved.
            if (thumbItem != null) {
                thumbItem.setDownloaded(true);
                thumbItem.setDownloadProgress(System.currentTimeMillis());
                // 更新数据库
                stickerDao.updateStickerGroup(thumbItem);
            }
        }
        return Result.success();
    }
}
