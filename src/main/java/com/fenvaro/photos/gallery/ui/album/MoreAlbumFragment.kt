/*
 * Shows albums from the shared home view model in a three-column grid. A tap opens an album's
 * detail screen, and a long press switches to a multi-select mode for deleting or renaming albums.
 * Album data arrives through a LiveData observer. The same view model reports progress, which this
 * screen mirrors in a modal dialog only while selection is active. EventBus delivers
 * selection-count changes, storage updates and forwarded activity results. On scoped storage,
 * deletes and renames first go through a system consent request and finish in onActivityResult;
 * otherwise the view model is called directly.
 */
package com.fenvaro.photos.gallery.ui.album

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.fenvaro.photos.gallery.album.detail.AlbumDetailFragment
import com.fenvaro.photos.gallery.common.decoration.AlbumItemDecoration
import com.fenvaro.photos.gallery.common.event.ActivityResultEvent
import com.fenvaro.photos.gallery.common.event.MemoryUpdatedEvent
import com.fenvaro.photos.gallery.common.event.SelectSizeChangeEvent
import com.fenvaro.photos.gallery.common.ext.addFragment
import com.fenvaro.photos.gallery.common.listener.MediaItemsCallback
import com.fenvaro.photos.gallery.common.listener.OnItemClickListener
import com.fenvaro.photos.gallery.common.listener.OnItemLongClickListener
import com.fenvaro.photos.gallery.common.ui.adapter.AlbumAdapter
import com.fenvaro.photos.gallery.common.util.AppSettings
import com.fenvaro.photos.gallery.common.util.ScreenUtils
import com.fenvaro.photos.gallery.common.viewmodel.HomeViewModel
import com.fenvaro.photos.gallery.common.widget.SelectedControllerView
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.config.AppConfig
import com.fenvaro.photos.gallery.data.storage.StorageHelper
import com.fenvaro.photos.gallery.ui.R

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import java.io.File

