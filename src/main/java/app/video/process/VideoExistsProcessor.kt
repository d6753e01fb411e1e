/*
 * Removes stored visible videos whose path no longer points to an existing file, together with
 * their featured entries, and returns the removed videos.
 */
package app.video.process

import android.util.Log

import app.gallery.MediaSorter
import app.media.dao.MediaDataSource
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

import java.io.File

class VideoExistsProcessor(private val appMediaDao: MediaDataSource) :
    MediaSorter<VideoItem>() {

    /**
     * Collects stored visible videos whose file no longer exists. Videos with a null path are
     * never collected.
     */
    override fun sortItems(data: MutableList<VideoItem>): List<VideoItem> {
        val deleteList = ArrayList<VideoItem>()
        // An IllegalStateException is logged, and whatever was collected before it is still
        // returned even if the deletions did not run.
        try {
            val storedVideos = appMediaDao.getVisibleVideos()
            val deleteFList = ArrayList<FeaturedVideoItem>()
            for (video in storedVideos) {
                val path = video.path
                if (path != null) {
                    val file = File(path)
                    if (!file.exists()) {
                        deleteList.add(video)
                        // 删除替换标记表对应的项目
                        val featuredVideo = appMediaDao.getFeaturedVideo(video.mediaId)
                        if (featuredVideo != null) deleteFList.add(featuredVideo)
                    }
                }
            }
            // Both delete calls run even when their lists are empty.
            appMediaDao.deleteVideos(deleteList)
            appMediaDao.deleteFeaturedVideos(deleteFList)
        } catch (e: IllegalStateException) {
            Log.e("VideoExistsProcessor","getAllVideo error: $e")
        }
        return deleteList
    }
}
