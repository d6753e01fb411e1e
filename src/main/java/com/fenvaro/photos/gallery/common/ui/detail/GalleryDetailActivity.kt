/*
 * Shows the full-screen media detail view, reached either with a content URI plus one of three
 * detail actions or with a ready argument bundle. On the URI path, the activity asks HomeViewModel
 * to resolve the URI to a MediaItem. That observer then requests either the album's children or
 * the sorted list, and the list observer finds the item, publishes the index and the list to
 * TimeLineDetailHolder, and shows GalleryDetailFragment once. On the bundle path the fragment is
 * shown at once. Between onCreate and onDestroy the activity is registered on EventBus, so it
 * refetches the item on memory updates and reports its destruction.
 */
package com.fenvaro.photos.gallery.common.ui.detail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.fenvaro.photos.gallery.common.R
import com.fenvaro.photos.gallery.common.base.BaseActivity
import com.fenvaro.photos.gallery.common.data.holder.TimeLineDetailHolder
import com.fenvaro.photos.gallery.common.event.GalleryDetailDestroyEvent
import com.fenvaro.photos.gallery.common.event.GalleryDetailFinishEvent
import com.fenvaro.photos.gallery.common.event.MemoryUpdatedEvent
import com.fenvaro.photos.gallery.common.util.TransitionUtils
import com.fenvaro.photos.gallery.common.viewmodel.HomeViewModel
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.config.GalleryConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Collections

