package grid.editor.lib.core.support;

import com.grid.common.edit.base.CellParam;

/**
 * A cell of a grid layout, holding its parameters.
 */
public class GridCell {
    private final CellParam param;

    public GridCell(CellParam param) {
        this.param = param;
    }

    public CellParam getParam() {
        return param;
    }
}
