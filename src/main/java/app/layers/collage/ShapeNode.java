package app.layers.collage;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * One side of a collage divider: a horizontal line (y = value) or a vertical one (x = value) in
 * the layout's unit square, holding the cell edges that lie on it. Moving the node moves those
 * edges; the position is given in layer pixels once the layout is placed.
 */
public class ShapeNode {
    public final int id;
    public final boolean horizontal;
    public float value;
    public ShapeLink link;
    public final List<Integer> linkedIds = new ArrayList<>();
    /** The cells with an edge on this line, and which edge: 0 left, 1 top, 2 right, 3 bottom. */
    public final List<ShapeCell> cells = new ArrayList<>();
    public final List<Integer> edges = new ArrayList<>();
    /** The layer rectangle the unit square is placed in. */
    public final RectF frame = new RectF(0, 0, 1, 1);

    public ShapeNode(int id, boolean horizontal, float value) {
        this.id = id;
        this.horizontal = horizontal;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    public ShapeLink getLink() {
        return link;
    }

    public void setLink(ShapeLink link) {
        this.link = link;
    }

    public List<Integer> getLinkedIds() {
        return linkedIds;
    }

    public void attach(ShapeCell cell, int edge) {
        cells.add(cell);
        edges.add(edge);
    }

    public void setFrame(RectF frame) {
        this.frame.set(frame);
    }

    /** The line's position in layer pixels (x for a vertical line, y for a horizontal one). */
    public PointF getPosition() {
        float x = horizontal ? frame.centerX() : frame.left + value * frame.width();
        float y = horizontal ? frame.top + value * frame.height() : frame.centerY();
        return new PointF(x, y);
    }

    /** Pixel distance from a point to the line. */
    public float distanceTo(float x, float y) {
        PointF p = getPosition();
        return horizontal ? Math.abs(y - p.y) : Math.abs(x - p.x);
    }

    public void offsetX(float dx, boolean apply) {
        if (!horizontal && frame.width() > 0) {
            move(dx / frame.width(), apply);
        }
    }

    public void offsetY(float dy, boolean apply) {
        if (horizontal && frame.height() > 0) {
            move(dy / frame.height(), apply);
        }
    }

    private void move(float delta, boolean apply) {
        value = Math.max(0f, Math.min(1f, value + delta));
        if (apply) {
            for (int i = 0; i < cells.size(); i++) {
                cells.get(i).setEdge(edges.get(i), value);
            }
        }
    }
}
