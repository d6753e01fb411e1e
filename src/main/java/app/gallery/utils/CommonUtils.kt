/*
 * Works out and caches the storage folders the gallery uses: the public Pictures, DCIM and Movies
 * folders, the camera and screenshots folders, and an app-owned private folder and recycle bin.
 * The public folders are read once, when the object is first touched. initDirectories must run
 * before the private, recycle-bin and screenshots getters can return non-null, and it may replace
 * the default camera path. The version checks decide where initDirectories places the app-owned
 * folders.
 */
package app.gallery.utils

import android.content.Context
import android.os.Build
import android.os.Environment
import app.gallery.config.FolderConfig
import java.io.File

object CommonUtils {
    val TAG = "CommonUtils"
    /**
     * Read once at object initialisation, so later changes to external storage are not picked up.
     */
    private val picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
    private val dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()
    private val moviesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString()
    /**
     * This default stays in place unless initDirectories finds a DCIM/Camera folder under the
     * external storage root.
     */
    private var cameraDir = "/storage/emulated/0/DCIM/Camera"
    /**
     * These stay null until initDirectories finds or creates the matching folder.
     */
    private var screenshotsDir: String? = null
    private var privateDir: String? = null
    private var recycleBinDir: String? = null

    fun isAndroid11OrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    }

    fun isAndroid13OrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    fun initDirectories(context: Context, folderConfig: FolderConfig?) {
        val rootDir = Environment.getExternalStorageDirectory()
        var folderName = folderConfig?.folderName
        // A missing or empty configured name falls back to the package name. A leading dot is
        // added when it is missing, e.g. "vault" becomes ".vault" while ".vault" stays as it is.
        if (folderName == null || "" == folderName) {
            folderName = context.packageName
        }
        if (!folderName.startsWith(".")) {
            folderName = ".$folderName"
        }
        val privatePath: String
        // On Android 11 and later the folder lies in the app's own external files folder. Earlier
        // versions nest it under external storage inside a .nomedia folder.
        if (isAndroid11OrLater()) {
            privatePath = File(context.getExternalFilesDir(null), folderName + "/private").path
        } else {
            privatePath = rootDir.toString() + "/" + folderName + "/.nomedia/private"
        }
        val recycleBinPath: String
        if (isAndroid11OrLater()) {
            recycleBinPath = File(context.getExternalFilesDir(null), folderName + "/recycleBin").path
        } else {
            recycleBinPath = rootDir.toString() + "/" + folderName + "/.nomedia/recycleBin"
        }
        val privateDirectory = File(privatePath)
        val recycleBinDirectory = File(recycleBinPath)
        // A failed mkdirs is only logged. The fields below are set only when the folder exists, so
        // after a failure they stay null or keep a path from an earlier call.
        if (!privateDirectory.exists() && !privateDirectory.mkdirs()) {
            Logger.logError(TAG, "mkdirs failed")
        }
        if (!recycleBinDirectory.exists() && !recycleBinDirectory.mkdirs()) {
            Logger.logError(TAG, "mkdirs failed");
        }
        if (privateDirectory.exists()) {
            privateDir = privateDirectory.absolutePath
        }
        if (recycleBinDirectory.exists()) {
            recycleBinDir = recycleBinDirectory.absolutePath
        }
        // The screenshots folder is recorded only when it already exists; it is never created.
        val screenshotDir = File(rootDir, "/Pictures/Screenshots")
        if (screenshotDir.exists()) {
            screenshotsDir = screenshotDir.absolutePath
        }
        val defaultCameraDir = File(rootDir, "/DCIM/Camera")
        if (defaultCameraDir.exists()) {
            cameraDir = defaultCameraDir.absolutePath
        }
    }

    val privateDirectory: String?
        get() = privateDir

    val recycleBinDirectory: String?
        get() = recycleBinDir

    val picturesDirectory: String
        get() = picturesDir

    val dcimDirectory: String
        get() = dcimDir

    val moviesDirectory: String
        get() = moviesDir

    val screenshotsDirectory: String?
        get() = screenshotsDir

    val cameraDirectory: String
        get() = cameraDir
}
