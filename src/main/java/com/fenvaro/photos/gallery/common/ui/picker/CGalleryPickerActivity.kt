/*
 * Hosts the gallery picker screen, reading its setup from the launching Intent and handing it to a
 * CGalleryPickerFragment. onCreate takes the media type, plus either a new-album name or a
 * movies-folder flag depending on the Intent action, then creates and adds the fragment.
 * onActivityResult passes every result on to that fragment, so the fragment must already exist
 * before a result arrives.
 */
package com.fenvaro.photos.gallery.common.ui.picker

import android.content.Intent
import android.os.Bundle
import com.fenvaro.photos.gallery.common.R
import com.fenvaro.photos.gallery.common.base.BaseActivity
import com.fenvaro.photos.gallery.common.utils.ActivityUtils

class CGalleryPickerActivity : BaseActivity() {

    private var mediaType = 0

    private var newAlbumName: String? = null

    protected lateinit var pickerFragment: CGalleryPickerFragment

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // pickerFragment is set only in onCreate, so a result that arrives before onCreate has run
        // would hit an uninitialized lateinit property.
        pickerFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtils.setupSystemBars(this, getReady())
        setContentView(R.layout.activity_c_gallery_picker)
        // Only the ALBUM-PICK action changes this flag, and only when extras exist; there
        // getBoolean without a default yields false if the key is missing.
        var supportMovies = true
        intent?.let {
            mediaType = it.getIntExtra("key-media-type", 0)
            when (it.action) {
                "cgallery.intent.action.MEDIA-PICK" -> {
                    newAlbumName = it.getStringExtra("key-new-album-name")
                }
                "cgallery.intent.action.ALBUM-PICK" -> {
                    // For example, ALBUM-PICK with extras that lack key-support-movies-dir turns
                    // the flag false, while ALBUM-PICK with no extras at all keeps it true.
                    it.extras?.let { bundle ->
                        supportMovies = bundle.getBoolean("key-support-movies-dir")
                    }
                }
            }

        }
        pickerFragment =
            CGalleryPickerFragment.newInstance(mediaType, newAlbumName, supportMovies)
        ActivityUtils.addFragment(
            this,
            pickerFragment,
            R.id.container,
            CGalleryPickerFragment::class.simpleName,
            false
        )
    }
}
