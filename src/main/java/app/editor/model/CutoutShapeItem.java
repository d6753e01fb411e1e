package app.editor.model;

import android.graphics.Path;

/** A cutout shape: its outline as path data and as a parsed path, and its icon. */
public class CutoutShapeItem {
    private String pathData;
    private Path path;
    private int iconRes;

    public String getPathData() {
        return pathData;
    }

    public void setPathData(String pathData) {
        this.pathData = pathData;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
