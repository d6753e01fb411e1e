/*
 * Runs a bottom bar of actions for the current selection. After inflation it binds each action's
 * container and icon, sends container clicks to the GalleryViewListener in mCallback, and works
 * out which actions are shown or enabled from the selected items. One of setRecycler, setPrivate
 * or setSelectAlbum picks a mode by hiding the general actions and showing one action for that
 * mode. updateMenu then chooses an update path from the recycler and private flags. All view
 * fields are lateinit and set in onFinishInflate, so the showCollage setter and every update
 * method must run only after inflation.
 */
package com.fenvaro.photos.gallery.common.lib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import app.gallery.resources.ViewIds
import androidx.core.view.isVisible
import app.listener.GalleryViewListener

class SelectBottomControlBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Clickable containers; onClick matches their ids to decide which callback to fire.
     */
    private lateinit var shareLayout: LinearLayout
    private lateinit var collageLayout: ViewGroup
    private lateinit var favoriteLayout: LinearLayout
    private lateinit var renameLayout: LinearLayout
    private lateinit var deleteLayout: LinearLayout
    private lateinit var moreLayout: LinearLayout
    private lateinit var recoverLayout: LinearLayout
    private lateinit var decryptLayout: LinearLayout

    /**
     * Icons inside the containers; update methods change their visibility, enabled or selected
     * state separately from the containers.
     */
    private lateinit var shareView: View
    private lateinit var collageView: View
    private lateinit var favoriteView: View
    private lateinit var renameView: View
    private lateinit var deleteView: View
    private lateinit var moreView: View
    private lateinit var recoverView: View
    private lateinit var decryptView: View
    private lateinit var collageAdIcon: View

    /**
     * The setter touches collageLayout, so assigning it before onFinishInflate throws.
     * updateMenuVisibility sets collageLayout visibility without reading this field, so a later
     * update can override it.
     */
    var showCollage: Boolean = true
        set(value) {
            field = value
            collageLayout.visibility = if (field) VISIBLE else GONE
        }

    /**
     * True only when every selected item reports isFavorite. onClick flips it when favorite is
     * tapped.
     */
    private var favorited = false
    var mCallback: GalleryViewListener? = null
    private var selectAlbum = false
    private var recycler = false
    private var privateMode = false

    fun setCollageAdIconVisible(visible: Boolean) {
        collageAdIcon.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * An empty selection hides all general actions and icons and returns early. Otherwise delete,
     * favorite and more are shown, and one pass over the items decides the favorite state and
     * whether images and videos are mixed.
     */
    fun updateMenuVisibility(selectItems: List<MediaItem>) {
        if (selectItems.isEmpty()) {
            shareLayout.isVisible = false
            collageLayout.isVisible = false
            deleteLayout.isVisible = false
            favoriteLayout.isVisible = false
            moreLayout.isVisible = false
            shareView.isVisible = false
            deleteView.isVisible = false
            favoriteView.isVisible = false
            favoriteView.isVisible = false
            moreView.isVisible = false
            collageView.isVisible = false
            collageAdIcon.isVisible = false
            return
        } else {
            deleteLayout.isVisible = true
            favoriteLayout.isVisible = true
            moreLayout.isVisible = true
            favoriteView.isVisible = true
            deleteView.isVisible = true
            moreView.isVisible = true
            var image = false
            var video = false
            // Starts true, and any non-favorite item clears it. For example, if one of three items
            // is not a favorite, the result is false and the favorite icon is shown unselected.
            favorited = true
            for (item in selectItems) {
                if (!item.isFavorite()) favorited = false
                if (item is ImageItem) {
                    image = true
                } else if (item is VideoItem) {
                    video = true
                }
            }
            favoriteView.isSelected = favorited
            // A mix of images and videos hides share and collage
            if (image && video) {
                shareLayout.isVisible = false
                shareView.isVisible = false
                collageAdIcon.isVisible = false
                collageLayout.isVisible = false
                collageView.isVisible = false
            } else {
                // Only the container hides at large sizes: 499 items keeps share visible, while
                // 500 hides it. shareView stays visible either way.
                shareLayout.isVisible = selectItems.size < 500
                shareView.isVisible = true
                // Collage only for 2 to 9 items without videos
                val showCollage = selectItems.size in 2..9 && !video
                collageLayout.isVisible = showCollage
                collageAdIcon.isVisible = showCollage
                collageView.isVisible = showCollage
            }
        }
    }

    /**
     * A null view or an id that matches no case does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            ViewIds.select_share_layout -> {
                mCallback?.onShareClick()
            }
            ViewIds.select_collage_layout -> {
                mCallback?.onCollageClick()
            }
            ViewIds.select_favorite_layout -> {
                // Flips the local flag, sends the new state and updates the icon without scanning
                // the items again. The next updateMenuVisibility works the state out again from
                // the items.
                if (favorited) {
                    favorited = false
                    mCallback?.onFavoriteClick(false)
                    favoriteView.isSelected = false
                } else {
                    favorited = true
                    mCallback?.onFavoriteClick(true)
                    favoriteView.isSelected = true
                }
            }
            ViewIds.select_rename_layout -> {
                mCallback?.onRenameClick()
            }
            ViewIds.select_delete_layout -> {
                mCallback?.onDeleteClick()
            }
            ViewIds.select_more_layout -> {
                // Sends the clicked container itself to the listener.
                mCallback?.onMoreClick(view)
            }
            ViewIds.select_recover_layout -> {
                mCallback?.onRecoverClick()
            }
            ViewIds.select_decrypt_layout -> {
                mCallback?.onDecryptClick()
            }
        }
    }

    /**
     * Children can be found only once inflation finishes. Each !! throws NullPointerException if
     * the inflated layout lacks that id. Only the containers get this class as their click
     * listener.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        shareLayout = findViewById<LinearLayout>(ViewIds.select_share_layout)!!
        collageLayout = findViewById<ViewGroup>(ViewIds.select_collage_layout)!!
        favoriteLayout = findViewById<LinearLayout>(ViewIds.select_favorite_layout)!!
        renameLayout = findViewById<LinearLayout>(ViewIds.select_rename_layout)!!
        deleteLayout = findViewById<LinearLayout>(ViewIds.select_delete_layout)!!
        moreLayout = findViewById<LinearLayout>(ViewIds.select_more_layout)!!
        recoverLayout = findViewById<LinearLayout>(ViewIds.select_recover_layout)!!
        decryptLayout = findViewById<LinearLayout>(ViewIds.select_decrypt_layout)!!
        shareLayout.setOnClickListener(this)
        collageLayout.setOnClickListener(this)
        favoriteLayout.setOnClickListener(this)
        renameLayout.setOnClickListener(this)
        deleteLayout.setOnClickListener(this)
        moreLayout.setOnClickListener(this)
        recoverLayout.setOnClickListener(this)
        decryptLayout.setOnClickListener(this)

        shareView = findViewById<View>(ViewIds.select_share_view)!!
        collageView = findViewById<View>(ViewIds.select_collage_view)!!
        favoriteView = findViewById<View>(ViewIds.select_favorite_view)!!
        renameView = findViewById<View>(ViewIds.select_rename_view)!!
        deleteView = findViewById<View>(ViewIds.select_delete_view)!!
        moreView = findViewById<View>(ViewIds.select_more_view)!!
        recoverView = findViewById<View>(ViewIds.select_recover_view)!!
        decryptView = findViewById<View>(ViewIds.select_decrypt_view)!!
        collageAdIcon = findViewById<View>(ViewIds.select_collage_ad_icon)!!
    }

    /**
     * Enables or disables actions instead of hiding them. The delete changes are posted, so they
     * run after work already queued on the UI thread, while the decrypt changes apply at once.
     */
    fun updateDecryptMenu(selectItems: List<MediaItem>) {
        val isEmpty = selectItems.isEmpty()
        decryptView.isEnabled = !isEmpty
        decryptLayout.isEnabled = !isEmpty
        deleteView.post {
            deleteView.isEnabled = !isEmpty
        }
        deleteLayout.post {
            deleteLayout.isEnabled = !isEmpty
        }
    }

    /**
     * Works like updateDecryptMenu but for recover. An empty list disables recover right away and
     * disables delete in a posted step.
     */
    fun updateRecoverMenu(selectItems: List<MediaItem>) {
        val isEmpty = selectItems.isEmpty()
        recoverView.isEnabled = !isEmpty
        recoverLayout.isEnabled = !isEmpty
        deleteView.post {
            deleteView.isEnabled = !isEmpty
        }
        deleteLayout.post {
            deleteLayout.isEnabled = !isEmpty
        }
    }

    /**
     * Only true changes visibility. Passing false just clears the flag, so the hidden actions stay
     * hidden.
     */
    fun setPrivate(private: Boolean) {
        privateMode = private
        if (privateMode) {
            shareLayout.visibility = GONE
            collageLayout.visibility = GONE
            moreLayout.visibility = GONE
            favoriteLayout.visibility = GONE
            deleteLayout.visibility = VISIBLE
            decryptLayout.visibility = VISIBLE
        }
    }


    /**
     * Same pattern as setPrivate, but it reveals recover. It also makes updateMenu take the
     * recover path.
     */
    fun setRecycler(recycler: Boolean) {
        this.recycler = recycler
        if (recycler) {
            shareLayout.visibility = GONE
            collageLayout.visibility = GONE
            moreLayout.visibility = GONE
            favoriteLayout.visibility = GONE
            recoverLayout.visibility = VISIBLE
        }
    }

    /**
     * Reveals rename instead of a mode-specific update path. updateMenu still uses
     * updateMenuVisibility in this mode, which can show share, favorite, more and collage again.
     */
    fun setSelectAlbum(selectAlbum: Boolean) {
        this.selectAlbum = selectAlbum
        if (selectAlbum) {
            shareLayout.visibility = GONE
            collageLayout.visibility = GONE
            moreLayout.visibility = GONE
            favoriteLayout.visibility = GONE
            renameLayout.visibility = VISIBLE
        }
    }

    /**
     * Recycler mode wins over private mode when both are set, so it calls updateRecoverMenu. Only
     * when neither flag is set does it call updateMenuVisibility.
     */
    fun updateMenu(mediaItems: List<MediaItem>) {
        if (recycler) {
            updateRecoverMenu(mediaItems)
        } else if (privateMode) {
            updateDecryptMenu(mediaItems)
        } else {
            updateMenuVisibility(mediaItems)
        }
    }
}
