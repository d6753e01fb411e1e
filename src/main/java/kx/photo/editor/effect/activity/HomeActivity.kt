/*
 * Runs the home screen of the photo editor: it sets up an edge-to-edge layout, a sticker shop
 * fragment, a native ad, the promotion app list and a settings-driven editor theme, then sends
 * each button to a gallery or to the camera. Each gallery button first goes through
 * checkMediaStorePermission, then may show a full-screen ad, then opens SimpleGallery with a
 * numeric code. That gallery's result comes back through onActivityResult, whose branch for that
 * code starts PhotoEditorLauncher. The camera button checks camera and media permissions together,
 * creates a MediaStore entry, captures into it through takePictureLauncher, and opens the
 * single-image editor on success. The editor style and follow-system flag read in onCreate are
 * read back from PhotoEditorLauncher by every later editor launch.
 */
package kx.photo.editor.effect.activity

import adcallback.ActionCallback
import adcallback.AdListener
import admodel.AdItem
import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteConstraintException
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.Toolbar
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.fenvaro.lib.photos.editor.PhotoEditorLauncher
import com.fenvaro.lib.photos.stickershop.activity.StickerShowActivity
import com.fenvaro.lib.photos.stickershop.fragment.StickerShopFragment
import com.fenvaro.photos.gallery.CGallery
import com.fenvaro.photos.gallery.simple.SimpleGallery
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.google.android.material.appbar.AppBarLayout
import consent.ConsentInfoUpdateListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kx.photo.editor.effect.R
import kx.photo.editor.effect.RuntimePermissions
import kx.photo.editor.effect.view.HomeMainButtonBar
import net.fenvaro.android.xmlparser.AppItem
import net.fenvaro.android.xmlparser.AppListCallback
import net.fenvaro.android.xmlparser.PromotionManager
import net.fenvaro.android.xmlparser.widget.view.GiftBadgeActionView
import permission.PermissionDialog
import promotion.PromotionConfig
import app.room.entity.StickerItem
import sticker.ui.StickerSelectListener
import util.FileUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

/**
 * Acts as its own click, toolbar menu, sticker selection and app-list listener, so every callback
 * is routed through this one instance.
 */
