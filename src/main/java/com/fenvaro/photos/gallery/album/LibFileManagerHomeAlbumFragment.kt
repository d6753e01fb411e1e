/*
 * Shows the file-manager home album through the shared album base fragment, reading albums from
 * the activity-scoped LibViewModel and refreshing them with its file-manager album refresh,
 * without any ad handling.
 */
package com.fenvaro.photos.gallery.album

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import com.fenvaro.photos.gallery.common.lib.ui.album.BaseAlbumFragment
import com.fenvaro.photos.gallery.viewmodel.LibViewModel
import model.AlbumData
import app.gallery.resources.LayoutIds
import app.sort.AlbumSortConfig

class LibFileManagerHomeAlbumFragment: BaseAlbumFragment() {
    private val viewModel by activityViewModels<LibViewModel>()

    override fun getAlbumLayoutId(): Int = LayoutIds.fragment_album

    override fun getGridSpanCount(): Int = 7

    /**
     * The sort config is not passed on to the refresh.
     */
    override fun updateAlbumData(sortManager: AlbumSortConfig) {
        viewModel.refreshFileManagerAlbum()
    }

    override fun getAlbumDataSource(): LiveData<AlbumData> {
        return viewModel.albums
    }

    companion object {
        /**
         * The bundle is stored as given, so a null bundle leaves the fragment without arguments.
         */
        fun newInstance(bundle: Bundle?): LibFileManagerHomeAlbumFragment =
            LibFileManagerHomeAlbumFragment().apply {
                arguments = bundle
            }
    }
}
