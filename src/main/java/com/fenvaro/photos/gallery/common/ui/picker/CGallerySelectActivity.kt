/*
 * Sets up the gallery selection screen from the launching Intent and shows one
 * CGallerySelectFragment configured with the result. The Intent action chooses the mode: a SELECT
 * prefix gives multi-select, while URI-PICK and the standard PICK action give single-select. Any
 * other action, or none, leaves the simple mode, which later forces images only. Extras then
 * override limits and the media type, and the single and simple modes get the last word.
 * onActivityReenter posts the shared item from a returning transition on the EventBus.
 */
package com.fenvaro.photos.gallery.common.ui.picker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.fenvaro.photos.gallery.common.R
import com.fenvaro.photos.gallery.common.base.BaseActivity
import com.fenvaro.photos.gallery.common.event.TransitionEvent
import com.fenvaro.photos.gallery.common.utils.ActivityUtils
import com.fenvaro.photos.gallery.data.bean.MediaItem
import org.greenrobot.eventbus.EventBus

class CGallerySelectActivity : BaseActivity() {

    private var singleSelect = false

    private var simpleSelect = true

    private var selectBundle: Bundle? = null

    private var backgroundColorType = 0

    /**
     * Upper bound on selection, reset to 1 below whenever singleSelect is set, whatever
     * key-max-picked says.
     */
    private var maxPicked = 9

    private var minPicked = 1

    // 0: any type, 1: images, 2: videos
    private var mediaType = 0

    /**
     * Media type passed to the fragment apart from mediaType; a nonzero key-media-type replaces
     * it, otherwise it stays 2.
     */
    private var selectMediaType = 2

    private var finishOnSelect = true

    private var containVideo4k = true

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            data?.let {
                // Sets the class loader so the MediaItem parcelable in the extras can be
                // unmarshalled.
                it.setExtrasClassLoader(MediaItem::class.java.classLoader)
                val chosenMediaItem = it.getParcelableExtra<MediaItem>("key-result-shared")
                if (chosenMediaItem != null) {
                    // Only an OK result that carries a MediaItem under key-result-shared posts a
                    // TransitionEvent.
                    EventBus.getDefault().post(TransitionEvent(chosenMediaItem))
                }
            }
        }
        super.onActivityReenter(resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery_select)
        ActivityUtils.setupSystemBars(this, getReady())
        // The checks go from prefix to exact match, and the first match wins; with a null action
        // every flag keeps its default.
        intent.action?.let { action ->
            if (action.startsWith("cgallery.intent.action.SELECT")) {
                simpleSelect = false
            } else if (action.startsWith("cgallery.intent.action.URI-PICK")) {
                singleSelect = true
                simpleSelect = false
            } else if (action == "android.intent.action.PICK") {
                singleSelect = true
                simpleSelect = false
                intent.type?.let { type ->
                    mediaType = when (type) {
                        "image/*" -> 1
                        "video/*" -> 2
                        else -> 0
                    }
                }
            }
        }


        intent.extras?.let { bundle ->
            if (bundle.containsKey("key-background-color-type")) {
                // The containsKey guard means a missing key keeps the current field value rather
                // than forcing 0.
                backgroundColorType = bundle.getInt(
                    "key-background-color-type",
                    0
                )
            }
            // Absent keys keep the field defaults.
            maxPicked = bundle.getInt("key-max-picked", 9)
            minPicked = bundle.getInt("key-min-picked", 1)
            // An absent key keeps the value taken from intent.type. A result of 0
            // leaves selectMediaType at 2.
            mediaType = bundle.getInt("key-media-type", mediaType)
            if (mediaType != 0) selectMediaType = mediaType
            containVideo4k = bundle.getBoolean("key-video-contain-4k", true)
            finishOnSelect = bundle.getBoolean("key-select-activity-finish", true)
            selectBundle = bundle.getBundle("key-select-activity-bundle")
        }
        // This runs after the extras are read, so in single mode a key-max-picked of 5 still ends
        // up as 1.
        if (singleSelect) {
            maxPicked = 1
        }
        // Simple mode overrides any media type from the Intent and restricts both values to
        // images.
        if (simpleSelect) {
            mediaType = 1
            selectMediaType = 1
        }
        supportFragmentManager.beginTransaction().apply {
            // replace() puts the new fragment into the container in place of whatever it held.
            replace(
                R.id.container,
                CGallerySelectFragment.newInstance(
                    backgroundColorType = if (getReady()) 1 else backgroundColorType,
                    maxPicked = maxPicked,
                    minPicked = minPicked,
                    selectMediaType = selectMediaType,
                    mediaType = mediaType,
                    isSimpleSelect = simpleSelect,
                    isSingleSelect = singleSelect,
                    videoContain4k = containVideo4k,
                    finishOnSelect = finishOnSelect,
                    selectBundle = selectBundle
                )
            )
            commit()
        }
    }
}
