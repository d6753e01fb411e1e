/*
 * Base screen for the gallery that sets orientation and full-screen window flags and starts
 * directory and repository setup when storage access is already present. It also handles the
 * permission and settings results that decide when data is reloaded. The paths that confirm a
 * grant end in refreshData, which subclasses may override and which by default asks the shared
 * BaseViewModel to reload everything. In those paths, SimpleGallery.onPermissionGranted runs only
 * when SyncStatus reports ready.
 */
package com.fenvaro.photos.gallery.simple.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import app.gallery.utils.CommonUtils
import utils.DisplayUtils
import utils.PermissionUtils
import theme.ThemeHelper
import com.fenvaro.photos.gallery.data.SyncStatus
import com.fenvaro.photos.gallery.simple.SimpleGallery
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity
import com.fenvaro.photos.gallery.simple.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class BaseActivity : AppCompatActivity() {

    val viewModel by viewModels<BaseViewModel>()

    /**
     * Refreshed from the current configuration on each onStart by updateOrientation.
     */
    @JvmField
    var orientation: Int = Configuration.ORIENTATION_PORTRAIT

    /**
     * Read from the key-full-screen extra that SimpleGallery's launch helpers write; it stays
     * false when the extra or the extras are missing.
     */
    var fullScreen = false
        private set

    /** Whether the gallery shows its dark theme (the gallery home screens pick their dark resources by it). */
    val isReady: Boolean
        get() = ThemeHelper.getInstance(this).isDarkTheme()

    // mode 0 locks to portrait, mode 2 follows the user's choice, others keep the current value
    fun setOrientationMode(mode: Int) {
        // On API 26 the return leaves the function before the assignment, so the mode is ignored
        // there.
        requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            return
        } else {
            when (mode) {
                0 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                2 -> ActivityInfo.SCREEN_ORIENTATION_USER
                else -> requestedOrientation
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When permissions now hold, checkPermissions already refreshes data, and refreshData runs
        // once more after the optional gallery setup.
        if (requestCode == 20) {
            if (checkPermissions()) {
                if (SyncStatus.isReady()) {
                    SimpleGallery.getInstance().onPermissionGranted(this)
                }
                refreshData()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // This has to run before super.onCreate. On API 26 the framework throws during
        // super.onCreate when a translucent or floating activity has a fixed orientation in its
        // ActivityInfo.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucent()) {
                resetScreenOrientation()
            }
        }
        super.onCreate(savedInstanceState)
        // Without storage access the directories and the repository are not set up here. The
        // permission result paths start them later.
        if (PermissionUtils.hasStorageAccess(this)) {
            // Runs on Dispatchers.Default inside lifecycleScope, so the setup is cancelled if the
            // activity is destroyed first; directories are created before the repository is
            // fetched.
            lifecycleScope.launch(Dispatchers.Default) {
                CommonUtils.initDirectories(applicationContext, null)
                GalleryRepository.fetchInstance(applicationContext)
            }
        }
        intent?.getExtras()?.apply {
            fullScreen = getBoolean("key-full-screen")
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            18 -> {
                val deniedList = arrayListOf<String>()
                val blockedList = arrayListOf<String>()
                // Each refused permission is sorted into one of two lists. If the system would
                // still show a rationale, it was just denied; otherwise it counts as blocked, as
                // after a don't ask again choice.
                grantResults.forEachIndexed { index, result ->
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(
                                this, permissions[index]
                            )
                        ) {
                            deniedList.add(permissions[index])
                        } else {
                            blockedList.add(permissions[index])
                        }
                    }
                }
                // Blocked wins over denied: one blocked entry sends the user to app settings even
                // when others were only denied. Data reloads here only when nothing was refused
                // and all permissions hold.
                if (blockedList.size > 0) {
                    PermissionUtils.showPermissionDialog(this) {
                        PermissionUtils.openSettings(this)
                    }
                } else if (deniedList.size > 0) {
                    PermissionUtils.showPermissionDialog(this) {
                        checkPermissions()
                    }
                } else if (PermissionUtils.hasAllPermissions(this)) {
                    if (SyncStatus.isReady()) {
                        SimpleGallery.getInstance().onPermissionGranted(this)
                    }
                    refreshData()
                }
            }

            // Request code 19 skips any grant check and goes straight to the optional setup and
            // the reload.
            19 -> {
                if (SyncStatus.isReady()) {
                    SimpleGallery.getInstance().onPermissionGranted(this)
                }
                refreshData()
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Landscape sets the full-screen flag and portrait clears it. The fullScreen extra then
        // adds the flag back, so a portrait screen launched with full_screen true stays full
        // screen.
        if (updateOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            // Screens other than detail ones pad the decor view by the status bar height, so their
            // content starts below where the bar would be.
            if (this !is BaseDetailActivity) {
                DisplayUtils.getStatusBarHeight(this).let { statusBarHeight ->
                    window?.decorView?.setPadding(0, statusBarHeight, 0, 0)
                }
            }
        }
    }

    /**
     * Returns PermissionUtils.hasPermissions and, as a side effect, reloads data when the result
     * is true.
     */
    fun checkPermissions(): Boolean {
        return PermissionUtils.hasPermissions(this).also { permissionOk ->
            if (permissionOk) {
                refreshData()
            }
        }
    }

    /**
     * Uses reflection on Activity.mActivityInfo to set its orientation to unspecified. Any failure
     * is only printed, which leaves the orientation as it was.
     */
    @SuppressLint("DiscouragedPrivateApi")
    fun resetScreenOrientation() {
        try {
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            (field.get(this) as ActivityInfo).screenOrientation =
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks up the internal Window styleable and calls the hidden static
     * ActivityInfo.isTranslucentOrFloating with this theme's attributes. Any reflection failure
     * yields false.
     */
    @SuppressLint("PrivateApi")
    fun isTranslucent(): Boolean {
        var isTranslucent = false
        try {
            val styleable = Class.forName("com.android.internal.R\$styleable").getField("Window")
                .get(null) as IntArray
            val windowStyle = obtainStyledAttributes(styleable)
            try {
                val getActivityOptions = ActivityInfo::class.java.getMethod(
                    "isTranslucentOrFloating", TypedArray::class.java
                )
                getActivityOptions.isAccessible = true
                isTranslucent = getActivityOptions.invoke(null, windowStyle) as Boolean
                getActivityOptions.isAccessible = false
            } finally {
                // Recycled in finally, so the TypedArray is returned even when invoke throws.
                windowStyle.recycle()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isTranslucent
    }

    private fun updateOrientation(): Int {
        orientation = resources.configuration.orientation
        return orientation
    }

    /**
     * reload data
     */
    open fun refreshData() {
        // Open so that subclasses can reload their own data; the grant paths above all call it.
        viewModel.onReloadAll()
    }
}
