/*
 * Judges whether a path is a picture by its ending alone; no file is opened.
 */
package k6;

import java.util.Locale;

/** Tells picture files by their extension. */
public final class ImageFiles {
    public static boolean isImage(String path) {
        // Lowercasing with Locale.ROOT lets ".JPG" match on any device locale.
        String name = path.toLowerCase(Locale.ROOT);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp") || name.endsWith(".gif") || name.endsWith(".bmp");
    }
}
