package com.grid.common.edit.base;

/**
 * The host that a grid view belongs to.
 */
public interface GridViewFactory {
}
