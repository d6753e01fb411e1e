package editor.model;

import android.graphics.Path;

/** A drawn stroke's path with the name it is kept under. */
public class DrawPath extends Path {
    private String name;

    public DrawPath(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
