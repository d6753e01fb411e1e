package model;

import android.graphics.Path;

/**
 * The outlines found around the opaque part of a cutout picture: its contour, the outline a little
 * outside it (the sticker's outer shape) and the edge the stroke is drawn along.
 */
public class StrokeResult {
    public final Path contourPath;
    public final Path outlinePath;
    public final Path edgePath;

    public StrokeResult(Path contourPath, Path outlinePath, Path edgePath) {
        this.contourPath = contourPath;
        this.outlinePath = outlinePath;
        this.edgePath = edgePath;
    }

    public Path getContourPath() {
        return contourPath;
    }

    public Path getOutlinePath() {
        return outlinePath;
    }

    public Path getEdgePath() {
        return edgePath;
    }
}
