package app.room.entity;

import java.io.File;

/** One file of a multi-file download: where it lands, the path after the host, and which file it is (0 main, 1 icon, 2 preview). */
public class DownloadTarget {
    public final File file;
    public final String url;
    public final int type;

    public DownloadTarget(File file, String url, int type) {
        this.file = file;
        this.url = url;
        this.type = type;
    }

    public File getFile() {
        return file;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }
}
