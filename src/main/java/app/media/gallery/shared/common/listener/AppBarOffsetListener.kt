package app.media.gallery.shared.common.listener

import com.google.android.material.appbar.AppBarLayout

/** An app bar offset listener whose subclasses hear of the home pager's page; the offset itself is not used. */
abstract class AppBarOffsetListener : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {}

    abstract fun onPageSelected(position: Int)
}
