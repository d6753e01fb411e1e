/*
 * Robolectric tests of SearchResultItem.highlightTitle. It returns the title with one colour span
 * over the first case-insensitive match of the searched text, or null.
 */
package app.gallery.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A search result's title colours the first match of the searched text, whatever its case. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultItemTest {
    private static SearchResultItem item(String text, String title) {
        // Only the searched text and the title matter here; the other constructor arguments are
        // zeros and an empty list.
        return new SearchResultItem(text, title, 0, 0, 0, new ArrayList<>(), 0);
    }

    @Test
    public void highlightsTheFirstCaseInsensitiveMatch() {
        SpannableString title = item("beach", "My Beach beach").highlightTitle(0xFFFF0000);
        ForegroundColorSpan[] spans = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // Beach starts at index 3 in My Beach beach and ends at 3 + 5 = 8, and the lower-case
        // match at 9 gets no span.
        assertEquals(3, title.getSpanStart(spans[0]));
        assertEquals(8, title.getSpanEnd(spans[0]));
    }

    @Test
    public void noTitleNoTextOrNoMatchGiveNothing() {
        // Null for no match, for an empty search text and for a null title.
        assertNull(item("beach", "Mountains").highlightTitle(0));
        assertNull(item("", "Beach").highlightTitle(0));
        assertNull(item("beach", null).highlightTitle(0));
    }
}
