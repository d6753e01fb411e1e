package shape;

import splicing.ShapePath;

/** One picture slot of a poster template: an SVG path in the poster's template pixels. */
public class PathShape extends ShapePath {
    public PathShape(int id, String path, int width, int height) {
        super(id, path, width, height);
    }
}
