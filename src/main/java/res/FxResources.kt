package res

import com.fenvaro.lib.photos.editor.ColorIds

/**
 * The multiple-image filter panel's tables, one row per category in the order of
 * FilterTables.filterNameRes: the same categories and LUT drawables as the single-image panel
 * (ArtTables), each filter named after its category and number.
 */
class FxResources {
    companion object {
        val filterNameIds: IntArray = ArtTables.table.categoryIds
        val filterPrefixes: Array<String> = ArtTables.table.itemPrefixes
        val filterItemIds: Array<IntArray> = ArtTables.table.itemLutIds
        val filterTypes: Array<IntArray> = Array(filterItemIds.size) { IntArray(filterItemIds[it].size) }
        val colorIds: IntArray = IntArray(filterNameIds.size) { ColorIds.editor_theme_color }
        val filterItemNames: Array<Array<String>> = Array(filterItemIds.size) { i ->
            Array(filterItemIds[i].size) { j -> filterPrefixes[i].replaceFirstChar { it.uppercase() } + " " + (j + 1) }
        }
    }
}
