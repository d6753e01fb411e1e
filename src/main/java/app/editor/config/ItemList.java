package app.editor.config;

import java.util.ArrayList;

/**
 * The items a panel's list shows. Adapters look an item up by the position the list maps an
 * adapter position to. The cover panels join their downloaded rows to the templates by index and
 * skip a row whose index has no template: an index past the end gives null.
 */
public class ItemList<T> extends ArrayList<T> {

    @Override
    public T get(int index) {
        return index < size() ? super.get(index) : null;
    }

    public int getRealPosition(int position) {
        return position;
    }
}
