/*
 * Selects the first group if any exist, then hands groups and stroke styles to their adapters,
 * which must already be set.
 */
package com.fenvaro.lib.photos.editor.view

internal fun EditorCutoutBackgroundFragment.bindBackgroundData() {

    if (groupList.size > 0) {
        setSelectedGroup(groupList[0])
    }
    titleAdapter!!.setItems(groupList)
    titleAdapter!!.setSelectedPosition(-1)
    strokeAdapter!!.setItems(strokeStyles)
}
