package splicing;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.core.graphics.PathParser;

/**
 * One slot of a splicing (or poster) template: an SVG path in the template's own pixels (width by
 * height). Placed in a layer rectangle it is scaled to fill it.
 */
public class ShapePath {
    public final int id;
    public final String path;
    public final int width;
    public final int height;
    private Path parsed;

    public ShapePath(int id, String path, int width, int height) {
        this.id = id;
        this.path = path;
        this.width = width;
        this.height = height;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    /** Forgets the parsed outline, so the next use reads the path again. */
    public void reset() {
        parsed = null;
    }

    /** The slot in template pixels. */
    public RectF getTemplateBounds() {
        RectF r = new RectF();
        getTemplatePath().computeBounds(r, true);
        return r;
    }

    public Path getTemplatePath() {
        if (parsed == null) {
            parsed = path != null ? PathParser.createPathFromPathData(path) : new Path();
        }
        return parsed;
    }

    /** The slot placed in a layer rectangle. */
    public Path getPath(RectF frame) {
        Matrix m = new Matrix();
        if (width > 0 && height > 0) {
            m.setScale(frame.width() / width, frame.height() / height);
        }
        m.postTranslate(frame.left, frame.top);
        Path out = new Path();
        getTemplatePath().transform(m, out);
        return out;
    }
}
