/*
 * Builds one CutoutGroup per EditorConfig shape group, naming each shape from the resource array
 * at the same group position. It then flattens every item into shapePaths in group order. Both
 * lists are cleared first, so repeated calls rebuild rather than append.
 */
package com.fenvaro.lib.photos.editor.view

import com.fenvaro.lib.photos.editor.R
import app.editor.config.EditorConfig
import cutout.CutoutGroup
import cutout.CutoutShapeItem
import zoomButton.StringEncoder

internal fun CutoutFragment.loadShapeGroups() {
    val shapeBase = resources.getStringArray(R.array.cutout_shape_base)
    val shapeAnimal = resources.getStringArray(R.array.cutout_shape_animal)
    val shapePlant = resources.getStringArray(R.array.cutout_shape_plant)
    val shapeLetter = resources.getStringArray(R.array.cutout_shape_letter)
    val shapeVehicle = resources.getStringArray(R.array.cutout_shape_vehicle)
    val shapeFruit = resources.getStringArray(R.array.cutout_shape_fruit)
    // This order must match EditorConfig.shapeGroups, because both are read by the same index.
    val shapeNames = arrayOf(
        shapeBase,
        shapeAnimal,
        shapePlant,
        shapeLetter,
        shapeVehicle,
        shapeFruit
    )
    shapeGroups.clear()
    // Running total of shapes in earlier groups.
    var groupCount = 0
    EditorConfig.shapeGroups.forEachIndexed { index, shapeGroup ->
        val cutoutGroup = CutoutGroup()
        cutoutGroup.title = EditorConfig.shapeTitles[index]
        val shapeItems = mutableListOf<CutoutShapeItem>()
        val names = shapeNames[index]
        // one item per shape of the group, named by the entry at the same position
        shapeGroup.indices.forEach { nameIndex ->
            val item = CutoutShapeItem().apply {
                this.shapeName = StringEncoder.encode(names[nameIndex])
                this.shape = shapeGroup[nameIndex]
                // groupIndex receives the group's starting offset, not its ordinal. With group
                // sizes 3 and 5, items get 0 and 3.
                groupIndex = groupCount
            }
            shapeItems.add(item)
        }
        cutoutGroup.startIndex = groupCount
        // A shape's position in shapePaths equals its group's startIndex plus its position within
        // the group.
        groupCount += shapeGroup.size
        cutoutGroup.cutoutShapeItem = shapeItems
        shapeGroups.add(cutoutGroup)
    }
    shapePaths.clear()

    shapeGroups.forEach { cutoutItem ->
        shapePaths.addAll(cutoutItem.cutoutShapeItem)
    }
}
