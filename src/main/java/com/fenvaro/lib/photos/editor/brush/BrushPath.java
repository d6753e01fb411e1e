package com.fenvaro.lib.photos.editor.brush;

import android.graphics.Path;

/** The path a brush or eraser stroke follows. */
public class BrushPath extends Path {
}
