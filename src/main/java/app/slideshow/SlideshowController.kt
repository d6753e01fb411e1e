/*
 * Pages a ViewPager2 through a media list on a main-thread Handler. Each tick picks the next page
 * from cached image, video or all-position lists according to the settings, moves the pager and
 * reposts itself, or calls stop when none follows; while paused, ticks only repost.
 */
package app.slideshow

import android.os.Handler
import android.os.Looper
import androidx.viewpager2.widget.ViewPager2
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import java.util.Random
import kotlin.math.abs

class SlideshowController(
    private val setting: SlideshowSettings,
    private val viewPager: ViewPager2,
    private val mediaList: List<MediaItem>,
    private val listener: SlideShowCallback?,
) {
    /**
     * mediaList positions by type; allIndices holds every position.
     */
    private val imageIndices = ArrayList<Int>()
    private val videoIndices = ArrayList<Int>()
    private val allIndices = ArrayList<Int>()

    /**
     * E.g. an intervalTime of 5 gives 5000 ms between ticks.
     */
    private val intervalMillis: Long = setting.intervalTime * 1000L
    private val handler = Handler(Looper.getMainLooper())

    private var running = false
    private var paused = false

    /**
     * One shared Runnable, so removeCallbacks in stop cancels the pending tick.
     */
    private val tickTask = Runnable { tick() }

    init {
        rebuildIndices()
    }

    private fun tick() {
        if (paused) { scheduleTick(); return }

        val index = viewPager.currentItem
        val nextIndex = when {
            setting.containImages && setting.containVideos -> findNextIndex(allIndices)
            // Images only: from a video jump to the first image; a lone image gives -1, ending the
            // show.
            setting.containImages && !setting.containVideos -> {
                val currentItem = mediaList[index]
                if (currentItem is VideoItem) {
                    if (imageIndices.isNotEmpty()) imageIndices[0] else -1
                } else {
                    val findNextIndex = findNextIndex(imageIndices)
                    if (imageIndices.size == 1) -1 else findNextIndex
                }
            }
            setting.containVideos && !setting.containImages -> {
                val currentItem = mediaList[index]
                if (currentItem is ImageItem) {
                    if (videoIndices.isNotEmpty()) videoIndices[0] else -1
                } else {
                    val findNextIndex = findNextIndex(videoIndices)
                    if (videoIndices.size == 1) if (paused) 0 else -1 else findNextIndex
                }
            }
            else -> -1
        }

        if (nextIndex == -1) {
            stop()
        } else if (nextIndex in mediaList.indices) {
            // Only animate the page change when moving to a neighbouring page
            viewPager.setCurrentItem(nextIndex, abs(nextIndex - viewPager.currentItem) <= 1)
            scheduleTick()
        }
    }

    /**
     * E.g. [image, video, image] gives images [0, 2], videos [1], all [0, 1, 2].
     */
    @Synchronized
    fun rebuildIndices() {
        imageIndices.clear()
        videoIndices.clear()
        allIndices.clear()
        for (i in mediaList.indices) {
            allIndices.add(i)
            when (mediaList[i]) {
                is ImageItem -> imageIndices.add(i)
                is VideoItem -> videoIndices.add(i)
            }
        }
    }

    /**
     * Returns a position from list or -1; the current page is found by its place in list, -1 when
     * absent.
     */
    @Synchronized
    fun findNextIndex(list: List<Int>): Int {
        if (list.isEmpty()) return -1

        val currentItem = viewPager.currentItem
        val index = list.indexOf(currentItem)

        // Looping: list [0, 2, 5] on page 5 goes forward to 0, or from page 0 backward to 5; an
        // absent page starts at the first or last entry.
        if (!setting.randomOrder && setting.loop) {
            return if (setting.reversePlayback) {
                if (index > 0) list[index - 1] else list[list.size - 1]
            } else {
                if (index in 0 until list.size - 1) list[index + 1] else list[0]
            }
        }
        // Without loop, stepping past either end returns -1, which stops the show.
        if (!setting.randomOrder && !setting.loop) {
            return if (setting.reversePlayback) {
                if (index > 0) list[index - 1] else -1
            } else {
                if (index in 0 until list.size - 1) list[index + 1] else -1
            }
        }

        return when (list.size) {
            1 -> 0
            2 -> if (list.indexOf(currentItem) == 0) list[index + 1] else list[0]
            else -> {
                // Pick a random entry that is not the page currently shown
                var next: Int
                val random = Random()
                // Terminates because with three or more distinct positions at least two differ
                // from the current page.
                do {
                    next = random.nextInt(list.size)
                } while (list[next] == currentItem)
                list[next]
            }
        }
    }

    /**
     * Rebuilds only when empty; the first change comes one full interval after onStart.
     */
    fun start() {
        if (allIndices.isEmpty()) {
            rebuildIndices()
        }
        listener?.onStart()
        handler.postDelayed(tickTask, intervalMillis)
        running = true
    }

    /**
     * Also called by tick on -1; clears paused too, so a later start moves pages again.
     */
    fun stop() {
        paused = false
        running = false
        handler.removeCallbacks(tickTask)
        listener?.onStop()
    }

    val isRunning get() = running

    private fun scheduleTick() {
        handler.postDelayed(tickTask, intervalMillis)
    }

    fun setPaused(paused: Boolean) {
        this.paused = paused
    }
}
