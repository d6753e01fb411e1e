/*
 * Shows the album grid on the home screen, lets the user pick albums in a selection mode, and runs
 * the create, rename and delete flows for them. Album lists come from the activity-scoped
 * LibViewModel into albumList, which the AlbumAdapter shares. Clicks, selection and create
 * requests come back through listener objects handed to that adapter in onCreate. Delete and
 * rename first load each album's media through getAlbumDetail; on Android 11 and later they go
 * through MediaStore consent requests whose results reach onActivityResult, directly or forwarded
 * as a HomeActivityResultEvent, while older versions call the ViewModel directly. One shared
 * progress dialog, built before the observers are attached, mirrors the ViewModel's progress while
 * selection mode is on, and album taps may be held back behind an interstitial ad and replayed in
 * onResume.
 */
package com.fenvaro.photos.gallery.ui.album

import android.app.Activity
import android.app.Dialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import app.prefs.PreferenceStore
import app.gallery.lib.core.base.storage.StorageUtils
import app.gallery.view.GridSpacingDecoration
import app.event.HomeActivityResultEvent
import app.event.MemoryUpdateEvent
import app.event.SelectModeEvent
import app.gallery.lib.core.common.interfaces.OnAlbumEntryListener
import app.gallery.lib.core.common.interfaces.OnCreateAlbumListener
import app.gallery.listener.ItemClickCallback
import app.gallery.lib.core.common.interfaces.OnItemSelectListener
import callback.AlbumDetailCallback
import com.fenvaro.photos.gallery.simple.viewmodel.ProgressData
import com.fenvaro.photos.gallery.simple.ext.addFragmentInActivity
import app.gallery.lib.core.common.ui.album.AlbumAdapter
import com.fenvaro.photos.gallery.common.lib.ui.child.RecyclerBinFragment
import app.gallery.utils.ScreenUtils
import theme.ThemeHelper
import com.fenvaro.photos.gallery.common.lib.ui.child.AlbumChildFragment
import com.fenvaro.photos.gallery.common.lib.ui.album.MoreAlbumFragment
import app.gallery.utils.CommonUtils
import app.sort.AlbumSortConfig
import app.gallery.lib.core.res.R

import com.fenvaro.photos.gallery.common.lib.ui.picker.GalleryPickerActivity
import com.fenvaro.photos.gallery.viewmodel.LibViewModel
import com.fenvaro.photos.gallery.common.widget.SelectedControllerView
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.MediaItem2
import model.AlbumData
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import java.io.File

import net.fenvaro.android.xmlparser.ads.AdHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/*
 * home界面——Album
 */
class HomeAlbumFragment : Fragment(), SelectedControllerView.ActionCallback {
    /**
     * Both factories return a bare instance; the Bundle overload attaches it as arguments, which
     * onCreate reads for the simple-mode flag and the launch action.
     */
    companion object {
        fun newInstance() = HomeAlbumFragment()

        fun newInstance(bundle: Bundle?) = newInstance().apply {
            arguments = bundle
        }
    }

    /**
     * Built in onCreate and holding albumList by reference, so changing that list and then
     * notifying the adapter is how new data reaches the grid.
     */
    private lateinit var albumAdapter: AlbumAdapter
    /**
     * Owned by this fragment and refilled only by the albumData observer; positions from adapter
     * callbacks are used directly as indexes into it.
     */
    private val albumList: MutableList<AlbumItem> = ArrayList()
    /**
     * Null until onCreateView finds it, which is why every use goes through a safe call.
     */
    private var selectedController: SelectedControllerView? = null
    /**
     * dialogView, progressBar and dialogCount are set together by initProgressDialog and are read
     * by the progress observer, so that method must run before the observer is attached.
     */
    private lateinit var dialogView: View
    private lateinit var progressBar: ProgressBar
    private lateinit var dialogCount: TextView
    /**
     * Makes the progress observer call setContentView only on the first loading event; later
     * loading events just show the dialog again.
     */
    private var progressShowing = false
    /**
     * Written by the rename confirm button and read in onActivityResult for request 256;
     * showCreateAlbumDialog declares its own local of the same name, so this field only ever holds
     * rename input.
     */
    private lateinit var newAlbumName: String
    /**
     * Read from "key-is-simple-mode"; it picks the refresh path, adds the recycle-bin checkbox to
     * the delete dialog and is passed on to child fragments.
     */
    private var simpleMode = false
    private lateinit var dialog: Dialog
    /**
     * True sends deleted media to the trash and false deletes them for good; only the simple-mode
     * checkbox changes it, so outside simple mode it keeps whatever value it last had.
     */
    private var deleteThrowRecycleBin = true
    // 重命名时所选专辑的媒体项
    private val selectedMedia = arrayListOf<MediaItem>()
    /**
     * Title of the shared progress dialog; delete and rename each write their own text into it
     * before work starts.
     */
    private lateinit var dialogTitle: TextView
    /**
     * Set to 2 for two intent actions and left at 0 otherwise; a value of 2 makes refreshAlbumData
     * ignore both simple mode and the saved sort mode.
     */
    private var launchMode: Int = 0
    /**
     * needsNavigate and pendingAlbumItem work as a pair: a tap that shows an ad stores the album
     * here and onResume opens it once the ad is gone.
     */
    private var needsNavigate = false
    private var pendingAlbumItem: AlbumItem? = null
    /**
     * Chosen once in onAttach and used to pick every dark or light color, drawable and dialog
     * style below.
     */
    private var darkMode = false

