package grid.editor.lib.core.support;

import android.os.Environment;

import java.io.File;

/**
 * Where saved grids go when no folder is set: the public pictures folder.
 */
public class StoragePaths {
    public static String getDefaultFolder() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
