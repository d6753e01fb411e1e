package app.camera.media.storage;

/**
 * Where the camera saves: DCIM/Camera unless a folder was chosen in the settings.
 */
public class StorageConfig {
    public static boolean useDefaultDirectory = true;
}
