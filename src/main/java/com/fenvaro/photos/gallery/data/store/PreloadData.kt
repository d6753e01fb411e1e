/*
 * Loads images and videos from the media store at the same time and records whether the locale
 * changed. It then runs both database queries while the memory cache is awaited, and marks both
 * caches ready only after all three finish.
 */
package com.fenvaro.photos.gallery.data.store

import j8.TimerLog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.preloadData(
    sync: DataSourceSync,
    isLocaleChanged: Ref.BooleanRef,
    startTime: Long
) {
    // 加载图片和视频到内存中
    val imageAsync = preloadImageAsync(sync)
    val videoAsync = preloadVideoAsync(sync)
    // Both reads must finish first, because the database queries take imageItems and videoItems
    // from sync.
    imageAsync.await()
    videoAsync.await()
    isLocaleChanged.element = sync.checkLocaleChanged()
    TimerLog.log(
        "ProcessTimer",
        "preloadData ---> Load media store success  ${System.currentTimeMillis() - startTime}"
    )

    // 异步查询和更新数据库中缓存数据
    val imageDatabase =  preloadImageDatabaseSync(sync)
    val videoDatabase = preloadVideoDatabaseSync(sync)

    // 等待异步任务完成
    sync.awaitMemoryCache()
    imageDatabase.await()
    videoDatabase.await()

    sync.setImageCacheReady(true)
    sync.setVideoCacheReady(true)

    TimerLog.log(
        "ProcessTimer",
        "preloadData ---> memory cache await success"
    )
}
