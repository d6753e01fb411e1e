package editing;

/** Told when the element being edited in the editor is done. */
public interface ElementEditListener {
    void onEditDone();
}