class GalleryDetailActivity : BaseActivity() {
    private lateinit var viewModel: HomeViewModel
    private var detailFragment: GalleryDetailFragment? = null
    /**
     * Set only on the bundle path; when non-null, back and finish go through the exit transition
     * and return the current item as the result.
     */
    private var fromFragment: String? = null
    private var albumItem: AlbumItem? = null
    /**
     * Kept so onMemoryUpdatedEvent can resolve the same item again; it stays null on the bundle
     * path, which makes that event do nothing.
     */
    private var dataUri: Uri? = null
    /**
     * Both flags start true and are cleared after the first delivery, so the toast, the start
     * index and the fragment insertion happen at most once while the observers keep firing on
     * later refreshes.
     */
    private var awaitingList = true
    private var awaitingMedia = true
    override fun finishAfterTransition() {
        val currentMediaItem: MediaItem? = detailFragment?.getCurrentMediaItem()
        val intent = Intent()
        val fromFragment = fromFragment
        if (currentMediaItem == null || fromFragment == null) {
            // Result code 0 is RESULT_CANCELED and -1 is RESULT_OK; the caller gets the item only
            // when both the item and the source fragment exist.
            setResult(0, intent)
        } else {
            intent.putExtra("key-result-shared", currentMediaItem)
            intent.putExtra("args-from-fragment", fromFragment)
            setResult(-1, intent)
        }
        // Without a source fragment the activity finishes at once, skips the exit transition and
        // posts GalleryDetailFinishEvent.
        if (this.fromFragment == null) {
            finish()
            EventBus.getDefault().post(GalleryDetailFinishEvent(true))
        } else {
            super.finishAfterTransition()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery_detail)
        // Scoped to this activity's store, the same store that ActivityViewModelStoreGetter hands
        // to fragments.
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        handleIntent(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        detailFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        if (fromFragment == null) {
            super.onBackPressed()
        } else {
            // The page is reset before finishAfterTransition reads the fragment's current item for
            // the result.
            detailFragment?.resetCurrentPage()
            finishAfterTransition()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Posted after unregistering, so this activity never receives its own destroy event;
        // fromFragment may be null.
        EventBus.getDefault().post(GalleryDetailDestroyEvent(fromFragment))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: MemoryUpdatedEvent) {
        // Resolving the URI again pushes a new value through the media observer, which then
        // requests the list again.
        dataUri?.let { viewModel.getMediaItemByUri(it)}
    }


    private fun handleIntent(savedInstanceState: Bundle?) {
        val intent = intent
        // A missing bundle becomes an empty one, so action is null and the bundle path runs with
        // all defaults.
        val args = intent.getBundleExtra("args") ?: Bundle()
        if (savedInstanceState != null) {
            // After recreation the fragment is told not to run the share animator.
            args.putBoolean("args-contain-share-animator", false)
        }
        val action = args.getString("args-intent-action")
        var readyNow = false
        // Shared by both observers: the media observer sets it and the list observer searches for
        // it.
        var pendingItem: MediaItem? = null
        val uri = intent.data
        if (uri != null && action != null
            && ("cgallery.intent.action.Go2Detail" == action || "cgallery.intent.action.Go2DetailNoPri" == action || "cgallery.intent.action.SimpleDetail" == action)
        ) {
            dataUri = uri
            viewModel.getMediaItemLiveData().observe(
                this,
                Observer { mediaItem: MediaItem? ->
                    args.putParcelable("args-items", mediaItem)
                    // The toast appears only if the very first delivery is null; later null values
                    // pass silently.
                    if (mediaItem == null && awaitingMedia) {
                        Toast.makeText(
                            this,
                            R.string.cgallery_media_isNull_tips,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    awaitingMedia = false
                    pendingItem = mediaItem
                    val albumItem = albumItem
                    // The list request must match the LiveData chosen at the bottom of this
                    // branch: album launches load that album's children, all others load the
                    // sorted list.
                    if (albumItem != null) {
                        viewModel.getAlbumChildrenList(albumItem)
                        args.putBoolean("key-is-from-favorite", false)
                    } else {
                        viewModel.getSortMediaList()
                        args.putBoolean("key-is-from-favorite", true)
                    }
                })

            /**
             * 如果是从相册进入的数据
             */
            val albumItem =
                args.getParcelable<AlbumItem>("args-album-item")
            this.albumItem = albumItem
            // Its result reaches the observer above, which then starts the list load.
            viewModel.getMediaItemByUri(uri)
            val listObserver =
                Observer { mediaList: List<MediaItem> ->
                    val pendingIndex = Collections.binarySearch(
                        mediaList,
                        pendingItem,
                        MediaItem.getTimeDESComparator()
                    )
                    if (!mediaList.isEmpty()) {
                        if (awaitingList) {
                            // The start index is written before the list and only for the first
                            // non-empty list; later lists only replace the data.
                            TimeLineDetailHolder.getInitDetailIndex().value =
                                if (pendingIndex >= 0) pendingIndex else 0
                        }
                        TimeLineDetailHolder.getMediaList().value = mediaList
                        if (awaitingList) {
                            awaitingList = false
                            // 展示预览Fragment
                            showDetailFragment(args)
                        }
                    } else {
                        // An empty list closes the activity, even if the fragment is already
                        // showing.
                        this.finish()
                    }
                }
            if (albumItem != null) {
                viewModel.getMediaListLiveData().observe(this, listObserver)
            } else {
                viewModel.getSortMediaLiveData().observe(this, listObserver)
            }
            // The URI path never counts as ready, so skipping the transition depends only on
            // isSkipTransition and the config mode.
            readyNow = false
        } else {
            // 设置从哪个Fragment进入该界面
            readyNow = args.getBoolean("args-detail-for-picker", false)
            fromFragment = args.getString("args-from-fragment")
            // 展示预览Fragment
            showDetailFragment(args)
        }
        TransitionUtils.prepareEnterTransition(this, isSkipTransition() || readyNow || GalleryConfig.getMode() == 2)
    }

    /**
     * Each call places a new fragment instance in the container; a null bundle leaves it without
     * arguments.
     */
    private fun showDetailFragment(args: Bundle?) {
        val transaction = supportFragmentManager.beginTransaction()
        detailFragment = GalleryDetailFragment.newInstance()
        detailFragment?.let {
            args?.let {arguments ->
                it.arguments = arguments
            }
            transaction.replace(R.id.detail_container, it)
            transaction.commit()
        }
    }
}
