/*
 * Stores two background groups twice through BackgroundDao, then counts rows with raw SQL. Each
 * group holds one background, both with id 1 but in different folders. Two rows per table after
 * both loads show that the second load replaced rows rather than adding to them. They also show
 * that equal ids in different groups stay separate rows.
 */
package backgrounddata;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import editor.background.Background;
import editor.background.BackgroundGroup;

/** A second load of the same backgrounds replaces the stored rows; groups' items keep apart by folder. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundDaoTest {

    private static int count(BackgroundDao dao, String table) {
        // COUNT(*) always yields one row, so moveToFirst and column 0 give the total;
        // try-with-resources closes the cursor.
        try (Cursor c = dao.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void reloadReplacesRowsAndSameIdInAnotherGroupStays() {
        BackgroundDao dao = new BackgroundDao(RuntimeEnvironment.getApplication());
        BackgroundGroup paper = new BackgroundGroup(1, "paper", "icon.png");
        paper.addBackground(new Background(1, "a", "a.png", "a_hd.png", "paper", "image", null));
        BackgroundGroup wood = new BackgroundGroup(2, "wood", "icon.png");
        wood.addBackground(new Background(1, "b", "b.png", "b_hd.png", "wood", "image", null));
        // Two passes of the same inserts; had the second added rows, the background table would
        // hold 4 rows instead of 2.
        for (int load = 0; load < 2; load++) {
            dao.insertGroups(Arrays.asList(paper, wood));
            dao.insertItems(paper.getBackgrounds());
            dao.insertItems(wood.getBackgrounds());
        }
        assertEquals(2, count(dao, "background_group"));
        assertEquals(2, count(dao, "background"));
    }
}
