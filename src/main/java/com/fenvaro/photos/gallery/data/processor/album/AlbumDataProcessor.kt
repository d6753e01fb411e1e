/*
 * Groups already-scanned image and video items into AlbumItem lists for many list layouts, and
 * getAlbumsByMode picks the layout. The init block merges both inputs into mediaItems in MediaItem
 * comparator order. The mAlbumItems getter then buckets that list once by bucket id, filling
 * albumItems, albumsById and albumChildren, and every builder reads that cached list. Builders add
 * entries with fixed numeric ids, mark albums pinned by binary-searching the DAO's album entries,
 * and delete DAO entries that match no album. sortAlbums reorders the cached list in place, so
 * later builders see the order left by earlier calls.
 */
package com.fenvaro.photos.gallery.data.processor.album

import android.content.ContentResolver
import android.content.Context
import android.text.TextUtils
import android.util.SparseArray
import app.media.MediaRepository
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.OtherAlbumItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import app.media.dao.MediaDataSource
import app.gallery.model.SortableEntry
import kotlinx.coroutines.runBlocking
import app.gallery.MediaStoreReader
import org.apache.commons.collections4.multimap.ArrayListValuedHashMap
import app.sort.AlbumSortConfig
import app.gallery.utils.CommonUtils
import util.SortKeyUtils
import app.gallery.utils.TimeFormatter
import java.util.Collections
import java.util.Comparator
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs

/**
 * 相册数据处理器 — 将扫描后的MediaItem原始数据分组为相册集合。
 * 根据不同展示模式（全部/分组/预览），执行去重、分类、排序及Clean模块集成。
 */
