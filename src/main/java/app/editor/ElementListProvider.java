/*
 * Supplies HistoryItem elements, plus FilterItem lists built either from FilterParams with a
 * FlipState or from HistoryRecord entries with two flags.
 */
package app.editor;

import java.util.List;

import app.editor.model.FlipState;
import app.filter.FilterParams;
import history.HistoryItem;
import history.HistoryRecord;
import imageedit.FilterItem;

public interface ElementListProvider {
    List<HistoryItem> getElements();

    List<FilterItem> getFilteredElements(List<FilterParams> list, FlipState flipState);

    List<FilterItem> getMergedElements(List<HistoryRecord> list, boolean flag, boolean otherFlag);
}
