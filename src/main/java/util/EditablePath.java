package util;

import android.graphics.Path;

/**
 * A Path a cutout step owns; the constructor argument is a path to copy, or null for an empty one.
 */
public class EditablePath extends Path {
    public EditablePath(Object source) {
        super();
        if (source instanceof Path) {
            addPath((Path) source);
        }
    }
}
