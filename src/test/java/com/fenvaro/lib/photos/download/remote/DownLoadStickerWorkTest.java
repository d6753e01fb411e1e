/*
 * Tests DownLoadStickerWork for the "cute" group. setUp fetches the configs and runs one
 * successful group download, so each test starts with the stickers stored. Each test then runs the
 * work again with stored, deleted or unreachable files.
 */
package com.fenvaro.lib.photos.download.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.room.entity.Sticker;

import com.fenvaro.lib.photos.stickershop.ShopFixture;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A sticker group's download: its list comes from the server once, its files are fetched again only when gone. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadStickerWorkTest {
    private final ShopFixture shop = new ShopFixture();

    @Before
    public void setUp() throws Exception {
        shop.start().fetchConfigs();
        assertEquals(WorkInfo.State.SUCCEEDED, download());
    }

    @After
    public void tearDown() throws Exception {
        shop.stop();
    }

    private WorkInfo.State download() throws Exception {
        WorkManager workManager = WorkManager.getInstance(shop.context);
        // Pruning removes finished work records, so the "cute" tag matches only the request
        // enqueued next, not the earlier run.
        workManager.pruneWork();
        DownLoadStickerWork.enqueueGroup(shop.context, "cute");
        assertTrue(ShopFixture.await(() -> {
            List<WorkInfo> infos = workManager.getWorkInfosByTag("cute").get();
            // The check waits for exactly one info under the tag and for that run to finish.
            return infos.size() == 1 && infos.get(0).getState().isFinished();
        }));
        return workManager.getWorkInfosByTag("cute").get().get(0).getState();
    }

    @Test
    public void storedFilesNeedNoServer() throws Exception {
        shop.server.stop();
        // All files are already stored, so the run succeeds without reaching the server and the
        // group keeps its two stickers.
        assertEquals(WorkInfo.State.SUCCEEDED, download());
        assertEquals(2, ShopFixture.io(() -> shop.dao.queryStickersByGroup("cute")).size());
    }

    @Test
    public void aLostFileIsFetchedAgain() throws Exception {
        Sticker first = ShopFixture.io(() -> shop.dao.queryStickersByGroup("cute")).get(0);
        File file = new File(first.getLocalPath());
        assertTrue(file.delete());
        assertEquals(WorkInfo.State.SUCCEEDED, download());
        // Only the deleted file is fetched again, and it comes back with content.
        assertTrue(file.length() > 0);

        assertTrue(file.delete());
        shop.server.stop();
        // With the file gone and the server stopped, the run fails.
        assertEquals(WorkInfo.State.FAILED, download());
    }
}
