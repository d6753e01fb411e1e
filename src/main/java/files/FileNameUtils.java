package files;

import java.io.File;

/**
 * Parts of a file path, and file names made from remote paths.
 */
public final class FileNameUtils {

    private FileNameUtils() {
    }

    /** The folder the path lies in, or null for a null path or one without a folder. */
    public static String getParentPath(String path) {
        return path == null ? null : new File(path).getParent();
    }

    /** The last segment of the path. */
    public static String getFileName(String path) {
        return path == null ? null : new File(path).getName();
    }

    /** The path's last segment with characters no file name may hold replaced by "_". */
    public static String getSafeFileName(String path) {
        if (path == null) return null;
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.replaceAll("[\\\\:*?\"<>|]", "_");
    }

    /** The last segment of the path without its extension. */
    public static String getBaseName(String path) {
        String name = getFileName(path);
        if (name == null) return null;
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
