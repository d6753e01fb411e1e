/*
 * Serves as a base for view models that report progress and trigger repository reloads.
 * mProgressUpdateListener turns ProgressListener callbacks into a ProgressData that is published
 * on progressLiveData. The expected order is onStart, then onItemDone for each item, then
 * onComplete. Each publish is launched on the main dispatcher, so callbacks from other threads
 * still set the value on the main thread. onReloadAll and syncData run repository work in
 * viewModelScope.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.gallery.ProgressListener
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch


open class BaseViewModel(application: Application) : AndroidViewModel(application) {

    val progressLiveData = MutableLiveData<ProgressData>()

    fun resetProgress() {
        // Publishes a new ProgressData built with 0, a separate object from the one the listener
        // is updating.
        progressLiveData.value = ProgressData(0)
    }

    /**
     * This scope is separate from viewModelScope, so its launches are not cancelled along with it.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    val mProgressUpdateListener = object : ProgressListener {
        // onStart must run before onItemDone or onComplete. Until then, reading this throws
        // UninitializedPropertyAccessException.
        lateinit var progressData: ProgressData
        override fun onStart(total: Int) {
            progressData = ProgressData(total).apply {
                loading = true
            }
            update()
        }

        // Records how many items are done. With a total of 10, onItemDone(3) publishes progress 3
        // of 10 and clears the loading and completed flags.
        override fun onItemDone(progress: Int) {
            progressData.progress = progress
            progressData.loading = false
            progressData.completed = false
            update()
        }

        // Keeps the last progress value and only changes the flags.
        override fun onComplete() {
            progressData.completed = true
            progressData.loading = false
            update()
        }

        private fun update() {
            scope.launch {
                // Observers get the same object each time until the next onStart, because
                // onItemDone and onComplete mutate it in place.
                progressLiveData.value = progressData
            }
        }
    }

    fun onReloadAll(){
        viewModelScope.launch {
            GalleryRepository.fetchInstance(getApplication()).apply {
                // The value that apply returns is not used. Only the reload is started.
                reloadAll()
            }
        }

    }

    fun syncData() {
        viewModelScope.launch {
            GalleryRepository.fetchInstance(getApplication()).initialize()
        }
    }
}
