package files;

import java.io.File;

/** File removal helpers. */
public final class FileOps {
    /** Deletes a file, or a folder with everything in it. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) return false;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        return file.delete();
    }
}
