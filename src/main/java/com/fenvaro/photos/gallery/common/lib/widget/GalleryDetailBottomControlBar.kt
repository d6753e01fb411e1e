/*
 * Bottom action bar for the media detail screen, adding favorite, recover, decrypt and screen-flip
 * buttons to the base DetailBottomControlBar. The init block looks up these views and wires their
 * taps to the inherited mCallback. The mRecycled and mPrivated setters switch the bar to a reduced
 * set of actions. onFinishInflate shows the flip button only when the device is in landscape.
 */
package com.fenvaro.photos.gallery.common.lib.widget

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.gallery.resources.DrawableIds
import app.gallery.resources.LayoutIds
import app.gallery.resources.ViewIds
import com.fenvaro.photos.gallery.simple.widget.DetailBottomControlBar

/**
 * The JvmOverloads constructor provides the one-, two- and three-argument forms that Android view
 * inflation and code both use.
 */
open class GalleryDetailBottomControlBar @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DetailBottomControlBar(context, attrs, defStyleAttr) {

    private val mFavoriteLayout: ViewGroup
    private val mFavoriteIcon: View
    private val mRecoverLayout: ViewGroup
    private val mDecryptLayout: ViewGroup
    private val mScreenFlipLayout: ViewGroup
    private val mScreenFlipIcon: ImageView

    /**
     * Setting this only updates the icon's selected state and notifies no one. A tap goes through
     * onFavoriteClick, which also informs the callback.
     */
    var mFavorited: Boolean = false
        set(value) {
            field = value
            mFavoriteIcon.isSelected = value
        }

    /**
     * Setting true shows recover and hides favorite, share, edit and more. Setting false changes
     * no visibility, so hidden buttons stay hidden.
     */
    var mRecycled: Boolean = false
        set(value) {
            field = value
            if (field) {
                mRecoverLayout.visibility = View.VISIBLE
                mFavoriteLayout.visibility = View.GONE
                mShareLayout.visibility = View.GONE
                mEditLayout.visibility = View.GONE
                mMoreLayout.visibility = View.GONE
            }
        }

    /**
     * Like mRecycled, but shows decrypt and leaves the more button as it is. Setting false
     * restores nothing either.
     */
    var mPrivated: Boolean = false
        set(value) {
            field = value
            if (field) {
                mDecryptLayout.visibility = View.VISIBLE
                mFavoriteLayout.visibility = View.GONE
                mShareLayout.visibility = View.GONE
                mEditLayout.visibility = View.GONE
            }
        }


    /**
     * Runs after the base constructor. Each lookup uses !!, so the layout must contain every id or
     * construction throws a NullPointerException.
     */
    init {
        mFavoriteLayout = findViewById<ViewGroup>(ViewIds.bottom_control_favorite)!!
        mFavoriteIcon = findViewById<View>(ViewIds.bottom_control_favorite_icon)!!
        mRecoverLayout = findViewById<ViewGroup>(ViewIds.bottom_control_recover)!!
        mDecryptLayout = findViewById<ViewGroup>(ViewIds.bottom_control_decrypt)!!
        mFavoriteLayout.setOnClickListener { onFavoriteClick(it) }
        mRecoverLayout.setOnClickListener { onRecoverClick(it) }
        mDecryptLayout.setOnClickListener { onDecryptClick(it) }
        mScreenFlipLayout = findViewById<ViewGroup>(ViewIds.screen_flip_layout)!!
        mScreenFlipIcon = findViewById<ImageView>(ViewIds.screen_flip_icon)!!
        mScreenFlipLayout.setOnClickListener { onScreenFlipClick(it) }
    }

    /**
     * The orientation is read once, at inflation; a later rotation does not re-run this check.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // The screen flip button is only shown in landscape
        mScreenFlipLayout.visibility = when (isLandscape(context)) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    /**
     * Toggles the state through the setter, which updates the icon, then reports the new value
     * through onVisibilityChanged.
     */
    private fun onFavoriteClick(v: View?) {
        mFavorited = !mFavorited
        mCallback?.onVisibilityChanged(mFavorited)
    }

    /**
     * Recover, decrypt and flip taps map to onRefresh, onAttach and onRecycle. With no callback
     * set, these taps do nothing.
     */
    private fun onRecoverClick(v: View?) {
        mCallback?.onRefresh()
    }

    private fun onDecryptClick(v: View?) {
        mCallback?.onAttach()
    }

    private fun onScreenFlipClick(v: View?) {
        mCallback?.onRecycle()
    }

    /**
     * Returns the layout resource id used for this bar.
     */
    override fun getLayoutID(): Int {
        return LayoutIds.view_gallery_detail_bottom_control_bar
    }

    /**
     * The change is queued with post, so it runs on the UI thread even when this is called from
     * another thread.
     */
    fun postEditAdIconVisibility(isVisible: Boolean) {
        mEditAdIcon.post {
            if (isVisible) {
                mEditAdIcon.visibility = View.VISIBLE
            } else {
                mEditAdIcon.visibility = View.GONE
            }

        }
    }


    fun setRotateIcon(rotateDrawable: Drawable) {
        mScreenFlipIcon.setImageDrawable(rotateDrawable)
    }

    /**
     * Uses the built-in lock drawable, whereas setRotateIcon and setUnlockIcon take
     * caller-supplied drawables.
     */
    fun showRotationLockIcon() {
        mScreenFlipIcon.setImageResource(DrawableIds.ic_nav_rotation_lock)
    }

    fun setUnlockIcon(unLockDrawable: Drawable) {
        mScreenFlipIcon.setImageDrawable(unLockDrawable)
    }

    fun hideEditLayout() {
        this.mEditLayout.visibility = View.GONE
    }

    fun hideScreenFlipLayout() {
        this.mScreenFlipLayout.visibility = View.GONE
    }

    /**
     * Compares the current configuration's orientation with ORIENTATION_LANDSCAPE; any other
     * value, including undefined, counts as not landscape.
     */
    fun isLandscape(context: Context): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    fun showEditLayout() {
        this.mEditLayout.visibility = View.VISIBLE
    }
}
