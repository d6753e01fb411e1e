package layers;

import material.MaterialPicker;

/** A layer whose text elements are typed into the editor's text panel. */
public interface TextPanelLayer {

    /** Hears the text panel open for an element's input, and its cancel. */
    interface Listener {
        void onTextInputOpen(MaterialPicker materialPicker);

        void onTextInputCancel();
    }
}
