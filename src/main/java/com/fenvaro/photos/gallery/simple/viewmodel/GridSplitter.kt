package com.fenvaro.photos.gallery.simple.viewmodel

import app.gallery.model.CountedMediaItem
import com.fenvaro.photos.gallery.data.bean.MediaItem2

/**
 * Lays a media grid out with an extra full-width row (a CountedMediaItem) after every stepLength
 * rows of spanCount items; a step of 0 leaves the list as it is.
 */
object GridSplitter {
    fun split(items: List<MediaItem2>, stepLength: Int, spanCount: Int): List<MediaItem2> {
        if (stepLength <= 0 || spanCount <= 0) return items
        val every = stepLength * spanCount
        val result = ArrayList<MediaItem2>(items.size + items.size / every + 1)
        items.forEachIndexed { index, item ->
            if (index > 0 && index % every == 0) result.add(CountedMediaItem())
            result.add(item)
        }
        return result
    }
}
