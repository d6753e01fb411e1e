package com.fenvaro.lib.photos.editor;

/**
 * The single-image editor's gesture handler: the activity only checks whether it is there
 * (onTouchEvent) and calls nothing on it.
 */
public class GestureHandler {
}
