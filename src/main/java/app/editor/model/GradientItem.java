package app.editor.model;

/** A gradient swatch of the colour list. */
public class GradientItem {
}
