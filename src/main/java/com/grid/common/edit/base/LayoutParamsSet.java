/*
 * Holds the cells of one grid layout in a list, together with a gap size. Lookups and removals by
 * index check bounds: out of range they return null or do nothing.
 */
package com.grid.common.edit.base;

import java.util.ArrayList;
import java.util.List;

import grid.editor.lib.core.support.GridCell;

/**
 * One grid layout: the space between cells (pixels) and its cells in image order.
 */
public class LayoutParamsSet {
    private final int space;
    private final List<GridCell> cells = new ArrayList<>();

    public LayoutParamsSet(int space) {
        this.space = space;
    }

    public int getSpace() {
        return space;
    }

    public int size() {
        return cells.size();
    }

    public void addCell(GridCell cell) {
        cells.add(cell);
    }

    public void addCell(int index, GridCell cell) {
        // Inserts before the cell now at index and shifts the later ones; unlike the other index
        // methods, this one has no range check.
        cells.add(index, cell);
    }

    public GridCell getCell(int index) {
        return index >= 0 && index < cells.size() ? cells.get(index) : null;
    }

    public CellParam getParam(int index) {
        GridCell cell = getCell(index);
        return cell == null ? null : cell.getParam();
    }

    public void removeCell(int index) {
        if (index >= 0 && index < cells.size()) {
            cells.remove(index);
        }
    }
}
