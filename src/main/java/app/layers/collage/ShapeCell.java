package app.layers.collage;

import android.graphics.Path;
import android.graphics.RectF;

import androidx.core.graphics.PathParser;

import java.util.ArrayList;
import java.util.List;

/**
 * One cell of a collage layout, in the layout's unit square: a rectangle (left, top, right,
 * bottom) or, for a path layout, an SVG path inside that rectangle. Placed in a layer rectangle it
 * gives its outline: inset by the outer border on the frame's edges and by half the inner border
 * on the edges shared with other cells, with corners rounded by the fillet border.
 */
public class ShapeCell {
    public final int id;
    public final float[] rect = new float[4];
    private final float[] initial = new float[4];
    public String pathData;
    public int outerBorder;
    public int innerBorder;
    public int filletBorder;
    /** Counts changes, so an element knows when to lay its outline out again. */
    public int version;
    public final List<ShapeNode> nodes = new ArrayList<>();

    public ShapeCell(int id, float left, float top, float right, float bottom, String pathData) {
        this.id = id;
        rect[0] = initial[0] = left;
        rect[1] = initial[1] = top;
        rect[2] = initial[2] = right;
        rect[3] = initial[3] = bottom;
        this.pathData = pathData;
    }

    public int getId() {
        return id;
    }

    public boolean isRectangular() {
        return pathData == null;
    }

    /** Back to the layout's own edges (nodes moved by the user are forgotten). */
    public void reset() {
        System.arraycopy(initial, 0, rect, 0, 4);
        version++;
    }

    public void setEdge(int edge, float value) {
        rect[edge] = value;
        version++;
    }

    public void setOuterBorder(int border) {
        outerBorder = border;
        version++;
    }

    public void setInnerBorder(int border) {
        innerBorder = border;
        version++;
    }

    public void setFilletBorder(int border) {
        filletBorder = border;
        version++;
    }

    public List<ShapeNode> getNodes() {
        return nodes;
    }

    /** The cell's rectangle in the layer, borders taken off. */
    public RectF getRect(RectF frame) {
        float w = frame.width();
        float h = frame.height();
        float[] inset = new float[4];
        for (int i = 0; i < 4; i++) {
            boolean onFrame = rect[i] <= 0f || rect[i] >= 1f;
            inset[i] = onFrame ? outerBorder : innerBorder / 2f;
        }
        return new RectF(frame.left + rect[0] * w + inset[0], frame.top + rect[1] * h + inset[1],
                frame.left + rect[2] * w - inset[2], frame.top + rect[3] * h - inset[3]);
    }

    /** The outline in layer coordinates. */
    public Path getPath(RectF frame) {
        RectF r = getRect(frame);
        Path path = new Path();
        if (pathData == null) {
            path.addRoundRect(r, filletBorder, filletBorder, Path.Direction.CW);
            return path;
        }
        Path unit = PathParser.createPathFromPathData(pathData);
        android.graphics.Matrix m = new android.graphics.Matrix();
        m.setScale(r.width(), r.height());
        m.postTranslate(r.left, r.top);
        unit.transform(m, path);
        return path;
    }
}
