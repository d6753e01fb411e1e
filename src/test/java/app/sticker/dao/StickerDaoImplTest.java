/*
 * Starts a ShopFixture and takes its StickerDao. The tests check that every group column
 * round-trips, how downloaded groups are ordered, how stickers are replaced, updated and deleted
 * by group, and how poster and free shop rows are listed and updated. Blocking calls run through
 * ShopFixture.io. Live queries run through value, which waits for an emission.
 */
package app.sticker.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import app.room.entity.FreeSticker;
import app.room.entity.PosterSticker;
import app.room.entity.Sticker;
import app.room.entity.StickerItem;

import com.fenvaro.lib.photos.stickershop.ShopFixture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of download-db's queries and writes as StickerDaoImpl runs them. */
@RunWith(RobolectricTestRunner.class)
public class StickerDaoImplTest {
    /**
     * A new fixture for each test instance. It is started in setUp and stopped in tearDown.
     */
    private final ShopFixture shop = new ShopFixture();
    private StickerDao dao;

    @Before
    public void setUp() throws Exception {
        shop.start();
        dao = shop.dao;
    }

    @After
    public void tearDown() throws Exception {
        shop.stop();
    }

    /**
     * Observes forever, waits until at least one value has arrived, and returns the latest one.
     * The observer is never removed.
     */
    private static <T> T value(LiveData<T> live) throws Exception {
        List<T> seen = new ArrayList<>();
        live.observeForever(seen::add);
        ShopFixture.await(() -> !seen.isEmpty());
        return seen.get(seen.size() - 1);
    }

    private static Sticker sticker(long id, String group, long position) {
        // Uses the type "sticker" and the file name s<id>.png, for example s2.png for id 2.
        Sticker sticker = new Sticker(id, "sticker", "s" + id + ".png");
        sticker.setGroupName(group);
        sticker.setPosition(position);
        return sticker;
    }

    /**
     * The third constructor argument is the file name that lookups use. status holds the type and
     * downloadProgress holds the time used in ordering.
     */
    private static StickerItem group(long id, String name, boolean downloaded, int type, long time) {
        StickerItem group = new StickerItem(id, "sticker", name);
        group.setGroupName(name);
        group.setDownloaded(downloaded);
        group.setStatus(type);
        group.setDownloadProgress(time);
        return group;
    }

    @Test
    public void stickerGroupColumnsRoundTripByPosition() throws Exception {
        // Every setter gets a distinct value, so a column read from the wrong position would show
        // up as a mismatch.
        StickerItem group = group(1, "cute", true, 3, 42L);
        group.setPath("cover.png");
        group.setVisible(true);
        group.setTitle("Cute");
        group.setIconUrl("icon");
        group.setSortIndex(7);
        group.setUrl("display.png");
        group.setPreviewUrl("model.png");
        group.setRetryCount(12);
        group.setCreatedTime(5);
        ShopFixture.io(() -> { dao.insertStickerGroups(Arrays.asList(group)); return null; });

        // Looked up by the file name "cute" given to the constructor.
        StickerItem read = ShopFixture.io(() -> dao.findStickerGroupByFileName("cute"));
        assertEquals("cover.png", read.getPath());
        assertTrue(read.isVisible());
        assertEquals(3, read.getStatus());
        assertEquals(5, read.getCreatedTime());
        assertEquals("Cute", read.getTitle());
        assertEquals("icon", read.getIconUrl());
        assertEquals(42L, read.getDownloadProgress());
        assertEquals(7, read.getSortIndex());
        assertEquals("display.png", read.getUrl());
        assertEquals("model.png", read.getPreviewUrl());
        assertEquals(12, read.getRetryCount());
        assertTrue(read.isDownloaded());
    }

