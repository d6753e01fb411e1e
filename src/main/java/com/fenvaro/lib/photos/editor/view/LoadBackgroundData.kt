/*
 * Builds the fragment's data lists from string and int resources and from EditorConfig tables.
 * Groups are appended to groupList, while strokeStyles is cleared first. The bind step later hands
 * both lists to adapters.
 */
package com.fenvaro.lib.photos.editor.view

import com.fenvaro.lib.photos.editor.R
import app.editor.config.EditorConfig
import app.editor.model.LabelItem
import app.editor.model.StrokeItem

/**
 * Fills the group title list and the stroke style list.
 */
internal fun EditorCutoutBackgroundFragment.loadBackgroundData() {
    // The current time in milliseconds becomes the download id for this load.
    downloadId = System.currentTimeMillis()
    val title =
        requireActivity().resources.getStringArray(R.array.editor_cutout_title)
    // titles drives the count. titleTypes and the title string array must have at least as many
    // entries, or indexing throws.
    titles.forEachIndexed { index, titleId ->
        groupList.add(LabelItem().apply {
            position = titleId
            level = titleTypes[index]
            name = title[index]
        })
    }

    strokeStyles.clear()
    val colorNames = resources.getStringArray(R.array.editorStrokeColor)
    val positions = resources.getIntArray(R.array.editorStrokePosition)
    // The pen icon list sets how many strokes are built. The paint styles, widths, color names and
    // positions are read at the same index, so each must be at least as long.
    EditorConfig.DeviceUtils.getPenIcons().forEachIndexed { index, iconResId ->
        strokeStyles.add(StrokeItem().apply {
            icon = iconResId
            color = -1
            paintStyle = EditorConfig.DeviceUtils.getPaintStyles()[index]
            this.index = index
            this.colorName = colorNames[index]
            isCustomizable = false
            strokeWidth = EditorConfig.DeviceUtils.getStrokeWidths()[index]
            strokePosition = positions[index]
            // Only the stroke whose index equals the DEFAULT panel value starts selected.
            isSelected = index == EditorCutoutBackgroundFragment.PanelType.DEFAULT.value
        })
    }
}
