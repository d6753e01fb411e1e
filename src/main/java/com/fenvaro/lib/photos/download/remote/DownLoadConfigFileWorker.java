package com.fenvaro.lib.photos.download.remote;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.sticker.dao.StickerDatabase;

import c2.h_2;

import com.alibaba.fastjson.JSONObject;

import fi.a0_2;
import fi.c0_2;
import fi.f0_2;

import update.UpdateChecker;

/**
 * Fetches a JSON config and passes it to the subclass's UpdateChecker when its versionCode differs
 * from the stored one and the local schema is accepted.
 */
public abstract class DownLoadConfigFileWorker extends Worker {

    public DownLoadConfigFileWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * The three input keys written here must match the ones doWork reads. downloadPath is also
     * passed to WorkManager together with ExistingWorkPolicy.KEEP.
     */
    public static void enqueueConfigWork(Context context, String downloadPath,
                                         String downloadPathCdn, String downloadType,
                                         Class<? extends DownLoadConfigFileWorker> workerClass) {
        Context applicationContext = context.getApplicationContext();
        c2.a_2 constraints = new c2.a_2.a_3()
                .b(NetworkType.CONNECTED)
                .a();
        Data data = new Data.Builder()
                .putString("downloadPath", downloadPath)
                .putString("downloadPathCdn", downloadPathCdn)
                .putString("downloadType", downloadType)
                .build();
        h_2 configFileWorkRequest = new h_2.a_2(workerClass)
                .i(constraints)
                .l(data)
                .b();
        WorkManager.getInstance(applicationContext).h(downloadPath, ExistingWorkPolicy.KEEP, configFileWorkRequest);
    }

    public abstract UpdateChecker getUpdateChecker();

    @NonNull
    @Override
    public Result doWork() {
        Data inputData = getInputData();
        final String downloadPath = inputData.k("downloadPath");
        final String downloadPathCdn = inputData.k("downloadPathCdn");
        final String downloadType = inputData.k("downloadType");
        a0_2 httpClient = new a0_2.b_2().a();
        if (downloadType != null) {
            // Attempt 0 uses the CDN URL and attempt 1 the direct URL. If the URL for an attempt
            // is null, that attempt is skipped without ending the loop.
            for (int i = 0; i <= 1; i++) {
                c0_2 request = null;
                if (i == 0 && downloadPathCdn != null) {
                    request = new c0_2.a_2().g(downloadPathCdn).a();
                } else if (i > 0 && downloadPath != null) {
                    request = new c0_2.a_2().g(downloadPath).a();
                }
                if (request != null) {
                    try {
                        f0_2 response = httpClient.r(request).w0().c();
                        if (response != null) {
                            Context applicationContext = getApplicationContext();
                            StickerDatabase.getInstance(applicationContext);

                            SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(applicationContext.getPackageName(), Context.MODE_PRIVATE);
                            // Stored per type, e.g. "stickerversionCode". It defaults to "0"
                            // before any update has been applied.
                            String currentVersionCode = sharedPreferences.getString(downloadType + "versionCode", "0");
                            JSONObject jsonObject = j3.a_2.parseObject(response.v());
                            String newVersionCode = jsonObject.getString("versionCode");

                            int newestSqlLiteVersionCode = jsonObject.getIntValue("sqlLiteVersionCode");
                            boolean useDataBase;
                            // Example: local version 5, newest 7. With noUpdate 4 the database is
                            // still used; with noUpdate 5 or more it is not, and needUpdate is
                            // set.
                            if (newestSqlLiteVersionCode > StickerDatabase.version) {
                                int noUpdateSqlLiteVersionCode = jsonObject.getIntValue("noUpdateSqlLiteVersionCode");
                                useDataBase = StickerDatabase.version > noUpdateSqlLiteVersionCode;
                            } else {
                                useDataBase = true;
                            }
                            // Written on every fetched config, as the inverse of useDataBase.
                            sharedPreferences.edit().putBoolean("needUpdate", !useDataBase).apply();

                            if (useDataBase && !currentVersionCode.equals(newVersionCode)) {
                                UpdateChecker updateChecker = getUpdateChecker();
                                if (updateChecker != null && updateChecker.applyUpdate(jsonObject, applicationContext)) {
                                    // Saved only when applyUpdate returns true, so a failed apply
                                    // is tried again on the next run.
                                    sharedPreferences.edit().putString(downloadType + "versionCode", newVersionCode).apply();
                                }
                            }
                        }
                        // A request that completed without an exception ends the attempts
                        break;
                    } catch (Exception e) {
                        // An exception on the CDN attempt falls through to the direct URL. On the
                        // second attempt the loop just ends.
                        e.printStackTrace();
                    }
                }
            }
        }

        // Returned whatever the outcome, including when both attempts throw.
        return Result.c();
    }
}