    @Test
    public void downloadedGroupsComeByTypePositionThenNewestFirst() throws Exception {
        ShopFixture.io(() -> {
            // Type 1 has old (time 10) and new (time 20). Type 0 has first (time 5) and absent,
            // which is not downloaded.
            dao.insertStickerGroups(Arrays.asList(group(1, "old", true, 1, 10L), group(2, "new", true, 1, 20L),
                    group(3, "first", true, 0, 5L), group(4, "absent", false, 0, 99L)));
            return null;
        });
        List<StickerItem> groups = value(dao.getDownloadedStickerGroupsLive());
        List<String> names = new ArrayList<>();
        for (StickerItem item : groups) names.add(item.getFileName());
        // Type 0 comes first. Within type 1, time 20 precedes 10, and the undownloaded group is
        // left out.
        assertEquals(Arrays.asList("first", "new", "old"), names);
    }

    @Test
    public void stickersOfAGroupAreReplacedUpdatedAndDeletedByGroup() throws Exception {
        ShopFixture.io(() -> {
            dao.insertStickers(Arrays.asList(sticker(1, "cute", 2), sticker(2, "cute", 1), sticker(3, "other", 1)));
            Sticker replaced = sticker(1, "cute", 2);
            replaced.setThumbPath("again.png");
            // Inserting id 1 again replaces the row instead of adding a third cute sticker.
            dao.insertStickers(Arrays.asList(replaced));
            return null;
        });
        List<Sticker> cute = ShopFixture.io(() -> dao.queryStickersByGroup("cute"));
        // Two cute stickers remain, which confirms the second insert replaced a row.
        assertEquals(2, cute.size());
        assertEquals("again.png", ShopFixture.io(() -> dao.findStickerById(1)).getThumbPath());

        ShopFixture.io(() -> {
            Sticker downloaded = dao.findStickerById(2);
            downloaded.setDownloaded(true);
            // The value set with setPath is read back through getLocalPath.
            downloaded.setPath("/files/s2.png");
            dao.updateStickers(Arrays.asList(downloaded));
            // Removes the only sticker in "other".
            dao.deleteByGroupName("other");
            return null;
        });
        assertTrue(ShopFixture.io(() -> dao.findStickerById(2)).isDownloaded());
        assertEquals("/files/s2.png", ShopFixture.io(() -> dao.findStickerById(2)).getLocalPath());
        assertTrue(ShopFixture.io(() -> dao.queryStickersByGroup("other")).isEmpty());
    }

    @Test
    public void shopRowsListInPositionOrderAndUpdateInPlace() throws Exception {
        ShopFixture.io(() -> {
            // Posters are inserted in position order 3, 2, 1, so an ascending listing shows that
            // the query sorts.
            for (int i = 3; i >= 1; i--) {
                PosterSticker poster = new PosterSticker(i, "poster_cover", "p" + i + ".png");
                poster.setGroupName("posterCollage2");
                poster.setPosition(i);
                dao.insertPosterSticker(poster);
            }
            FreeSticker free = new FreeSticker(9, "free_background", "f.png");
            free.setDownloadPath("f.png");
            dao.insertFreeSticker(free);
            free.setDownloaded(true);
            free.setDownloadProgress(100);
            // Updates the same row, id 9, in place rather than adding one.
            dao.updateFreeSticker(free);
            return null;
        });
        List<PosterSticker> posters = value(dao.getPosterStickersByGroup("posterCollage2"));
        assertEquals(Arrays.asList(1L, 2L, 3L), Arrays.asList(posters.get(0).getId(), posters.get(1).getId(), posters.get(2).getId()));
        FreeSticker free = ShopFixture.io(() -> dao.getFreeStickerByDownloadPath("f.png"));
        assertTrue(free.isDownloaded());
        assertEquals(100, free.getProgress());
        // The status reads 2 after the update, although the test never sets it directly.
        assertEquals(2, free.getStatus());
        // Posters never got a download path, so a lookup by p1.png finds nothing.
        assertNull(ShopFixture.io(() -> dao.findPosterStickerByDownloadPath("p1.png")));
    }
}