import net.fenvaro.android.xmlparser.PromotionHelper
import net.fenvaro.android.xmlparser.ads.AdHelper
import net.fenvaro.android.xmlparser.utils.GiftConfig
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MoreAlbumFragment : Fragment(), SelectedControllerView.ActionCallback, View.OnClickListener {
    private val viewModel: HomeViewModel by activityViewModels()
    private val albumList: MutableList<AlbumItem> = mutableListOf()
    private var giftSwitchView: GiftSwitchView? = null
    private var selectedController: SelectedControllerView? = null
    private lateinit var selectTitle: AppCompatTextView
    private lateinit var selectAllBtn: AppCompatImageView
    private lateinit var selectLayout: RelativeLayout
    /**
     * Passed to every loadAlbums call. It is chosen once in onCreate from the launch action,
     * simple mode and app type, and is 5 until then.
     */
    private var pageSize = 5
    private lateinit var albumAdapter: AlbumAdapter
    private var toolbar: Toolbar? = null
    private lateinit var dialog: Dialog
    private lateinit var dialogView: View
    private lateinit var progressBar: ProgressBar
    private lateinit var dialogCount: TextView
    private lateinit var dialogTitle: TextView
    /**
     * Guards setContentView so the progress layout is attached to the dialog only the first time a
     * start state shows it.
     */
    private var dialogShowing = false
    private var selectedAlbum: AlbumItem? = null
    /**
     * Set when showInterstitialAd returned true for a tap; onResume then opens selectedAlbum and
     * clears the flag.
     */
    private var pendingOpen = false
    private var simpleMode = false
    /**
     * Kept as a field because a scoped-storage rename completes later in onActivityResult, which
     * needs the name typed in the dialog.
     */
    private lateinit var newAlbumName: String
    /**
     * Media of the album being renamed, captured before the write request so onActivityResult can
     * hand them to renameAlbumByMedia.
     */
    private var mediaItems: MutableList<MediaItem> = mutableListOf()
    /**
     * Chooses trash over permanent delete. Only the simple-mode delete dialog's checkbox assigns
     * it, so outside simple mode it stays true.
     */
    private var deleteToRecycleBin = true
    private var darkMode = false

    companion object {
        /**
         * A null bundle leaves arguments unset, so onCreate falls back to simple mode off and a
         * null action.
         */
        fun newInstance(bundle: Bundle?): MoreAlbumFragment {
            val f = MoreAlbumFragment()
            bundle?.let {
                f.arguments = it
            }
            return f
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Read here, before onCreate, because initProgressDialog in onCreate already picks its
        // dialog style and colors by this flag.
        darkMode = AppSettings.getInstance(context).isDarkMode()
    }

    private val itemLongClickListener = object : OnItemLongClickListener {
        // After a long press, acts only if the adapter reports select mode: it shows the action
        // bar and select header and refreshes the count.
        override fun onItemLongClick(view: View, position: Int) {
            if (albumAdapter.isSelectMode()) {
                selectedController?.visibility = View.VISIBLE
                selectLayout.visibility = View.VISIBLE
                updateSelectedCount()
            }
        }
    }

    private val itemClickListener = object : OnItemClickListener {
        // In select mode a tap only refreshes the count. Otherwise the album is remembered, and if
        // showInterstitialAd returns true, opening waits for onResume; when it returns false the
        // detail opens at once.
        override fun onItemClick(view: View, position: Int) {
            if (albumAdapter.isSelectMode()) {
                updateSelectedCount()
            } else {
                albumList.get(position).let {
                    selectedAlbum = it
                    pendingOpen = AdHelper.getInstance().showInterstitialAd()
                    if (!pendingOpen) {
                        openAlbumDetail(it)
                    }
                }

            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so subscriptions follow the fragment's
        // lifecycle rather than its view's.
        EventBus.getDefault().register(this)

        // Setup BackPressed
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                // Back first leaves selection mode. Otherwise the callback disables itself so the
                // activity's back press reaches the next handler instead of coming back here, then
                // re-enables for the next press.
                override fun handleOnBackPressed() {
                    if (isSelectionMode()) {
                        resetSelection()
                    } else {
                        isEnabled = false
                        activity?.onBackPressed()
                        isEnabled = true
                    }
                }
            }
        )
        // Built in onCreate, before any view exists, because the back callback and isSelectionMode
        // rely on it.
        albumAdapter = AlbumAdapter(albumList, itemClickListener).apply {
            setOnItemLongClickListener(itemLongClickListener)
        }
        simpleMode = arguments?.getBoolean("key-is-simple-mode") ?: false
        val action = arguments?.getString("args-intent-action")
        // Either of the two launch actions forces 9 ahead of simple mode, which gives 7. Otherwise
        // the app type decides: 1 or 2 give 9 and every other value gives 5. For example, simple
        // mode launched with any other action yields 7.
        pageSize = if (action == "cgallery.intent.action.Go2MainNoPri" || action.equals("cgallery.intent.action.Go2DetailNoPri")) {
            9
        } else if (simpleMode) {
            7
        } else {
            when (AppConfig.getAppType()) {
                1, 2 -> 9
                3 -> 5
                else -> 5
            }
        }
        // Needs darkMode from onAttach and a context, and builds the one progress dialog reused
        // for the fragment's life.
        initProgressDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissed here because the dialog is created in onCreate and outlives individual views.
        dialog.dismiss()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_more_album, container, false)
        view.setBackgroundResource(if (darkMode) R.color.dark_fragment_more_album_bg else R.color.fragment_more_album_bg)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        selectedController = view.findViewById(R.id.selected_controller_view)
        selectedController?.updateButtonVisibility(true)
        // Routes the action bar's callbacks to this fragment, so its delete and rename actions
        // land in onDelete and onRename.
        selectedController?.mCallback = this
        selectLayout = view.findViewById(R.id.select_layout)

        selectAllBtn = view.findViewById<AppCompatImageView>(R.id.select_all).also {
            it.setOnClickListener(this)
            it.setImageResource(if (darkMode) R.drawable.gallery3_select_all_dark else R.drawable.gallery3_select_all)
        }
        selectTitle = view.findViewById<AppCompatTextView>(R.id.select_title).also {
            it.setTextColor(
                ContextCompat.getColor(
                    view.context,
                    if (darkMode) R.color.dark_select_controll_txt_default else R.color.select_controll_txt_default
                )
            )
        }
        toolbar = view.findViewById(R.id.album_toolbar)
        toolbar?.visibility = View.VISIBLE

        val toolbarBgRes = if (darkMode) R.color.dark_toolbar_color else R.color.toolbar_color
        toolbar?.setBackgroundResource(toolbarBgRes)
        toolbar?.setNavigationIcon(if (darkMode) R.mipmap.common_btn_back_black_dark else R.mipmap.common_btn_back_black)
        selectLayout.setBackgroundResource(toolbarBgRes)
        // The gift view is looked up and bound only when the config enables it and the promotion
        // helper has not hidden it; otherwise the field stays null.
        if (GiftConfig.isEnabled() && !PromotionHelper.isGiftHidden()) {
            giftSwitchView = view.findViewById(R.id.ic_gift_cover)
            giftSwitchView?.visibility = View.VISIBLE
            PromotionHelper.bindGiftView(activity, giftSwitchView)
            giftSwitchView?.bindLifecycle(lifecycle)
        }
        // Navigation goes through the activity's back press, so it passes through the callback
        // registered in onCreate and exits selection mode first.
        toolbar!!.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        view.findViewById<RecyclerView>(R.id.cgallery_album_recycler_view).also {
            it.adapter = albumAdapter
            it.layoutManager = GridLayoutManager(requireContext(), 3)
            it.o(
                AlbumItemDecoration(
                    requireContext(),
                    R.dimen.cgallery_album_magin_size,
                    R.dimen.cgallery_album_magin_top,
                    R.dimen.cgallery_album_magin_bottom
                )
            )
            (it.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
        view.findViewById<AppCompatImageView>(R.id.select_cancel).also {
            it.setOnClickListener(this)
            it.setImageResource(if (darkMode) R.drawable.common_ic_cancel_dark else R.drawable.common_ic_cancel)
        }
        // A null value is ignored. Otherwise the list is refilled in place, being the same
        // instance handed to the adapter, and the whole grid is rebound.
        viewModel.getAlbumList().observe(viewLifecycleOwner, owner@ {
            if (it != null) {
                albumList.clear()
                albumList.addAll(it)
                albumAdapter.notifyDataSetChanged()
            }
        })
        // The load starts after the observer is attached. MemoryUpdatedEvent repeats it with the
        // same pageSize.
        viewModel.loadAlbums(pageSize)

        // Progress is shown only while in selection mode. A start state sets max to total and the
        // text to 0/total, e.g. 0/12; progress 5 then reads 5/12. A finish state closes the dialog
        // and leaves selection mode, but only if the dialog is still showing.
        viewModel.getProgressState().observe(viewLifecycleOwner, owner@ {
            if (isSelectionMode()) {
                if (it.isStart) {
                    progressBar.max = it.total
                    progressBar.progress = 0
                    dialogCount.text = "0/" + it.total
                    dialog.show()
                    if (!dialogShowing) {
                        dialogShowing = true
                        // Runs once; later start states reuse the attached layout and only reset
                        // its values.
                        dialog.setContentView(dialogView)
                    }
                } else if (it.isFinish) {
                    if (dialog.isShowing) {
                        dialog.dismiss()
                        resetSelection()
                    }
                } else {
                    if (dialog.isShowing) {
                        progressBar.progress = it.progress
                        dialogCount.text = "${it.progress}/${it.total}"
                    }
                }
            }
        })
        view.findViewById<AppCompatTextView>(R.id.tv_title).also {
            it.setTextColor(
                ContextCompat.getColor(
                    it.context,
                    if (darkMode) R.color.dark_fragment_media_title else R.color.fragment_media_title
                )
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before opening, so one tap that was deferred behind the interstitial
        // opens the album only once.
        if (pendingOpen) {
            pendingOpen = false
            selectedAlbum?.let {
                openAlbumDetail(it)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityResultEvent(event: ActivityResultEvent) {
        // Lets results delivered over EventBus take the same request-code handling as direct
        // results.
        onActivityResult(event.requestCode, event.resultCode, event.data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectSizeChange(event: SelectSizeChangeEvent) { // 选择数量发生改变
        if (isSelectionMode()) {
            setSelectTitleCount(event.selectedSize)
            // The select-all button reads as selected only when every item is selected, e.g. 4 of
            // 4. onClick uses this state to choose between select all and unselect all.
            selectAllBtn.isSelected = event.selectedSize == event.totalSize
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: MemoryUpdatedEvent) {
        viewModel.loadAlbums(pageSize)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.select_cancel -> {
                resetSelection()
            }
            R.id.select_all -> {
                if (selectAllBtn.isSelected) {
                    albumAdapter.unselectAll()
                } else {
                    albumAdapter.selectAll()
                }
                // Refreshes the action bar's count after the bulk change.
                updateSelectedCount()
            }
        }
    }

    fun isSelectionMode() = albumAdapter.isSelectMode()

    /**
     * Called on cancel, on back press, when progress finishes, and after a successful system
     * delete or trash.
     */
    fun resetSelection() {
        albumAdapter.setSelectMode(false)
        selectedController?.visibility = View.GONE
        selectLayout.visibility = View.GONE
    }

    /**
     * Asks for confirmation, then resolves the selected albums to their media through
     * queryAlbumMedia and deletes in the callback. On scoped storage, a non-empty list goes to a
     * system trash or delete request and an empty list does nothing. Otherwise the view model
     * moves the media to the recycle bin or deletes them directly, even when the list is empty.
     */
    override fun onDelete() {
        val builder = AlertDialog.Builder(
            requireContext(),
            if (darkMode) R.style.cgallery_MaterialComponents_MaterialAlertDialogDark
            else R.style.cgallery_MaterialComponents_MaterialAlertDialog
        )
        builder.setMessage(R.string.cgallery_if_deleteIt)
        builder.setNegativeButton(R.string.cgallery_cancel, null)
        builder.setPositiveButton(R.string.cgallery_delete) { _, _ ->
            val targetList = albumAdapter.getSelectedItems()
            // Sets the progress dialog's title before the work starts, so the dialog shows a
            // deleting message.
            selectTitle2().text = getString(R.string.fenvaro_waiting_deleting)
            viewModel.queryAlbumMedia(targetList, object : MediaItemsCallback {
                override fun onResult(mediaList: List<MediaItem>) {
                    if (StorageHelper.isScopedStorage()) {
                        if (mediaList.isNotEmpty()) {
                            if (deleteToRecycleBin) {
                                requestTrash(mapToUris(mediaList))
                            } else {
                                requestDelete(mapToUris(mediaList), DeleteActivityRequestCode)
                            }
                        }
                    } else {
                        if (deleteToRecycleBin) {
                            viewModel.moveToRecycleBin(mediaList.toList())
                        } else {
                            viewModel.deleteMedia(mediaList.toList())
                        }
                    }
                }
            })

        }
        var dialogView: View? = null
        // Only simple mode uses the custom layout with the recycle-bin checkbox.
        if (simpleMode) {
            builder.g(null)
            dialogView = LayoutInflater.from(context).inflate(R.layout.cgallery_delete_throw_recyclebin_layout, null)
            val checkBox = dialogView.findViewById<CheckBox>(R.id.delete_check)!!
            // Synced to the checkbox's initial state each time the dialog is built, then tracked
            // as the user toggles it. The positive button reads the field when pressed.
            deleteToRecycleBin = checkBox.isChecked
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                deleteToRecycleBin = isChecked
            }
            val title1 = dialogView.findViewById<TextView>(R.id.delete_title)!!
            val title2 = dialogView.findViewById<TextView>(R.id.delete_detail)!!
            val tColor = ContextCompat.getColor(
                title1.context,
                if (darkMode) R.color.dark_dialog_delete_title else R.color.dialog_delete_title
            )
            title1.setTextColor(tColor)
            title2.setTextColor(tColor)
        }
        val dialog = builder.create()
        dialogView?.let { dialog.h(it) }
        dialog.show()

    }

    /**
     * Works only when exactly one album is selected; with none or several, no dialog appears. It
     * prefills the current name, toggles OK and the clear icon as the field empties or fills, and
     * validates the name on OK before renaming.
     */
    override fun onRename() {
        val renameView = LayoutInflater.from(context).inflate(R.layout.cgallery_dialog_rename_layout, null)
        renameView.setBackgroundResource(if (darkMode) R.color.dark_dialog_bg else R.color.dialog_bg)
        val dialogTitle = renameView.findViewById<AppCompatTextView>(R.id.cgallery_dialog_rename_title)!!
        dialogTitle.setText(R.string.cgallery_rename)
        dialogTitle.setTextColor(
            ContextCompat.getColor(
                renameView.context,
                if (darkMode) R.color.dark_dialog_detail_title else R.color.dialog_detail_title
            )
        )
        val edit = renameView.findViewById<AppCompatEditText>(R.id.cgallery_dialog_rename_edit)!!.also {
            it.setBackgroundResource(if (darkMode) R.drawable.cgallery_edit_text_bg_dark else R.drawable.cgallery_edit_text_bg)
            it.setTextColor(
                ContextCompat.getColor(
                    renameView.context,
                    if (darkMode) R.color.dark_fragment_email_input_text else R.color.fragment_email_input_text
                )
            )
        }
        val targetList = albumAdapter.getSelectedItems()
        if (targetList.size == 1) {
            val item = targetList[0]
            val name = item.name
            val ibCancel = renameView.findViewById<AppCompatImageView>(R.id.cgallery_input_name_delete)!!
            if (name != null) {
                edit.setText(name)
                // Puts the cursor after the last character, so typing appends to the existing
                // name.
                edit.setSelection(name.length)
                ibCancel.visibility = View.VISIBLE
            }
            val tvTip = renameView.findViewById<AppCompatTextView>(R.id.cgallery_dialog_rename_tips)!!
            val tvOk = renameView.findViewById<AppCompatTextView>(R.id.cgallery_input_name_confirm)!!
            val tvCancel = renameView.findViewById<AppCompatTextView>(R.id.cgallery_input_name_cancel)!!

            ibCancel.setOnClickListener(View.OnClickListener { v ->
                edit.setText(null)
                ibCancel.setVisibility(View.GONE)
                tvTip.setVisibility(View.GONE)
            })
            edit.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (s.isNotEmpty()) {
                        ibCancel.visibility = View.VISIBLE
                        tvOk.isEnabled = true
                    } else {
                        ibCancel.visibility = View.GONE
                        tvOk.isEnabled = false
                    }
                }
            })

            val builder = AlertDialog.Builder(
                requireContext(),
                if (darkMode) R.style.cgallery_MaterialComponents_MaterialAlertDialogDark else R.style.cgallery_MaterialComponents_MaterialAlertDialog
            )
            builder.g(null)
            builder.b(true)
            builder.setView(renameView)
            val renameDialog = builder.create()
            renameDialog.show()

            tvCancel.setOnClickListener { renameDialog.dismiss() }

            tvOk.setOnClickListener(View.OnClickListener { v ->
                if (edit.text != null) {
                    newAlbumName = edit.text.toString()
                    // Kotlin's matches must cover the whole string, so this rejects empty names
                    // and names made only of whitespace; a name such as " a" passes.
                    if (newAlbumName.isEmpty() || newAlbumName.matches(Regex("^\\s{1,}"))) {
                        Toast.makeText(
                            context,
                            R.string.cgallery_alert_input_null,
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        selectTitle2().text = getString(R.string.cgallery_album_renaming)
                        // A directory with the new name under the storage root counts as a clash:
                        // root R and name Trip are checked as R/Trip.
                        val rootDir = StorageHelper.getRootPath() + File.separator + newAlbumName
                        val file = File(rootDir)
                        if (file.exists() && file.isDirectory) {
                            Toast.makeText(
                                context,
                                R.string.cgallery_album_name_exist,
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            // Scoped storage needs the user's write consent for every media item
                            // first. The rename itself runs in onActivityResult with the stored
                            // name and items.
                            if (StorageHelper.isScopedStorage()) {
                                viewModel.queryAlbumMedia(listOf(item), object : MediaItemsCallback {
                                    override fun onResult(mediaList: List<MediaItem>) {
                                        mediaItems.clear()
                                        mediaItems.addAll(mediaList)
                                        requestWriteAccess(
                                            mapToUris(mediaList),
                                            RenameActivityRequestCode
                                        )
                                    }
                                })

                            } else {
                                viewModel.renameAlbum(item, newAlbumName)
                            }
                        }
                    }
                    renameDialog.dismiss()
                }
            })
            edit.setFocusable(true)
            edit.setFocusableInTouchMode(true)
            edit.requestFocus()
        }
    }

    /**
     * Returns the progress dialog's title view, so callers set the text shown in the progress
     * dialog.
     */
    private fun selectTitle2(): TextView = dialogTitle

    fun setSelectTitleCount(count: Int) {
        selectTitle.text = getString(R.string.other_project_music_eq_selected_s, count)
    }

    /**
     * Produces one URI per item, in the same order as the input.
     */
    private fun mapToUris(list: List<MediaItem>): List<Uri> = MutableList(list.size) { list[it].uri }

    private val RenameActivityRequestCode = 2185
    private val DeleteActivityRequestCode = 2192
    /**
     * Styled for the current mode and sized to 90% of screen width and 40% of screen height, e.g.
     * 972 by 960 px on a 1080 by 2400 screen. Touching outside does not close it.
     */
    fun initProgressDialog() {
        val builder = MaterialAlertDialogBuilder(
            requireContext(),
            if (darkMode) R.style.cgallery_MaterialComponents_MaterialAlertDialogDark
            else R.style.cgallery_MaterialComponents_MaterialAlertDialog
        )
        builder.b(false)
        // The inflated layout is kept in dialogView and attached by the progress observer the
        // first time a start state arrives, not here.
        dialogView = LayoutInflater.from(context).inflate(R.layout.cgallery_horizontal_progressbar, null).also {
            progressBar = it.findViewById(R.id.progress)
            dialogCount = it.findViewById(R.id.cgallery_deleting_count)
            dialogTitle = it.findViewById(R.id.cgallery_album_dialog_title)
            val tColor =
                ContextCompat.getColor(it.context, if (darkMode) R.color.dark_dialog_message else R.color.dialog_message)
            dialogTitle.setTextColor(tColor)
            dialogCount.setTextColor(tColor)
        }
        dialog = builder.create()
        val win = dialog.window
        win?.let {
            val params = it.attributes
            params.width = (ScreenUtils.getScreenWidth() * 0.9).toInt()
            params.height = (ScreenUtils.getScreenHeight() * 0.4).toInt()
            it.attributes = params
        }
        dialog.setCanceledOnTouchOutside(false)

    }

    /**
     * MediaStore.createWriteRequest asks the user to grant write access to these URIs, and the
     * answer arrives in onActivityResult under the given code. Nothing happens when the fragment
     * has no activity.
     */
    private fun requestWriteAccess(targetList: List<Uri>, requestCode: Int) {
        activity?.let {
            val intentSender =
                MediaStore.createWriteRequest(it.contentResolver, targetList).intentSender
            startIntentSenderForResult(intentSender, requestCode, null, 0, 0, 0, null)
        }
    }

    /**
     * Same flow as the write request, but the system dialog asks to permanently delete the items.
     */
    fun requestDelete(targetList: List<Uri>, requestCode: Int) {
        activity?.let {
            val intentSender =
                MediaStore.createDeleteRequest(it.contentResolver, targetList).intentSender
            startIntentSenderForResult(intentSender, requestCode, null, 0, 0, 0, null)
        }
    }

    // Moves the media to the system trash; the result comes back with request code 2184
    private fun requestTrash(targetList: List<Uri>) {
        activity?.let {
            val intentSender =
                MediaStore.createTrashRequest(it.contentResolver, targetList, true).intentSender
            startIntentSenderForResult(intentSender, 2184, null, 0, 0, 0, null)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A granted write request triggers the rename with the stored name and media. A successful
        // delete or trash only leaves selection mode, since the system performs that removal
        // itself. Other result codes, and any other request code, are ignored.
        when (requestCode) {
            RenameActivityRequestCode -> {
                if (resultCode == Activity.RESULT_OK) {
                    viewModel.renameAlbumByMedia(newAlbumName, mediaItems)
                }
            }
            DeleteActivityRequestCode, 2184 -> {
                if (resultCode == Activity.RESULT_OK) {
                    resetSelection()
                }
            }
        }
    }

    fun updateSelectedCount() {
        // Pushes the adapter's selected count to the action bar.
        selectedController?.updateForSelection(albumAdapter.getSelectedCount())
    }

    fun openAlbumDetail(albumItem: AlbumItem) {
        // A tap resolved after entering select mode, such as one deferred behind an interstitial,
        // does not open the album.
        if (albumAdapter.isSelectMode()) return
        // Forwards this fragment's arguments, the album and the mode to the detail fragment's
        // factory.
        val bundle = AlbumDetailFragment.newInstance(arguments, albumItem, simpleMode)
        activity?.let {
            (it as AppCompatActivity).addFragment(
                bundle,
                R.id.child_fragment_container,
                AlbumDetailFragment::class.simpleName
            )
        }

    }
}
