/*
 * Reverses a removal: the key is dropped from the activity's removedIndices, then the cell and the
 * uri are inserted at the key's position among the images still present.
 */
package grid.editor.lib.core.support;

import android.net.Uri;
import android.view.View;

import com.fenvaro.lib.grid.simple.SimpleGridEditActivity;
import com.grid.common.edit.base.LayoutParamsSet;

/**
 * Puts a removed image and its cell back where they were.
 */
final class RemoveUndo {
    static void restore(SimpleGridEditActivity activity, View view, int key, Uri uri, LayoutParamsSet set, GridCell cell) {
        activity.removedIndices.remove(Integer.valueOf(key));
        // The position is the key minus the removed indices before it, e.g. key 3 with index 1
        // still removed gives position 2.
        int position = key - activity.countRemovedBefore(activity.removedIndices, key);
        set.addCell(position, cell);
        activity.imageUris.add(position, uri);
    }
}