class HomeActivity : AppCompatActivity(),
    StickerSelectListener,
    View.OnClickListener,
    Toolbar.OnMenuItemClickListener,
    AppListCallback {

    /**
     * Kept after onCreate so onDestroy can hand the same container back to AdsHelper for release.
     */
    private var nativeAdContainer: FrameLayout? = null
    /**
     * Starts true so that only the first onResume runs the media permission check unprompted.
     */
    var needsPermissionCheck = true
    private lateinit var giftBadgeView: GiftBadgeActionView
    /**
     * Reset only by onResume and not saved in the bundle, so a recreated activity requests consent
     * again.
     */
    var isFirstEntry = true
    /**
     * Lazy, but cameraPermissions reads it during construction, so it is in fact resolved when the
     * activity object is built.
     */
    private val mediaStorePermissions by lazy { RuntimePermissions.getMediaStorePermissions() }
    /**
     * CAMERA plus every media permission, because a capture both uses the camera and writes a new
     * MediaStore entry.
     */
    private val cameraPermissions = arrayOf(Manifest.permission.CAMERA, *mediaStorePermissions)
    private val runtimePermissions = RuntimePermissions(this)
    /**
     * Lazy because the view exists only after setContentView; the first access comes from the
     * insets listener, which runs after the layout is set.
     */
    private val mainButtonBar: HomeMainButtonBar by lazy { findViewById<HomeMainButtonBar>(R.id.homeMainButtonBar)!! }

    /**
     * Custom contract instead of the stock TakePicture one, so that a successful capture returns
     * the output URI and a cancelled capture deletes that URI's row.
     */
    private val takePictureContract = object : ActivityResultContract<Uri, Uri?>() {
        // Holds the URI of the last capture started. The camera result carries no usable URI, so
        // parseResult returns this stored one. A second launch overwrites it.
        private var pendingInputUri: Uri? = null
        // Records the target before building the intent; EXTRA_OUTPUT tells the camera app to
        // write the image into that URI.
        override fun createIntent(context: Context, input: Uri): Intent {
            pendingInputUri = input
            return Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                putExtra(MediaStore.EXTRA_OUTPUT, input)
            }
        }

        // Any result code other than RESULT_OK counts as a cancel. The delete runs on the IO
        // dispatcher and null is returned at once, so onPictureTaken does nothing.
        override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
            return if (resultCode == Activity.RESULT_OK) {
                pendingInputUri
            } else {
                // The capture was cancelled, so remove the empty entry created for it
                lifecycleScope.launch(Dispatchers.IO) {
                    // Read inside the coroutine, so it sees the field as it is when the coroutine
                    // runs.
                    val inputUri = pendingInputUri
                    if (inputUri != null) {
                        try {
                            contentResolver.delete(inputUri, null, null)
                        } catch (_: SecurityException) {
                            Log.e(TAG, "HomeActivity.java--SecurityException: ")
                        }
                    }
                }
                null
            }
        }
    }

    /**
     * Registered during field initialization, which meets the Activity Result API rule that
     * registration happen before the activity reaches STARTED.
     */
    private val takePictureLauncher =
        registerForActivityResult(takePictureContract) { uri -> onPictureTaken(uri) }


    /**
     * The order of steps matters: window flags, then super.onCreate, then the layout, then
     * listeners, preferences, fragment, ad and back handling.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Turning off decor fitting before the layout is set lets content draw behind the status
        // and navigation bars. applyWindowInsets then adds the padding back.
        window?.let { window ->
            WindowCompat.setDecorFitsSystemWindows(window, false)
            WindowCompat.getInsetsController(window, window.decorView)?.apply {
                // Hidden system bars come back when the user swipes from the screen edge.
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_SWIPE
            }
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        /*get Views*/
        val contentView = findViewById<View>(R.id.homeContentView)!!
        // The toolbar is the AndroidX one, whose click listener is handed this activity's
        // onMenuItemClick by method reference.
        val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)!!
        val appBarLayout = findViewById<AppBarLayout>(R.id.appBarLayout)!!
        val toEditor = findViewById<View>(R.id.toEditorBtn)!!
        val toCollage = findViewById<View>(R.id.toCollageBtn)!!
        val adjustIv = findViewById<View>(R.id.homeAdjustBtn)!!
        val filterIv = findViewById<View>(R.id.homeFilterBtn)!!
        val cropIv = findViewById<View>(R.id.homeCropBtn)!!
        val mosaicIv = findViewById<View>(R.id.homeMosaicBtn)!!
        val cameraIv = findViewById<View>(R.id.homeCameraBtn)!!

        /*set the corresponding monitor*/
        appBarLayout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            updateAppBarAlpha(
                appBarLayout,
                verticalOffset
            )
        }
        // Every insets pass goes to applyWindowInsets, so padding follows rotation and changes in
        // bar size.
        ViewCompat.setOnApplyWindowInsetsListener(contentView) { v, insets ->
            applyWindowInsets(
                appBarLayout, v, insets
            )
        }
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick)
        toolbar.setNavigationOnClickListener { onNavigationClick(it) }
        // All seven buttons share this activity as listener; onClick tells them apart by view id.
        toEditor.setOnClickListener(this)
        toCollage.setOnClickListener(this)
        adjustIv.setOnClickListener(this)
        filterIv.setOnClickListener(this)
        cropIv.setOnClickListener(this)
        mosaicIv.setOnClickListener(this)
        cameraIv.setOnClickListener(this)
        /*ActionView for gifts*/
        val giftItem = toolbar.menu.findItem(R.id.action_gift_view)
        // Assigned even when gifts are disabled, since the lateinit field must be set before any
        // use. It only becomes visible when PromotionConfig allows it.
        giftBadgeView = giftItem.actionView as GiftBadgeActionView
        if (PromotionConfig.isGiftEnabled(this)) {
            giftItem.setVisible(true)
            giftBadgeView.setVisibility(View.VISIBLE)
            giftBadgeView.setGiftImage(R.drawable.ic_nav_gift)
        }

        /*Load the app list*/
        PromotionManager.loadAppList(this, "/PhotoAppList.xml")
        // The activity registers itself, so onAppListLoaded receives the parsed list loaded from
        // the line above.
        PromotionManager.setAppListCallback(this, this)
        FileUtils.setPathType("default")
        // The theme the settings stored is what the editor, the shop and the settings start from.
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        // Missing keys fall back to "default" and false. These values then become the launcher's
        // defaults for every editor started here.
        PhotoEditorLauncher.setEditorStyle(preferences.getString("key_editor_style", "default"))
        PhotoEditorLauncher.setFollowSystem(preferences.getBoolean("key_follow_system", false))
        // Copied from the launcher's getters rather than from the preferences, so FileUtils and
        // PhotoEditorLauncher hold the same values.
        FileUtils.setEditorStyle(PhotoEditorLauncher.getEditorStyle())
        FileUtils.setFollowSystem(PhotoEditorLauncher.isFollowSystem())

        // A new fragment replaces whatever is in the container on each onCreate, including after
        // recreation.
        val stickerShopFragment = StickerShopFragment()
        supportFragmentManager.beginTransaction().replace(
            R.id.homeShopContainer, stickerShopFragment
        ).commit()

        /*Loading ads*/
        val homeNativeAdLayout = findViewById<View>(R.id.homeNativeAdLayout)!!
        nativeAdContainer = findViewById(R.id.homeNativeAdContainer)
        val adsHelper = AdsHelper.getInstance(application)

        // The listener gets the outer ad layout, not the container, so the whole ad block appears
        // only once an ad has loaded.
        adsHelper.loadNativeAd(
            this, nativeAdContainer!!, null, 0, false, AdVisibilityListener(homeNativeAdLayout)
        )
        // Enabled from the start and tied to this lifecycle. Every back press goes to
        // PromotionManager instead of the default finish.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    PromotionManager.onBackPressed(this@HomeActivity)
                }
            }
        )
    }

    /**
     * Releases, in turn, the native ad held by the container, the gallery cache and the promotion
     * manager resources tied to the application.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Null-safe because the container is filled in only if onCreate got that far.
        nativeAdContainer?.also { view ->
            val adsHelper = AdsHelper.getInstance(application)
            adsHelper.destroyNativeAd(view)
        }
        SimpleGallery.clearCache()
        PromotionManager.release(application)
    }

    /**
     * The six gallery buttons wait on the media permission check before opening. The camera button
     * has its own check, which also needs CAMERA.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.toEditorBtn -> {
                checkMediaStorePermission { openEditorGallery() }
            }

            R.id.toCollageBtn -> {
                checkMediaStorePermission { openCollageGallery() }
            }

            R.id.homeAdjustBtn -> {
                checkMediaStorePermission { openAdjustGallery() }
            }

            R.id.homeFilterBtn -> {
                checkMediaStorePermission { openFilterGallery() }
            }

            R.id.homeCropBtn -> {
                checkMediaStorePermission { openCropGallery() }
            }

            R.id.homeMosaicBtn -> {
                checkMediaStorePermission { openMosaicGallery() }
            }

            R.id.homeCameraBtn -> {
                openCameraByCheckPermissions()
            }
        }
    }

    /**
     * Only the gallery item is acted on, yet true is returned for every item, so every click
     * counts as handled.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.action_gallery) {
            checkMediaStorePermission { openCustomGallery() }
        }
        return true
    }

    /**
     * A null item is ignored. Otherwise the group name goes to the sticker screen under the
     * "key-group-name" extra.
     */
    override fun onStickerSelected(stickerItem: StickerItem?) {
        stickerItem?.let {
            startActivity(Intent(this, StickerShowActivity::class.java).apply {
                putExtra("key-group-name", stickerItem.groupName)
            })
        }
    }

    /**
     * Stores the list globally, then tells listeners tied to this activity. True reports the list
     * as consumed.
     */
    override fun onAppListLoaded(appList: ArrayList<AppItem>?): Boolean {
        PromotionManager.setAppList(appList)
        PromotionManager.notifyAppListLoaded(this)
        return true
    }

    override fun onResume() {
        super.onResume()
        /*Check initial consent*/
        if (isFirstEntry) {
            // Cleared before the request so that a resume during the consent flow does not request
            // again.
            isFirstEntry = false
            Log.e(TAG, "HomeActivity.java--appFirstEntry: ")
            PromotionManager.requestConsentInfoUpdate(this@HomeActivity, ConsentUpdateListener())
        }
        // Checked on every resume, so a pending request is picked up when the user comes back to
        // this screen.
        if (PromotionManager.hasPendingRequest()) {
            PromotionManager.handlePendingRequest(this@HomeActivity)
        }

        // The default no-op action is passed, so this first check only shows the permission dialog
        // when access is missing and opens nothing.
        if (needsPermissionCheck) {
            needsPermissionCheck = false
            checkMediaStorePermission()
        }
    }

    /**
     * Cancelled or failed results are ignored. Each branch number matches the first number that
     * one gallery opener passes to SimpleGallery.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // collage
                1 -> {
                    // The result intent is unwrapped with !!, so this branch expects the gallery
                    // to always return data on RESULT_OK.
                    val uriList =
                        SimpleGallery.getSelectedUris(data!!)
                    // An empty selection starts no editor. The collage is the only branch that
                    // passes the whole list instead of its first item.
                    if (uriList.isNotEmpty()) {
                        val builder = PhotoEditorLauncher.Builder(this)
                        builder.setImageUris(uriList)
                        builder.setContainEraser(true)
                        builder.setEditorType("collage")
                        builder.setEditorStyle(PhotoEditorLauncher.getEditorStyle())
                        builder.setShowStyle(false)
                        builder.setFollowSystem(PhotoEditorLauncher.isFollowSystem())
                        builder.setNewMultiple(true)
                        val photoEditor = builder.build()
                        photoEditor.start()
                    }
                }

                // single image editor
                3 -> {
                    // Single-image editor with no category function type, matching the first
                    // number passed by openEditorGallery.
                    val uriList =
                        SimpleGallery.getSelectedUris(data!!)
                    if (uriList.isNotEmpty()) {
                        val builder = PhotoEditorLauncher.Builder(this)
                        builder.setSingleImageUri(uriList[0])
                        builder.setEditorType("single")
                        builder.setEditorStyle(PhotoEditorLauncher.getEditorStyle())
                        builder.setFollowSystem(PhotoEditorLauncher.isFollowSystem())
                        builder.setShowSetting(false)
                        val photoEditor = builder.build()
                        photoEditor.start()
                    }
                }

                // crop
                6 -> {
                    // Like branch 3, but it also calls setCategoryFunctionType; the number given
                    // is the only thing that differs across branches 6, 4, 5 and 7.
                    val uriList =
                        SimpleGallery.getSelectedUris(data!!)
                    if (uriList.isNotEmpty()) {
                        val builder = PhotoEditorLauncher.Builder(this)
                        builder.setSingleImageUri(uriList[0])
                        builder.setEditorType("single")
                        builder.setCategoryFunctionType(6)
                        builder.setEditorStyle(PhotoEditorLauncher.getEditorStyle())
                        builder.setFollowSystem(PhotoEditorLauncher.isFollowSystem())
                        builder.setShowSetting(false)
                        val photoEditor = builder.build()
                        photoEditor.start()
                    }
                }

                // adjust
                4 -> {
                    val uriList =
                        SimpleGallery.getSelectedUris(data!!)
                    if (uriList.isNotEmpty()) {
                        val builder = PhotoEditorLauncher.Builder(this)
                        builder.setSingleImageUri(uriList[0])
                        builder.setEditorType("single")
                        builder.setCategoryFunctionType(9)
                        builder.setEditorStyle(PhotoEditorLauncher.getEditorStyle())
                        builder.setFollowSystem(PhotoEditorLauncher.isFollowSystem())
                        builder.setShowSetting(false)
                        val photoEditor = builder.build()
                        photoEditor.start()
                    }
                }

                // filter
                5 -> {
                    val uriList =
                        SimpleGallery.getSelectedUris(data!!)
                    if (uriList.isNotEmpty()) {
                        val builder = PhotoEditorLauncher.Builder(this)
                        builder.setSingleImageUri(uriList[0])
                        builder.setEditorType("single")
                        builder.setCategoryFunctionType(11)
                        builder.setEditorStyle(PhotoEditorLauncher.getEditorStyle())
                        builder.setFollowSystem(PhotoEditorLauncher.isFollowSystem())
                        builder.setShowSetting(false)
                        val photoEditor = builder.build()
                        photoEditor.start()
                    }
                }

                // mosaic
                7 -> {
                    val uriList =
                        SimpleGallery.getSelectedUris(data!!)
                    if (uriList.isNotEmpty()) {
                        val builder = PhotoEditorLauncher.Builder(this)
                        builder.setSingleImageUri(uriList[0])
                        builder.setEditorType("single")
                        builder.setCategoryFunctionType(24)
                        builder.setEditorStyle(PhotoEditorLauncher.getEditorStyle())
                        builder.setFollowSystem(PhotoEditorLauncher.isFollowSystem())
                        builder.setShowSetting(false)
                        val photoEditor = builder.build()
                        photoEditor.start()
                    }
                }
            }
        }
    }

    private fun updateAppBarAlpha(appBarLayout: AppBarLayout, offset: Int) {
        // Turns the collapse offset into a visibility ratio. With a scroll range of 200, offsets
        // 0, -100 and -200 give ratios 1, 0.5 and 0.
        val ratio: Float = 1 - abs(offset).toFloat() / appBarLayout.totalScrollRange
        // Squaring fades the bar faster as it collapses: the ratio 0.5 from above gives an alpha
        // of 0.25.
        appBarLayout.alpha = ratio * ratio
    }

    /**
     * Moves system bar sizes into padding, since onCreate turned off the window's own fitting.
     */
    private fun applyWindowInsets(
        appBarLayout: AppBarLayout, v: View, insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Only the bottom inset goes to the content, so the last items stay above the navigation
        // bar; for a 48px bar the bottom padding is 48.
        v.setPadding(0, 0, 0, barInsets.bottom)
        // The button bar gets the top inset as a plain number. The app bar handles the same value
        // through its own padding on the next line.
        mainButtonBar.setStatusBarHeight(barInsets.top)
        appBarLayout.setPadding(0, barInsets.top, 0, 0)
        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }

    /**
     * The view argument is not used; every navigation click opens settings.
     */
    private fun onNavigationClick(view: View) {
        openSettings()
    }

    /**
     * Null means the capture was cancelled or failed, and then no editor opens.
     */
    private fun onPictureTaken(uri: Uri?) {
        uri?.let(::openEditor)
    }

    /**
     * Gathers every permission not granted and returns true only when none is left. An empty array
     * therefore gives true.
     */
    private fun hasAllPermissions(allPermissions: Array<String>): Boolean {
        val deniedPermissions: MutableList<String> = ArrayList()
        allPermissions.forEach {
            if (ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(it)
            }
        }
        return deniedPermissions.isEmpty()
    }

    /**
     * Shows an explanation first and requests permissions only after the user taps OK. Cancel does
     * nothing, so the callback never runs and the pending action is dropped.
     */
    private fun showMediaPermissionDialog(callback: (Boolean) -> Unit) {
        val dialog = PermissionDialog(
            activity = this,
            themeResId = R.style.MyCustomDialog,
            title = resources.getString(R.string.main_permission_title),
            ctTitle = resources.getString(R.string.main_permission_content_title),
            ctContent = resources.getString(R.string.main_permission_content_content),
            iconRes = R.drawable.ic_storage_root,
            clickListener = object : PermissionDialog.OnDialogClickListener {
                override fun onOkClick() {
                    // The first lambda passes the grant result on to checkMediaStorePermission's
                    // handler; the second opens the app's system settings.
                    runtimePermissions.requestMediaPermissions(
                        mediaStorePermissions,
                        { results ->
                            callback(results)
                        },
                        { runtimePermissions.openAppSettings() })
                }

                override fun onCancelClick() {}
            }
        )
        // Skipped while the activity is finishing or destroyed, because a dialog cannot attach to
        // a window that is going away.
        if (!isFinishing && !isDestroyed) {
            dialog.show()
        }
    }

    /**
     * Runs function at once when every media permission is held. Otherwise it runs function only
     * after the dialog flow grants access, and some setup runs first.
     */
    fun checkMediaStorePermission(function: () -> Unit = {}) {
        val hasPermissions = hasAllPermissions(mediaStorePermissions)
        if (!hasPermissions) {
            // The boolean is whatever requestMediaPermissions reports. On Q and earlier a recheck
            // of every media permission also counts as a grant.
            showMediaPermissionDialog { isGrantedOneOfAll ->
                val isAdjustedStorage = Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q &&
                        hasAllPermissions(mediaStorePermissions)
                // On a grant, the gallery cache and the private albums are set up before the
                // caller's action runs, so the action sees initialized gallery data.
                if (isGrantedOneOfAll || isAdjustedStorage) {
                    SimpleGallery.getInstance().onPermissionGranted(application)
                    CGallery.restoreAllPrivateAlbum(applicationContext)
                    // From Q on, location metadata in media needs ACCESS_MEDIA_LOCATION. It is
                    // requested with code 103 without waiting for the answer.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ActivityCompat.requestPermissions(
                            this, arrayOf(Manifest.permission.ACCESS_MEDIA_LOCATION), 103
                        )
                    }
                    function()
                }
            }
        } else {
            // Already granted: no dialog, and the gallery setup above is skipped.
            function()
        }
    }

    /**
     * Builds the capture target. From N on, it inserts a MediaStore image row and returns its
     * content URI. Before N, it returns a file URI in the camera folder.
     */
    private suspend fun createImageUri(): Uri? {
        val currentTime = System.currentTimeMillis()
        // The quoted part is a literal prefix, so a name reads kx_ followed by eight date digits,
        // an underscore and six time digits, all in the device's locale.
        val format = "'kx'_yyyyMMdd_HHmmss"
        val nameTime = SimpleDateFormat(format, Locale.getDefault())
            .format(Date(currentTime))
        var uri: Uri? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The title has no extension and the display name adds .jpg. DATE_TAKEN is the same
            // millisecond value the name was formatted from.
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.TITLE, nameTime)
                put(MediaStore.Images.Media.DISPLAY_NAME, "$nameTime.jpg")
                put(MediaStore.Images.Media.DATE_TAKEN, currentTime)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            }
            // A constraint error, such as a clashing entry, leaves uri null, and then
            // openCameraDirectly starts no capture.
            try {
                uri = contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
                )
            } catch (_: SQLiteConstraintException) {
            }
        } else {
            uri = File(getCameraFolderPath(), "$nameTime.jpg").toUri()
        }
        return uri
    }

    /**
     * DCIM/Camera under public external storage. It is both the pre-N capture folder and the save
     * path openEditor gives to the editor.
     */
    private fun getCameraFolderPath() =
        "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)}/Camera"


    /**
     * A null URI from createImageUri skips the launch without any message.
     */
    private suspend fun openCameraDirectly() {
        createImageUri()?.let { takePictureLauncher.launch(it) }
    }

    /**
     * The editor for a fresh capture: single image, eraser on, saved into the camera folder, and
     * the style and settings pickers hidden.
     */
    private fun openEditor(uri: Uri) {
        val builder = PhotoEditorLauncher.Builder(this)
        builder.setSingleImageUri(uri)
        builder.setContainEraser(true)
        builder.setSavePath(getCameraFolderPath())
        builder.setEditorStyle(PhotoEditorLauncher.getEditorStyle())
        builder.setShowStyle(false)
        builder.setShowSetting(false)
        builder.setEditorType("single")
        builder.setFollowSystem(PhotoEditorLauncher.isFollowSystem())
        val photoEditor = builder.build()
        photoEditor.start()
    }

    /**
     * Both camera and media permissions are needed. The launch runs in a Main coroutine because
     * openCameraDirectly is a suspend function.
     */
    private fun openCameraByCheckPermissions() {
        if (hasAllPermissions(cameraPermissions)) {
            lifecycleScope.launch(Dispatchers.Main) {
                openCameraDirectly()
            }
        } else {
            showRequestCameraPermissionDialog()
        }
    }

    /**
     * Mirrors the media dialog but asks for cameraPermissions. A grant goes through a possible
     * full-screen ad before the camera opens.
     */
    private fun showRequestCameraPermissionDialog() {
        val dialog = PermissionDialog(
            activity = this,
            themeResId = R.style.MyCustomDialog,
            title = resources.getString(R.string.main_permission_title),
            ctTitle = resources.getString(R.string.main_permission_camera_content_title),
            ctContent = resources.getString(R.string.main_permission_camera_content_content),
            iconRes = R.drawable.ic_camera_root,
            clickListener = object : PermissionDialog.OnDialogClickListener {
                override fun onOkClick() {
                    runtimePermissions.requestCameraPermissions(
                        cameraPermissions,
                        { results ->
                            if (results) {
                                Log.d("Permission", "onOkClick: takePicturePermissions")
                                // When showFullScreenAd returns false, the camera opens at once;
                                // otherwise opening waits for onAdDismissedFullScreenContent. A
                                // denial opens nothing.
                                if (!AdsHelper.getInstance(application).showFullScreenAd(
                                        this@HomeActivity,
                                        "",
                                        true,
                                        object : ActionCallback {
                                            override fun onAdShowedFullScreenContent() {}
                                            override fun onAdDismissedFullScreenContent() {
                                                lifecycleScope.launch(Dispatchers.Main) {
                                                    openCameraDirectly()
                                                }
                                            }
                                        })
                                ) {
                                    lifecycleScope.launch(Dispatchers.Main) {
                                        openCameraDirectly()
                                    }
                                }
                            }
                        },
                        { runtimePermissions.openAppSettings() }
                    )
                }

                // Cancelling leaves permissions as they are, and no camera opens.
                override fun onCancelClick() {}
            }
        )
        // The same finishing and destroyed guard as the media dialog.
        if (!isFinishing && !isDestroyed) {
            dialog.show()
        }
    }

    /*open Gallery*/
    private fun openCustomGallery() {
        // Same ad-then-open pattern as the camera: a false return opens CGallery at once, a true
        // one waits until the ad is dismissed.
        if (!AdsHelper.getInstance(application).showFullScreenAd(
                this, "", true, object : ActionCallback {
                    override fun onAdDismissedFullScreenContent() {
                        CGallery.startHomeActivity(this@HomeActivity, false)
                    }

                    override fun onAdShowedFullScreenContent() {}
                })
        ) {
            CGallery.startHomeActivity(this, false)
        }
    }

    /**
     * Both branches pass the same arguments; the leading 3 matches onActivityResult's single-image
     * branch.
     */
    private fun openEditorGallery() {
        if (!AdsHelper.getInstance(application).showFullScreenAd(
                this,
                "",
                true,
                object : ActionCallback {
                    override fun onAdDismissedFullScreenContent() {
                        SimpleGallery.launchActivityWithOptions(
                            this@HomeActivity,
                            3,
                            2,
                            1,
                            1,
                            false,
                            true,
                            null,
                            false,
                            true,
                            false,
                            true,
                            false
                        )
                    }

                    override fun onAdShowedFullScreenContent() {}
                })
        ) {
            SimpleGallery.launchActivityWithOptions(
                this,
                3,
                2,
                1,
                1,
                false,
                true,
                null,
                false,
                true,
                false,
                true,
                false
            )
        }
    }

    /**
     * Unlike the other gallery openers, this one passes 1, 2, 2, 9 at the start; 1 matches the
     * collage branch, the only one that uses every selected URI.
     */
    private fun openCollageGallery() {
        if (!AdsHelper.getInstance(application).showFullScreenAd(
                this, "", true, object : ActionCallback {
                    override fun onAdDismissedFullScreenContent() {
                        SimpleGallery.launchActivityWithOptions(
                            this@HomeActivity,
                            1,
                            2,
                            2,
                            9,
                            false,
                            true,
                            null,
                            false,
                            true,
                            false,
                            true,
                            false
                        )
                    }

                    override fun onAdShowedFullScreenContent() {}
                })
        ) {
            SimpleGallery.launchActivityWithOptions(
                this,
                1,
                2,
                2,
                9,
                false,
                true,
                null,
                false,
                true,
                false,
                true,
                false
            )
        }
    }

    /**
     * Same arguments as openEditorGallery except the leading 4, which routes the result to the
     * branch calling setCategoryFunctionType with 9.
     */
    private fun openAdjustGallery() {
        if (!AdsHelper.getInstance(application).showFullScreenAd(this,
                "",
                true,
                object : ActionCallback {
                    override fun onAdDismissedFullScreenContent() {
                        SimpleGallery.launchActivityWithOptions(
                            this@HomeActivity,
                            4,
                            2,
                            1,
                            1,
                            false,
                            true,
                            null,
                            false,
                            true,
                            false,
                            true,
                            false
                        )
                    }

                    override fun onAdShowedFullScreenContent() {}
                })
        ) {
            SimpleGallery.launchActivityWithOptions(
                this,
                4,
                2,
                1,
                1,
                false,
                true,
                null,
                false,
                true,
                false,
                true,
                false
            )
        }
    }

    /**
     * The leading 5 routes the result to the branch calling setCategoryFunctionType with 11; every
     * other argument matches the single-image openers.
     */
    private fun openFilterGallery() {
        if (!AdsHelper.getInstance(application).showFullScreenAd(this, "", true,
                object : ActionCallback {
                    override fun onAdDismissedFullScreenContent() {
                        SimpleGallery.launchActivityWithOptions(
                            this@HomeActivity,
                            5,
                            2,
                            1,
                            1,
                            false,
                            true,
                            null,
                            false,
                            true,
                            false,
                            true,
                            false
                        )
                    }

                    override fun onAdShowedFullScreenContent() {}
                })
        ) {
            SimpleGallery.launchActivityWithOptions(
                this,
                5,
                2,
                1,
                1,
                false,
                true,
                null,
                false,
                true,
                false,
                true,
                false
            )
        }
    }

    /**
     * The leading 6 routes the result to the branch calling setCategoryFunctionType with 6.
     */
    private fun openCropGallery() {
        if (!AdsHelper.getInstance(application).showFullScreenAd(this, "", true,
                object : ActionCallback {
                    override fun onAdDismissedFullScreenContent() {
                        SimpleGallery.launchActivityWithOptions(
                            this@HomeActivity,
                            6,
                            2,
                            1,
                            1,
                            false,
                            true,
                            null,
                            false,
                            true,
                            false,
                            true,
                            false
                        )
                    }

                    override fun onAdShowedFullScreenContent() {}
                })
        ) {
            SimpleGallery.launchActivityWithOptions(
                this,
                6,
                2,
                1,
                1,
                false,
                true,
                null,
                false,
                true,
                false,
                true,
                false
            )
        }
    }

    /**
     * The leading 7 routes the result to the branch calling setCategoryFunctionType with 24.
     */
    private fun openMosaicGallery() {
        if (!AdsHelper.getInstance(application).showFullScreenAd(this, "", true,
                object : ActionCallback {
                    override fun onAdDismissedFullScreenContent() {
                        SimpleGallery.launchActivityWithOptions(
                            this@HomeActivity,
                            7,
                            2,
                            1,
                            1,
                            false,
                            true,
                            null,
                            false,
                            true,
                            false,
                            true,
                            false
                        )
                    }

                    override fun onAdShowedFullScreenContent() {}
                })
        ) {
            SimpleGallery.launchActivityWithOptions(
                this,
                7,
                2,
                1,
                1,
                false,
                true,
                null,
                false,
                true,
                false,
                true,
                false
            )
        }
    }

    private fun openSettings() {
        startActivity(Intent(this, HomeSettingActivity::class.java))
        // Must follow startActivity to apply to that transition: the settings screen slides in
        // from the bottom.
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent)
    }

    companion object {
        /**
         * Log tag shared by the activity and the nested listeners.
         */
        private const val TAG = "NewHomeActivity"

        /**
         * A nested class inside the companion, so it holds only the view it was given and no
         * reference to the activity.
         */
        class AdVisibilityListener(private val view: View) : AdListener {
            override fun onAdLoaded(item: AdItem?) {
                view.visibility = View.VISIBLE
            }

            /**
             * On failure the layout stays as the XML left it.
             */
            override fun onAdFailedToLoad(errorMsg: String) {}
        }

        class ConsentUpdateListener : ConsentInfoUpdateListener {
            override fun onConsentInfoUpdateSuccess() {}
            /**
             * A failure is only logged; onResume does not retry, since isFirstEntry is already
             * false.
             */
            override fun onConsentInfoUpdateFailure(msg: String) {
                Log.e(TAG, "HomeActivity.kt--onConsentInfoUpdateFailure: $msg")
            }

        }
    }
}
