package material;

/** A text input a layer asks the editor for: how long the text may be, its current text and its input type. */
public interface MaterialPicker {
    int getLimit();

    String getText();

    int getInputType();
}
