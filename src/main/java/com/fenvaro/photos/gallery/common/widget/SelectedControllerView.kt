/*
 * A bottom action bar with delete, edit, share, rename, favorite and more buttons, each paired
 * with a label view that mirrors its enabled and selected state. The owner calls
 * updateButtonVisibility to choose the single-item or multi-item button set. It calls
 * updateForSelection with the chosen items to set enabled states and the favorite toggle, and
 * updateForCount to gate rename and delete by count. Clicks are routed to ActionCallback, and a
 * favorite click also flips the local favorited flag. Both update methods set delete's enabled
 * state, so whichever runs last decides it.
 */
package com.fenvaro.photos.gallery.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import gallery.core.common.ui.base.R
import theme.ThemeHelper

class SelectedControllerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    var mCallback: ActionCallback? = null
    /**
     * The initial false is stored without running the setter, so editButton is not touched before
     * init assigns it. Later writes show or hide edit at once.
     */
    var mIsSimpleMode = false
        set(value) {
            field = value
            if (value) {
                editButton.visibility = GONE
            } else editButton.visibility = VISIBLE
        }

    private val deleteButton: LinearLayout
    private val editButton: LinearLayout
    private val shareButton: LinearLayout
    private val renameButton: LinearLayout
    private val favoriteButton: LinearLayout
    private val deleteLabel: View
    private val editLabel: View
    private val shareLabel: View
    private val renameLabel: View
    private val favoriteLabel: View
    /**
     * True when every item in the last selection is a favorite. A favorite click flips it.
     */
    private var favorited = true
    private val moreButton: LinearLayout
    private val moreLabel: View

    /**
     * Lets onVisibilityChanged skip its work if it runs before init has assigned the view fields.
     */
    private var initialized = false

    init {
        val rootLayout = LayoutInflater.from(context)
            .inflate(R.layout.cgallery_selected_controller, this, true)
        rootLayout.setBackgroundResource(if (ThemeHelper.getInstance(context).isDarkTheme()) R.color.dark_select_controll_bg else R.color.select_controll_bg)
        deleteButton = rootLayout.findViewById<LinearLayout>(R.id.cgallery_selected_bottom_delete)!!
        editButton = rootLayout.findViewById<LinearLayout>(R.id.cgallery_selected_bottom_edit)!!
        shareButton = rootLayout.findViewById<LinearLayout>(R.id.cgallery_selected_bottom_share)!!
        renameButton = rootLayout.findViewById<LinearLayout>(R.id.cgallery_selected_bottom_rename)!!
        favoriteButton = rootLayout.findViewById<LinearLayout>(R.id.cgallery_selected_bottom_favorite)!!
        moreButton = rootLayout.findViewById<LinearLayout>(R.id.cgallery_selected_botttom_more)!!
        deleteLabel = rootLayout.findViewById<View>(R.id.tv_cgallery_selected_bottom_delete)!!
        editLabel = rootLayout.findViewById<View>(R.id.tv_cgallery_selected_bottom_edit)!!
        shareLabel = rootLayout.findViewById<View>(R.id.tv_cgallery_selected_bottom_share)!!
        renameLabel = rootLayout.findViewById<View>(R.id.tv_cgallery_selected_bottom_rename)!!
        favoriteLabel = rootLayout.findViewById<View>(R.id.tv_cgallery_selected_bottom_favorite)!!
        moreLabel = rootLayout.findViewById<View>(R.id.tv_cgallery_selected_botttom_more)!!
        deleteButton.setOnClickListener(this)
        editButton.setOnClickListener(this)
        shareButton.setOnClickListener(this)
        renameButton.setOnClickListener(this)
        favoriteButton.setOnClickListener(this)
        moreButton.setOnClickListener(this)
        initialized = true
    }

    /**
     * Only onDelete and onRename must be implemented; the other actions do nothing by default.
     */
    interface ActionCallback {
        fun onShare() {
        }

        fun edit() {
        }

        fun onDelete()
        fun onRename()

        fun onFavorite(favorite: Boolean) {
        }

        fun onMore(view: View?) {
        }
    }

    /**
     * In single mode only rename and delete can remain; delete's visibility is not touched here in
     * either branch.
     */
    fun updateButtonVisibility(isSingleSelected: Boolean) {
        if (isSingleSelected) {
            shareButton.visibility = GONE
            renameButton.visibility = VISIBLE
            editButton.visibility = GONE
            favoriteButton.visibility = GONE
            moreButton.visibility = GONE
        } else {
            shareButton.visibility = VISIBLE
            renameButton.visibility = GONE
            editButton.visibility = if (mIsSimpleMode) GONE else VISIBLE
            favoriteButton.visibility = VISIBLE
            moreButton.visibility = VISIBLE
        }
    }

    fun updateForSelection(items: List<MediaItem>?) {
        if (items != null && items.isNotEmpty()) {
            deleteButton.isEnabled = true
            moreButton.isEnabled = true
            favoriteButton.isEnabled = true
            deleteLabel.isEnabled = true
            moreLabel.isEnabled = true
            favoriteLabel.isEnabled = true

            var containsImage = false
            var containsVideo = false
            // Reset before each scan; any one non-favorite item clears it.
            favorited = true
            // stops once both an image and a video and a non-favorite item have been seen
            for (item in items) {
                if (!item.isFavorite()) favorited = false
                when (item) {
                    is ImageItem -> {
                        containsImage = true
                        if (containsVideo && !favorited) break
                    }
                    is VideoItem -> {
                        containsVideo = true
                        if (containsImage && !favorited) break
                    }
                }
            }
            favoriteButton.isSelected = favorited
            favoriteLabel.isSelected = favorited
            // A mix of images and videos disables share and edit, together with their labels.
            if (containsImage && containsVideo) {
                shareButton.isEnabled = false
                editButton.isEnabled = false
                shareLabel.isEnabled = false
                editLabel.isEnabled = false
            } else {
                shareButton.isEnabled = true
                shareLabel.isEnabled = true
                // Edit needs 2 to 9 items and no videos. For example, 3 images enable it, while 1
                // image, 10 images or any video disable it.
                editButton.isEnabled = items.size in 2..9 && !containsVideo
                editLabel.isEnabled = items.size in 2..9 && !containsVideo
            }


        } else {
            // Null or empty selection: everything here is disabled and the favorite toggle is
            // cleared; rename is left to updateForCount.
            shareButton.isEnabled = false
            editButton.isEnabled = false
            deleteButton.isEnabled = false
            favoriteButton.isEnabled = false
            favoriteButton.isSelected = false
            moreButton.isEnabled = false
            shareLabel.isEnabled = false
            editLabel.isEnabled = false
            deleteLabel.isEnabled = false
            favoriteLabel.isEnabled = false
            favoriteLabel.isSelected = false
            moreLabel.isEnabled = false
        }
    }

    fun updateForCount(size: Int) {
        // Rename only for exactly one item; delete for any positive count, so 0 or a negative
        // count disables it.
        renameButton.isEnabled = size == 1
        renameLabel.isEnabled = size == 1
        deleteButton.isEnabled = size > 0
        deleteLabel.isEnabled = size > 0

    }

    override fun onClick(v: View) {
        if (v.id == R.id.cgallery_selected_bottom_delete) {
            mCallback?.onDelete()
        } else if (v.id == R.id.cgallery_selected_bottom_edit) {
            mCallback?.edit()
        } else if (v.id == R.id.cgallery_selected_bottom_share) {
            mCallback?.onShare()
        } else if (v.id == R.id.cgallery_selected_bottom_rename) {
            mCallback?.onRename()
        } else if (v.id == R.id.cgallery_selected_bottom_favorite) {
            // With no callback set, a favorite click changes neither the flag nor the selected
            // state.
            mCallback?.let {
                // A favorited selection is unfavorited (onFavorite(false)); otherwise
                // onFavorite(true) is sent. The button and label then show the new state.
                if (favorited) {
                    favorited = false
                    it.onFavorite(false)
                    favoriteButton.isSelected = false
                    favoriteLabel.isSelected = false
                } else {
                    it.onFavorite(true)
                    favorited = true
                    favoriteButton.isSelected = true
                    favoriteLabel.isSelected = true
                }
            }
        } else if (v.id == R.id.cgallery_selected_botttom_more) {
            mCallback?.onMore(moreButton)
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        // Hiding the bar disables delete, share and edit. Favorite, more and rename keep their
        // state until the next update call.
        if (visibility == GONE && initialized) {
            deleteLabel.isEnabled = false
            shareLabel.isEnabled = false
            editLabel.isEnabled = false
            deleteButton.isEnabled = false
            shareButton.isEnabled = false
            editButton.isEnabled = false
        }
    }

}
