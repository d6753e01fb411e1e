package com.fenvaro.photos.gallery.simple.viewmodel

/**
 * How far a long media operation (move, copy, delete...) has got, for the progress dialog.
 */
class ProgressData(var progress: Int) {
    var loading = false
    var completed = false
}
