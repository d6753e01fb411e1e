/*
 * Shows a three-column grid of albums from the activity-scoped view model, opens a child list
 * fragment when an album is tapped, and gathers the media the user picks through the
 * MediaPickListener callbacks. When a target album name is passed in, the confirm button offers to
 * copy or move the selection into that album. On Android R and later, a move first asks MediaStore
 * for write access and continues in onActivityResult under request code 134. Progress callbacks
 * are posted to the UI thread and drive a dialog that is built lazily on the first confirm tap;
 * onComplete posts a MemoryUpdatedEvent and finishes the activity. Without an album name the
 * screen acts as a plain album browser, and under the ALBUM-PICK intent action a tapped album is
 * returned as the activity result.
 */
package com.fenvaro.photos.gallery.common.ui.picker

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenvaro.photos.gallery.common.R
import com.fenvaro.photos.gallery.common.config.ThemeConfig
import com.fenvaro.photos.gallery.common.event.MemoryUpdatedEvent
import com.fenvaro.photos.gallery.common.listener.OnItemClickListener
import com.fenvaro.photos.gallery.common.ui.adapter.AlbumPickerAdapter
import com.fenvaro.photos.gallery.common.ui.listener.MediaPickListener
import com.fenvaro.photos.gallery.common.viewmodel.CGalleryPickerViewModel
import com.fenvaro.photos.gallery.common.widget.AlbumItemDecoration
import com.fenvaro.photos.gallery.data.ProgressListener
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.data.util.VersionUtils

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import org.greenrobot.eventbus.EventBus

import java.util.ArrayList


