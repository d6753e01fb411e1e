package grid.editor.lib.core.support;

import android.view.DragEvent;
import android.view.View;

import com.fenvaro.lib.grid.simple.SimpleGridEditActivity;

/**
 * Accepts drags over the grid editor's views.
 */
public class GridDragListener implements View.OnDragListener {
    private final SimpleGridEditActivity activity;

    public GridDragListener(SimpleGridEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        return true;
    }
}
