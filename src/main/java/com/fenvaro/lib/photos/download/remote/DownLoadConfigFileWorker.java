/*
 * Fetches a JSON config file and hands it to a subclass-supplied UpdateChecker when its
 * versionCode changes. enqueueConfigWork schedules a unique one-time job that needs a connected
 * network, passing both URLs and the download type as input data. doWork tries the CDN URL first
 * and then the primary URL. It compares the config's SQLite schema codes with
 * StickerDatabase.version to decide whether local data can be used, and stores the opposite as
 * needUpdate. It stores the new versionCode under the download type only after a successful apply.
 */
package com.fenvaro.lib.photos.download.remote;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.sticker.dao.StickerDatabase;

import androidx.work.OneTimeWorkRequest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import update.UpdateChecker;

public abstract class DownLoadConfigFileWorker extends Worker {

    public DownLoadConfigFileWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void enqueueConfigWork(Context context, String downloadPath,
                                         String downloadPathCdn, String downloadType,
                                         Class<? extends DownLoadConfigFileWorker> workerClass) {
        Context applicationContext = context.getApplicationContext();
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        Data data = new Data.Builder()
                .putString("downloadPath", downloadPath)
                .putString("downloadPathCdn", downloadPathCdn)
                .putString("downloadType", downloadType)
                .build();
        OneTimeWorkRequest configFileWorkRequest = new OneTimeWorkRequest.Builder(workerClass)
                .setConstraints(constraints)
                .setInputData(data)
                .build();
        // Unique work is keyed by downloadPath with KEEP, so calling this again while a job of
        // that name is still pending or running adds nothing.
        WorkManager.getInstance(applicationContext).enqueueUniqueWork(downloadPath, ExistingWorkPolicy.KEEP, configFileWorkRequest);
    }

    public abstract UpdateChecker getUpdateChecker();

    @NonNull
    @Override
    public Result doWork() {
        Data inputData = getInputData();
        final String downloadPath = inputData.getString("downloadPath");
        final String downloadPathCdn = inputData.getString("downloadPathCdn");
        final String downloadType = inputData.getString("downloadType");
        OkHttpClient httpClient = new OkHttpClient.Builder().build();
        if (downloadType != null) {
            // Two attempts: i = 0 uses the CDN URL and i = 1 the primary URL, and a null URL skips
            // its attempt. Because of the break below, the primary URL is tried only when the CDN
            // URL is null or the CDN attempt throws, which includes JSON parsing errors.
            for (int i = 0; i <= 1; i++) {
                Request request = null;
                if (i == 0 && downloadPathCdn != null) {
                    request = new Request.Builder().url(downloadPathCdn).build();
                } else if (i > 0 && downloadPath != null) {
                    request = new Request.Builder().url(downloadPath).build();
                }
                if (request != null) {
                    try {
                        ResponseBody response = httpClient.newCall(request).execute().body();
                        if (response != null) {
                            Context applicationContext = getApplicationContext();
                            StickerDatabase.getInstance(applicationContext);

                            SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(applicationContext.getPackageName(), Context.MODE_PRIVATE);
                            // Defaults to "0" before any update has been stored. A missing
                            // versionCode in the JSON yields null, which never equals the stored
                            // string, so an update is then attempted.
                            String currentVersionCode = sharedPreferences.getString(downloadType + "versionCode", "0");
                            JSONObject jsonObject = JSON.parseObject(response.string());
                            String newVersionCode = jsonObject.getString("versionCode");

                            int newestSqlLiteVersionCode = jsonObject.getIntValue("sqlLiteVersionCode");
                            boolean useDataBase;
                            // Example: local schema version 3, sqlLiteVersionCode 5 and
                            // noUpdateSqlLiteVersionCode 2 give useDataBase true; with noUpdate 4
                            // it is false and needUpdate is stored as true. fastjson's getIntValue
                            // yields 0 for a missing key.
                            if (newestSqlLiteVersionCode > StickerDatabase.version) {
                                int noUpdateSqlLiteVersionCode = jsonObject.getIntValue("noUpdateSqlLiteVersionCode");
                                useDataBase = StickerDatabase.version > noUpdateSqlLiteVersionCode;
                            } else {
                                useDataBase = true;
                            }
                            sharedPreferences.edit().putBoolean("needUpdate", !useDataBase).apply();

                            if (useDataBase && !currentVersionCode.equals(newVersionCode)) {
                                UpdateChecker updateChecker = getUpdateChecker();
                                // The stored versionCode advances only when applyUpdate returns
                                // true, so a null checker or a failed apply leaves the next run to
                                // try again.
                                if (updateChecker != null && updateChecker.applyUpdate(jsonObject, applicationContext)) {
                                    sharedPreferences.edit().putString(downloadType + "versionCode", newVersionCode).apply();
                                }
                            }
                        }
                        // A request that completed without an exception ends the attempts
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Success is returned even when both attempts failed, so WorkManager does not retry this
        // request.
        return Result.success();
    }
}
