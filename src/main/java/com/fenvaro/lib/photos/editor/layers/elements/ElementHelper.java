/*
 * Static attach, detach and draw hooks that take an EditorElement and, as written, return without
 * acting.
 */
package com.fenvaro.lib.photos.editor.layers.elements;

import android.graphics.Canvas;

public final class ElementHelper<Request> {

    public static void onAttached(EditorElement element) {
    }

    public static void onDetached(EditorElement element) {
    }

    public static void draw(EditorElement element, Canvas canvas) {
    }

}
