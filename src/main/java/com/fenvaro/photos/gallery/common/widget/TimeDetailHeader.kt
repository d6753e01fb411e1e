/*
 * A header view that inflates its own layout into itself and shows a cover, a title, a subtitle
 * and a count taken from a TimeDetailHeaderData. The constructor looks up the four child views
 * once and fixes their text colours. The count colour follows the dark-theme setting as read at
 * construction, so a later theme change does not recolour it. setData then pushes each non-null
 * field into its matching view.
 */
package com.fenvaro.photos.gallery.common.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.fenvaro.photos.gallery.common.R
import com.fenvaro.photos.gallery.common.model.TimeDetailHeaderData
import com.fenvaro.photos.gallery.common.util.GallerySettings
import com.fenvaro.photos.gallery.data.model.MemoryItem

class TimeDetailHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val coverView: RoundPlayView
    private val titleView: AppCompatTextView
    private val subTitleView: AppCompatTextView
    private val countView: AppCompatTextView

    init {
        // With this as the root, inflate attaches the layout to this LinearLayout and returns it,
        // so the findViewById calls below search the inflated children.
        val headerView = inflate(context, R.layout.layout_time_detail_header, this)
        coverView = headerView.findViewById(R.id.iv_cover)
        coverView.mShowingDetail = true
        titleView = headerView.findViewById(R.id.tv_title)
        subTitleView = headerView.findViewById(R.id.tv_sub_title)
        countView = headerView.findViewById(R.id.tv_count)
        val isDark = GallerySettings.getInstance(headerView.context).isDarkTheme()
        titleView.setTextColor(Color.WHITE)
        subTitleView.setTextColor(Color.WHITE)
        countView.setTextColor(
            ContextCompat.getColor(
                headerView.context,
                if (isDark) R.color.dark_search_text_title
                else R.color.search_text_title
            )
        )
    }

    fun setData(timeDetailHeaderData: TimeDetailHeaderData) {
        // showingIndex is always applied, while each nullable field below is skipped when null,
        // leaving that view showing whatever it showed before.
        timeDetailHeaderData.showingIndex.let {
            setShowingIndex(it)
        }
        timeDetailHeaderData.title?.let {
            setTitle(it)
        }
        timeDetailHeaderData.subTitle?.let {
            setSubTitle(it)
        }
        timeDetailHeaderData.count?.let {
            setCount(it)
        }
        // The cover comes after the index, so the cover view has already received the index when
        // it is bound and play(true) is called.
        timeDetailHeaderData.cover?.let {
            setCover(it)
        }
    }

    private fun setShowingIndex(showingIndex: Int) {
        coverView.setShowingIndex(showingIndex)
    }

    /**
     * Public, so the cover can be replaced on its own without building a TimeDetailHeaderData.
     */
    fun setCover(memoryItem: MemoryItem) {
        coverView.bindTimeItem(memoryItem)
        coverView.play(true)
    }

    private fun setTitle(title: String) {
        titleView.text = title
    }

    private fun setSubTitle(subTitle: String) {
        subTitleView.text = subTitle
    }

    private fun setCount(count: String) {
        countView.text = count
    }
}
