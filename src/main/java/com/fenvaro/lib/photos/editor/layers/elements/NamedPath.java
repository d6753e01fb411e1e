package com.fenvaro.lib.photos.editor.layers.elements;

import android.graphics.Path;

/** A stroke path that carries a name. */
public class NamedPath extends Path {
    public final String name;

    public NamedPath(String name) {
        this.name = name;
    }
}
