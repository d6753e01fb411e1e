/*
 * Immutable description of one editor background: an id, a display name, thumbnail and
 * high-resolution file names inside an asset folder, a type string and an optional photo URI. The
 * two URI methods turn these into Android asset URIs, and type "photo" makes the high-resolution
 * URI come from photoUri instead.
 */
package editor.background;

import java.io.File;

public class Background implements resource.ResourceItem<Void> {
    public final int id;
    public final String name;
    public final String fileName;
    public final String highResFileName;
    public final String folderName;
    public final String type;
    public final String photoUri;

    public Background(int id, String name, String fileName, String highResFileName, String folderName, String type, String photoUri) {
        this.id = id;
        this.name = name;
        this.fileName = fileName;
        this.highResFileName = highResFileName;
        this.folderName = folderName;
        this.type = type;
        this.photoUri = photoUri;
    }

    public String getFileUri() {
        return "file:///android_asset/editor_backgrounds" + File.separatorChar + folderName + File.separatorChar + fileName;
    }

    public String getHighResUri() {
        if (type.equals("photo")) {
            return photoUri;
        }
        return "file:///android_asset/editor_backgrounds" + File.separatorChar + folderName + File.separatorChar + highResFileName;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getHighResFileName() {
        return highResFileName;
    }

    public String getFileName() {
        return fileName;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public String getName() {
        return name;
    }
}
