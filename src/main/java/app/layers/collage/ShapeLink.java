package app.layers.collage;

/**
 * How a collage node moves with another: a divider between cells has one node on each side; the
 * link names the other side's node. Direction 1 moves every node linked to the target with it,
 * any other direction only the node and its target.
 */
public class ShapeLink {
    public final int targetId;
    public final int direction;

    public ShapeLink(int targetId, int direction) {
        this.targetId = targetId;
        this.direction = direction;
    }

    public int getTargetId() {
        return targetId;
    }

    public int getDirection() {
        return direction;
    }
}
