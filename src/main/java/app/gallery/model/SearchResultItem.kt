/*
 * Holds one search result's query text, title, counts and matched media, and can build a copy of
 * the title with the matched text coloured.
 */
package app.gallery.model

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import com.fenvaro.photos.gallery.data.bean.MediaItem

data class SearchResultItem(
    var searchText: String = "",
    var title: String? = null,
    var count: Int = 0,
    var imageCount: Int = 0,
    var videoCount: Int = 0,
    val mediaList: MutableList<MediaItem> = ArrayList(),
    var type: Int = 0
) {

    /**
     * Returns null when the title is null, the query is empty, or the title does not contain the
     * query ignoring case; otherwise only the first match is coloured.
     */
    fun highlightTitle(color: Int): SpannableString? {
        title?.let { title ->
            if (!TextUtils.isEmpty(searchText) && title.contains(searchText, true)) {
                val spanString = SpannableString(title)
                spanString.setSpan(
                    ForegroundColorSpan(color),
                    title.indexOf(searchText, ignoreCase = true),
                    title.indexOf(searchText, ignoreCase = true) + searchText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                return spanString
            }
        }
        return null
    }
}
