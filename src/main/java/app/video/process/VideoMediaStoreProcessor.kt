/*
 * Merges freshly scanned videos with the stored ones: each incoming item takes user state such as
 * favourite, recycle, private and featured fields from its stored match, and changed items are
 * written back. Registered DataProcessors are disabled once per run, before the query on a full
 * rescan and after the merge otherwise. Featured entries of updated videos are replaced or dropped
 * depending on whether their year key still matches, and the sorted stored list is then handed to
 * the parent.
 */
package app.video.process

import android.text.TextUtils

import app.gallery.MediaSorter
import app.gallery.utils.Logger
import app.gallery.utils.TimeFormatter
import app.media.dao.MediaDataSource
import app.gallery.processor.DataProcessor
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

import java.util.Collections

class VideoMediaStoreProcessor(private val mAppMediaDao: MediaDataSource) :
    MediaSorter<VideoItem>() {
    /**
     * Set before a run to let the incoming date grouping fields stand; reset to false at the end
     * of a run that reaches the merge.
     */
    var fullRescan = false

    /**
     * Guards notifyProcessors so processors are disabled at most once per sortItems call; reset at
     * its start.
     */
    private var cleared = false
    private val processors: MutableList<DataProcessor<VideoItem>> = ArrayList()

    override fun sortItems(data: MutableList<VideoItem>): List<VideoItem> {
        cleared = false
        val startTime = System.currentTimeMillis()
        if (fullRescan) {
            notifyProcessors()
        }
        val storedVideos = mAppMediaDao.getVisibleVideos()
        Logger.logWarning(
            "ProcessTimer",
            "VideoMediaStoreProcessor.QueryTime ---> " + (System.currentTimeMillis() - startTime)
        )

        // With nothing stored, all incoming items are inserted as they are and returned without
        // merging or calling the parent.
        if (storedVideos.isEmpty()) {
            notifyProcessors()
            mAppMediaDao.insertVideos(data)
            Logger.logWarning(
                "ProcessTimer",
                "VideoMediaStoreProcessor.insertAll ---> " + (System.currentTimeMillis() - startTime)
            )
            return data
        }
        val updateList = ArrayList<VideoItem>()
        val staleFeaturedList = ArrayList<FeaturedVideoItem>()
        val newFeaturedList = ArrayList<FeaturedVideoItem>()

        for (item in data) {
            var fItem: VideoItem? = null
            // A stored match is used only when the index falls inside the list; any other value
            // means the item is new and keeps its own fields.
            val idx = indexOfItem(storedVideos, item)
            if (idx in 0 until storedVideos.size) {
                fItem = storedVideos[idx]
            }

            if (fItem != null) {
                // 复制私密标志
                if (fItem.isPrivate) item.isPrivate = true

                // Private is only ever set here, never cleared, while these fields are overwritten
                // from the stored copy.
                item.isFavorite = fItem.isFavorite
                item.isRecycled = fItem.isRecycled
                item.recycledDate = fItem.recycledDate
                item.recycleBinPath = fItem.recycleBinPath
                item.privatePath = fItem.privatePath
                item.isFeatured = fItem.isFeatured
                item.featuredPath = fItem.featuredPath
                item.labelName = fItem.labelName

                if (!fullRescan) {
                    // 对非全量更新返回的媒体项，禁止本身时间分组项相关的字段
                    item.year = fItem.year
                    item.month = fItem.month
                    item.day = fItem.day
                    item.mediaTimelineMonth = fItem.mediaTimelineMonth
                }

                // Only items that differ from the stored copy but keep the same timestamp are
                // updated; a changed timestamp leaves the item out of updateList.
                if (fItem != item) {
                    if (item.timestamp == fItem.timestamp) {
                        // update
                        updateList.add(item)

                        val featuredVideo = mAppMediaDao.getFeaturedVideo(item.mediaId)
                        if (featuredVideo != null) {
                            staleFeaturedList.add(featuredVideo)

                            // 分组字段为空时按时间生成
                            var oldKey = featuredVideo.featuredYear
                            if (oldKey == null) {
                                oldKey = TimeFormatter.formatYear(featuredVideo.timestamp)
                            }
                            var newKey = item.year
                            if (newKey == null) {
                                newKey = TimeFormatter.formatYear(item.timestamp)
                            }
                            item.year = newKey
                            // A featured entry survives only when its year key matches: for
                            // example, a null featuredYear falls back to the year of its
                            // timestamp, and if that equals the item's year a fresh copy built
                            // from the item is queued; otherwise the entry is only deleted.
                            if (TextUtils.equals(oldKey, newKey)) {
                                val copyFItem = FeaturedVideoItem(item)
                                copyFItem.featuredYear = oldKey
                                newFeaturedList.add(copyFItem)
                            }
                        }
                    }
                }
            }
        }
        if (!fullRescan) {
            notifyProcessors()
        }
        if (updateList.isNotEmpty()) {
            mAppMediaDao.updateVideos(updateList)
        }
        if (staleFeaturedList.isNotEmpty()) {
            mAppMediaDao.deleteFeaturedVideos(staleFeaturedList)
        }
        if (newFeaturedList.isNotEmpty()) {
            mAppMediaDao.insertFeaturedVideos(newFeaturedList)
        }
        val endTime = System.currentTimeMillis()
        Logger.logWarning("ProcessTimer", "VideoMediaStoreProcessor ---> " + (endTime - startTime))
        fullRescan = false
        // The stored list, not data, is sorted and set as the parent's items before the parent
        // sorts data.
        Collections.sort(storedVideos, comparator)

        parent?.items = storedVideos
        parent?.sortItems(data)?.let {
            return it
        }

        return data
    }

    fun addProcessor(processor: DataProcessor<VideoItem>) {
        processors.add(processor)
    }

    private fun notifyProcessors() {
        if (!cleared) {
            cleared = true
            for (p in processors) {
                p.setEnabled(false)
            }
        }
    }

}
