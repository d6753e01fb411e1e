package grid.editor.lib.core.support;

import android.net.Uri;
import android.view.View;

import com.grid.common.edit.base.GridViewFactory;
import com.grid.common.edit.base.LayoutParamsSet;

/**
 * The grid editor's host: what a cell's actions ask of it.
 */
public interface GridEditListener extends GridViewFactory {
    void onRemoveImage(View view, int key, LayoutParamsSet layoutParamsSet);

    void onReplaceImage(int index);

    void onShowTip(int index);

    void onEditImage(Uri imageUri, int imagePosition);
}