class AlbumDataProcessor(
    private val context: Context,
    imageItems: List<ImageItem>,
    videoItems: List<VideoItem>,
    private val mAppMediaDao: MediaDataSource,
    private val mContentResolver: ContentResolver,
    private val mCleanProcessor: MediaRepository
) {
    // 混合媒体列表
    private val mediaItems: MutableList<MediaItem> = mutableListOf()
    // 独立图片列表
    private val imageItems: MutableList<ImageItem> = mutableListOf()
    // 独立视频列表
    private val videoItems: MutableList<VideoItem> = mutableListOf()
    // 以album_id为键的相册快速查找表
    private val albumsById: SparseArray<AlbumItem> = SparseArray()
    // album_id到子项(MediaItem)的多值映射
    private val albumChildren: ArrayListValuedHashMap<Int, MediaItem> = ArrayListValuedHashMap()
    // 构建后的相册列表，首次访问 mAlbumItems 时填充
    private val albumItems: MutableList<AlbumItem> = mutableListOf()

    /**
     * The processor keeps its own lists, so later changes to the caller's lists do not reach it.
     * Only mediaItems is sorted here. imageItems and videoItems stay in the order given, so any
     * cover taken from their first element depends on the caller's ordering.
     */
    init {
        this.imageItems.addAll(imageItems)
        this.videoItems.addAll(videoItems)
        this.mediaItems.addAll(imageItems)
        this.mediaItems.addAll(videoItems)
        // The mAlbumItems getter needs this sort. It walks mediaItems in this order and
        // binary-searches each bucket's children with the same comparator, so each new child lands
        // at the end of its bucket and only the bucket's first item becomes its cover.
        mediaItems.sortWith(MediaItem.getComparator())
    }

    /**
     * 相机相册置顶，随后为全部媒体、全部视频、截图相册及数据库媒体相册。
     */
    fun buildFixedAlbums(): List<AlbumItem> {
        // With no media this returns an empty list, with no id-3 entry either. Otherwise the order
        // is: the camera album if one is found, the id-1 entry, the id-2 entry when there are
        // videos, the screenshot album if one is found, then the id-3 entry.
        val result = mutableListOf<AlbumItem>()
        if (mediaItems.isNotEmpty()) {
            // Reading mAlbumItems here builds the bucket albums on first use, before the id-1 and
            // id-2 entries are put into albumsById below.
            val size = mAlbumItems.size
            var cameraRoll: AlbumItem? = null
            var screenshotAlbum: AlbumItem? = null
            for (i in 0 until size) {
                val album = mAlbumItems[i]
                val saPath = album.getAlbumPath()
                // Camera and screenshot albums are matched by exact path against CommonUtils, and
                // an album with a null path matches neither. The first camera branch reassigns on
                // each match, so the last matching album wins, while the screenshot album keeps
                // its first match.
                when {
                    saPath != null && saPath == CommonUtils.cameraDirectory -> cameraRoll = album
                    saPath != null && cameraRoll == null && TextUtils.equals(saPath, CommonUtils.cameraDirectory) -> cameraRoll = album
                    saPath != null && screenshotAlbum == null && TextUtils.equals(saPath, CommonUtils.screenshotsDirectory) -> screenshotAlbum = album
                }
            }
            // result is still empty at this point, so index 0 simply makes the camera album the
            // first entry.
            cameraRoll?.let { result.add(0, it) }

            // 全部媒体
            val allImages = AlbumItem(1, "null", "null", AtomicInteger(imageItems.size), AtomicInteger(videoItems.size))
            // mediaItems is sorted and non-empty inside this branch, so first() returns the
            // comparator-first item and cannot throw.
            allImages.setCoverItem(mediaItems.first())
            result.add(allImages)
            // The synthetic entry is registered in the same albumsById lookup that addAlbumItem
            // and the mAlbumItems getter read.
            albumsById.put(allImages.getAlbumId(), allImages)

            // 全部视频
            if (videoItems.size > 0) {
                val allVideos = AlbumItem(2, "null", "null", AtomicInteger(0), AtomicInteger(videoItems.size))
                // videoItems keeps the caller's order, so this cover is the first video passed in,
                // not the first one by the MediaItem comparator.
                allVideos.setCoverItem(videoItems.first())
                result.add(allVideos)
                albumsById.put(allVideos.getAlbumId(), allVideos)
            }

            screenshotAlbum?.let { result.add(it) }

            // 数据库中的图片与视频
            val allMedia = mutableListOf<MediaItem>()
            // The id-3 counts come from the two DAO lists taken separately. Its cover is the first
            // item of both lists merged and sorted with the MediaItem comparator. When both lists
            // are empty the entry has zero counts and no cover, but it is still added.
            val allImagesList = mAppMediaDao.getVisibleFavoriteImages()
            val secretVideos = mAppMediaDao.getVisibleFavoriteVideos()
            val allMediaAlbum = AlbumItem(3, "null", "null", AtomicInteger(allImagesList.size), AtomicInteger(secretVideos.size))
            allMedia.addAll(allImagesList)
            allMedia.addAll(secretVideos)
            allMedia.sortWith(MediaItem.getComparator())
            if (allMedia.isNotEmpty()) {
                allMediaAlbum.setCoverItem(allMedia.first())
            }
            result.add(allMediaAlbum)
        }
        return result
    }

    /**
     * 清理入口与固定项在前，置顶相册插入其后，其余相册按排序配置排列。
     */
    fun buildSortedAlbums(sortConfig: AlbumSortConfig?): List<AlbumItem> {
        // Result layout: the id-18 clean entry, the id-4, id-8 and id-6 entries, then pinned
        // albums with the highest pinned order first, then unpinned albums in sortConfig order.
        val result = mutableListOf<AlbumItem>()

        val cleanHeader = AlbumItem(18, "null", "null", AtomicInteger(0), AtomicInteger(0))
        result.add(cleanHeader)

        val screenshotAlbum = mCleanProcessor.screenshotAlbum
        // The summary is set only when the total is non-zero. It is the size string followed by
        // the unit, e.g. fileSizeStr 12.5 and unit MB give 12.5MB. With a zero total the entry is
        // still added, but without a summary.
        if (screenshotAlbum.totalFileSize != 0L) {
            val sizeText = "${screenshotAlbum.fileSizeStr}${screenshotAlbum.unit}"
            cleanHeader.setCleanSummary(sizeText)
        }

        result.add(AlbumItem(4, "null", "null", AtomicInteger(0), AtomicInteger(0)))
        result.add(AlbumItem(8, "null", "null", AtomicInteger(0), AtomicInteger(0)))
        result.add(AlbumItem(6, "null", "null", AtomicInteger(0), AtomicInteger(0)))

        val otherAlbums = mutableListOf<AlbumItem>()
        // Collections.binarySearch below needs this copy sorted in the order SortableEntry
        // compares, keyed by album id. Each match is removed, so the list stays sorted for later
        // searches.
        val existingAlbums = mAppMediaDao.getAlbums().toMutableList()
        val localAlbums = mutableListOf<AlbumItem>()

        for (album in mAlbumItems) {
            album.setLocalAlbum(true)
            var isHidden = false
            // Once no DAO entries are left, the album's pinned flag is not touched, so it keeps
            // whatever an earlier builder set on it.
            if (existingAlbums.isNotEmpty()) {
                // A non-negative index means the album id has a DAO entry, and that entry's size
                // value becomes the pinned order. Example: entries for ids 3, 7 and 9 with album
                // id 7 give index 1. The album is pinned and the list shrinks to ids 3 and 9.
                val idx = Collections.binarySearch(existingAlbums, SortableEntry(album.getAlbumId().toLong()))
                isHidden = idx >= 0
                album.setPinned(isHidden)
                if (isHidden) {
                    album.setPinnedOrder(existingAlbums[idx].size)
                    existingAlbums.removeAt(idx)
                }
            }
            if (isHidden) {
                localAlbums.add(album)
            } else {
                otherAlbums.add(album)
            }
        }

        // Type 1 is neither 2 nor 4, so loadMediaList returns images and videos together, sorted.
        // The album is built only when that list has items.
        val secretList = loadMediaList(1)
        if (secretList.size > 0) {
            // Every loaded item is counted in the image slot and none in the video slot. The total
            // size is the plain sum of getFileSize over the list, without the abs that the getter
            // applies.
            val secretAlbum = AlbumItem(3, "null", "null", AtomicInteger(secretList.size), AtomicInteger(0))
            for (item in secretList) {
                secretAlbum.setTotalSize(secretAlbum.getTotalSize() + item.getFileSize())
            }
            secretAlbum.setLocalAlbum(true)
            // secretList is sorted, so index 0 is the comparator-first item. It supplies both the
            // cover and the date taken, and AlbumDateComparator reads that date when sorting by
            // date.
            val firstItem = secretList[0]
            secretAlbum.setCoverItem(firstItem)
            secretAlbum.setAlbumDateTaken(firstItem.getDateTaken())
            // Pinning of this album depends on a direct DAO lookup of id 3, not on the binary
            // search used for bucket albums.
            val secretEntry = mAppMediaDao.getAlbum(3)
            if (secretEntry != null) {
                secretAlbum.setPinned(true)
                secretAlbum.setPinnedOrder(secretEntry.size)
                localAlbums.add(secretAlbum)
            } else {
                otherAlbums.add(secretAlbum)
            }
        }

        // Only unpinned albums follow sortConfig. A null config leaves them in cached-list order.
        sortAlbums(otherAlbums, sortConfig)
        if (localAlbums.size > 1) {
            // Sorts by descending pinned order, e.g. orders 1, 3, 2 become 3, 2, 1.
            localAlbums.sortWith(SortedPinnedOrderComparator())
        }
        // Index 4 equals the number of fixed entries added above, so pinned albums go right after
        // them. Adding or removing a fixed entry means changing this index, and an index past the
        // list size throws.
        result.addAll(4, localAlbums)
        result.addAll(otherAlbums)
        return result
    }

    /**
     * 相机相册置顶，其他相册按排序配置排列。
     */
    fun buildPinnedAlbums(sortConfig: AlbumSortConfig?): List<AlbumItem> {
        // Camera albums are found by exact path, and each is inserted at index 0, so with several
        // the last one found comes first. Camera albums are not marked local. Every other album is
        // marked local and sorted with sortConfig before being appended. Pinned state is neither
        // read nor changed here.
        val result = mutableListOf<AlbumItem>()
        val otherAlbums = mutableListOf<AlbumItem>()

        for (album in mAlbumItems) {
            val saPath = album.getAlbumPath()
            if (saPath != null && saPath == CommonUtils.cameraDirectory) {
                result.add(0, album)
            } else {
                album.setLocalAlbum(true)
                otherAlbums.add(album)
            }
        }
        sortAlbums(otherAlbums, sortConfig)
        result.addAll(otherAlbums)
        return result
    }

    /**
     * 全部媒体与全部视频在前，置顶相册倒序其后，再是相机、截图及其余相册。
     */
    fun buildAlbumsWithPinned(): List<AlbumItem> {
        // Final order: the id-1 entry, the id-2 entry when there are videos, pinned albums with
        // the highest pinned order first, the camera album if unpinned, the screenshot album if
        // unpinned, then all other albums in cached-list order. With no media the result is empty
        // and no DAO entries are deleted.
        val result = mutableListOf<AlbumItem>()
        if (mediaItems.isNotEmpty()) {
            // Unlike the other builders, this id-1 entry gets null names, is marked pinned, and is
            // not put into albumsById.
            val allMediaAlbum = AlbumItem(1, null, null, AtomicInteger(imageItems.size), AtomicInteger(videoItems.size))
            allMediaAlbum.setCoverItem(mediaItems.first())
            allMediaAlbum.setPinned(true)

            var allVideosAlbum: AlbumItem? = null
            if (videoItems.isNotEmpty()) {
                allVideosAlbum = AlbumItem(2, "null", "null", AtomicInteger(0), AtomicInteger(videoItems.size))
                allVideosAlbum.setCoverItem(videoItems.first())
                allVideosAlbum.setPinned(true)
                albumsById.put(allVideosAlbum.getAlbumId(), allVideosAlbum)
            }

            // Matched entries are removed as the loop runs. After the loop only DAO entries
            // without a current album remain, and removeAlbums deletes them below.
            val existingAlbums = mAppMediaDao.getAlbums().toMutableList()
            var cameraAlbum: AlbumItem? = null
            var screenshotAlbum: AlbumItem? = null
            val customAlbums = mutableListOf<AlbumItem>()

            for (album in mAlbumItems) {
                var isHidden = false
                if (existingAlbums.isNotEmpty()) {
                    val idx = Collections.binarySearch(existingAlbums, SortableEntry(album.getAlbumId().toLong()))
                    isHidden = idx >= 0
                    album.setPinned(isHidden)
                    if (isHidden) {
                        album.setPinnedOrder(existingAlbums[idx].size)
                        existingAlbums.removeAt(idx)
                    }
                }

                val saPath = album.getAlbumPath()
                // continue skips the pinned/unpinned split. Camera and screenshot albums are
                // placed after the loop instead, where their pinned flag, set just above, decides
                // where they go.
                when {
                    saPath != null && cameraAlbum == null && TextUtils.equals(saPath, CommonUtils.cameraDirectory) -> {
                        cameraAlbum = album; continue
                    }
                    screenshotAlbum == null && saPath != null && TextUtils.equals(saPath, CommonUtils.screenshotsDirectory) -> {
                        screenshotAlbum = album; continue
                    }
                    isHidden -> customAlbums.add(album)
                    else -> result.add(album)
                }
            }

            if (screenshotAlbum != null) {
                // An unpinned screenshot album goes to index 0 first. An unpinned camera album is
                // then inserted at 0 in front of it, so the camera album comes before the
                // screenshot album.
                if (screenshotAlbum.isPinned()) customAlbums.add(screenshotAlbum) else result.add(0, screenshotAlbum)
            }
            if (cameraAlbum != null) {
                if (cameraAlbum.isPinned()) customAlbums.add(cameraAlbum) else result.add(0, cameraAlbum)
            }
            if (existingAlbums.isNotEmpty()) {
                mAppMediaDao.removeAlbums(existingAlbums)
            }
            if (customAlbums.isNotEmpty()) {
                // The list is sorted ascending and then reversed, which puts the highest pinned
                // order first, e.g. orders 2, 5, 1 become 1, 2, 5 and then 5, 2, 1. addAll at 0
                // keeps that block ahead of the camera and screenshot albums.
                if (customAlbums.size > 1) customAlbums.sortWith(AscendingPinnedOrderComparator())
                customAlbums.reverse()
                result.addAll(0, customAlbums)
            }
            // The id-2 entry is inserted at 0 after the pinned block, then pushed back one slot by
            // the id-1 entry, so it ends up second.
            allVideosAlbum?.let { result.add(0, it) }
            result.add(0, allMediaAlbum)
        }
        return result
    }

    /** 相册列表，首次访问时按 bucketId 将媒体分组到各相册。 */
    val mAlbumItems: MutableList<AlbumItem>
        get() = runBlocking {
            // The cache is filled only while albumItems is empty. With no media it stays empty,
            // and this loop runs again, doing nothing, on each access. runBlocking wraps no
            // suspend call here and blocks the calling thread until the block returns. Callers get
            // the cached list itself, so sorting it elsewhere changes the order that every later
            // access sees.
            if (albumItems.size == 0) {
                val size = mediaItems.size
                for (i in 0 until size) {
                    val item = mediaItems[i]
                    if (item != null) {
                        val idx = item.getBucketId()
                        // ArrayListValuedHashMap.get returns a live list for the key, empty when
                        // the key is absent. Adding to that list stores the item in the map, so no
                        // explicit put is needed.
                        val albumChildren = this@AlbumDataProcessor.albumChildren[idx]
                        // An existing albumsById entry is reused. Otherwise the album is created
                        // from the bucket's first item, takes that item's three dates, and is
                        // appended to albumItems in first-seen order.
                        var aItem = albumsById[idx]
                        if (aItem == null) {
                            aItem = AlbumItem(item)
                            aItem.setAlbumDateAdded(item.getDateAdded())
                            aItem.setAlbumDateTaken(item.getDateTaken())
                            aItem.setAlbumDateModified(item.getDateModified())
                            albumItems.add(aItem)
                            albumsById.put(idx, aItem)
                        }

                        // binarySearch returns -(insertion point) - 1 when the item is absent, so
                        // -3 gives insertPos 2. A non-negative result means an item comparing
                        // equal is already stored. In that case the item is skipped: it is not
                        // stored, not counted and not added to the total size.
                        val searchIndex = binarySearchMediaItem(albumChildren, item)
                        if (searchIndex < 0) {
                            val insertPos = abs(searchIndex) - 1
                            albumChildren.add(insertPos, item)
                            // Insertion at 0 means the item sorts first in its bucket. Because
                            // mediaItems is already sorted, this happens only for the bucket's
                            // first item, which becomes the cover.
                            if (insertPos == 0) {
                                aItem.setCoverItem(item)
                            }
                            updateAlbumCounts(aItem, item)
                            // abs stops a negative file size from lowering the total, e.g. sizes
                            // 100 and -40 add up to 140.
                            aItem.setTotalSize(aItem.getTotalSize() + abs(item.getFileSize()))
                        }
                    }
                }
            }
            albumItems
        }

    /** 相册预览: 返回前5个相册（不含相机），剩余项聚合为溢出相册。 */
    fun buildPreviewAlbums(): List<AlbumItem> {
        // Non-camera albums are taken in the current cached-list order, and the first five are
        // returned as they are. If any remain, a single id-5 entry named after the first leftover
        // album's bucket name is appended. Example: eight non-camera albums give five albums plus
        // one id-5 entry. The other three are not returned here; getOverflowAlbums returns them.
        val result = mutableListOf<AlbumItem>()
        var visibleCount = 0
        val overflowList = mutableListOf<AlbumItem>()
        val size = mAlbumItems.size
        for (i in 0 until size) {
            val album = mAlbumItems[i]
            val saPath = album.getAlbumPath()
            // An album with a null path counts as non-camera.
            if (saPath == null || saPath != CommonUtils.cameraDirectory) {
                if (visibleCount < 5) {
                    visibleCount++
                    result.add(album)
                } else {
                    overflowList.add(album)
                }
            }
        }
        if (overflowList.size > 0) {
            val sampleName = overflowList[0].getBucketName()
            result.add(AlbumItem(5, sampleName, "null", AtomicInteger(0), AtomicInteger(0)))
        }
        return result
    }

    /** 基础相册 + 分隔项 + 前5个相册；withCounts 控制是否附加类型4的计数项。 */
    fun buildAlbumsWithSections(withCounts: Boolean = true, sortConfig: AlbumSortConfig? = null): MutableList<AlbumItem> {
        // Layout: buildBasicAlbums with groups, the id-7 divider, then up to five albums from
        // buildAlbumsWithLimit. Passing showGroups true there means no id-8 count entry is added.
        // withCounts only controls the id-4 entry from buildBasicAlbums.
        val result = mutableListOf<AlbumItem>()
        result.addAll(buildBasicAlbums(false, withCounts))
        result.add(AlbumItem(7, null, null, AtomicInteger(0), AtomicInteger(0)))
        result.addAll(buildAlbumsWithLimit(true, sortConfig, 5))
        return result
    }

    /** 返回溢出相册: 排除前5个相册（不含相机）后的剩余相册。 */
    fun getOverflowAlbums(): List<AlbumItem> {
        // This uses the same counting as buildPreviewAlbums, so for an unchanged cached order the
        // two methods together cover every non-camera album exactly once. A sort between the two
        // calls changes which albums land here.
        val result = mutableListOf<AlbumItem>()
        var visibleCount = 0
        val size = mAlbumItems.size
        for (i in 0 until size) {
            val album = mAlbumItems[i]
            val saPath = album.getAlbumPath()
            if (saPath == null || saPath != CommonUtils.cameraDirectory) {
                if (visibleCount < 5) {
                    visibleCount++
                } else {
                    result.add(album)
                }
            }
        }
        return result
    }

    /** 按媒体类型（1 全部、2 图片、4 视频）创建类型6的相册并设置封面。 */
    fun createTypeAlbum(type: Int): AlbumItem {
        // Type 4 zeroes the image count and type 2 zeroes the video count. Any other type,
        // including unknown values, keeps both counts.
        val imgAtomic = if (type == 4) AtomicInteger(0) else AtomicInteger(imageItems.size)
        val vidAtomic = if (type == 2) AtomicInteger(0) else AtomicInteger(videoItems.size)
        val album = AlbumItem(6, "null", "null", imgAtomic, vidAtomic)

        // Only types 1, 2 and 4 get a cover, and only when the matching list is non-empty. For
        // example, type 3 returns both counts and no cover.
        when {
            type == 1 && mediaItems.isNotEmpty() -> album.setCoverItem(mediaItems.first())
            // imageItems keeps the caller's order, so this cover is the first image passed in.
            type == 2 && imageItems.isNotEmpty() -> album.setCoverItem(imageItems[0])
            type == 4 && videoItems.isNotEmpty() -> album.setCoverItem(videoItems.first())
        }
        return album
    }

    /** 按媒体类型加载媒体并排序；Android 11 及以上从 MediaStore 读取，否则查询数据库。 */
    fun loadMediaItemsByType(type: Int): List<MediaItem> {
        // Type 4 leaves out images and type 2 leaves out videos; any other value loads both. On
        // Android 11 or later the lists come from MediaStoreReader. Otherwise they come from the
        // DAO's recycled items after the TimeFormatter.daysAgoMillis(15) cutoff. Both branches
        // sort the merged list with the MediaItem comparator, so images and videos end up
        // interleaved.
        val result = mutableListOf<MediaItem>()
        if (CommonUtils.isAndroid11OrLater()) {
            if (type != 4) result.addAll(MediaStoreReader.loadImages(mContentResolver))
            if (type != 2) result.addAll(MediaStoreReader.loadVideos(mContentResolver))
            result.sortWith(MediaItem.getComparator())
        } else {
            val emptyImages = emptyList<MediaItem>()
            val emptyVideos = emptyList<MediaItem>()
            val imageList = if (type != 4) mAppMediaDao.getRecycledImagesAfter(TimeFormatter.daysAgoMillis(15)) else emptyImages
            val videoList = if (type != 2) mAppMediaDao.getRecycledVideosAfter(TimeFormatter.daysAgoMillis(15)) else emptyVideos
            result.addAll(imageList)
            result.addAll(videoList)
            result.sortWith(MediaItem.getComparator())
        }
        return result
    }

    /** 获取与指定相册关联的照片与视频。 */
    fun getMediaItemsOfAlbum(albumItem: AlbumItem?, sourceType: Int): List<MediaItem> {
        // A null album or album id 6 returns the whole list chosen by sourceType. Otherwise items
        // whose bucket id equals the album id are collected, in list order. A sourceType other
        // than 1, 2 or 4 yields an empty list in both paths. The result is always a new list.
        val result = mutableListOf<MediaItem>()
        if (albumItem != null && albumItem.getAlbumId() != 6) {
            val targetId = albumItem.getAlbumId()
            when (sourceType) {
                1 -> {
                    for (item in mediaItems) {
                        if (item.getBucketId() == targetId) result.add(item)
                    }
                }
                2 -> {
                    for (item in imageItems) {
                        if (item.getBucketId() == targetId) result.add(item)
                    }
                }
                4 -> {
                    for (item in videoItems) {
                        if (item.getBucketId() == targetId) result.add(item)
                    }
                }
            }
        } else {
            result.addAll(
                when (sourceType) {
                    1 -> mediaItems
                    4 -> videoItems
                    2 -> imageItems
                    else -> emptyList()
                }
            )
        }
        return result
    }

    /** 从过滤后的媒体类型构建相册。委托给createTypeAlbum() + 扫描。 */
    fun buildAlbumsByType(type: Int): List<AlbumItem> {
        // The type album from createTypeAlbum comes first, followed by per-bucket albums in
        // first-seen order of the scanned list. Clearing albumsById makes addAlbumItem create new
        // AlbumItems for this list instead of reusing those from mAlbumItems or earlier builders.
        // After the call the lookup holds only these albums. Any type other than 1, 2 or 4 returns
        // just the type album.
        val result = mutableListOf<AlbumItem>()
        result.add(createTypeAlbum(type))
        albumsById.clear()
        when (type) {
            1 -> for (item in mediaItems) addAlbumItem(item, result)
            4 -> for (item in videoItems) addAlbumItem(item, result)
            2 -> for (item in imageItems) addAlbumItem(item, result)
        }
        return result
    }

    /** 基础相册列表：全部媒体（1）、全部视频（2）、相机相册，以及可选的数据库媒体相册（3）和计数项（4）。 */
    fun buildBasicAlbums(
        skipGroups: Boolean = false,
        withCounts: Boolean = true
    ): List<AlbumItem> {
        // Entries: id 1 at index 0, id 2 at index 1 when there are videos, and the camera album
        // last in the media part. With no media none of these are added. Unless skipGroups is set,
        // the id-3 entry is added even with no media, and withCounts adds the id-4 entry.
        val result = mutableListOf<AlbumItem>()
        if (mediaItems.isNotEmpty()) {
            val allMediaAlbum = AlbumItem(1, "null", "null", AtomicInteger(imageItems.size), AtomicInteger(videoItems.size))
            allMediaAlbum.setCoverItem(mediaItems.first())
            result.add(0, allMediaAlbum)
            albumsById.put(allMediaAlbum.getAlbumId(), allMediaAlbum)

            if (videoItems.size > 0) {
                val allVideosAlbum = AlbumItem(2, "null", "null", AtomicInteger(0), AtomicInteger(videoItems.size))
                allVideosAlbum.setCoverItem(videoItems.first())
                result.add(1, allVideosAlbum)
                albumsById.put(allVideosAlbum.getAlbumId(), allVideosAlbum)
            }

            // Each camera-path match overwrites the previous one, so only the last match is added.
            val size = mAlbumItems.size
            var cameraAlbum: AlbumItem? = null
            for (i in 0 until size) {
                val album = mAlbumItems[i]
                val saPath = album.getAlbumPath()
                if (saPath != null && saPath == CommonUtils.cameraDirectory) {
                    cameraAlbum = album
                }
            }
            cameraAlbum?.let { result.add(it) }
        }

        if (!skipGroups) {
            val allMedia = mutableListOf<MediaItem>()
            val allImagesList = mAppMediaDao.getVisibleFavoriteImages()
            val secretVideos = mAppMediaDao.getVisibleFavoriteVideos()
            val allMediaAlbum = AlbumItem(3, "null", "null", AtomicInteger(allImagesList.size), AtomicInteger(secretVideos.size))
            allMedia.addAll(allImagesList)
            allMedia.addAll(secretVideos)
            allMedia.sortWith(MediaItem.getComparator())
            if (allMedia.isNotEmpty()) {
                allMediaAlbum.setCoverItem(allMedia.first())
            }
            result.add(allMediaAlbum)

            if (withCounts) {
                // On Android 11 or later the full lists are loaded only to take their sizes.
                // Otherwise the DAO counts recycled items after the same cutoff that
                // loadMediaItemsByType uses.
                val imageCount = if (CommonUtils.isAndroid11OrLater()) {
                    MediaStoreReader.loadImages(mContentResolver).size
                } else {
                    mAppMediaDao.countRecycledImagesAfter(TimeFormatter.daysAgoMillis(15))
                }
                val videoCount = if (CommonUtils.isAndroid11OrLater()) {
                    MediaStoreReader.loadVideos(mContentResolver).size
                } else {
                    mAppMediaDao.countRecycledVideosAfter(TimeFormatter.daysAgoMillis(15))
                }
                result.add(AlbumItem(4, "null", "null", AtomicInteger(imageCount), AtomicInteger(videoCount)))
            }
        }
        return result
    }

    /** 根据展示模式（0–17）调度到相应的构建方法，其他模式返回空列表。 */
    fun getAlbumsByMode(mode: Int, option: Int, sortConfig: AlbumSortConfig?): List<AlbumItem> {
        // Modes 5 and 9 make the same call. Mode 3 sorts the cached list in place and returns that
        // list itself, not a copy, so a caller changing it alters later results. Modes 6, 7 and 16
        // end up with a null sort config, which sortAlbums treats as no sorting. Any mode outside
        // 0 to 17 returns a new empty list.
        val empty = mutableListOf<AlbumItem>()
        return when (mode) {
            0 -> buildBasicAlbums(false, true)
            1 -> buildPreviewAlbums()
            2 -> getOverflowAlbums()
            3 -> { sortAlbums(mAlbumItems, sortConfig); mAlbumItems }
            4 -> buildAlbumsWithGroups(false, sortConfig, 3)
            5 -> buildAlbumsSkipping(sortConfig, 0)
            6 -> buildAlbumsWithGroups(true, null, 5)
            7 -> buildAlbumsSkipping(null, 5)
            8 -> buildAlbumsWithSections(true, sortConfig)
            9 -> buildAlbumsSkipping(sortConfig, 0)
            10 -> buildExtendedAlbums(sortConfig)
            11 -> buildAlbumsWithOverview(sortConfig)
            12 -> buildOrderedAlbums(sortConfig)
            13 -> buildSortedAlbums(sortConfig)
            14 -> buildPinnedAlbums(sortConfig)
            15 -> buildAlbumsWithExtras(sortConfig)
            16 -> buildAllAlbums()
            17 -> buildAlbumsWithPinned()
            else -> empty
        }
    }

    /**
     * 根据排序方式对相册项进行排序。
     * @param albums 待排序的相册列表
     * @param sortConfig 相册排序配置
     */
    fun sortAlbums(albums: MutableList<AlbumItem>, sortConfig: AlbumSortConfig?) {
        // A null config or an unknown sortMode leaves the order unchanged. sortOrder 2 then
        // reverses whatever order results, so even with an unknown mode it flips the current
        // order. Lists of zero or one album skip the sorts. Sorting is in place, so a call with
        // mAlbumItems reorders the shared cache.
        when (sortConfig?.sortMode) {
            1 -> { // 按名称排序
                if (albums.size > 1) {
                    // Names are lowercased and passed through SortKeyUtils.toSortKey before
                    // comparing. compareValues puts a null key before any non-null one.
                    albums.sortWith(Comparator<AlbumItem> { a, b ->
                        compareValues(
                            SortKeyUtils.toSortKey(a.getDisplayName(context)?.lowercase()),
                            SortKeyUtils.toSortKey(b.getDisplayName(context)?.lowercase())
                        )
                    })
                }
            }
            2 -> { // 按相册项大小排序
                if (albums.size > 1) {
                    // Sorts by ascending total size. With sortOrder 2 this becomes largest first.
                    albums.sortWith(TotalSizeComparator())
                }
            }
            3 -> { // 按日期排序
                if (albums.size > 1) {
                    // Sorts by ascending date taken through AlbumDateComparator. With sortOrder 2
                    // the newest comes first.
                    albums.sortWith(AlbumDateComparator())
                }
            }
            4 -> { // 按照名称长度排序
                if (albums.size > 1) {
                    // Only name lengths are compared. The sort is stable, so names of equal length
                    // keep their relative order, and a null name sorts first.
                    albums.sortWith(Comparator<AlbumItem> { a, b ->
                        compareValues(
                            a.getDisplayName(context)?.length,
                            b.getDisplayName(context)?.length
                        )
                    })
                }
            }
        }
        if (sortConfig?.sortOrder == 2) {
            albums.reverse()
        }
    }

    /** 将媒体项（图片/视频）加入对应相册并更新计数。 */
    fun addAlbumItem(mediaItem: MediaItem?, albumList: MutableList<AlbumItem>) {
        // Unlike the mAlbumItems getter, this records no children, checks no duplicates and never
        // calls setCoverItem or setTotalSize. It creates an album on the first item of a bucket
        // and increments one count per item. A null item is ignored, and the same item added twice
        // is counted twice.
        if (mediaItem != null) {
            val albumId = mediaItem.getBucketId()
            var existingAlbum = albumsById[albumId]
            if (existingAlbum == null) {
                existingAlbum = AlbumItem(mediaItem)
                existingAlbum.setAlbumDateAdded(mediaItem.getDateAdded())
                existingAlbum.setAlbumDateTaken(mediaItem.getDateTaken())
                existingAlbum.setAlbumDateModified(mediaItem.getDateModified())
                albumList.add(existingAlbum)
                albumsById.put(albumId, existingAlbum)
            }
            updateAlbumCounts(existingAlbum, mediaItem)
        }
    }

    /** 按媒体类型累加相册的图片或视频数量。 */
    private fun updateAlbumCounts(album: AlbumItem?, mediaItem: MediaItem) {
        // Only ImageItem and VideoItem are counted. Any other MediaItem subtype, or a null album,
        // leaves the counts unchanged.
        if (album != null) {
            when (mediaItem) {
                is ImageItem -> album.increaseImageCount()
                is VideoItem -> album.increaseVideoCount()
            }
        }
    }

    /** 根据相册源类型和目标ID筛选MediaItem列表。 */
    fun getMediaItemsById(id: Int, type: Int = 1): List<MediaItem> {
        // Types 1, 3 and 5 all scan the mixed list, type 2 the images and type 4 the videos. Other
        // types return an empty list. Items keep the order of the scanned list.
        val result = mutableListOf<MediaItem>()
        when (type) {
            1 -> for (item in mediaItems) { if (item != null && item.getBucketId() == id) result.add(item) }
            2 -> for (item in imageItems) { if (item != null && item.getBucketId() == id) result.add(item) }
            3, 5 -> for (item in mediaItems) { if (item != null && item.getBucketId() == id) result.add(item) }
            4 -> for (item in videoItems) { if (item != null && item.getBucketId() == id) result.add(item) }
        }
        return result
    }

    /** 根据相册类型返回相应的媒体列表。 */
    fun getAlbumMediaItems(albumItem: AlbumItem): List<MediaItem> {
        // Reading mAlbumItems builds albumChildren on first use, and when no albums exist a new
        // empty list is returned. Ids 1 and 6 return the mediaItems field and id 2 returns the
        // videoItems field, not copies. Other ids return the multimap's live children list, sorted
        // by the MediaItem comparator with the cover first. An id without children gives an empty
        // list.
        return if (mAlbumItems.size > 0) {
            when (albumItem.getAlbumId()) {
                1, 6 -> mediaItems
                2 -> videoItems
                else -> albumChildren[albumItem.getAlbumId()] as MutableList<MediaItem>
            }
        } else {
            mutableListOf()
        }
    }

    /** 从数据库加载指定类型的图片与视频并排序。 */
    fun loadMediaList(type: Int): MutableList<MediaItem> {
        // Uses the same type rule as loadMediaItemsByType: 4 leaves out images and 2 leaves out
        // videos. It reads getVisibleFavoriteImages and getVisibleFavoriteVideos with no cutoff
        // and no Android version branch, and returns a new sorted mutable list.
        val emptyImages = emptyList<MediaItem>()
        val emptyVideos = emptyList<MediaItem>()
        val list = mutableListOf<MediaItem>()
        val imageList = if (type != 4) mAppMediaDao.getVisibleFavoriteImages() else emptyImages
        val videoList = if (type != 2) mAppMediaDao.getVisibleFavoriteVideos() else emptyVideos
        list.addAll(imageList)
        list.addAll(videoList)
        list.sortWith(MediaItem.getComparator())
        return list
    }

    /**
     * 全部媒体、全部视频与相机相册，随后为分隔项及前5个相册。
     */
    fun buildAllAlbums(): List<AlbumItem> {
        // The media part matches buildBasicAlbums with skipGroups set. It is followed by the id-7
        // divider and up to five unsorted albums from buildAlbumsWithLimit, with no id-8 entry.
        // The divider and album part are added even when there is no media.
        val result = mutableListOf<AlbumItem>()
        if (mediaItems.isNotEmpty()) {
            val allMediaAlbum = AlbumItem(1, "null", "null", AtomicInteger(imageItems.size), AtomicInteger(videoItems.size))
            allMediaAlbum.setCoverItem(mediaItems.first())
            result.add(0, allMediaAlbum)
            albumsById.put(allMediaAlbum.getAlbumId(), allMediaAlbum)

            if (videoItems.size > 0) {
                val allVideosAlbum = AlbumItem(2, "null", "null", AtomicInteger(0), AtomicInteger(videoItems.size))
                allVideosAlbum.setCoverItem(videoItems.first())
                result.add(1, allVideosAlbum)
                albumsById.put(allVideosAlbum.getAlbumId(), allVideosAlbum)
            }

            val size = mAlbumItems.size
            var cameraAlbum: AlbumItem? = null
            for (i in 0 until size) {
                val album = mAlbumItems[i]
                val saPath = album.getAlbumPath()
                if (saPath != null && saPath == CommonUtils.cameraDirectory) {
                    cameraAlbum = album
                }
            }
            cameraAlbum?.let { result.add(it) }
        }
        result.add(AlbumItem(7, null, null, AtomicInteger(0), AtomicInteger(0)))
        result.addAll(buildAlbumsWithLimit(true, null, 5))
        return result
    }

    /**
     * 分组相册列表后追加各类入口项。
     */
    fun buildExtendedAlbums(sortConfig: AlbumSortConfig?): List<AlbumItem> {
        // Starts from buildAlbumsWithSections without the id-4 count entry. It then appends the
        // id-19 entry, an id-8 entry with zero counts, an id-4 entry carrying the recycled image
        // and video counts, and finally the id-18 clean entry.
        val result = buildAlbumsWithSections(false, sortConfig)

        val imageCount = if (CommonUtils.isAndroid11OrLater()) {
            MediaStoreReader.loadImages(mContentResolver).size
        } else {
            mAppMediaDao.countRecycledImagesAfter(TimeFormatter.daysAgoMillis(15))
        }
        val videoCount = if (CommonUtils.isAndroid11OrLater()) {
            MediaStoreReader.loadVideos(mContentResolver).size
        } else {
            mAppMediaDao.countRecycledVideosAfter(TimeFormatter.daysAgoMillis(15))
        }

        result.add(AlbumItem(19, null, null, AtomicInteger(0), AtomicInteger(0)))
        result.add(AlbumItem(8, "null", "null", AtomicInteger(0), AtomicInteger(0)))
        result.add(AlbumItem(4, "null", "null", AtomicInteger(imageCount), AtomicInteger(videoCount)))

        val cleanItem = AlbumItem(18, "null", "null", AtomicInteger(0), AtomicInteger(0))
        val screenshotAlbum = mCleanProcessor.screenshotAlbum
        if (screenshotAlbum.totalFileSize != 0L) {
            val sizeText = "${screenshotAlbum.fileSizeStr}${screenshotAlbum.unit}"
            cleanItem.setCleanSummary(sizeText)
        }
        result.add(cleanItem)
        return result
    }

    /**
     * 基础相册 + 清理入口 + 分隔项 + 前5个相册。
     */
    fun buildAlbumsWithExtras(sortConfig: AlbumSortConfig?): List<AlbumItem> {
        // Order: basic albums including the id-3 and id-4 entries, the id-18 clean entry, the id-7
        // divider, then up to five sorted albums.
        val result = mutableListOf<AlbumItem>()
        result.addAll(buildBasicAlbums(false, true))
        // 清理入口
        val screenshotAlbum = AlbumItem(18, "null", "null", AtomicInteger(0), AtomicInteger(0))
        val cleanInfo = mCleanProcessor.screenshotAlbum
        if (cleanInfo.totalFileSize != 0L) {
            val sizeText = "${cleanInfo.fileSizeStr}${cleanInfo.unit}"
            screenshotAlbum.setCleanSummary(sizeText)
        }
        result.add(screenshotAlbum)
        result.add(AlbumItem(7, null, null, AtomicInteger(0), AtomicInteger(0)))
        result.addAll(buildAlbumsWithLimit(true, sortConfig, 5))
        return result
    }

    /**
     * 顶部固定项 + 分隔项 + 其他相册区。
     */
    fun buildAlbumsWithGroups(
        sortSource: Boolean,
        sortConfig: AlbumSortConfig? = null,
        groupContent: Int = 4
    ): List<AlbumItem> {
        // Result: the buildTopAlbums entries, the id-7 divider, then the section from
        // buildOtherAlbumsSection with sortConfig.
        val result = mutableListOf<AlbumItem>()
        result.addAll(buildTopAlbums())
        result.add(AlbumItem(7, null, null, AtomicInteger(0), AtomicInteger(0)))
        result.addAll(buildOtherAlbumsSection(sortConfig))
        return result
    }

    /**
     * 其他相册区：按排序配置排列后，置顶相册优先取前5个，其余聚合为溢出相册。
     */
    fun buildOtherAlbumsSection(sortConfig: AlbumSortConfig?): List<AlbumItem> {
        // size is read before sorting, but the in-place sort keeps the count, so indexing stays in
        // bounds. Camera albums are left out. Every other album is marked local and split into
        // pinned and unpinned, and stale DAO entries are deleted.
        val size = mAlbumItems.size
        sortAlbums(mAlbumItems, sortConfig)
        val existingAlbums = mAppMediaDao.getAlbums().toMutableList()
        val secureAlbums = mutableListOf<AlbumItem>()
        val normalAlbums = mutableListOf<AlbumItem>()

        for (i in 0 until size) {
            val currentAlbum = mAlbumItems[i]
            val saPath = currentAlbum.getAlbumPath()
            if (saPath == null || saPath != CommonUtils.cameraDirectory) {
                currentAlbum.setLocalAlbum(true)
                var isSecure = false
                if (existingAlbums.isNotEmpty()) {
                    val idx = Collections.binarySearch(existingAlbums, SortableEntry(currentAlbum.getAlbumId().toLong()))
                    isSecure = idx >= 0
                    currentAlbum.setPinned(isSecure)
                    if (isSecure) {
                        currentAlbum.setPinnedOrder(existingAlbums[idx].size)
                        existingAlbums.removeAt(idx)
                    }
                }
                if (isSecure) {
                    secureAlbums.add(currentAlbum)
                } else {
                    normalAlbums.add(currentAlbum)
                }
            }
        }
        if (existingAlbums.isNotEmpty()) {
            mAppMediaDao.removeAlbums(existingAlbums)
        }
        if (secureAlbums.size > 1) {
            secureAlbums.sortWith(SectionPinnedOrderComparator())
        }

        val visibleAlbums = mutableListOf<AlbumItem>()
        val overflowAlbums = mutableListOf<AlbumItem>()

        // Pinned albums fill the five visible slots first. Example: 2 pinned and 7 unpinned give
        // the 2 pinned plus 3 unpinned as visible, with 4 overflow. With 6 pinned, the first five
        // are visible, and the sixth plus all unpinned albums overflow.
        if (secureAlbums.size < 5) {
            visibleAlbums.addAll(secureAlbums)
            val remaining = 5 - secureAlbums.size
            if (normalAlbums.size > remaining) {
                visibleAlbums.addAll(normalAlbums.subList(0, remaining))
                overflowAlbums.addAll(normalAlbums.subList(remaining, normalAlbums.size))
            } else {
                visibleAlbums.addAll(normalAlbums)
            }
        } else {
            visibleAlbums.addAll(secureAlbums.subList(0, 5))
            overflowAlbums.addAll(secureAlbums.subList(5, secureAlbums.size))
            overflowAlbums.addAll(normalAlbums)
        }

        val overflowSize = overflowAlbums.size
        when {
            // A single leftover album is shown as itself instead of an aggregate entry.
            overflowSize == 1 -> visibleAlbums.add(overflowAlbums[0])
            overflowAlbums.size > 1 -> {
                // The aggregate takes the first leftover album's bucket name and zero counts.
                val overflowItem = OtherAlbumItem(5, overflowAlbums[0].getBucketName(), "null", AtomicInteger(0), AtomicInteger(0))
                visibleAlbums.add(overflowItem)
                val previewItems = mutableListOf<MediaItem>()
                for (j in overflowAlbums.indices) {
                    val album = overflowAlbums[j]
                    // Up to four preview covers are collected, skipping null covers. Every
                    // leftover name is joined with commas, with no trailing comma. With 6
                    // leftovers the more-count becomes 2; with exactly 4 it is not set.
                    if (j < 4) {
                        val item = album.getCoverItem()
                        if (item != null) previewItems.add(item)
                    }
                    overflowItem.getAlbumNames().append(album.getDisplayName(context))
                    if (j < overflowSize - 1) overflowItem.getAlbumNames().append(",")
                }
                overflowItem.setPreviewItems(previewItems)
                if (overflowSize > 4) overflowItem.setMoreCount(overflowSize - 4)
            }
        }
        return visibleAlbums
    }

    /**
     * 顶部固定项：相机相册、全部视频及数据库媒体相册。
     */
    fun buildTopAlbums(): List<AlbumItem> {
        // No id-1 entry is made here. With media, both entries are inserted at 0 and the camera
        // album goes in last, so the order is the camera album, then id 2 when there are videos.
        // The id-3 entry is appended in every case, even with no media.
        val result = mutableListOf<AlbumItem>()
        if (mediaItems.isNotEmpty()) {
            val size = mAlbumItems.size
            var cameraAlbum: AlbumItem? = null
            if (videoItems.isNotEmpty()) {
                val allVideosAlbum = AlbumItem(2, "null", "null", AtomicInteger(0), AtomicInteger(videoItems.size))
                allVideosAlbum.setCoverItem(videoItems.first())
                result.add(0, allVideosAlbum)
                albumsById.put(allVideosAlbum.getAlbumId(), allVideosAlbum)
            }
            for (i in 0 until size) {
                val album = mAlbumItems[i]
                val saPath = album.getAlbumPath()
                if (saPath != null && saPath == CommonUtils.cameraDirectory) {
                    cameraAlbum = album
                }
            }
            cameraAlbum?.let { result.add(0, it) }
        }

        val allMedia = mutableListOf<MediaItem>()
        val allImagesList = mAppMediaDao.getVisibleFavoriteImages()
        val secretVideos = mAppMediaDao.getVisibleFavoriteVideos()
        allMedia.addAll(allImagesList)
        allMedia.addAll(secretVideos)

        val allMediaAlbum = AlbumItem(3, "null", "null", AtomicInteger(allImagesList.size), AtomicInteger(secretVideos.size))
        allMedia.sortWith(MediaItem.getComparator())
        if (allMedia.isNotEmpty()) {
            allMediaAlbum.setCoverItem(allMedia.first())
        }
        result.add(allMediaAlbum)
        return result
    }

    /**
     * 按排序配置排列相册，limit 控制前几个相册可见，其余聚合为溢出相册。
     */
    fun buildAlbumsWithLimit(
        showGroups: Boolean,
        sortConfig: AlbumSortConfig?,
        limit: Int
    ): List<AlbumItem> {
        // Uses the same pinned-first split as buildOtherAlbumsSection, with limit in place of five
        // and the camera excluded through TextUtils.equals. It sorts the shared cache in place
        // before reading it.
        val size = mAlbumItems.size
        sortAlbums(mAlbumItems, sortConfig)
        val existingAlbums = mAppMediaDao.getAlbums().toMutableList()
        val secureAlbums = mutableListOf<AlbumItem>()
        val normalAlbums = mutableListOf<AlbumItem>()

        for (i in 0 until size) {
            val currentAlbum = mAlbumItems[i]
            val saPath = currentAlbum.getAlbumPath()
            if (saPath == null || !TextUtils.equals(saPath, CommonUtils.cameraDirectory)) {
                currentAlbum.setLocalAlbum(true)
                var isSecure = false
                if (existingAlbums.isNotEmpty()) {
                    val idx = Collections.binarySearch(existingAlbums, SortableEntry(currentAlbum.getAlbumId().toLong()))
                    isSecure = idx >= 0
                    currentAlbum.setPinned(isSecure)
                    if (isSecure) {
                        currentAlbum.setPinnedOrder(existingAlbums[idx].size)
                        existingAlbums.removeAt(idx)
                    }
                }
                if (isSecure) {
                    secureAlbums.add(currentAlbum)
                } else {
                    normalAlbums.add(currentAlbum)
                }
            }
        }
        if (existingAlbums.isNotEmpty()) {
            mAppMediaDao.removeAlbums(existingAlbums)
        }
        if (secureAlbums.size > 1) {
            secureAlbums.sortWith(LimitPinnedOrderComparator())
        }

        val visibleAlbums = mutableListOf<AlbumItem>()
        val overflowAlbums = mutableListOf<AlbumItem>()

        // Example with limit 5: 1 pinned and 3 unpinned are all visible with no overflow. 0 pinned
        // and 6 unpinned give five visible albums plus the sixth shown directly. limit must not be
        // negative, or subList throws.
        if (secureAlbums.size < limit) {
            visibleAlbums.addAll(secureAlbums)
            val remaining = limit - secureAlbums.size
            if (normalAlbums.size > remaining) {
                visibleAlbums.addAll(normalAlbums.subList(0, remaining))
                overflowAlbums.addAll(normalAlbums.subList(remaining, normalAlbums.size))
            } else {
                visibleAlbums.addAll(normalAlbums)
            }
        } else {
            visibleAlbums.addAll(secureAlbums.subList(0, limit))
            overflowAlbums.addAll(secureAlbums.subList(limit, secureAlbums.size))
            overflowAlbums.addAll(normalAlbums)
        }

        val overflowSize = overflowAlbums.size
        when {
            overflowSize == 1 -> visibleAlbums.add(overflowAlbums[0])
            overflowAlbums.size > 1 -> {
                val overflowItem = OtherAlbumItem(5, overflowAlbums[0].getBucketName(), "null", AtomicInteger(0), AtomicInteger(0))
                visibleAlbums.add(overflowItem)
                val previewItems = mutableListOf<MediaItem>()
                for (j in overflowAlbums.indices) {
                    val album = overflowAlbums[j]
                    if (j < 4) {
                        val item = album.getCoverItem()
                        if (item != null) previewItems.add(item)
                    }
                    overflowItem.getAlbumNames().append(album.getDisplayName(context))
                    if (j < overflowSize - 1) overflowItem.getAlbumNames().append(",")
                }
                overflowItem.setPreviewItems(previewItems)
                if (overflowSize > 4) overflowItem.setMoreCount(overflowSize - 4)
            }
        }
        // With showGroups false, an id-8 entry carrying countPrivateImages and countPrivateVideos
        // is appended after the visible albums.
        if (!showGroups) {
            val imageCount = mAppMediaDao.countPrivateImages()
            val itemCount = mAppMediaDao.countPrivateVideos()
            visibleAlbums.add(AlbumItem(8, "null", "null", AtomicInteger(imageCount), AtomicInteger(itemCount)))
        }
        return visibleAlbums
    }

    /**
     * 返回跳过前 limit 个相册（置顶相册优先）后的剩余相册。
     */
    fun buildAlbumsSkipping(
        sortConfig: AlbumSortConfig? = null,
        limit: Int = 4
    ): List<AlbumItem> {
        // Returns the albums left after the first limit slots are filled pinned-first, which is
        // the overflow set of buildAlbumsWithLimit for the same order and limit. Like the other
        // builders, it marks albums local and pinned and deletes stale DAO entries as a side
        // effect.
        val size = mAlbumItems.size
        sortAlbums(mAlbumItems, sortConfig)
        val existingAlbums = mAppMediaDao.getAlbums().toMutableList()
        val secureAlbums = mutableListOf<AlbumItem>()
        val normalAlbums = mutableListOf<AlbumItem>()

        for (i in 0 until size) {
            val currentAlbum = mAlbumItems[i]
            val saPath = currentAlbum.getAlbumPath()
            if (saPath == null || !TextUtils.equals(saPath, CommonUtils.cameraDirectory)) {
                currentAlbum.setLocalAlbum(true)
                var isSecure = false
                if (existingAlbums.isNotEmpty()) {
                    val idx = Collections.binarySearch(existingAlbums, SortableEntry(currentAlbum.getAlbumId().toLong()))
                    isSecure = idx >= 0
                    currentAlbum.setPinned(isSecure)
                    if (isSecure) {
                        currentAlbum.setPinnedOrder(existingAlbums[idx].size)
                        existingAlbums.removeAt(idx)
                    }
                }
                if (isSecure) {
                    secureAlbums.add(currentAlbum)
                } else {
                    normalAlbums.add(currentAlbum)
                }
            }
        }

        val result = mutableListOf<AlbumItem>()
        if (existingAlbums.isNotEmpty()) {
            mAppMediaDao.removeAlbums(existingAlbums)
        }
        if (secureAlbums.size > 1) {
            secureAlbums.sortWith(SkippingPinnedOrderComparator())
        }

        // Example with limit 5: 2 pinned and 7 unpinned leave 3 slots, so unpinned albums 4 to 7
        // are returned. With 2 pinned and 3 unpinned, nothing is left over and the list is empty.
        if (secureAlbums.size < limit) {
            val remaining = limit - secureAlbums.size
            if (normalAlbums.size > remaining) {
                result.addAll(normalAlbums.subList(remaining, normalAlbums.size))
            }
        } else {
            result.addAll(secureAlbums.subList(limit, secureAlbums.size))
            result.addAll(normalAlbums)
        }
        return result
    }

    /**
     * 固定相册 + 分隔项 + 排序后的用户相册及入口项。
     */
    fun buildAlbumsWithOverview(sortConfig: AlbumSortConfig?): List<AlbumItem> {
        val result = mutableListOf<AlbumItem>()
        // buildFixedAlbums runs before the sort, so its camera and screenshot detection sees the
        // unsorted cache. The sort must come before buildSortedNonSpecialAlbums, because that
        // method reads mAlbumItems in its current order and does not sort.
        result.addAll(buildFixedAlbums())

        // The id-16 entry separates the fixed part from the user albums.
        result.add(AlbumItem(16, null, null, AtomicInteger(0), AtomicInteger(0)))

        // 按排序配置排列相册
        sortAlbums(mAlbumItems, sortConfig)

        // 用户相册及入口项
        result.addAll(buildSortedNonSpecialAlbums())
        return result
    }

    /**
     * 排除相机与截图相册，置顶相册优先取前5个，其余聚合为溢出相册，并追加入口项。
     */
    fun buildSortedNonSpecialAlbums(): List<AlbumItem> {
        // Both camera and screenshot albums are excluded, while an album with a null path is
        // always kept. The pinned split, stale DAO deletion and five-slot overflow work as in
        // buildOtherAlbumsSection.
        val size = mAlbumItems.size
        val existingAlbums = mAppMediaDao.getAlbums().toMutableList()
        val secureAlbums = mutableListOf<AlbumItem>()
        val normalAlbums = mutableListOf<AlbumItem>()

        for (i in 0 until size) {
            val currentAlbum = mAlbumItems[i]
            val saPath = currentAlbum.getAlbumPath()
            if (saPath == null || (!TextUtils.equals(saPath, CommonUtils.screenshotsDirectory) && !TextUtils.equals(saPath, CommonUtils.cameraDirectory))) {
                currentAlbum.setLocalAlbum(true)
                var isSecure = false
                if (existingAlbums.isNotEmpty()) {
                    val idx = Collections.binarySearch(existingAlbums, SortableEntry(currentAlbum.getAlbumId().toLong()))
                    isSecure = idx >= 0
                    currentAlbum.setPinned(isSecure)
                    if (isSecure) {
                        currentAlbum.setPinnedOrder(existingAlbums[idx].size)
                        existingAlbums.removeAt(idx)
                    }
                }
                if (isSecure) {
                    secureAlbums.add(currentAlbum)
                } else {
                    normalAlbums.add(currentAlbum)
                }
            }
        }
        if (existingAlbums.isNotEmpty()) {
            mAppMediaDao.removeAlbums(existingAlbums)
        }
        if (secureAlbums.size > 1) {
            secureAlbums.sortWith(OverviewPinnedOrderComparator())
        }

        val visibleAlbums = mutableListOf<AlbumItem>()
        val overflowAlbums = mutableListOf<AlbumItem>()

        if (secureAlbums.size < 5) {
            visibleAlbums.addAll(secureAlbums)
            val remaining = 5 - secureAlbums.size
            if (normalAlbums.size > remaining) {
                visibleAlbums.addAll(normalAlbums.subList(0, remaining))
                overflowAlbums.addAll(normalAlbums.subList(remaining, normalAlbums.size))
            } else {
                visibleAlbums.addAll(normalAlbums)
            }
        } else {
            visibleAlbums.addAll(secureAlbums.subList(0, 5))
            overflowAlbums.addAll(secureAlbums.subList(5, secureAlbums.size))
            overflowAlbums.addAll(normalAlbums)
        }

        val overflowSize = overflowAlbums.size
        when {
            overflowSize == 1 -> visibleAlbums.add(overflowAlbums[0])
            overflowAlbums.size > 1 -> {
                // Unlike the other builders, this aggregate stores the number of leftover albums
                // in its image count, e.g. 6 leftovers give 6.
                val overflowItem = OtherAlbumItem(5, overflowAlbums[0].getBucketName(), "null", AtomicInteger(overflowSize), AtomicInteger(0))
                visibleAlbums.add(overflowItem)
                val previewItems = mutableListOf<MediaItem>()
                for (j in overflowAlbums.indices) {
                    val album = overflowAlbums[j]
                    if (j < 4) {
                        val item = album.getCoverItem()
                        if (item != null) previewItems.add(item)
                    }
                    overflowItem.getAlbumNames().append(album.getDisplayName(context))
                    if (j < overflowSize - 1) overflowItem.getAlbumNames().append(",")
                }
                overflowItem.setPreviewItems(previewItems)
                if (overflowSize > 4) overflowItem.setMoreCount(overflowSize - 4)
            }
        }

        // After the albums come the id-19 entry, the id-4 entry with recycled counts from the same
        // Android 11 branch as buildBasicAlbums, and the id-18 clean entry.
        visibleAlbums.add(AlbumItem(19, null, null, AtomicInteger(0), AtomicInteger(0)))

        val imageCount = if (CommonUtils.isAndroid11OrLater()) {
            MediaStoreReader.loadImages(mContentResolver).size
        } else {
            mAppMediaDao.countRecycledImagesAfter(TimeFormatter.daysAgoMillis(15))
        }
        val videoCount = if (CommonUtils.isAndroid11OrLater()) {
            MediaStoreReader.loadVideos(mContentResolver).size
        } else {
            mAppMediaDao.countRecycledVideosAfter(TimeFormatter.daysAgoMillis(15))
        }
        visibleAlbums.add(AlbumItem(4, "null", "null", AtomicInteger(imageCount), AtomicInteger(videoCount)))

        val cleanItem = AlbumItem(18, "null", "null", AtomicInteger(0), AtomicInteger(0))
        val screenshotAlbum = mCleanProcessor.screenshotAlbum
        if (screenshotAlbum.totalFileSize != 0L) {
            val sizeText = "${screenshotAlbum.fileSizeStr}${screenshotAlbum.unit}"
            cleanItem.setCleanSummary(sizeText)
        }
        visibleAlbums.add(cleanItem)
        return visibleAlbums
    }

    /**
     * 排除相机与截图相册，置顶相册在前，其余相册在后。
     */
    fun buildOrderedAlbums(sortConfig: AlbumSortConfig?): List<AlbumItem> {
        // Sorts the shared cache, excludes camera and screenshot albums, and deletes stale DAO
        // entries. It returns all pinned albums, highest pinned order first, followed by every
        // unpinned album in sorted order, with no limit and no aggregate entry.
        val size = mAlbumItems.size
        sortAlbums(mAlbumItems, sortConfig)
        val existingAlbums = mAppMediaDao.getAlbums().toMutableList()
        val secureAlbums = mutableListOf<AlbumItem>()
        val normalAlbums = mutableListOf<AlbumItem>()

        for (i in 0 until size) {
            val currentAlbum = mAlbumItems[i]
            val saPath = currentAlbum.getAlbumPath()
            if (saPath == null || (!TextUtils.equals(saPath, CommonUtils.screenshotsDirectory) && !TextUtils.equals(saPath, CommonUtils.cameraDirectory))) {
                currentAlbum.setLocalAlbum(true)
                var isSecure = false
                if (existingAlbums.isNotEmpty()) {
                    val idx = Collections.binarySearch(existingAlbums, SortableEntry(currentAlbum.getAlbumId().toLong()))
                    isSecure = idx >= 0
                    currentAlbum.setPinned(isSecure)
                    if (isSecure) {
                        currentAlbum.setPinnedOrder(existingAlbums[idx].size)
                        existingAlbums.removeAt(idx)
                    }
                }
                if (isSecure) {
                    secureAlbums.add(currentAlbum)
                } else {
                    normalAlbums.add(currentAlbum)
                }
            }
        }
        if (existingAlbums.isNotEmpty()) {
            mAppMediaDao.removeAlbums(existingAlbums)
        }
        if (secureAlbums.size > 1) {
            secureAlbums.sortWith(OrderedPinnedOrderComparator())
        }

        val result = mutableListOf<AlbumItem>()
        result.addAll(secureAlbums)
        result.addAll(normalAlbums)
        return result
    }

    /** 二分查找MediaItem列表中指定元素。 */
    private fun binarySearchMediaItem(list: List<out MediaItem>, item: MediaItem): Int {
        // list must already be sorted by MediaItem.getComparator(), as the getter keeps it. The
        // result is a match index, or -(insertion point) - 1 when there is no match.
        return Collections.binarySearch(list, item, MediaItem.getComparator())
    }

    /** 按置顶顺序降序排列（其他相册区）。 */
    private class SectionPinnedOrderComparator<T> : Comparator<T> {
        /**
         * compareValues with o2 first gives descending pinned order, e.g. orders 1, 4, 2 become 4,
         * 2, 1.
         */
        override fun compare(o1: T, o2: T): Int = compareValues((o2 as AlbumItem).getPinnedOrder(), (o1 as AlbumItem).getPinnedOrder())
    }

    /** 按置顶顺序降序排列（限定数量列表）。 */
    private class LimitPinnedOrderComparator<T> : Comparator<T> {
        /**
         * Descending pinned order, the same as SectionPinnedOrderComparator.
         */
        override fun compare(o1: T, o2: T): Int = compareValues((o2 as AlbumItem).getPinnedOrder(), (o1 as AlbumItem).getPinnedOrder())
    }

    /** 按置顶顺序降序排列（跳过列表）。 */
    private class SkippingPinnedOrderComparator<T> : Comparator<T> {
        /**
         * Descending pinned order, so pinned albums with higher orders take the first skipped
         * slots.
         */
        override fun compare(o1: T, o2: T): Int = compareValues((o2 as AlbumItem).getPinnedOrder(), (o1 as AlbumItem).getPinnedOrder())
    }

    /** 按置顶顺序降序排列（概览列表）。 */
    private class OverviewPinnedOrderComparator<T> : Comparator<T> {
        /**
         * Descending pinned order, used before the five-slot split.
         */
        override fun compare(o1: T, o2: T): Int = compareValues((o2 as AlbumItem).getPinnedOrder(), (o1 as AlbumItem).getPinnedOrder())
    }

    /** 按置顶顺序降序排列（有序列表）。 */
    private class OrderedPinnedOrderComparator<T> : Comparator<T> {
        /**
         * Descending pinned order, so the returned list starts with the highest pinned order.
         */
        override fun compare(o1: T, o2: T): Int = compareValues((o2 as AlbumItem).getPinnedOrder(), (o1 as AlbumItem).getPinnedOrder())
    }

    /** 按置顶顺序降序排列（排序列表）。 */
    private class SortedPinnedOrderComparator<T> : Comparator<T> {
        /**
         * Descending pinned order, applied only when more than one pinned album exists.
         */
        override fun compare(o1: T, o2: T): Int = compareValues((o2 as AlbumItem).getPinnedOrder(), (o1 as AlbumItem).getPinnedOrder())
    }

    /** 按置顶顺序升序排列。 */
    private class AscendingPinnedOrderComparator<T> : Comparator<T> {
        /**
         * Ascending order. buildAlbumsWithPinned reverses the list after using it, which gives the
         * same final order as the descending comparators.
         */
        override fun compare(o1: T, o2: T): Int = compareValues((o1 as AlbumItem).getPinnedOrder(), (o2 as AlbumItem).getPinnedOrder())
    }

    /** 按相册总大小排序的比较器。 */
    private class TotalSizeComparator<T> : Comparator<T> {
        /**
         * Ascending by getTotalSize. For albums built by the getter, that is the sum of absolute
         * file sizes of their distinct items.
         */
        override fun compare(o1: T, o2: T): Int = compareValues((o1 as AlbumItem).getTotalSize(), (o2 as AlbumItem).getTotalSize())
    }

    /** 按相册日期排序的比较器。 */
    private class AlbumDateComparator<T> : Comparator<T> {
        /**
         * Ascending by album date taken. The getter copies this date from each bucket's first
         * item, and buildSortedAlbums from the first item of its loaded list.
         */
        override fun compare(o1: T, o2: T): Int = compareValues((o1 as AlbumItem).getAlbumDateTaken(), (o2 as AlbumItem).getAlbumDateTaken())
    }
}
