/*
 * Prefetches RecyclerView item views ahead of scrolling so that creating a view holder can reuse a
 * ready one instead of inflating. As a scroll listener it tracks the first visible position and
 * the visible count. When the first position moves, it asks the ViewHolderProvider to prepare up
 * to cacheSize positions beyond the visible area in that direction, skipping those already
 * covered. Layouts are inflated on the Default dispatcher, wrapped on Main and pushed into a
 * per-type pool capped at cacheSize. After the first obtainViewHolder call, new windows are
 * computed only from onScrolled.
 */
package com.fenvaro.photos.gallery.simple.ui

import android.content.Context
import android.util.Log
import android.util.SparseArray
import android.view.InflateException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.core.util.Pools
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class RecyclerViewItemFactory(
    context: Context,
    private val provider: ViewHolderProvider,
    private val cacheSize: Int,
    private val lifecycleScope: LifecycleCoroutineScope
) : RecyclerView.OnScrollListener() {

    companion object {
        private const val TAG = "RecyclerViewItemFactory"
    }

    /**
     * Keyed by view type. Each pool is created lazily inside the Main block of prepareViewHolder,
     * so pools are used on the main thread alongside the RecyclerView callbacks that read them.
     */
    private val viewHolderPools = LinkedHashMap<Int, ViewHolderPool<RecyclerView.ViewHolder>>()

    private val inflater = LayoutInflater.from(context)

    /**
     * -1 means no range has been computed yet, so the first real first-visible position, even 0,
     * counts as a forward move.
     */
    private var firstVisibleItem = -1
    private var visibleItemCount = -1
    private var itemCount = 0

    /**
     * Within this class it is cleared by the first obtainViewHolder call and never set again. That
     * first call computes the visible range before any scroll event has arrived.
     */
    private var hasLayouted = true

    private var preloadStart = 0
    private var preloadEnd = 0
    private fun prepareViewHolder(pos: Int) {
        val itemType = provider.getViewType(pos)
        // A missing pool counts as not full. getPrefetchLayoutId returning zero or less disables
        // prefetch for that type.
        if (viewHolderPools[itemType]?.isFull() != true) {
            val layoutResId = provider.getPrefetchLayoutId(itemType)
            if (layoutResId > 0) {
                // isFull is checked when the inflation is scheduled. Several inflations queued
                // before any finishes can outnumber the free slots; release then returns false and
                // the extra holder is dropped.
                lifecycleScope.launch(Dispatchers.Default) {
                    try {
                        val view = inflater.inflate(layoutResId, null)
                        withContext(Dispatchers.Main) {
                            val viewHolder = provider.wrapViewHolder(view, itemType)
                            viewHolder?.let {
                                if (viewHolderPools[itemType] == null) {
                                    viewHolderPools[itemType] = ViewHolderPool(cacheSize)
                                }
                                viewHolderPools[itemType]?.release(it)
                            }
                        }
                    } catch (e: InflateException) {
                        Log.e(TAG, "asyncCreateViewHolder: ", e)
                    }
                }
            }
        }
    }

    fun obtainViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (hasLayouted) {
            hasLayouted = false
            if (viewGroup is RecyclerView) {
                updateVisibleRange(viewGroup)
            }
        }
        // acquire pops the most recently released holder of that type. An empty or missing pool
        // falls through to synchronous creation.
        viewHolderPools[viewType]?.acquire()?.let { return it }
        return provider.createItemViewHolder(viewGroup, viewType)
    }

    private fun updatePreloadRange(from: Int, to: Int) {
        val preloadStart: Int
        val preloadEnd: Int
        // preloadStart and preloadEnd hold the half-open window last prepared. Forward example:
        // stored end 17, from 15, to 19 and itemCount 100 give start 17 and end 19, so only 17 and
        // 18 are prepared. Backward example: stored start 17, from 12 and to 8 give start 8 and
        // end 12, prepared as 11, 10, 9, 8.
        if (from < to) {
            preloadStart = max(this.preloadEnd, from)
            preloadEnd = to
        } else {
            preloadStart = to
            preloadEnd = min(this.preloadStart, from)
        }
        // start is clamped into [0, itemCount] and end is capped at itemCount. When start is not
        // below end, neither loop runs.
        val end = min(itemCount, preloadEnd)
        val start = min(itemCount, max(0, preloadStart))
        if (from < to) {
            for (i in start until end) {
                prepareViewHolder(i)
            }
        } else {
            for (i in end - 1 downTo start) {
                prepareViewHolder(i)
            }
        }
        this.preloadStart = start
        this.preloadEnd = end
    }

    private fun updateVisibleRange(recyclerView: RecyclerView) {
        // Requires a LinearLayoutManager or subclass and an attached adapter; otherwise the cast
        // or the !! throws.
        val layoutManager = (recyclerView.layoutManager as LinearLayoutManager?)!!
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        // The difference is one less than the number of visible rows. First 10 and last 15 give 5,
        // so the forward anchor firstVisibleItem + 5 is the last visible position.
        val visibleItemCount = abs(firstVisibleItem - layoutManager.findLastVisibleItemPosition())
        val itemCount = recyclerView.adapter!!.itemCount
        if (firstVisibleItem != this.firstVisibleItem ||
            visibleItemCount != this.visibleItemCount ||
            itemCount != this.itemCount
        ) {
            this.itemCount = itemCount
            // Only a change of the first visible position triggers preloading. A change in the
            // visible count or itemCount alone just updates the stored values.
            if (firstVisibleItem > this.firstVisibleItem) {
                preloadAround(firstVisibleItem + visibleItemCount, true)
            } else if (firstVisibleItem < this.firstVisibleItem) {
                preloadAround(firstVisibleItem, false)
            }
            this.firstVisibleItem = firstVisibleItem
            this.visibleItemCount = visibleItemCount
        }
    }

    private fun preloadAround(anchorPos: Int, forward: Boolean) {
        val from = anchorPos
        val to = anchorPos + if (forward) cacheSize else -cacheSize
        updatePreloadRange(from, to)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        updateVisibleRange(recyclerView)
    }

    /**
     * A LIFO stack in a SparseArray keyed 0 to size-1. release rejects a holder already present
     * after a linear scan, and returns false once maxSize holders are stored.
     */
    inner class ViewHolderPool<T : Any>(private val maxSize: Int) : Pools.Pool<T> {
        private var size = 0
        private val instances = SparseArray<T>(maxSize)

        override fun release(instance: T): Boolean {
            if (instances.indexOfValue(instance) >= 0) {
                throw IllegalStateException("Already in the pool!")
            }
            if (size < maxSize) {
                instances.put(size, instance)
                size += 1
                return true
            }
            return false
        }

        override fun acquire(): T? {
            if (size > 0) {
                size -= 1
                val instance = instances[size]
                instances.remove(size)
                return instance
            }
            return null
        }

        fun isFull(): Boolean {
            return size >= maxSize
        }
    }

    /**
     * Used on two paths: getViewType and getPrefetchLayoutId when prefetch is scheduled, and
     * wrapViewHolder on Main after background inflation. createItemViewHolder is called whenever
     * the pool has nothing for the type.
     */
    interface ViewHolderProvider {

        /**
         * 获取该位置条目的viewType
         */
        fun getViewType(position: Int): Int

        /**
         * 获取viewType对应的layout文件id，大于0时异步预加载
         */
        fun getPrefetchLayoutId(viewType: Int): Int

        /**
         * 把视图包裹为 ViewHolder，用于预加载时初始化预加载池
         *
         * @param itemView itemView
         * @param viewType viewType
         * @return ViewHolder 如果设置viewType 所对应的layout文件id为0，即未开启预加载，则可以返回null。
         */
        fun wrapViewHolder(
            itemView: View,
            viewType: Int
        ): RecyclerView.ViewHolder?

        /**
         * 创建ViewHolder
         *
         * @param parent parent
         * @param viewType viewType
         * @return ViewHolder
         */
        fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    }
}
