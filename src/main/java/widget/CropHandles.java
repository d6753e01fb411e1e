/*
 * Keeps four square touch targets centred on the midpoints of a quadrilateral's sides, plus the
 * end points of two lines built from the midpoints of a second set of points. Callers pass
 * eight-float arrays of x,y pairs to setCornerPoints and setInnerPoints. They read back the same
 * RectF and Point objects, which each call overwrites in place rather than replaces.
 */
package widget;

import android.content.res.Resources;
import android.graphics.RectF;

/**
 * Touch handles of a shape's frame: one at the middle of each side (from the four corner points,
 * in the order top-left, top-right, bottom-left, bottom-right), and the cross lines through the
 * inner points.
 */
public class CropHandles {
    private final float handleRadius;
    private final RectF leftHandle = new RectF();
    private final RectF topHandle = new RectF();
    private final RectF rightHandle = new RectF();
    private final RectF bottomHandle = new RectF();
    private final Point firstLineStart = new Point();
    private final Point firstLineEnd = new Point();
    private final Point secondLineStart = new Point();
    private final Point secondLineEnd = new Point();

    public CropHandles(Resources res) {
        // Handles reach 12 dp from centre to edge: at density 2.0 that is 24 px, so each handle is
        // a 48 px square.
        handleRadius = 12 * res.getDisplayMetrics().density;
    }

    public float getHandleRadius() {
        return handleRadius;
    }

    public RectF getLeftHandle() { return leftHandle; }
    public RectF getTopHandle() { return topHandle; }
    public RectF getRightHandle() { return rightHandle; }
    public RectF getBottomHandle() { return bottomHandle; }
    public Point getFirstLineStart() { return firstLineStart; }
    public Point getFirstLineEnd() { return firstLineEnd; }
    public Point getSecondLineStart() { return secondLineStart; }
    public Point getSecondLineEnd() { return secondLineEnd; }

    /**
     * p needs at least eight values, as x,y pairs in slots 0-1, 2-3, 4-5 and 6-7 in the class's
     * corner order. With corners (0,0), (100,0), (0,50), (100,50) and radius 24, the left handle's
     * centre is (0,25), giving the rect (-24,1,24,49).
     */
    public void setCornerPoints(float[] p) {
        place(leftHandle, (p[0] + p[4]) / 2, (p[1] + p[5]) / 2);
        place(topHandle, (p[0] + p[2]) / 2, (p[1] + p[3]) / 2);
        place(rightHandle, (p[2] + p[6]) / 2, (p[3] + p[7]) / 2);
        place(bottomHandle, (p[4] + p[6]) / 2, (p[5] + p[7]) / 2);
    }

    /**
     * The first line joins the midpoint of slots 0-1 and 4-5 to that of 2-3 and 6-7, and the
     * second joins the midpoint of 0-1 and 2-3 to that of 4-5 and 6-7. In the corner order, the
     * first runs side to side and the second top to bottom.
     */
    public void setInnerPoints(float[] p) {
        firstLineStart.set((p[0] + p[4]) / 2, (p[1] + p[5]) / 2);
        firstLineEnd.set((p[2] + p[6]) / 2, (p[3] + p[7]) / 2);
        secondLineStart.set((p[0] + p[2]) / 2, (p[1] + p[3]) / 2);
        secondLineEnd.set((p[4] + p[6]) / 2, (p[5] + p[7]) / 2);
    }

    /**
     * The setter is package-private, so outside code can only read points that CropHandles fills.
     */
    public static class Point {
        private float x, y;

        public float getX() { return x; }
        public float getY() { return y; }

        void set(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Centres a square with sides of twice handleRadius on (x, y).
     */
    private void place(RectF r, float x, float y) {
        r.set(x - handleRadius, y - handleRadius, x + handleRadius, y + handleRadius);
    }
}
