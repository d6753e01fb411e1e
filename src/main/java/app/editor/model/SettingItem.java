/*
 * One selectable option: a title to show, the int value it stands for, and a selected flag the
 * setter changes freely; nothing here keeps only one option of a row selected.
 */
package app.editor.model;

/** One choice in a row of the editor's save settings. */
public class SettingItem {
    private String title;
    private int value;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
