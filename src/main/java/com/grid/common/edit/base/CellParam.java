package com.grid.common.edit.base;

import android.graphics.Path;
import android.graphics.Rect;

/**
 * One cell of a grid layout: its bounds as fractions (0..1) of the grid's content area, and for a
 * "polygon" cell the outline as fractions of the cell's own size (drawn outside it when inverse).
 */
public class CellParam {
    private final String type;
    private final float left, top, right, bottom;
    private final float[] points;
    private final boolean inverse;

    public CellParam(String type, float left, float top, float right, float bottom, float[] points, boolean inverse) {
        this.type = type;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.points = points;
        this.inverse = inverse;
    }

    public String getType() {
        return type;
    }

    public boolean isInverse() {
        return inverse;
    }

    public Rect getRect(int width, int height) {
        return new Rect(Math.round(left * width), Math.round(top * height), Math.round(right * width), Math.round(bottom * height));
    }

    /** Bounds as fractions of the grid: left, top, right, bottom. */
    public float[] getBounds() {
        return new float[]{left, top, right, bottom};
    }

    /** The polygon as SVG path data in the cell's unit square (as getPath draws it), or null. */
    public String getPathData() {
        if (points == null || points.length < 6) {
            return null;
        }
        StringBuilder data = new StringBuilder("M" + points[0] + "," + points[1]);
        for (int i = 2; i + 1 < points.length; i += 2) {
            data.append(" L").append(points[i]).append(',').append(points[i + 1]);
        }
        return data.append(" Z").toString();
    }

    public Path getPath(int width, int height) {
        Path path = new Path();
        if (points != null && points.length >= 6) {
            path.moveTo(points[0] * width, points[1] * height);
            for (int i = 2; i + 1 < points.length; i += 2) {
                path.lineTo(points[i] * width, points[i + 1] * height);
            }
            path.close();
        } else {
            path.addRect(0, 0, width, height, Path.Direction.CW);
        }
        return path;
    }
}
