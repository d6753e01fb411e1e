package text;

/** A text a panel edits. */
public class TextItem {
}
