/*
 * Offers static entry points for the gallery: opening the home activity with a full-screen flag,
 * and checking the private album in a background coroutine when the helper reports that a restore
 * is needed. The restore path stops early if no DAO is available or the private album holds no
 * images or videos. Otherwise it calls the repository's isProcessing with null.
 */
package com.fenvaro.photos.gallery

import android.content.Context
import android.content.Intent
import android.os.Bundle
import helper.PrivateAlbumHelper
import app.gallery.utils.GalleryIoContext
import app.media.dao.MediaDataSource
import com.fenvaro.photos.gallery.home.LibCameraHomeActivity
import com.fenvaro.photos.gallery.simple.SimpleGallery
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import kotlinx.coroutines.launch

class CGallery : SimpleGallery() {

    companion object {

        fun startHomeActivity(context: Context, fullScreen: Boolean) {
            val intent = Intent(context, LibCameraHomeActivity::class.java)
            intent.putExtras(Bundle().apply {
                // The album activity reads this same key to decide whether its root layout fits
                // system windows.
                putBoolean("key-full-screen", fullScreen)
            })
            context.startActivity(intent)
        }

        @JvmStatic
        fun restoreAllPrivateAlbum(context: Context) {
            if (PrivateAlbumHelper.needsRestore(context)) {
                GalleryIoContext().launch {
                    // The application context is passed so the repository is not tied to the
                    // caller's activity.
                    val repository = GalleryRepository.fetchInstance(context.applicationContext)
                    val database = repository.getDatabase()
                    // A null DAO ends the coroutine quietly, with nothing restored.
                    val dao: MediaDataSource = database.mediaDao() ?: return@launch
                    // Nothing to restore when the private album is empty
                    val localItemCount = dao.countPrivateImages() + dao.countPrivateVideos()
                    if (localItemCount <= 0) {
                        return@launch
                    }
                    GalleryRepository.fetchInstance(context.applicationContext).isProcessing(null)
                }

            }
        }
    }
}
