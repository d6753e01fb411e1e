package app.editor;

/** Marks a view that edits a layer of the editor from its own panel (the curves view). */
public interface LayerCallback {
}
