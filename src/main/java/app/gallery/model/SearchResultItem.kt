package app.gallery.model

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import com.fenvaro.photos.gallery.data.bean.MediaItem

data class SearchResultItem(
    var mSearchText: String = "",
    var mTitle: String? = null,
    var mCount: Int = 0,
    var mImageCount: Int = 0,
    var mVideoCount: Int = 0,
    val mMediaList: List<MediaItem> = ArrayList(),
    var mType: Int = 0
) {

    /**
     * Returns null for a null title, empty search text or no match; only the first
     * case-insensitive match is colored.
     */
    fun highlightTitle(color: Int): SpannableString? {
        mTitle?.let { title ->
            if (!TextUtils.isEmpty(mSearchText) && title.contains(mSearchText, true)) {
                val spanString = SpannableString(title)
                // End is start plus search length, e.g. "Beach" in "My Beach" spans 3 to 8.
                spanString.setSpan(
                    ForegroundColorSpan(color),
                    title.indexOf(mSearchText, ignoreCase = true),
                    title.indexOf(mSearchText, ignoreCase = true) + mSearchText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                return spanString
            }
        }
        return null
    }
}
