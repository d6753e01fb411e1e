/*
 * Derives grid column counts and cell sizes from the screen's pixel sides. init must run first: it
 * reads the item spacing and fills columnSizes, which maps a column count (keys 2 to 8, or only 2,
 * 3, 5 and 8 in the new layout) to how many cells of that width fit along the long side.
 * getMappedColumns reads that map forward, and findNearestLevel maps a value back to a key.
 */
package app.gallery.utils

import android.content.Context
import app.gallery.R
import com.fenvaro.photos.gallery.data.SyncStatus
import kotlin.math.abs

object GridSizer {
    private val columnSizes: MutableMap<Int, Int> = LinkedHashMap()
    private var itemSpacing = 0
    private var initialized = false

    /**
     * 获取对应网格显示的最大个数
     */
    fun getGridCellCount(columns: Int, type: Int): Int {
        // The album style spreads cells across the short side and down the long side; other types
        // do the reverse. Each side is integer-divided by columns before multiplying, e.g.
        // 2400x1080 with 4 columns gives 600 * 270 = 162000.
        val width: Int = if (type == ALBUM_ITEM_STYLE) {
            ScreenUtils.getShorterSide()
        } else {
            ScreenUtils.getLongerSide()

        }
        var cellCount = width / columns
        val height: Int = if (type == ALBUM_ITEM_STYLE) {
            ScreenUtils.getLongerSide()
        } else {
            ScreenUtils.getShorterSide()
        }
        cellCount *= height / columns
        return cellCount
    }

    fun getItemSize(columns: Int, type: Int = 0): Int {
        var width = 0
        width = if (type == ALBUM_ITEM_STYLE) {
            ScreenUtils.getLongerSide()
        } else {
            ScreenUtils.getShorterSide()
        }
        // Only the columns - 1 gaps between cells are subtracted, e.g. a 1080 px short side, 3
        // columns and 4 px spacing give (1080 - 8) / 3 = 357. Before init the spacing is 0.
        return (width - (columns - 1) * itemSpacing) / columns
    }

    /**
     * 获取按行显示的Column
     *
     * @param updateRow 是否将列数替换为映射后的值
     */
    fun getColumnCount(columns: Int, updateRow: Boolean): Int {
        // With updateRow, the value is snapped to its nearest key, turned into a default count and
        // then mapped. Without it, the default count is returned unmapped.
        val showColumns = if (updateRow) getMappedColumns(getDefaultColumns(findNearestLevel(columns))) else getDefaultColumns(columns)
        return showColumns
    }

    fun getDefaultColumns(columns: Int): Int {
        val showColumns: Int = when (columns) {
            3 -> {
                if (SyncStatus.isLargeScreen()) {
                    2
                } else {
                    3
                }
            }

            5 -> {
                3
            }

            8 -> {
                5
            }

            else -> {
                if (SyncStatus.isLargeScreen()) {
                    2
                } else {
                    3
                }
            }
        }
        return showColumns
    }

    fun isLevelSupported(level: Int, type: Int): Boolean {
        // Type 0 accepts levels 2 to 8. Other types need the level to lie between the mapped
        // values of keys 2 and 8, so they return false until init fills the map.
        if (type == 0) {
            return level >= 2 && level < 9
        } else {
            val minColumn = columnSizes.get(2)
            val maxColumn = columnSizes.get(8)
            return minColumn != null && minColumn <= level && maxColumn != null && level <= maxColumn;
        }
    }

    fun init(context: Context) {
        itemSpacing = getDimensionPixelSize(context, R.dimen.item_media_spacing)
        val longSide = ScreenUtils.getLongerSide()
        if (SyncStatus.isNewLayout()) {
            initGallerySizes(longSide)
        } else {
            initSizes(longSide)
        }
        initialized = true
    }

    fun getFallbackColumns(columns: Int): Int {
        // 2 becomes 3, 3 becomes 5, and anything else, including 5 and 8, becomes 8.
        val column: Int = when (columns) {
            2 -> {
                3;
            }

            3 -> {
                5;
            }

            else -> {
                8;
            }
        }
        return column
    }

    fun getResolvedColumnCount(columns: Int, updateRow: Boolean): Int {
        return if (updateRow) getMappedColumns(getFallbackColumns(findNearestLevel(columns))) else getFallbackColumns(columns)
    }

    /**
     * 替换column为映射后的值
     */
    fun getMappedColumns(columns: Int): Int {
        // A value that is not a key passes through unchanged, e.g. any value before init, or 4 in
        // the new layout.
        val value = columnSizes.get(columns)
        return value ?: columns
    }

    /**
     * Scans keys 2 to 8 in order and keeps the last key whose value equals the level, lies at most
     * 2 below it or lies at most 1 above it. With no match the level comes back unchanged. E.g.
     * values 4 and 6 for keys 2 and 3 make level 5 match key 2 and then key 3, so 3 is returned.
     */
    fun findNearestLevel(level: Int): Int {
        var nearestColumn = level
        // 从 2 到 8 遍历列数
        for (i in 2 until 9) {
            val currentLevel = columnSizes[i]
            if (currentLevel != null) {
                if (currentLevel == level) {
                    nearestColumn = i
                }
                if (currentLevel < level) {
                    if (abs(level - currentLevel) <= 2) {
                        nearestColumn = i
                    }
                } else {
                    if (abs(level - currentLevel) <= 1) {
                        nearestColumn = i
                    }
                }
            }
        }
        return nearestColumn
    }

    fun initSizes(longSide: Int) {
        for (column in 2 until 9) {
            val itemSize = getItemSize(column)
            // Continuing the item-size example, 2400 / 357 gives 6 for three columns.
            columnSizes.put(column, longSide / itemSize)
        }
    }

    fun initGallerySizes(longSide: Int) {
        val itemSize2 = getItemSize(2)
        columnSizes[2] = longSide / itemSize2
        val itemSize3 = getItemSize(3)
        columnSizes[3] = longSide / itemSize3
        val itemSize5 = getItemSize(5)
        columnSizes[5] = longSide / itemSize5
        val itemSize8 = getItemSize(8)
        columnSizes[8] = longSide / itemSize8
    }

    fun getDimensionPixelSize(context: Context, resId: Int): Int {
        return context.resources.getDimensionPixelSize(resId)
    }

    private const val ALBUM_ITEM_STYLE = 1
}
