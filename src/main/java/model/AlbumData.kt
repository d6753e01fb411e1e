package model

import com.fenvaro.photos.gallery.data.bean.AlbumItem

/**
 * An album list as the album pages show it: the albums, the ones kept apart (camera, recycle bin),
 * how many count, and the index of the last recycle-bin or private album (-1 when none).
 */
data class AlbumData(
    var albums: List<AlbumItem> = emptyList(),
    var hiddenAlbums: List<AlbumItem> = emptyList(),
    var count: Int = 0,
    var targetIndex: Int = -1
)
