package com.fenvaro.photos.gallery.common.event

/** Asks the gallery home screen to close (when isFinish is true). */
class FinishActivityEvent(val isFinish: Boolean)
