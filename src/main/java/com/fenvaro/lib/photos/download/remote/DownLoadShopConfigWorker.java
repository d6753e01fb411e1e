package com.fenvaro.lib.photos.download.remote;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import config.AssetPaths;

import update.ShopUpdateChecker;
import update.UpdateChecker;

/**
 * Fetches the shop config of one download type (config/<type>.json on the download host) and
 * applies it to download-db through a ShopUpdateChecker of that type.
 */
public class DownLoadShopConfigWorker extends DownLoadConfigFileWorker {
    /** The download types whose packs the shop pages list. */
    public static final String[] TYPES = {"poster_cover", "splicing_cover", "free_background", "sticker"};

    public DownLoadShopConfigWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /** Enqueues one config fetch a type; a fetch still waiting or running for a URL is kept. */
    public static void enqueueShopConfigs(Context context) {
        for (String type : TYPES) {
            String path = "config/" + type + ".json";
            enqueueConfigWork(context, AssetPaths.getPrimaryBaseUrl() + path, AssetPaths.getFallbackBaseUrl() + path,
                    type, DownLoadShopConfigWorker.class);
        }
    }

    @Override
    public UpdateChecker getUpdateChecker() {
        return new ShopUpdateChecker(getInputData().getString("downloadType"));
    }
}
