package files;

/** File names made from remote paths. */
public final class FileNameUtils {
    /** The path's last segment with characters no file name may hold replaced by "_". */
    public static String getSafeFileName(String path) {
        if (path == null) return null;
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.replaceAll("[\\\\:*?\"<>|]", "_");
    }
}