    // 懒加载获取公共ViewModel
    private val viewModel: LibViewModel by activityViewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Read in onAttach so the value is ready before onCreateView and the dialogs use it.
        darkMode = ThemeHelper.getInstance(context).isDarkTheme()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener properties further down are initialized when the object is constructed,
        // before onCreate runs, so none of them is null here.
        albumAdapter = AlbumAdapter(
            albumList,
            albumClickListener,
            albumSelectListener,
            createAlbumListener,
            operationListener
        )
        // With no arguments, simpleMode stays false and launchMode stays 0.
        arguments?.run {
            simpleMode = getBoolean("key-is-simple-mode")
            getString("args-intent-action")?.let {
                // For example, the action "cgallery.intent.action.Go2DetailNoPri" gives 2, and any
                // other action string gives 0.
                launchMode =
                    when (it) {
                        "cgallery.intent.action.Go2MainNoPri", "cgallery.intent.action.Go2DetailNoPri" -> 2
                        else -> 0
                    }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_home_album, container, false)
        view.setBackgroundResource(
            if (darkMode) {
                R.color.dark_fragment_home_album_bg
            } else {
                R.color.fragment_home_album_bg
            }
        )
        // The layout must contain this id; otherwise the non-null assertion throws while the view
        // is being created.
        val rcAlbum: RecyclerView = view.findViewById<RecyclerView>(R.id.cgallery_album_list)!!
        // 关闭change动画，避免闪烁
        if (rcAlbum.itemAnimator is DefaultItemAnimator) {
            (rcAlbum.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        }
        if (rcAlbum.itemAnimator is SimpleItemAnimator) {
            (rcAlbum.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        // Three columns; the adapter's spanSizeLookup decides per position how many of them an
        // item covers.
        rcAlbum.layoutManager = GridLayoutManager(requireContext(), 3).apply {
            spanSizeLookup = albumAdapter.spanSizeLookup
        }
        rcAlbum.adapter = albumAdapter
        // Spacing comes from three dimension resources for the side gap, top and bottom margins.
        rcAlbum.addItemDecoration(
            GridSpacingDecoration(
                requireContext(),
                R.dimen.cgallery_album_magin_size,
                R.dimen.cgallery_album_magin_top,
                R.dimen.cgallery_album_magin_bottom
            )
        )
        // 禁止item闪烁效果
        (rcAlbum.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
        // The callback is this fragment, so buttons on the selection bar land in onDelete,
        // onRename and the other ActionCallback overrides.
        selectedController = view.findViewById<SelectedControllerView>(R.id.selected_controller_view)
        selectedController?.updateButtonVisibility(true)
        selectedController?.mCallback = this
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call at the end of onViewCreated, so each view has exactly one
        // registration; EventBus refuses to register the same subscriber twice.
        EventBus.getDefault().unregister(this)
    }

    /*
     * 点击专辑item监听
     */
    private val albumClickListener = object : ItemClickCallback {
        override fun onItemClick(view: View, position: Int) {
            // The position is used directly as an index into albumList.
            val albumItem = albumList[position]
            // Clears any selection before the tap is handled, so a selection bar left over does
            // not show a stale count.
            resetSelection()
            pendingAlbumItem = albumItem
            // A true result means an ad is now on screen, so opening waits until onResume; a false
            // result opens the album right away.
            needsNavigate = AdHelper.getInstance().showInterstitialAd()
            if (!needsNavigate) {
                openAlbum(albumItem)
            }
        }
    }

    /*
     * 专辑item进入选择模式监听
     */
    private val albumSelectListener = object : OnItemSelectListener {
        override fun onItemSelect(view: View, position: Int) {
            // Reacts only when the adapter is already in select mode: it shows the bar, tells
            // other subscribers through SelectModeEvent(true) and shows the current count.
            if (albumAdapter.isSelectMode()) {
                selectedController?.setVisibility(View.VISIBLE)
                EventBus.getDefault().post(SelectModeEvent(true))
                refreshSelectedController()
            }
        }
    }

    /*
     * 创建新专辑监听
     */
    private val createAlbumListener = object : OnCreateAlbumListener {
        override fun onCreateAlbum() {
            showCreateAlbumDialog()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before the progress observer is attached, because that observer uses dialog,
        // progressBar and dialogCount.
        initProgressDialog()
        // 请求获取数据
        viewModel.albumData.observe(viewLifecycleOwner, object : Observer<AlbumData> {
            override fun onChanged(albumlist: AlbumData) {
                albumList.clear()
                albumList.addAll(albumlist.albums)
                albumAdapter.notifyDataSetChanged()
            }
        })
        // Called after the observer is attached, so the result of this load is delivered to it.
        refreshAlbumData()
        // 监听数据
        viewModel.progressLiveData.observe(viewLifecycleOwner, object : Observer<ProgressData> {
            override fun onChanged(data: ProgressData) {
                // Progress events arriving outside selection mode are ignored completely, so the
                // dialog only reflects work started from the selection bar.
                if (isSelectionMode()) {
                    // A loading event carries the total in progress; for example, progress 12 sets
                    // max to 12 and shows "0/12", and a later plain event with progress 5 shows
                    // "5/12".
                    if (data.loading) {
                        progressBar.max = data.progress
                        progressBar.progress = 0
                        dialogCount.text = "0/${data.progress}"
                        dialog.show()
                        if (!progressShowing) {
                            progressShowing = true
                            dialog.setContentView(dialogView)
                        }
                    } else if (data.completed) {
                        // Selection mode is only left when the dialog was actually showing, so a
                        // completed event that arrives without an earlier loading event leaves the
                        // selection untouched.
                        if (dialog.isShowing) {
                            dialog.dismiss()
                            // 退出选择
                            exitSelectionMode()
                        }
                    } else {
                        if (dialog.isShowing) {
                            progressBar.progress = data.progress
                            dialogCount.text = "${data.progress}/${progressBar.max}"
                        }
                    }
                }
            }
        })
        // Registration goes last, after the observers and dialog are ready, so that result and
        // memory events can be handled.
        EventBus.getDefault().register(this)
    }

    /*
     * 重置选中项，并更新selected controller
     */
    fun resetSelection() {
        // Clears the marks but keeps select mode on, then sets the bar's count to the now-empty
        // selection.
        albumAdapter.clearSelected()
        refreshSelectedController()
    }

    fun exitSelectionMode() {
        // Order matters: the adapter leaves select mode first, then other screens are told, then
        // the bar is hidden.
        albumAdapter.setSelectMode(false)
        // 通知选择模式改变
        EventBus.getDefault().post(SelectModeEvent(false))
        selectedController?.visibility =View.GONE
    }

    /**
     * These four actions only forward to the ActionCallback default implementations and add no
     * album-specific behaviour.
     */
    override fun onShare() {
        super.onShare()
    }

    override fun onFavorite(isAdd: Boolean) {
        super.onFavorite(isAdd)
    }

    override fun edit() {
        super.edit()
    }

    override fun onMore(view: View?) {
        super.onMore(view)
    }

    fun isSelectionMode(): Boolean {
        return albumAdapter.isSelectMode()
    }

    fun setBottomMargin(margin: Int) {
        // Returns early when the fragment is not attached, so a host can call this at any time.
        if (!isAdded) {
            return
        }
        selectedController?.let {
            (it.layoutParams as RelativeLayout.LayoutParams).bottomMargin =
                margin
            it.requestLayout()
        }
    }

    override fun onDelete() {
        // The confirmation dialog; the positive button loads the media of every selected album and
        // then trashes or deletes it, depending on the Android version and on
        // deleteThrowRecycleBin.
        val builder = AlertDialog.Builder(
            requireContext(), if (darkMode) {
                R.style.cgallery_MaterialComponents_MaterialAlertDialogDark
            } else {
                R.style.cgallery_MaterialComponents_MaterialAlertDialog
            }
        ).setTitle(R.string.cgallery_if_deleteIt)
            .setNegativeButton(R.string.cgallery_cancel, null)
            .setPositiveButton(R.string.cgallery_delete) { dialog, which ->
                val albumItems = albumAdapter.getSelectedAlbums()
                // Reuses the shared progress dialog by setting its title before any progress
                // arrives.
                dialogTitle.text = getString(R.string.fenvaro_waiting_deleting)
                // Mode 0 is passed through unchanged; only MediaItem entries from the loaded list
                // are used, and other MediaItem2 types are skipped.
                viewModel.getAlbumDetail(albumItems, object : AlbumDetailCallback {
                    override fun onAlbumDetailLoaded(list: List<MediaItem2>, mode: Int) {
                        val mediaItems = list.filterIsInstance<MediaItem>()
                        // 通过MediaStore请求移入回收站或删除
                        if (CommonUtils.isAndroid11OrLater()) {
                            // With no media, no request is made, and selection mode stays on
                            // because no result will arrive.
                            if (mediaItems.isNotEmpty()) {
                                if (deleteThrowRecycleBin) {
                                    // Request code 153 for trash and 257 for delete;
                                    // onActivityResult exits selection mode for either code once
                                    // the user accepts.
                                    startTrashRequest(convertToUris(mediaItems))
                                } else {
                                    requestDelete(convertToUris(mediaItems), 257)
                                }
                            }
                        } else {
                            // Before Android 11 the ViewModel is called even when the list is
                            // empty.
                            if (deleteThrowRecycleBin) {
                                viewModel.moveMediaToTrash(mediaItems.toList())
                            } else {
                                viewModel.dropMedia(mediaItems.toMutableList())
                            }
                        }
                    }
                }, 0)
            }
        var contentView: View? = null
        // Simple mode drops the title and uses a custom view with the recycle-bin checkbox
        // instead.
        if (simpleMode) {
            builder.setTitle(null)
            contentView =
                LayoutInflater.from(context).inflate(R.layout.cgallery_delete_throw_recyclebin_layout, null)
            val check: CheckBox = contentView.findViewById<CheckBox>(R.id.delete_check)!!
            // The flag is set from the checkbox's starting state each time the dialog opens, so an
            // earlier choice does not carry over.
            deleteThrowRecycleBin = check.isChecked
            check.setOnCheckedChangeListener { buttonView, isChecked ->
                deleteThrowRecycleBin = isChecked
            }
            val title: TextView = contentView.findViewById<TextView>(R.id.delete_title)!!
            val detail: TextView = contentView.findViewById<TextView>(R.id.delete_detail)!!
            val colorTitle = ContextCompat.getColor(
                title.context, if (darkMode) R.color.dark_dialog_delete_title else R.color.dialog_delete_title
            )
            title.setTextColor(colorTitle)
            detail.setTextColor(colorTitle)
        }
        val dialog = builder.create()
        // The custom view is set after create and before show, which is when AlertDialog still
        // accepts it.
        contentView?.run { dialog.setView(this) }
        dialog.show()
    }

    /**
     * Checks free space, then asks for a name; a valid name is passed to GalleryPickerActivity
     * under "key-new-album-name".
     */
    fun showCreateAlbumDialog() {
        // 可用空间不足时提示
        val memoryFile = Environment.getDataDirectory()
        val statFs = StatFs(memoryFile.path)
        val blockSize = statFs.blockSize.toLong()
        // Free space on the data partition in roughly megabytes. For example, 10000 available
        // blocks of 4096 bytes gives 40960000 / 1024 / 1024 = 39, which passes the 20 check.
        var freeMb = statFs.availableBlocks * blockSize / 1024 / 1024
        if (freeMb < 20) {
            Toast.makeText(context, R.string.cgallery_toast_memory_full, Toast.LENGTH_SHORT).show()
            return
        }

        // 创建EditText
        val editName = LayoutInflater.from(context).inflate(R.layout.cgallery_edit_text_layout, null)
        editName.setBackgroundResource(
            if (darkMode) R.color.dark_dialog_bg else R.color.dialog_bg
        )
        val editTitle: AppCompatTextView = editName.findViewById<AppCompatTextView>(R.id.cgallery_edit_text_title)!!
        editTitle.setText(R.string.cgallery_create_album)
        editTitle.setTextColor(
            ContextCompat.getColor(
                editTitle.context, if (darkMode) {
                    R.color.dark_dialog_create_album_title
                } else {
                    R.color.dialog_create_album_title
                }
            )
        )
        val albumName: AppCompatEditText = editName.findViewById<AppCompatEditText>(R.id.cgallery_edit_text)!!
        albumName.setBackgroundResource(if (darkMode) R.drawable.cgallery_edit_text_bg_dark else R.drawable.cgallery_edit_text_bg)
        albumName.setTextColor(
            ContextCompat.getColor(
                albumName.context, if (darkMode) {
                    R.color.dark_dialog_create_album_input
                } else {
                    R.color.dialog_create_album_input
                }
            )
        )
        val imageDelete: AppCompatImageView = editName.findViewById<AppCompatImageView>(R.id.cgallery_input_name_delete)!!
        val mConfirmTv: AppCompatTextView = editName.findViewById<AppCompatTextView>(R.id.cgallery_input_name_confirm)!!
        val mCancelTv: AppCompatTextView = editName.findViewById<AppCompatTextView>(R.id.cgallery_input_name_cancel)!!
        // Clearing the text also fires the watcher below, which disables confirm.
        imageDelete.setOnClickListener { v ->
            albumName.setText(null)
            imageDelete.visibility = View.GONE
        }
        // Keeps the clear icon visible and confirm enabled only while the field has text, so
        // confirm changes state only once the user types.
        albumName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(
                s: CharSequence, start: Int, count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence, start: Int, before: Int,
                count: Int
            ) {
                if (s.isNotEmpty()) {
                    imageDelete.visibility = View.VISIBLE
                    mConfirmTv.setEnabled(true)
                } else {
                    imageDelete.visibility = View.GONE
                    mConfirmTv.setEnabled(false)
                }
            }
        })
        val alertDialog = AlertDialog.Builder(requireContext(), if (darkMode) {
            R.style.cgallery_MaterialComponents_MaterialAlertDialogDark
        } else {
            R.style.cgallery_MaterialComponents_MaterialAlertDialog
        })
            .setTitle(null)
            .setCancelable(true)
            .setView(editName).create()
        alertDialog.show()
        // Cancel closes the dialog without any further action.
        mCancelTv.setOnClickListener { v -> alertDialog.dismiss() }
        var newAlbumName: String? = null
        mConfirmTv.setOnClickListener {
            newAlbumName = albumName.text?.toString()
            // Two checks give the same toast: an empty name, or a name made only of whitespace.
            if (TextUtils.isEmpty(newAlbumName)) {
                Toast.makeText(context, R.string.cgallery_alert_input_null, Toast.LENGTH_LONG)
                    .show()
            } else {
                // matches needs the whole string to fit, so "   " is rejected while " Trip" and
                // "Trip " are accepted.
                val regex = Regex("^\\s{1,}")
                if (regex.matches(newAlbumName!!)) {
                    Toast.makeText(context, R.string.cgallery_alert_input_null, Toast.LENGTH_LONG)
                        .show()
                } else {
                    val intent = Intent(context, GalleryPickerActivity::class.java)
                    intent.action = "cgallery.intent.action.MEDIA-PICK"
                    intent.putExtra(
                        "key-new-album-name",
                        newAlbumName
                    )
                    // The name travels only in the intent extra; nothing else is saved here.
                    startActivity(intent)
                }
            }
            // 隐藏软件盘
            context?.let {
                // Hides the keyboard before the dialog closes, whether or not the name was
                // accepted.
                val inputManager = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(albumName.windowToken, 0)
            }
            // The dialog closes after every confirm press, including rejected names, so a bad name
            // means opening the dialog again.
            alertDialog.dismiss()
        }


        albumName.isFocusable = true
        albumName.isFocusableInTouchMode = true
        albumName.requestFocus()
        // Asks for the keyboard 200 ms after the dialog is shown, once the focused field is on
        // screen.
        albumName.postDelayed(
            {
                val inputManager = requireActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                inputManager.showSoftInput(albumName, 0)
            }, 200
        )
    }

    /**
     * Returns one Uri per item in the same order; an empty list gives an empty list.
     */
    fun convertToUris(mediaItems: List<MediaItem>): List<Uri> {
        val uriList: MutableList<Uri> = ArrayList()
        mediaItems.forEach {
            uriList.add(it.getMediaUri())
        }
        return uriList
    }

    /**
     * Builds the single progress dialog that delete and rename share; it cannot be cancelled by
     * back or by tapping outside.
     */
    fun initProgressDialog() {
        val materialBuilder = MaterialAlertDialogBuilder(requireContext(), if (darkMode) {
            R.style.cgallery_MaterialComponents_MaterialAlertDialogDark
        } else {
            R.style.cgallery_MaterialComponents_MaterialAlertDialog
        })
        materialBuilder.setCancelable(false)
        // The inflated view is not attached to any dialog here; the progress observer sets it as
        // content on the first loading event.
        dialogView = LayoutInflater.from(context).inflate(R.layout.cgallery_horizontal_progressbar, null)
        progressBar = dialogView.findViewById<ProgressBar>(R.id.progress)!!
        dialogCount = dialogView.findViewById<TextView>(R.id.cgallery_deleting_count)!!
        dialogTitle = dialogView.findViewById<TextView>(R.id.cgallery_album_dialog_title)!!
        dialog = materialBuilder.create()
        val color = ContextCompat.getColor(
            dialogView.context, if (darkMode) R.color.dark_dialog_message else R.color.dialog_message
        )
        dialogTitle.setTextColor(color)
        dialogCount.setTextColor(color)

        // The dialog kept, sized and used from here on is this second instance from the same
        // builder.
        dialog = materialBuilder.create()

        // 获取dialog的window对象
        val window = dialog.window
        if (window != null) {
            // 获取dialog的布局参数
            val layoutParams = window.attributes
            // 设置宽度为屏幕的90%
            layoutParams.width = (ScreenUtils.getShorterSide() * 0.9).toInt()
            // 设置高度为屏幕的40%
            layoutParams.height = (ScreenUtils.getLongerSide() * 0.4).toInt()

            // 将布局参数应用到dialog的window对象
            window.attributes = layoutParams
        }

        dialog.setCanceledOnTouchOutside(false)
    }

    /**
     * Marks every album through selectAll, then updates the bar's count to match.
     */
    fun resetSelectionAndRefresh() {
        albumAdapter.selectAll()
        refreshSelectedController()
    }

    /**
     * Priority: launchMode 2 first, then simple mode, then the saved sort mode, which defaults to
     * 3; a saved value outside 1 to 3 starts no refresh.
     */
    fun refreshAlbumData() {
        if (launchMode == 2) {
            viewModel.refreshOtherAlbum(4, AlbumSortConfig(2))
        } else if (simpleMode) {
            viewModel.refreshOtherAlbum(6, null)
        } else {
            // 根据排序类型加载专辑
            when (PreferenceStore.getInstance(requireContext()).getAlbumSortMode(3)) {
                1 -> {
                    viewModel.refreshOtherAlbum(4, AlbumSortConfig(1))
                }
                2 -> {
                    viewModel.refreshOtherAlbum(4, AlbumSortConfig(2))
                }
                3 -> {
                    viewModel.refreshOtherAlbum(4, AlbumSortConfig(3))
                }
            }
        }
    }

    /**
     * Asks MediaStore for write consent on the uris, and the answer comes back to onActivityResult
     * under the given type; without an activity nothing happens.
     */
    fun callStartWriteRequest(uris: List<Uri>, type: Int) {
        getActivity()?.let {
            val pendingIntent: PendingIntent =
                MediaStore.createWriteRequest(
                    it.contentResolver, uris
                )
            startIntentSenderForResult(
                pendingIntent.intentSender, type, null,
                0, 0, 0, null
            )
        }
    }

    /**
     * Like callStartWriteRequest but for a permanent delete; onDelete passes 257.
     */
    fun requestDelete(urisToDelete: List<Uri>, actionCode: Int) {
        getActivity()?.let {
            val pendingIntent: PendingIntent =
                MediaStore.createDeleteRequest(
                    it.contentResolver, urisToDelete
                )
            startIntentSenderForResult(
                pendingIntent.intentSender,
                actionCode, null, 0, 0, 0, null
            )
        }
    }

    /**
     * The true argument asks MediaStore to move the items into the trash, and the result always
     * returns under request code 153.
     */
    fun startTrashRequest(uris: List<Uri>) {
        getActivity()?.let {
            val editPendingIntent: PendingIntent =
                MediaStore.createTrashRequest(
                    it.contentResolver, uris, true
                )
            startIntentSenderForResult(
                editPendingIntent.intentSender,
                153, null, 0, 0, 0, null
            )
        }
    }

    /**
     * Pushes the adapter's current selected count to the bar, if the bar exists.
     */
    fun refreshSelectedController() {
        selectedController?.updateForCount(albumAdapter.getSelectedCount())
    }

    /**
     * Opens a rename dialog for the one selected album, checks the name, and renames through
     * MediaStore consent on Android 11 and later or directly through the ViewModel before that.
     */
    override fun onRename() {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.cgallery_dialog_rename_layout, null)
        dialogView.setBackgroundResource(
            if (darkMode) R.color.dark_dialog_bg else R.color.dialog_bg
        )
        val dialogTitle: AppCompatTextView = dialogView.findViewById<AppCompatTextView>(R.id.cgallery_dialog_rename_title)!!
        dialogTitle.setText(R.string.cgallery_rename)
        dialogTitle.setTextColor(
            ContextCompat.getColor(
                dialogView.context, if (darkMode) {
                    R.color.dark_dialog_detail_title
                } else {
                    R.color.dialog_detail_title
                }
            )
        )
        val albumName: AppCompatEditText = dialogView.findViewById<AppCompatEditText>(R.id.cgallery_dialog_rename_edit)!!
        albumName.setBackgroundResource(if (darkMode) R.drawable.cgallery_edit_text_bg_dark else R.drawable.cgallery_edit_text_bg)
        albumName.setTextColor(
            ContextCompat.getColor(
                dialogView.context, if (darkMode) {
                    R.color.dark_fragment_email_input_text
                } else {
                    R.color.fragment_email_input_text
                }
            )
        )
        // Nothing is shown unless exactly one album is selected.
        val albumItems = albumAdapter.getSelectedAlbums()
        var albumItem: AlbumItem
        if (albumItems.size == 1) {
            albumItem = albumItems[0]

            var albumNameStr: String? = albumItem.getAlbumName()
            val imageDelete: AppCompatImageView = dialogView.findViewById<AppCompatImageView>(R.id.cgallery_input_name_delete)!!
            val mRenameTip: AppCompatTextView = dialogView.findViewById<AppCompatTextView>(R.id.cgallery_dialog_rename_tips)!!
            val mConfirmTv: AppCompatTextView = dialogView.findViewById<AppCompatTextView>(R.id.cgallery_input_name_confirm)!!
            val mCancelTv: AppCompatTextView = dialogView.findViewById<AppCompatTextView>(R.id.cgallery_input_name_cancel)!!
            // Prefills the current name and puts the cursor after its last character, so typing
            // appends.
            if (albumNameStr != null) {
                albumName.setText(albumNameStr)
                albumName.setSelection(albumNameStr.length)
                // 将光标移动到最后一个字符以后
                imageDelete.visibility = View.VISIBLE
            }
            imageDelete.setOnClickListener { v ->
                albumName.setText(null)
                imageDelete.visibility = View.GONE
                mRenameTip.visibility = View.GONE
            }
            albumName.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {}
                override fun beforeTextChanged(
                    s: CharSequence, start: Int, count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence, start: Int, before: Int,
                    count: Int
                ) {
                    if (s.isNotEmpty()) {
                        imageDelete.visibility = View.VISIBLE
                        mConfirmTv.setEnabled(true)
                    } else {
                        imageDelete.visibility = View.GONE
                        mConfirmTv.setEnabled(false)
                    }
                }
            })
            val alertDialog = AlertDialog.Builder(
                requireContext(), if (darkMode) {
                    R.style.cgallery_MaterialComponents_MaterialAlertDialogDark
                } else {
                    R.style.cgallery_MaterialComponents_MaterialAlertDialog
                }
            )
                .setTitle(null)
                .setCancelable(true)
                .setView(dialogView).create()
            alertDialog.show()
            mCancelTv.setOnClickListener { v ->
                alertDialog.dismiss()
            }

            mConfirmTv.setOnClickListener { v ->
                val text = albumName.text ?: return@setOnClickListener
                val newName: String = text.toString()
                newAlbumName = newName
                if (TextUtils.isEmpty(newName)) {
                    Toast.makeText(
                        context,
                        R.string.cgallery_alert_input_null,
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    val regex = Regex("^\\s{1,}")
                    if (regex.matches(newName)) {
                        Toast.makeText(
                            context,
                            R.string.cgallery_alert_input_null,
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        // Sets the shared progress dialog's title before any rename progress is
                        // shown.
                        this@HomeAlbumFragment.dialogTitle.text = getString(R.string.cgallery_album_renaming)
                        // For example, the name "Trip" gives the album root path plus a separator
                        // plus "Trip"; if a directory already exists there, a toast is shown and
                        // nothing is renamed.
                        val selectedPath = StorageUtils.getAlbumRootPath() + File.separator + newName
                        val newTargetPath = File(selectedPath)
                        if (newTargetPath.exists() && newTargetPath.isDirectory) {
                            Toast.makeText(
                                context,
                                R.string.cgallery_album_name_exist,
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            if (CommonUtils.isAndroid11OrLater()) {
                                // Keeps the loaded media in selectedMedia and asks for write
                                // access with code 256; the rename itself runs in onActivityResult
                                // once the user agrees.
                                viewModel.getAlbumDetail(listOf(albumItem), object : AlbumDetailCallback {
                                    override fun onAlbumDetailLoaded(list: List<MediaItem2>, mode: Int) {
                                        val mediaItems = list.filterIsInstance<MediaItem>()
                                        selectedMedia.clear()
                                        selectedMedia.addAll(mediaItems)
                                        callStartWriteRequest(convertToUris(mediaItems), 256)
                                    }
                                }, 0)
                            } else {
                                // Before Android 11 the ViewModel renames the album directly.
                                viewModel.renameAlbum(albumItem, newName)
                            }
                        }
                    }
                }
                // Closes the dialog after every confirm press that has text, whether the name was
                // accepted or not.
                alertDialog.dismiss()
            }
            albumName.isFocusable = true
            albumName.isFocusableInTouchMode = true
            albumName.requestFocus()
        }

    }

    /**
     * Non-OK results are ignored, so a refused consent leaves the selection and pending rename
     * data as they were.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                153, 257 -> {
                    exitSelectionMode()
                }
                256 -> {
                    // Uses newAlbumName and selectedMedia, which were both filled by the rename
                    // confirm step before the write request.
                    viewModel.renameAlbumAfterAndroidR(newAlbumName, selectedMedia)
                }
            }
        }
    }

    /**
     * Lets results that reach the activity be forwarded here as an event; the handler runs on the
     * main thread and reuses onActivityResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityResultEvent(event: HomeActivityResultEvent) {
        onActivityResult(event.requestCode, event.resultCode, event.data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: MemoryUpdateEvent) {
        refreshAlbumData()
    }

    /**
     * Shortcut entries in the adapter; both pass this fragment's arguments on unchanged and add
     * the child to the activity's back stack.
     */
    private val operationListener = object : OnAlbumEntryListener {
        override fun openDownload() {
            val downloadFragment = AlbumChildFragment.newInstance(arguments)
            getActivity()?.apply {
                (this as AppCompatActivity).addFragmentInActivity(
                    downloadFragment,
                    R.id.child_fragment_container,
                    AlbumChildFragment::class.simpleName,
                    true
                )
            }
        }

        override fun openTrash() {
            val trashFragment = RecyclerBinFragment.createFragment(arguments)
            getActivity()?.apply {
                (this as AppCompatActivity).addFragmentInActivity(
                    trashFragment,
                    R.id.child_fragment_container,
                    RecyclerBinFragment::class.simpleName,
                    true
                )
            }
        }
    }

    /*
     * 点击专辑跳转详情
     */
    fun openAlbum(albumItem: AlbumItem) {
        // Taps are ignored in select mode; this also covers a deferred tap replayed by onResume.
        if (albumAdapter.isSelectMode()) {
            return
        }
        albumItem.run {
            // Type 8 opens the recycle bin, 4 and any unlisted type open AlbumChildFragment with
            // the album attached, and 5 opens MoreAlbumFragment.
            when (getAlbumType()) {
                // 8.最近删除
                8 -> {
                    val trashFragment = RecyclerBinFragment.createFragment(arguments)
                    getActivity()?.apply {
                        (this as AppCompatActivity).addFragmentInActivity(
                            trashFragment,
                            R.id.child_fragment_container,
                            RecyclerBinFragment::class.simpleName,
                            true
                        )
                    }
                }
                // 4.下载
                4 -> {
                    // Copies the arguments, so this fragment's own bundle is not changed when the
                    // album is added.
                    val downloadFragment = AlbumChildFragment.newInstance(Bundle(arguments ?: Bundle()).apply { putParcelable("key-album-item", this@run) })
                    getActivity()?.apply {
                        (this as AppCompatActivity).addFragmentInActivity(
                            downloadFragment,
                            R.id.child_fragment_container,
                            AlbumChildFragment::class.simpleName,
                            true
                        )
                    }
                }
                //5.更多
                5 -> {
                    // Unlike the other branches, this writes the simple-mode flag straight into
                    // this fragment's own arguments bundle when there is one, and only builds a
                    // new bundle when there is none.
                    val moreFragment = MoreAlbumFragment.newInstance(arguments?.apply {
                        putBoolean(
                            "key-is-simple-mode",
                            simpleMode
                        )
                    } ?: Bundle().apply {
                        putBoolean(
                            "key-is-simple-mode",
                            simpleMode
                        )
                    }, 2)
                    getActivity()?.apply {
                        (this as AppCompatActivity).addFragmentInActivity(
                            moreFragment,
                            R.id.child_fragment_container,
                            MoreAlbumFragment::class.simpleName,
                            true
                        )
                    }
                }
                else -> {

                    // Also copies the arguments, adding both the album and the simple-mode flag
                    // for the child.
                    val detailFragment = AlbumChildFragment.newInstance(Bundle(arguments ?: Bundle()).apply { putParcelable("key-album-item", this@run); putBoolean("key-is-simple-mode", simpleMode) })
                    getActivity()?.apply {
                        (this as AppCompatActivity).addFragmentInActivity(
                            detailFragment,
                            R.id.child_fragment_container,
                            AlbumChildFragment::class.simpleName,
                            true
                        )
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before opening, so a later resume does not open the same album
        // again.
        if (needsNavigate) {
            needsNavigate = false
            pendingAlbumItem?.let { openAlbum(it) }
            pendingAlbumItem = null
        }
    }
}
