package app.editor.config;

import java.util.ArrayList;

/**
 * The items a panel's list shows. Adapters look an item up by the position the list maps an
 * adapter position to.
 */
public class ItemList<T> extends ArrayList<T> {

    public int getRealPosition(int position) {
        return position;
    }
}
