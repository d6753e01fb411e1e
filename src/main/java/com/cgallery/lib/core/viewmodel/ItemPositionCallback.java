package com.cgallery.lib.core.viewmodel;

/**
 * Told where the item a list was opened on stands in the loaded list (-1 when it is not in it).
 */
public interface ItemPositionCallback {
    void onItemPosition(int position);
}
