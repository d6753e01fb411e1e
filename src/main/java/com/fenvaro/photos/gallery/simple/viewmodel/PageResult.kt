package com.fenvaro.photos.gallery.simple.viewmodel

import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * One load of a media grid: the rows the adapter shows (media plus any inserted rows) and the
 * plain media behind them.
 */
class PageResult<T>(val mediaList: List<T>, val rawList: List<MediaItem>)
