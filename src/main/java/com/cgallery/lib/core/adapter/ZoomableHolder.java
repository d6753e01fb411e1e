package com.cgallery.lib.core.adapter;

/**
 * A detail page that changes its look in immersive mode.
 */
public interface ZoomableHolder {
    void setImmersive(boolean immersive);
}
