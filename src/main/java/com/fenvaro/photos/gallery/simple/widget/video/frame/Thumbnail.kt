/*
 * Pairs a video Uri with a frame position, sized 200 by 200.
 */
package com.fenvaro.photos.gallery.simple.widget.video.frame

import android.net.Uri

class Thumbnail(var mUri: Uri, var position: Long) {
    val width = 200
    val height = 200
}
