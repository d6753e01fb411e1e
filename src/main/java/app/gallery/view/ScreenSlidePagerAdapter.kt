/*
 * ViewPager2 adapter serving a fixed list of prebuilt fragments by position, with the page count
 * equal to the list size.
 */
package app.gallery.view

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder

class ScreenSlidePagerAdapter(
    fm: FragmentManager,
    lifecycle: Lifecycle,
    private val fragments: List<Fragment>,
) : FragmentStateAdapter(fm, lifecycle) {
    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int = fragments.size

    /**
     * An IllegalStateException thrown by the base detach handling is logged and swallowed instead
     * of propagating.
     */
    override fun onViewDetachedFromWindow(holder: FragmentViewHolder) {
        try {
            super.onViewDetachedFromWindow(holder)
        } catch (e: IllegalStateException) {
            Log.e("ScreenSlidePagerAdapter", "onViewDetachedFromWindow: ", e)
        }
    }
}
