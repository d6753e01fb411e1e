package com.cgallery.lib.core.data.model;

/**
 * Anything the gallery grids hand to a click listener: an album or a media item.
 */
public interface GalleryItem {
}
