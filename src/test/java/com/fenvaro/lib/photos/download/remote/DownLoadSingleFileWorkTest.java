/*
 * Tests DownLoadSingleFileWork on free sticker row 31 after the fixture has fetched the configs.
 * The download helper enqueues the work, observes its LiveData until a finished state arrives and
 * returns that state. Each test then checks the row's downloaded flag and progress and whether the
 * file exists under filesDir/download/free_background.
 */
package com.fenvaro.lib.photos.download.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;
import androidx.work.WorkInfo;

import app.room.entity.FreeSticker;

import com.fenvaro.lib.photos.stickershop.ShopFixture;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One shop file downloaded by its worker: the row's state on success and on failure. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadSingleFileWorkTest {
    private final ShopFixture shop = new ShopFixture();

    @Before
    public void setUp() throws Exception {
        // start returns the fixture, so fetchConfigs can be chained; row 31 exists before each
        // test.
        shop.start().fetchConfigs();
    }

    @After
    public void tearDown() throws Exception {
        shop.stop();
    }

    private WorkInfo.State download() throws Exception {
        // The row is read again here, so it includes any update a test has just written.
        FreeSticker free = ShopFixture.io(() -> shop.dao.getFreeSticker(31));
        LiveData<WorkInfo> work = DownLoadSingleFileWork.enqueueSingleFile(shop.context, free);
        List<WorkInfo> seen = new ArrayList<>();
        // observeForever needs no lifecycle owner; null infos are skipped so the list holds only
        // real states.
        work.observeForever(info -> { if (info != null) seen.add(info); });
        // await polls until the last state seen is finished; if that never happens the assertion
        // fails.
        assertTrue(ShopFixture.await(() -> !seen.isEmpty() && seen.get(seen.size() - 1).getState().isFinished()));
        return seen.get(seen.size() - 1).getState();
    }

    @Test
    public void successStoresTheFileAndMarksTheRowDownloaded() throws Exception {
        assertEquals(WorkInfo.State.SUCCEEDED, download());
        FreeSticker row = ShopFixture.io(() -> shop.dao.getFreeSticker(31));
        assertTrue(row.isDownloaded());
        assertEquals(100, row.getDownloadProgress());
        File file = new File(row.getLocalPath());
        assertEquals(new File(shop.context.getFilesDir(), "download/free_background/free_bg_1.png"), file);
        // The stored file has the same byte length as the file the server serves.
        assertEquals(new File("stubs/server/photolib/free_bg_1.png").length(), file.length());
    }

    @Test
    public void failureLeavesTheRowToDownload() throws Exception {
        // The server is stopped before the work is enqueued, so the fetch cannot connect.
        shop.server.stop();
        assertEquals(WorkInfo.State.FAILED, download());
        FreeSticker row = ShopFixture.io(() -> shop.dao.getFreeSticker(31));
        assertFalse(row.isDownloaded());
        assertEquals(0, row.getDownloadProgress());
        assertFalse(new File(shop.context.getFilesDir(), "download/free_background/free_bg_1.png").exists());
    }

    @Test
    public void aFileTheServerDoesNotHaveIsNotStored() throws Exception {
        FreeSticker missing = ShopFixture.io(() -> shop.dao.getFreeSticker(31));
        // Both the file name and the download path are changed and written back, so the worker
        // reads the new names from the row.
        missing.setFileName("free_bg_9.png");
        missing.setDownloadPath("free_bg_9.png");
        ShopFixture.io(() -> { shop.dao.updateFreeSticker(missing); return null; });

        // The server answers 404 for both addresses.
        assertEquals(WorkInfo.State.FAILED, download());
        FreeSticker row = ShopFixture.io(() -> shop.dao.getFreeSticker(31));
        assertFalse(row.isDownloaded());
        assertFalse(new File(shop.context.getFilesDir(), "download/free_background/free_bg_9.png").exists());
    }
}
