/*
 * Applies each WorkInfo update of a download job to one background stencil and to the fragment,
 * then redraws that stencil's row at the given adapter position. The observer writes the
 * fragment's shared downloadProgress and selectPending and the stencil's progress, status and
 * downloadState. A null stencil makes every update a no-op.
 */
package com.fenvaro.lib.photos.editor.view

import android.widget.Toast
import androidx.work.Data
import androidx.work.WorkInfo
import app.room.entity.CutoutStencil

class DownloadObserver(
    val cutoutBackground: CutoutStencil?,
    val fragment: EditorCutoutBackgroundFragment,
    val position: Int
) : (WorkInfo?) -> Unit {
    override fun invoke(workInfo: WorkInfo?) {
        // Ignores a null WorkInfo before cutoutBackground is checked.
        if (workInfo == null) return
        val progress: Data = workInfo.progress
        cutoutBackground?.let {
            // Starting from the stored progress means states that fall to the else branch write
            // back the same value at the end.
            fragment.downloadProgress = it.progress
            when (workInfo.state) {
                WorkInfo.State.FAILED -> {
                    fragment.selectPending = false
                    it.downloadState = 1
                    it.progress = 0
                    it.status = 0
                    fragment.downloadProgress = 0
                    Toast.makeText(fragment.context, "Download failed ", Toast.LENGTH_SHORT).show()
                }

                WorkInfo.State.RUNNING -> {
                    fragment.selectPending = true
                    fragment.downloadProgress =
                        progress.getInt("key-download-progress", 0)
                    it.status = 1
                }

                WorkInfo.State.SUCCEEDED -> {
                    fragment.downloadProgress = 100
                    it.downloadState = 0
                    it.status = 2
                }

                else -> {}
            }
            // Example: RUNNING with progress 40 stores 40 here, while FAILED stores 0.
            it.progress = fragment.downloadProgress
            fragment.backgroundAdapter!!.updateItemProgress(it, position)

        }
    }
}
