package app.editor;

/** Told about a layer's reading and writing of its image; the layer only keeps it. */
public interface IOCallback {
}