class CGalleryPickerFragment : Fragment(), OnItemClickListener, View.OnClickListener,
    MediaPickListener, ProgressListener {
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mBackBtn: AppCompatImageView
    private lateinit var mConfirmBtn: AppCompatTextView
    private lateinit var mTipsText: AppCompatTextView
    private lateinit var mTitleText: AppCompatTextView
    private lateinit var mAlbumPickerTitle: AppCompatTextView
    /**
     * Stays null only when the fragment has no arguments bundle; onViewCreated then asks the view
     * model for media type 0.
     */
    private var mMediaType: Int? = null
    private val mViewModel: CGalleryPickerViewModel by activityViewModels()
    /**
     * The adapter holds this same list instance, so the LiveData observer refills it in place
     * rather than replacing it, and onItemClick indexes it by adapter position.
     */
    private val mAlbumItems: MutableList<AlbumItem> = ArrayList()
    /**
     * Filled and emptied by the child list fragments through onItemSelected and onItemDeselected;
     * add does not check for duplicates, and remove drops only the first equal entry.
     */
    private val mSelectedItems: MutableList<MediaItem> = ArrayList()
    private val mAdapter = AlbumPickerAdapter(mAlbumItems, this, 0)
    /**
     * Stays null until the first confirm tap with a non-empty selection; showProgress,
     * updateProgress and the copy/move handler all rely on createProgressDialog having run by
     * then.
     */
    private var mDialog: AlertDialog? = null
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mDialogTitle: TextView
    private lateinit var mDialogCount: TextView
    private lateinit var mDialogView: View
    /**
     * Set by showProgress; updateProgress reads it to label and close the dialog.
     */
    private var mTotalCount = 0

    /**
     * A null value switches onViewCreated into album-browser mode and makes copy and move do
     * nothing.
     */
    private var mCreateAlbumName: String? = null
    private var mSupportMoviesDir = true


    /**
     * Picks the tip wording from counts of image and video items. For example, 2 images and no
     * videos use the plural image string with 2, 1 video uses the singular video string, and 1
     * image with 3 videos uses the mixed string with the full selection size of 4. Items that are
     * neither ImageItem nor VideoItem are not counted, so a selection made only of such items
     * leaves the text unchanged.
     */
    @SuppressLint("SetTextI18n")
    fun updateTipsText(view: TextView) {
        if (mSelectedItems.size == 0) {
            view.text = getString(
                R.string.cgallery_multi_picker_select_tips,
                mCreateAlbumName
            )
        } else {
            var i = 0
            var v = 0
            mSelectedItems.forEach {
                if (it is ImageItem) {
                    i++
                } else if (it is VideoItem) {
                    v++
                }
            }
            if (i == 0 && v != 0) {
                if (v == 1) {
                    view.text = getString(
                        R.string.cgallery_multi_picker_select_video,
                        v,
                        mCreateAlbumName
                    )
                } else {
                    view.text = getString(
                        R.string.cgallery_multi_picker_select_videos,
                        v,
                        mCreateAlbumName
                    )
                }
            } else if (i != 0 && v == 0) {
                if (i == 1) {
                    view.text = getString(
                        R.string.cgallery_multi_picker_select_image,
                        i,
                        mCreateAlbumName
                    )
                } else {
                    view.text = getString(
                        R.string.cgallery_multi_picker_select_images,
                        i,
                        mCreateAlbumName
                    )
                }

            } else if (i != 0) {
                view.text = getString(
                    R.string.cgallery_multi_picker_select_project,
                    mSelectedItems.size,
                    mCreateAlbumName
                )
            }
        }
    }

    /**
     * Builds a non-cancelable, theme-styled dialog and inflates the horizontal progress layout
     * whose bar, count and title views showProgress and updateProgress later fill. The layout is
     * not attached here; showProgress sets it as content only after the dialog is shown. If no
     * activity is attached, nothing is created.
     */
    @SuppressLint("InflateParams")
    private fun createProgressDialog() {
        activity?.apply {
            val isDarkMode = ThemeConfig.getInstance(this).isDarkMode()
            mDialog = MaterialAlertDialogBuilder(
                this,
                if (isDarkMode) R.style.cgallery_MaterialComponents_MaterialAlertDialogDark
                else R.style.cgallery_MaterialComponents_MaterialAlertDialog
            )
                .create()
            mDialog!!.setCancelable(false)

            val dm = DisplayMetrics()
            val wm = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            wm.defaultDisplay.getMetrics(dm)
            val screenWidth = dm.widthPixels
            val screenHeight = dm.heightPixels
            val dialogWindow: Window = mDialog!!.window!!
            val pl: WindowManager.LayoutParams = dialogWindow.attributes
            dialogWindow.setGravity(Gravity.CENTER)
            // For a 1080x2340 screen these give 972 by 936 pixels, written into the window's
            // layout params object.
            pl.width = (screenWidth * 0.9).toInt()
            pl.height = (screenHeight * 0.4).toInt()
            mDialogView =
                LayoutInflater.from(context).inflate(R.layout.cgallery_horizontal_progressbar, null)
            mProgressBar = mDialogView.findViewById(R.id.progress)
            mDialogCount = mDialogView.findViewById(R.id.cgallery_deleting_count)
            mDialogTitle = mDialogView.findViewById(R.id.cgallery_album_dialog_title)
            val contentColor = ContextCompat.getColor(
                this,
                if (isDarkMode) R.color.dark_dialog_message else R.color.dialog_message
            )
            mDialogTitle.setTextColor(contentColor)
            mDialogCount.setTextColor(contentColor)
        }

    }

    /**
     * Keeps the input order, so the write request covers the same items in the same sequence.
     */
    private fun toUriList(list: List<MediaItem>): List<Uri> {
        val uris: MutableList<Uri> = ArrayList()
        for (mediaItem in list) {
            uris.add(mediaItem.getUri())
        }
        return uris
    }

    /**
     * Returns the live selection list, not a copy, so callers see later selections and
     * deselections.
     */
    override fun getSelectedMediaItems(): List<MediaItem> {
        return mSelectedItems
    }

    /**
     * MediaStore.createWriteRequest exists only from API 30, which is why the only caller guards
     * it with VersionUtils.isAtLeastR. The user's answer comes back through onActivityResult with
     * the given request code.
     */
    private fun startWriteRequest(list: List<Uri>, requestCode: Int) {
        activity?.let {
            val pi = MediaStore.createWriteRequest(it.contentResolver, list)
            startIntentSenderForResult(pi.intentSender, requestCode, null, 0, 0, 0, null)
        }
    }

    /**
     * Snapshot of the selection taken just before the write request, so the URIs sent to
     * MediaStore match what the user had selected at that moment.
     */
    private val mMovingItems: MutableList<MediaItem> = ArrayList()

    override fun onItemSelected(mediaItem: MediaItem) {
        mSelectedItems.add(mediaItem)
        mConfirmBtn.isEnabled = true
        updateTipsText(mTipsText)
    }

    override fun onItemDeselected(mediaItem: MediaItem) {
        mSelectedItems.remove(mediaItem)
        // Keeps the confirm button disabled whenever the selection becomes empty again.
        mConfirmBtn.isEnabled = mSelectedItems.size > 0
        updateTipsText(mTipsText)
    }

    /**
     * Posting onto the recycler view's queue moves the work to the UI thread, since the view model
     * may call this from elsewhere. The dialog appears only for more than 5 items; with 3 items,
     * for example, nothing is shown, and updateProgress then skips every update because the dialog
     * is not showing.
     */
    @SuppressLint("SetTextI18n")
    override fun showProgress(total: Int) {
        mTotalCount = total
        mRecyclerView.post {
            if (mTotalCount > 5) {
                mProgressBar.max = mTotalCount
                mProgressBar.progress = 0
                mDialogCount.text = "0/$mTotalCount"
                mDialog!!.show()
                // The content view is attached only after show(), using the view inflated in
                // createProgressDialog.
                mDialog!!.setContentView(mDialogView)
            }
        }
    }

    /**
     * Runs on the UI thread through post and only touches the views while the dialog is visible.
     * For a total of 8, a call with 5 shows "5/8", and a call with 8 shows "8/8" and then closes
     * the dialog.
     */
    @SuppressLint("SetTextI18n")
    override fun updateProgress(progress: Int) {
        mRecyclerView.post {
            if (mDialog!!.isShowing) {
                mProgressBar.progress = progress
                mDialogCount.text = "$progress/$mTotalCount"
                // The dialog closes once progress reaches the total.
                if (progress >= mTotalCount) {
                    mDialog!!.dismiss()
                }
            }
        }
    }

    /**
     * A cancelled or denied request leaves the selection as it was and starts no move. The move
     * uses the current selection list rather than the mMovingItems snapshot.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Write access to the selected items was granted, so move them now
        if (requestCode == 134 && resultCode == Activity.RESULT_OK) {
            mCreateAlbumName?.let {
                mViewModel.move2NewAlbum(it, mSelectedItems, this)
            }
        }
    }


    /**
     * The back button pops the open album list when one exists and restores the cancel icon and
     * the default title; otherwise it hands back handling to the activity. The confirm button acts
     * only with a non-empty selection and shows a copy or move chooser whose title repeats the
     * current tip text.
     */
    @SuppressLint("RestrictedApi")
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cgallery_multi_picker_back_btn -> {
                if (childFragmentManager.fragments.size > 0) {
                    childFragmentManager.popBackStackImmediate()
                    val isDarkMode = ThemeConfig.getInstance(mBackBtn.context).isDarkMode()
                    mBackBtn.setImageResource(
                        if (isDarkMode)
                            R.drawable.common_ic_cancel_dark
                        else
                            R.drawable.common_ic_cancel
                    )
                    mTitleText.text = getString(R.string.cgallery_multi_picker_select_photo)
                } else {
                    activity?.onBackPressed()
                }
            }
            R.id.cgallery_multi_picker_ok -> if (mSelectedItems.size > 0) {
                val isDarkMode = ThemeConfig.getInstance(v!!.context).isDarkMode()

                // Built before the chooser so that mDialogTitle exists when the user makes a
                // choice.
                if (mDialog == null) {
                    createProgressDialog()
                }
                val builder = MaterialAlertDialogBuilder(
                    requireContext(),
                    if (isDarkMode) R.style.cgallery_MaterialComponents_MaterialAlertDialogDark
                    else R.style.cgallery_MaterialComponents_MaterialAlertDialog
                )
                val titleView = LayoutInflater.from(context)
                    .inflate(R.layout.cgallery_create_album_dialog_title, null)
                val tipsText = titleView.findViewById<AppCompatTextView>(
                    R.id.cgallery_create_album_dialog_tips
                )
                tipsText.isSelected = true
                tipsText.setTextColor(
                    ContextCompat.getColor(
                        tipsText.context,
                        if (isDarkMode) R.color.dark_fragment_media_subtitle
                        else R.color.fragment_media_subtitle
                    )
                )
                updateTipsText(tipsText)
                builder.setCustomTitle(titleView)
                builder.setItems(
                    arrayOf(
                        getString(R.string.cgallery_copy),
                        getString(R.string.cgallery_move)
                    )
                ) { _: DialogInterface?, which: Int ->
                    if (which == 0) {
                        mDialogTitle.setText(R.string.fenvaro_waiting_copying)
                        mCreateAlbumName?.let {
                            mViewModel.copy2NewAlbum(it, mSelectedItems, this)
                        }
                    } else if (which == 1) {
                        mDialogTitle.setText(R.string.fenvaro_waiting_moving)
                        mCreateAlbumName?.let {
                            // From Android R the app needs the user's write grant before moving
                            // media it may not own, so the move waits for onActivityResult instead
                            // of starting here.
                            if (VersionUtils.isAtLeastR()) {
                                mMovingItems.clear()
                                mMovingItems.addAll(mSelectedItems)
                                val toUri = toUriList(mMovingItems)
                                startWriteRequest(toUri, 134)
                            } else {
                                mViewModel.move2NewAlbum(it, mSelectedItems, this)
                            }
                        }
                    }
                }
                builder.setNegativeButton(R.string.cgallery_cancel, null)
                builder.create().show()
            }
        }
    }

    /**
     * Posts to the UI thread, tells other subscribers that media changed, and closes the dialog if
     * it is still open. It may already be closed by updateProgress, or never shown for 5 items or
     * fewer. Then the hosting activity is finished.
     */
    override fun onComplete() {
        mRecyclerView.post {
            EventBus.getDefault().post(MemoryUpdatedEvent())
            if (mDialog?.isShowing == true) {
                mDialog?.dismiss()
            }
            activity?.finish()
        }
    }

    /**
     * Reads the launch arguments written by newInstance. A missing supportMoviesDir key reads as
     * false, which overrides the field's default of true.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mMediaType = it.getInt("mediaType", 0)
            mCreateAlbumName = it.getString("createAlbumName")
            mSupportMoviesDir = it.getBoolean("supportMoviesDir")
        }

        // The callback is bound to this fragment's lifecycle, so it stops intercepting back
        // presses once the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (childFragmentManager.fragments.size > 0) {
                    childFragmentManager.popBackStackImmediate()
                    val isDarkMode = ThemeConfig.getInstance(mBackBtn.context).isDarkMode()
                    mBackBtn.setImageResource(
                        if (isDarkMode)
                            R.drawable.common_ic_cancel_dark
                        else
                            R.drawable.common_ic_cancel
                    )
                    mTitleText.text = getString(R.string.cgallery_multi_picker_select_photo)
                } else {
                    // Disabling first lets onBackPressed reach the next handler instead of calling
                    // this callback again in a loop.
                    isEnabled = false
                    activity?.onBackPressed()
                }
            }
        })
    }

    /**
     * Binds every lateinit view field used later by onViewCreated and the click handlers, and
     * applies light or dark colours from ThemeConfig.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_cgallery_picker, container, false)
        val isDarkMode = ThemeConfig.getInstance(view.context).isDarkMode()
        view.setBackgroundResource(
            if (isDarkMode)
                R.color.dark_fragment_picker_bg
            else
                R.color.fragment_picker_bg
        )
        (view.findViewById<View>(R.id.picker_title_layout) as ConstraintLayout)
            .setBackgroundResource(
                if (isDarkMode)
                    R.color.dark_fragment_picker_title_bg
                else
                    R.color.fragment_picker_title_bg
            )
        mRecyclerView = view.findViewById(R.id.rv_media_list)
        mBackBtn = view.findViewById(R.id.cgallery_multi_picker_back_btn)
        mConfirmBtn = view.findViewById(R.id.cgallery_multi_picker_ok)
        mTipsText = view.findViewById(R.id.cgallery_multi_picker_tips)
        mTipsText.setTextColor(
            ContextCompat.getColor(
                view.context,
                if (isDarkMode)
                    R.color.dark_fragment_picker_multi_tips
                else
                    R.color.fragment_picker_multi_tips
            )
        )
        mTitleText = view.findViewById(R.id.cgallery_multi_picker_title)
        mTitleText.setTextColor(
            ContextCompat.getColor(
                view.context,
                if (isDarkMode)
                    R.color.dark_fragment_picker_multi_title
                else
                    R.color.fragment_picker_multi_title
            )
        )

        mAlbumPickerTitle = view.findViewById(R.id.cgallery_album_picker_title)
        mAlbumPickerTitle.setTextColor(
            ContextCompat.getColor(
                view.context,
                if (isDarkMode)
                    R.color.dark_fragment_picker_title
                else
                    R.color.fragment_picker_title
            )
        )
        return view
    }

    /**
     * Wires the click listeners, sets up the three-column album grid, starts the album query and
     * then picks the screen mode. With an album name, the tips and title show; without one, the
     * album-picker title replaces the title, the confirm button is hidden and the back arrow icon
     * is used.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBackBtn.setOnClickListener(this)
        mConfirmBtn.setOnClickListener(this)
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        mRecyclerView.addItemDecoration(
            AlbumItemDecoration(
                requireContext(),
                R.dimen.cgallery_album_magin_size, R.dimen.cgallery_album_magin_top, R.dimen.cgallery_album_magin_bottom,
            )
        )
        mRecyclerView.adapter = mAdapter
        // Observing with viewLifecycleOwner stops updates once the view is destroyed; each
        // emission replaces the whole album list.
        mViewModel.getAlbumsLiveData().observe(viewLifecycleOwner, Observer {
            mAlbumItems.clear()
            mAlbumItems.addAll(it)
            mAdapter.notifyDataSetChanged()
        })

        mMediaType?.let {
            mViewModel.getAlbumData(3, it, mSupportMoviesDir)
        } ?: run{
            mViewModel.getAlbumData(3, 0, mSupportMoviesDir)
        }

        val isDarkMode = ThemeConfig.getInstance(mBackBtn.context).isDarkMode()
        mBackBtn.setImageResource(
            if (isDarkMode)
                R.drawable.common_ic_cancel_dark
            else
                R.drawable.common_ic_cancel
        )
        mCreateAlbumName?.let {
            mTipsText.text = getString(
                R.string.cgallery_multi_picker_select_tips,
                it
            )
            mTipsText.isSelected = true
            mTitleText.text = getString(
                R.string.cgallery_multi_picker_select_photo
            )
            mTitleText.isSelected = true
        } ?: run {
            mAlbumPickerTitle.visibility = View.VISIBLE
            mTitleText.visibility = View.GONE
            mTitleText.visibility = View.GONE
            mConfirmBtn.visibility = View.GONE
            mBackBtn.setImageResource(
                if (isDarkMode)
                    R.mipmap.common_btn_back_black_dark
                else
                    R.mipmap.common_btn_back_black
            )
        }
    }

    /**
     * Under the ALBUM-PICK intent action, the tapped AlbumItem goes back to the caller under
     * "key-result-pick-album" and the activity closes. Otherwise the album's list fragment is
     * added over R.id.container on the child back stack, where the back button and back callback
     * pop it. The title becomes the album's display name and the icon becomes a back arrow.
     */
    override fun onItemClick(view: View, position: Int) {
        val item = mAlbumItems[position]
        val activity = activity
        val it = activity?.intent
        if (it != null && "cgallery.intent.action.ALBUM-PICK" == it.action) {
            val data = Intent()
            data.putExtra("key-result-pick-album", item)
            getActivity()?.setResult(Activity.RESULT_OK, data)
            getActivity()?.finish()
        } else {
            val transaction = childFragmentManager.beginTransaction()
            transaction.setCustomAnimations(
                R.anim.abc_grow_fade_in_from_bottom,
                R.anim.abc_fade_out,
                R.anim.abc_fade_in,
                R.anim.abc_shrink_fade_out_from_bottom)
            val selectListFragment = CGallerySelectListFragment.newInstance(mMediaType, item, null)
            transaction.add(R.id.container, selectListFragment)
            transaction.addToBackStack("main2AlbumChildren")
            transaction.commit()
            getContext()?.let {
                mTitleText.text = item.getDisplayName(it)
            }
            val isDarkMode = ThemeConfig.getInstance(mBackBtn.context).isDarkMode()
            mBackBtn.setImageResource(
                if (isDarkMode)
                    R.mipmap.common_btn_back_black_dark
                else
                    R.mipmap.common_btn_back_black
            )
        }
    }

    companion object {
        /**
         * The album name is stored only when non-null, so onCreate reads null and the fragment
         * opens in album-browser mode.
         */
        fun newInstance(mediaType: Int, createAlbumName: String?, supportMoviesDir: Boolean): CGalleryPickerFragment {
            val pickerFragment = CGalleryPickerFragment()
            val bundle = Bundle()
            bundle.putInt("mediaType", mediaType)
            bundle.putBoolean("supportMoviesDir", supportMoviesDir)
            createAlbumName?.let {
                bundle.putString("createAlbumName", it)
            }
            pickerFragment.arguments = bundle
            return pickerFragment
        }
    }
}
