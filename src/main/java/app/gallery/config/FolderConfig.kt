package app.gallery.config

/**
 * Names the hidden folder under external storage that holds the private album and the recycle bin.
 */
interface FolderConfig {
    val folderName: String?
}
