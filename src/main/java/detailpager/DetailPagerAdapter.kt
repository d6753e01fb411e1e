/*
 * Supplies a ViewPager2 with one DetailItemFragment per MediaItem in detailList, giving each
 * fragment the shared pager callback and dismiss listener. Pages are keyed by item id. getItemId
 * reads ids from the live list, while containsItem checks ids against the itemIds snapshot that
 * refreshIds rebuilds. FragmentStateAdapter uses these to decide which saved fragments still match
 * the data.
 */
package detailpager

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.gallery.listener.DetailControl
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout

class DetailPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val detailList: List<MediaItem>,
    private val pagerCallback: DetailControl,
    private val onDismissListener: DismissFrameLayout.DismissListener
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * This snapshot backs containsItem; call refreshIds after detailList changes, before
     * notifying.
     */
    private val itemIds = mutableListOf<Long>()

    init {
        refreshIds()
    }

    override fun createFragment(position: Int): Fragment {
        return DetailItemFragment.newInstance(detailList[position], pagerCallback, onDismissListener)
    }

    /**
     * 获取列表项的最新id值，FragmentStateAdapter中根据id值对比新旧数据，决定刷新显示页面
     */
    fun refreshIds() {
        itemIds.clear()
        try {
            // map builds the whole list before addAll runs, so if any id access throws, the
            // snapshot stays empty and containsItem returns false for every id.
            itemIds.addAll(detailList.map { it.getId().toLong() })
        } catch (npe: NullPointerException) {
            Log.e("DetailPagerAdapter", "refreshIds: $npe")
        }
    }

    override fun getItemId(position: Int): Long {
        if (position < 0 || position >= getItemCount()) {
            return RecyclerView.NO_ID
        }
        // This reads the live list while containsItem uses the snapshot.
        return detailList[position].getId().toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        return itemIds.contains(itemId)
    }

    override fun getItemCount() = detailList.size
}
