/*
 * Tests how the shop's config fetch fills the sticker database and the preferences. Each test
 * starts a ShopFixture, which supplies the context, the dao and a local download server, and stops
 * it afterwards. serve rewrites every config type's JSON and restarts the server on the rewritten
 * files, so the next fetchConfigs reads the edited configs. The worker's results are read back
 * from the rows and from the private preferences named after the package, where each type's
 * applied version is kept under type plus "versionCode" and the update flag under "needUpdate".
 */
package com.fenvaro.lib.photos.download.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import app.room.entity.FreeSticker;
import app.room.entity.PosterSticker;
import app.room.entity.SplicingSticker;
import app.room.entity.StickerItem;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.stickershop.ShopFixture;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.download.DownloadServer;

/**
 * The shop's config fetch: a config version is applied once, a new version updates the rows and
 * keeps what their downloads wrote, and a config for a newer schema asks for an app update instead.
 */
@RunWith(RobolectricTestRunner.class)
public class DownLoadShopConfigWorkerTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets a fresh fixture.
     */
    private final ShopFixture shop = new ShopFixture();
    /**
     * The rule deletes the folder after each test, so the configs one test serves never reach
     * another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        shop.start();
        // This is the preferences file whose keys the worker writes and the assertions below read.
        preferences = shop.context.getSharedPreferences(shop.context.getPackageName(), Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() throws Exception {
        shop.stop();
    }

    /** Serves the stand-in server's configs, each changed by the edit, from a folder of their own. */
    private void serve(Consumer<JSONObject> edit) throws Exception {
        // The folder copies the stubs/server/photolib/config layout, so a server started on the
        // folder root finds the edited files under the same relative path.
        File dir = new File(folder.getRoot(), "photolib/config");
        dir.mkdirs();
        // Each entry in TYPES has its own config file, and the same edit is applied to every one.
        for (String type : DownLoadShopConfigWorker.TYPES) {
            File served = new File("stubs/server/photolib/config/" + type + ".json");
            // The file is decoded as UTF-8 and parsed into a mutable JSONObject, so the edit can
            // change it in place before it is written back under the same file name.
            JSONObject config = JSON.parseObject(new String(Files.readAllBytes(served.toPath()), StandardCharsets.UTF_8));
            edit.accept(config);
            Files.write(new File(dir, served.getName()).toPath(), config.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        // The old server is stopped before its field is replaced, so tearDown's shop.stop() stops
        // the new server.
        shop.server.stop();
        shop.server = DownloadServer.start(folder.getRoot());
    }

    @Test
    public void aConfigVersionIsAppliedOnce() throws Exception {
        shop.fetchConfigs();
        assertEquals("poster_2_2.png", ShopFixture.io(() -> shop.dao.getPosterStickerById(22)).getDownloadPath());
        assertEquals("posterCollage2", ShopFixture.io(() -> shop.dao.getPosterGroup(2)).getFileName());
        assertEquals("splicingCollage2", ShopFixture.io(() -> shop.dao.getSplicingGroup(2)).getFileName());
        assertEquals("free", ShopFixture.io(() -> shop.dao.getFreeGroupById(1)).getFileName());
        assertEquals("free_bg_1.png", ShopFixture.io(() -> shop.dao.getFreeSticker(31)).getDownloadPath());
        assertEquals("cute_cover.png", ShopFixture.io(() -> shop.dao.getStickerGroup(1)).getPath());
        // Every type records the served version "1"; the sticker type's key, for example, is
        // "stickerversionCode".
        for (String type : DownLoadShopConfigWorker.TYPES) {
            assertEquals("1", preferences.getString(type + "versionCode", null));
        }

        // The same version again changes nothing: a row gone since stays gone.
        ShopFixture.io(() -> {
            // io takes a task that returns a value, so the deletion returns null.
            shop.dao.deletePosterSticker(shop.dao.getPosterStickerById(22));
            return null;
        });
        shop.fetchConfigs();
        // The stored version equals the served one, so the second fetch skips the config and does
        // not insert row 22 again.
        assertNull(ShopFixture.io(() -> shop.dao.getPosterStickerById(22)));
    }

    @Test
    public void aNewVersionUpdatesTheRowsAndKeepsTheirDownloads() throws Exception {
        shop.fetchConfigs();
        shop.download(ShopFixture.io(() -> shop.dao.getPosterStickerById(21)));
        shop.download(ShopFixture.io(() -> shop.dao.getSplicingStickerById(21)));
        shop.download(ShopFixture.io(() -> shop.dao.getFreeSticker(31)));
        shop.downloadGroup("cute");
        // The group is read before the refetch so its download progress can be compared
        // afterwards.
        StickerItem cute = ShopFixture.io(() -> shop.dao.getStickerGroup(1));

        serve(config -> {
            // Version "2" differs from the stored "1", so the next fetch applies these configs.
            config.put("versionCode", "2");
            for (Object row : config.getJSONArray("data")) {
                ((JSONObject) row).put("position", 9);
                ((JSONObject) row).put("shopPosition", 9);
            }
            JSONArray groups = config.getJSONArray("group");
            // Some configs have no "group" array, so the rename runs only where one exists.
            if (groups != null) for (Object row : groups) ((JSONObject) row).put("enName", "New");
        });
        shop.fetchConfigs();

        PosterSticker poster = ShopFixture.io(() -> shop.dao.getPosterStickerById(21));
        assertEquals(9, poster.getPosition());
        // The position now comes from the new config, but the downloaded flag and local path from
        // the earlier download are kept.
        assertTrue(poster.isDownloaded());
        assertTrue(new File(poster.getLocalPath()).isFile());
        SplicingSticker splicing = ShopFixture.io(() -> shop.dao.getSplicingStickerById(21));
        assertEquals(9, splicing.getPosition());
        assertTrue(new File(splicing.getLocalPath()).isFile());
        FreeSticker free = ShopFixture.io(() -> shop.dao.getFreeSticker(31));
        assertEquals(9, free.getPosition());
        assertTrue(new File(free.getLocalPath()).isFile());
        StickerItem group = ShopFixture.io(() -> shop.dao.getStickerGroup(1));
        assertEquals(9, group.getSortIndex());
        assertTrue(group.isDownloaded());
        assertTrue(new File(group.getLocalPath()).isFile());
        // The refetch leaves the group's download progress unchanged.
        assertEquals(cute.getDownloadProgress(), group.getDownloadProgress());
        assertEquals("New", ShopFixture.io(() -> shop.dao.getPosterGroup(2)).getEnName());
        assertEquals("New", ShopFixture.io(() -> shop.dao.getSplicingGroup(2)).getEnName());
        assertEquals("New", ShopFixture.io(() -> shop.dao.getFreeGroupById(1)).getEnName());
        assertEquals("2", preferences.getString("stickerversionCode", null));
    }

    @Test
    public void aConfigForANewerSchemaAsksForAnUpdateUnlessThisOneStillServes() throws Exception {
        serve(config -> {
            // With noUpdateSqlLiteVersionCode at 11, the fetch sets the flag and applies nothing:
            // no group row is added and no version is stored.
            config.put("sqlLiteVersionCode", 99);
            config.put("noUpdateSqlLiteVersionCode", 11);
        });
        shop.fetchConfigs();
        // The default is false, so the assertion passes only if the worker wrote true.
        assertTrue(preferences.getBoolean("needUpdate", false));
        assertNull(ShopFixture.io(() -> shop.dao.getStickerGroup(1)));
        assertNull(preferences.getString("stickerversionCode", null));

        serve(config -> {
            config.put("sqlLiteVersionCode", 99);
            // The schema code stays the same and only noUpdateSqlLiteVersionCode drops to 10; that
            // is enough for the fetch to apply the configs.
            config.put("noUpdateSqlLiteVersionCode", 10);
        });
        shop.fetchConfigs();
        // The default is true here, so passing needs an explicit false written by the worker.
        assertFalse(preferences.getBoolean("needUpdate", true));
        assertEquals("cute", ShopFixture.io(() -> shop.dao.getStickerGroup(1)).getFileName());
    }
}
