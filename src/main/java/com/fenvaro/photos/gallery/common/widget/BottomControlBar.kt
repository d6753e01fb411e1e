/*
 * Shows the action buttons for one media item in a detail view and passes each action to a
 * BottomBarClickCallback. Clicks arrive on the button containers, and onClick routes them by view
 * id. Assigning mediaItem picks which containers are visible (private, recycled or normal) and
 * syncs the favorite icon. Delete, recover, decrypt and move-to-private can open confirmation
 * dialogs; their listener classes call back into this bar and read the shared deleteChecked flag
 * when confirmed. Call setup before assigning mediaItem, because the private layout reads
 * mDataSourceSize only at assignment time.
 */
package com.fenvaro.photos.gallery.common.widget

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat

import com.fenvaro.photos.gallery.common.R
import com.fenvaro.photos.gallery.common.config.AppConfig
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.data.util.ConfirmDialogPolicy

import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Implements both listener interfaces itself, so one onClick serves all seven containers and one
 * onMenuItemClick serves the overflow popup.
 */
class BottomControlBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr),
    View.OnClickListener,
    PopupMenu.OnMenuItemClickListener {

    /**
     * Icon views inside each container. Clicks are registered on the containers below, not on
     * these.
     */
    private val shareButton: View
    private val editButton: View
    private val favoriteButton: View
    private val deleteButton: View
    private val recoveryButton: View
    private val decryptionButton: View
    private val moreButton: View

    /**
     * Clickable containers whose ids onClick switches on; the show*Layout methods toggle their
     * visibility.
     */
    private val shareLayout: LinearLayout
    private val editLayout: LinearLayout
    private val favoriteLayout: LinearLayout
    private val deleteLayout: LinearLayout
    private val recoveryLayout: LinearLayout
    private val decryptionLayout: LinearLayout
    private val moreLayout: LinearLayout

    /**
     * Every call through this is null-safe. Without a callback, dialogs and the share chooser
     * still appear, but no action is carried out.
     */
    var mBottomBarClickCallback: BottomBarClickCallback? = null
    /**
     * Number of items in the data source. At 2 or more, the slideshow menu entry is shown, and so
     * is the more button for private items.
     */
    var mDataSourceSize: Int = 0

    /**
     * A null assignment keeps the previous layout and favorite state; only a non-null item
     * refreshes them. Private is checked before recycled, so an item reporting both gets the
     * private layout.
     */
    var mediaItem: MediaItem? = null
        set(value) {
            field = value
            value?.let {
                favoriteButton.isSelected = it.isFavorite()
                when {
                    it.isPrivate() -> showFolderLayout()
                    it.isRecycled() -> showRecoveryLayout()
                    else -> showDefaultLayout()
                }
            }
        }


    /**
     * Simple mode hides the move-to-private entry and always shows the delete dialog. For
     * non-recycled items it also adds the checkbox view to that dialog.
     */
    var mIsSimpleMode: Boolean = false
    /**
     * Value passed to onDelete. It is seeded from the checkbox when the simple-mode dialog is
     * built and then updated by DeleteCheckListener. On the other delete paths it keeps its last
     * value.
     */
    internal var deleteChecked: Boolean = true
    /**
     * When false, the move-to-private entry is hidden from the full more menu.
     */
    var mContainPrivate: Boolean = true

    init {
        // Attaches the inflated layout to this view, so the findViewById calls below search the
        // bar's own children.
        LayoutInflater.from(context).inflate(R.layout.cgallery_layout_bottom_control_bar, this, true)
        shareButton = findViewById(R.id.cgallery_detail_share)
        // Enabling is posted, so it runs on a later main-thread pass instead of during
        // construction. The favorite and delete buttons below do the same.
        shareButton.post {
            shareButton.isEnabled = true
        }
        editButton = findViewById(R.id.cgallery_detail_edit)
        favoriteButton = findViewById(R.id.cgallery_detail_favorite)
        favoriteButton.post {
            favoriteButton.isEnabled = true
        }
        deleteButton = findViewById(R.id.cgallery_detail_delete)
        deleteButton.post {
            deleteButton.isEnabled = true
        }
        recoveryButton = findViewById(R.id.cgallery_detail_recovery)
        decryptionButton = findViewById(R.id.cgallery_detail_decryption)
        moreButton = findViewById(R.id.cgallery_detail_more)

        shareLayout = findViewById(R.id.layout_cgallery_detail_share)
        editLayout = findViewById(R.id.layout_cgallery_detail_edit)
        favoriteLayout = findViewById(R.id.layout_cgallery_detail_favorite)
        deleteLayout = findViewById(R.id.layout_cgallery_detail_delete)
        recoveryLayout = findViewById(R.id.layout_cgallery_detail_recovery)
        decryptionLayout = findViewById(R.id.layout_cgallery_detail_decryption)
        moreLayout = findViewById(R.id.layout_cgallery_detail_more)

        shareLayout.setOnClickListener(this)
        editLayout.setOnClickListener(this)
        favoriteLayout.setOnClickListener(this)
        deleteLayout.setOnClickListener(this)
        recoveryLayout.setOnClickListener(this)
        decryptionLayout.setOnClickListener(this)
        moreLayout.setOnClickListener(this)

    }


    /**
     * Normal item: every action except recovery and decryption.
     */
    private fun showDefaultLayout() {
        shareLayout.visibility = View.VISIBLE
        favoriteLayout.visibility = View.VISIBLE
        editLayout.visibility = View.VISIBLE
        deleteLayout.visibility = View.VISIBLE

        recoveryLayout.visibility = View.GONE
        decryptionLayout.visibility = View.GONE

        moreLayout.visibility = View.VISIBLE
    }

    /**
     * Private item: delete, decryption and, only with 2 or more items, more. For example,
     * mDataSourceSize 1 hides more and 2 shows it.
     */
    private fun showFolderLayout() {
        shareLayout.visibility = View.GONE
        favoriteLayout.visibility = View.GONE
        editLayout.visibility = View.GONE
        deleteLayout.visibility = View.VISIBLE

        recoveryLayout.visibility = View.GONE
        decryptionLayout.visibility = View.VISIBLE

        moreLayout.visibility = if (mDataSourceSize >= 2) View.VISIBLE else View.GONE
    }

    /**
     * Recycled item: only delete and recovery.
     */
    private fun showRecoveryLayout() {
        shareLayout.visibility = View.GONE
        favoriteLayout.visibility = View.GONE
        editLayout.visibility = View.GONE
        deleteLayout.visibility = View.VISIBLE

        recoveryLayout.visibility = View.VISIBLE
        decryptionLayout.visibility = View.GONE

        moreLayout.visibility = View.GONE
    }

    /**
     * Does nothing until mediaItem is set. Dark mode is read once per click to choose the dialog
     * theme.
     */
    override fun onClick(view: View?) {
        view ?: return
        val mediaItem = mediaItem ?: return
        val isDarkMode = AppConfig.getInstance(view.context).isDarkMode()
        when (view.id) {
            R.id.layout_cgallery_detail_share -> {
                // Sends the item's URI with its MIME type through the system chooser. onShare
                // fires right after the chooser starts, not after the user picks a target.
                val intent = Intent(Intent.ACTION_SEND)
                intent.putExtra(Intent.EXTRA_STREAM, mediaItem.getUri(context))
                intent.type = mediaItem.getMimeType()
                context.startActivity(
                    Intent.createChooser(
                        intent,
                        context.getString(R.string.cgallery_share)
                    )
                )
                mBottomBarClickCallback?.onShare()
            }
            R.id.layout_cgallery_detail_edit -> {
                mBottomBarClickCallback?.onEdit()
            }
            R.id.layout_cgallery_detail_favorite -> {
                // Only flips the icon from the item's current flag; the item itself is not changed
                // here. The next mediaItem assignment resyncs the icon from whatever the item then
                // reports.
                val selected: Boolean = !mediaItem.isFavorite()
                favoriteButton.isSelected = selected
                mBottomBarClickCallback?.onFavoriteChanged()
            }
            R.id.layout_cgallery_detail_delete -> {
                // Skips confirmation only for a non-recycled item outside simple mode when the
                // policy allows it. Recycled items and simple mode always get the dialog.
                if (ConfirmDialogPolicy.skipConfirmDialog() && !mediaItem.isRecycled() && !mIsSimpleMode) {
                    mBottomBarClickCallback?.onDelete(deleteChecked)
                    return
                }
                // Set only when the simple-mode checkbox view is built, and handed to the dialog
                // after create.
                var parentView: View? = null
                val builder = MaterialAlertDialogBuilder(
                    context,
                    if (isDarkMode) R.style.cgallery_MaterialComponents_MaterialAlertDialogDark else R.style.cgallery_MaterialComponents_MaterialAlertDialog
                ).apply {
                    // Recycled items get the permanent-deletion message instead of the normal one.
                    if (mediaItem.isRecycled()) {
                        f(R.string.cgallery_if_deleteItPermanently)
                    } else {
                        f(R.string.cgallery_if_deleteIt)
                    }
                    setNegativeButton(R.string.cgallery_cancel, null)
                    // On confirm, onDelete receives deleteChecked as it stands at click time, so
                    // checkbox changes made while the dialog is open are included.
                    setPositiveButton(
                        R.string.cgallery_delete,
                        DeleteConfirmListener(view, this@BottomControlBar, view)
                    )
                    // Only simple mode with a non-recycled item adds the checkbox view.
                    if (mIsSimpleMode && !mediaItem.isRecycled()) {
                        g(null)
                        val dialogView =
                            LayoutInflater.from(this@BottomControlBar.context)
                                .inflate(
                                    R.layout.cgallery_delete_throw_recyclebin_layout,
                                    null
                                )
                        parentView = dialogView
                        val deleteTitle: TextView = dialogView.findViewById(R.id.delete_title)
                        val deleteDetail: TextView = dialogView.findViewById(R.id.delete_detail)
                        val color = ContextCompat.getColor(
                            deleteTitle.context,
                            if (isDarkMode) R.color.dark_dialog_delete_title else R.color.dialog_delete_title
                        )
                        deleteTitle.setTextColor(color)
                        deleteDetail.setTextColor(color)
                        val deleteCheckBox: CheckBox = dialogView.findViewById(R.id.delete_check)
                        // Seeding from the checkbox means confirming without touching it passes
                        // the checkbox's default, not a value left from an earlier dialog.
                        deleteChecked = deleteCheckBox.isChecked
                        deleteCheckBox.setOnCheckedChangeListener(
                            DeleteCheckListener(view, this@BottomControlBar, view)
                        )
                    }
                }
                val dialog = builder.create()
                parentView?.let {
                    dialog.h(it)
                }
                dialog.show()
            }
            // Recovery honours the skip policy with no other conditions.
            R.id.layout_cgallery_detail_recovery -> {
                if (ConfirmDialogPolicy.skipConfirmDialog()) {
                    mBottomBarClickCallback?.onRecover()
                } else {
                    val builder = MaterialAlertDialogBuilder(
                        context, if (isDarkMode)
                            R.style.cgallery_MaterialComponents_MaterialAlertDialogDark else
                            R.style.cgallery_MaterialComponents_MaterialAlertDialog
                    ).apply {
                        f(R.string.cgallery_if_recoverIt)
                        setNegativeButton(R.string.cgallery_cancel, null)
                        setPositiveButton(
                            R.string.cgallery_ok,
                            RecoverConfirmListener(view, this@BottomControlBar, view)
                        )
                    }
                    builder.create().show()
                }
            }
            // Decryption always asks for confirmation, unlike delete and recovery.
            R.id.layout_cgallery_detail_decryption -> {
                val builder = MaterialAlertDialogBuilder(
                    context, if (isDarkMode)
                        R.style.cgallery_MaterialComponents_MaterialAlertDialogDark else
                        R.style.cgallery_MaterialComponents_MaterialAlertDialog
                ).apply {
                    f(R.string.cgallery_if_decryptionIt)
                    setNegativeButton(R.string.cgallery_cancel, null)
                    setPositiveButton(
                        R.string.cgallery_ok,
                        DecryptConfirmListener(view, this@BottomControlBar, view)
                    )
                }
                builder.create().show()
            }
            R.id.layout_cgallery_detail_more -> {
                val mContext = context ?: return
                val themeId = if (AppConfig.getInstance(mContext).isDarkMode()) {
                    R.style.PopupMenuStyleDark
                } else R.style.PopupMenuStyle
                // The popup is themed through this wrapper so its style follows dark mode.
                val wrapper =
                    ContextThemeWrapper(mContext, themeId)
                val popupMenu = PopupMenu(wrapper, view)
                // Recycled or private items get the reduced menu. Other items get the full menu,
                // with entries hidden per item below.
                val menu = if (mediaItem.isRecycled() || mediaItem.isPrivate()) {
                    popupMenu.inflate(R.menu.cgallery_menu_detail_toolbar_simple)
                    popupMenu.menu
                } else {
                    popupMenu.inflate(R.menu.cgallery_menu_detail_bottom_more)

                    popupMenu.menu.apply {
                        //壁纸只能设置图片
                        if (mediaItem is VideoItem) {
                            val item = findItem(R.id.cgallery_detail_action_setAsWallpaper)
                            item.isVisible = false
                        }
                        // Move-to-private is hidden in simple mode or when mContainPrivate is
                        // false.
                        if (mIsSimpleMode || !mContainPrivate) {
                            val item = findItem(R.id.cgallery_detail_action_move2Private)
                            item.isVisible = false
                        }
                    }
                }
                // Both menu resources must define the slideshow id, because the lookup result is
                // used without a null check. It is visible only with 2 or more items.
                val item = menu.findItem(R.id.cgallery_detail_action_slideShow)
                item.isVisible = mDataSourceSize >= 2
                popupMenu.show()
                popupMenu.setOnMenuItemClickListener(this)
            }
        }
    }

    /**
     * Forwards menu choices to the callback; only move-to-private asks for confirmation first.
     * Returns false for every item.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.cgallery_detail_action_copy2Album -> {
                mBottomBarClickCallback?.onCopyToAlbum()
            }
            R.id.cgallery_detail_action_move2Album -> {
                mBottomBarClickCallback?.onMoveToAlbum()
            }
            R.id.cgallery_detail_action_setAsWallpaper -> {
                mBottomBarClickCallback?.onSetAsWallpaper()
            }
            R.id.cgallery_detail_action_move2Private -> {
                val isDarkMode = AppConfig.getInstance(moreButton.context).isDarkMode()
                val builder = MaterialAlertDialogBuilder(
                    context,
                    if (isDarkMode) R.style.cgallery_MaterialComponents_MaterialAlertDialogDark else R.style.cgallery_MaterialComponents_MaterialAlertDialog
                ).apply {
                    // Cancel only dismisses the dialog. Confirm calls onMoveToPrivate.
                    setNegativeButton(
                        R.string.cgallery_cancel,
                        DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
                    )
                    f(R.string.cgallery_if_moveSelected2Private)
                    setPositiveButton(R.string.cgallery_move,
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                mBottomBarClickCallback?.onMoveToPrivate()
                            }

                        })
                }
                builder.create().show()
            }
            R.id.cgallery_detail_action_slideShow -> {
                mBottomBarClickCallback?.onSlideShow()
            }
        }

        return false
    }


    /**
     * Stores the callback and size together. A later size change does not alter the visible
     * containers until mediaItem is assigned again.
     */
    fun setup(bottomBarClickCallback: BottomBarClickCallback, dataSourceSize: Int) {
        this.mBottomBarClickCallback = bottomBarClickCallback
        this.mDataSourceSize = dataSourceSize
    }

    /**
     * Actions the host must carry out. onDelete gets deleteChecked: the checkbox value in simple
     * mode, otherwise the last stored value, true by default.
     */
    interface BottomBarClickCallback {
        fun onShare()
        fun onEdit()
        fun onDelete(checked: Boolean)
        fun onMoveToAlbum()
        fun onCopyToAlbum()
        fun onMoveToPrivate()
        fun onRecover()
        fun onDecrypt()
        fun onSetAsWallpaper()
        fun onFavoriteChanged()
        fun onSlideShow()
    }
}
