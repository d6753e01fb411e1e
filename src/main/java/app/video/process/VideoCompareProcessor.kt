/*
 * Reconciles the stored visible videos with a freshly supplied list as one stage in a chain of
 * MediaSorter stages. It sorts the stored list, diffs it against a copy of the input with
 * ListDiffer, and collects removals, inserts and content changes through the callback. The data
 * source then receives updates, deletions, insertions and featured-entry deletions in that order,
 * and control passes to the parent stage if there is one.
 */
package app.video.process

import app.compare.ItemMatcher
import app.diff.DiffCallback
import app.diff.ListDiffer
import app.gallery.MediaSorter
import app.gallery.utils.Logger
import app.media.dao.MediaDataSource
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

import java.util.Collections

class VideoCompareProcessor(private val mAppMediaDao: MediaDataSource) :
    MediaSorter<VideoItem>() {

    /**
     * Diffs the stored visible videos against the incoming list and applies the result to the
     * data source before the parent runs.
     */
    override fun sortItems(data: MutableList<VideoItem>): List<VideoItem> {
        val time = System.currentTimeMillis()
        val allData = ArrayList<VideoItem>()
        allData.addAll(data)
        val storedVideos = mAppMediaDao.getVisibleVideos()
        // Stored videos are ordered with the same comparator used for the binary search in
        // onMatched.
        Collections.sort(storedVideos, MediaItem.itemComparator())
        // 待插入的数据
        val insertList = ArrayList<VideoItem>()
        // 待删除的数据
        val deleteList = ArrayList<VideoItem>()
        // 待更新的Item
        val updateList = ArrayList<VideoItem>()
        val deleteFList = ArrayList<FeaturedVideoItem>()
        ListDiffer(
            storedVideos,
            allData,
            object : ItemMatcher<VideoItem> {
                // Two items count as the same entry when equals says so; changed content is then
                // checked separately through isSameContent.
                override fun isSame(oldItem: VideoItem, newItem: VideoItem): Boolean {
                    return oldItem == newItem
                }
            }).compute().dispatch(object : DiffCallback<VideoItem> {
            override fun onRemoved(item: VideoItem) {
                // 删除要删除的Item
                deleteList.add(item)
                // 删除替换标记表对应的项目
                val featuredVideo = mAppMediaDao.getFeaturedVideo(item.mediaId)
                // The featured entry is collected so it is deleted together with its removed video.
                if (featuredVideo != null) deleteFList.add(featuredVideo)
            }

            override fun onMatched(videoItem: VideoItem) {
                // binarySearch relies on data being ordered by itemComparator; a negative index
                // means no match and the stored item is left untouched.
                val idx = Collections.binarySearch(data, videoItem, MediaItem.itemComparator())
                if (idx >= 0) {
                    val newItem = data[idx]
                    // 更新要更新的错误路径Item数据
                    if (!newItem.isSameContent(videoItem)) { //更新
                        // Only these four date grouping fields are copied from the incoming item
                        // onto the stored one before it is queued, so the update writes back the
                        // incoming year, month, timeline month and day.
                        videoItem.year = newItem.year
                        videoItem.month = newItem.month
                        videoItem.mediaTimelineMonth = newItem.mediaTimelineMonth
                        videoItem.day = newItem.day
                        updateList.add(videoItem)
                    }
                }
            }

            override fun onInserted(videoItem: VideoItem) {
                insertList.add(videoItem)
            }
        })
        // Each batch call is skipped when its list is empty.
        if (updateList.isNotEmpty()) {
            mAppMediaDao.updateVideos(updateList)
            Logger.logWarning(
                "ProcessTimer",
                "VideoCompareProcessor ---> updateList ${updateList.size}"
            )
        }
        if (deleteList.isNotEmpty()) {
            mAppMediaDao.deleteVideos(deleteList)
            Logger.logWarning(
                "ProcessTimer",
                "VideoCompareProcessor ---> deleteVideo ${deleteList.size}"
            )
        }
        if (insertList.isNotEmpty()) {
            mAppMediaDao.insertVideos(insertList)
            Logger.logWarning(
                "ProcessTimer",
                "VideoCompareProcessor ---> insertAllVideos ${insertList.size}"
            )
        }
        if (deleteFList.isNotEmpty()) {
            mAppMediaDao.deleteFeaturedVideos(deleteFList)
        }
        val endTime = System.currentTimeMillis()
        Logger.logWarning(
            "ProcessTimer",
            "VideoCompareProcessor ---> " + (endTime - time)
        )
        // With a parent, its result is returned; without one, the caller gets only the newly
        // inserted items.
        parent?.sortItems(data)?.let {
            return it
        }
        return insertList
    }

}
