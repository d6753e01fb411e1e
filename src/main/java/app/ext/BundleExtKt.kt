/*
 * Reads and writes album lists in a Bundle as parcelable array lists. A missing key reads back as
 * a new empty list, and writes copy the list into an ArrayList.
 */
package app.ext

import android.os.Bundle
import com.fenvaro.photos.gallery.data.bean.AlbumItem

fun Bundle.getParcelableAlbumList(key: String): ArrayList<AlbumItem> {
    val arrayList = arrayListOf<AlbumItem>()
    @Suppress("DEPRECATION")
    this.getParcelableArrayList<AlbumItem>(key)?.let {
        arrayList.addAll(it)
    }
    return arrayList
}

fun Bundle.putAlbumList(key: String, list: List<AlbumItem>) {
    val arrayList = arrayListOf<AlbumItem>().also { it.addAll(list) }
    this.putParcelableArrayList(key, arrayList)
}
