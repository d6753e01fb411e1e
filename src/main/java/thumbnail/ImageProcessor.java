package thumbnail;

/** Makes the editor's thumbnails (held and handed out by the editor). */
public interface ImageProcessor {
}
