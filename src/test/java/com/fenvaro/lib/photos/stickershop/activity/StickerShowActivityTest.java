/*
 * Tests StickerShowActivity, the detail page for one sticker group, which is opened with the group
 * name under key-group-name. open() builds the page for the cute group after the fixture has
 * fetched its configs. The tests check the title and sticker count, and that the page finishes
 * without a group name. They follow the download-then-use path that opens the gallery picker and
 * passes the picked picture on to the editor. They also check a download that fails because the
 * server's sticker list is malformed.
 */
package com.fenvaro.lib.photos.stickershop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import android.content.Intent;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import android.view.View;
import android.widget.TextView;

import app.resource.ViewIds;

import com.fenvaro.lib.photos.stickershop.ShopFixture;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.download.DownloadServer;

/** The page HomeActivity opens for a sticker group picked in the shop. */
@RunWith(RobolectricTestRunner.class)
public class StickerShowActivityTest {
    private final ShopFixture shop = new ShopFixture();

    @Before
    public void setUp() throws Exception {
        shop.start().fetchConfigs();
    }

    @After
    public void tearDown() throws Exception {
        shop.stop();
    }

    private StickerShowActivity open() {
        // Opens the page for the cute group by name, under the same extra key the sticker shop
        // returns.
        Intent intent = new Intent(shop.context, StickerShowActivity.class).putExtra("key-group-name", "cute");
        return Robolectric.buildActivity(StickerShowActivity.class, intent).setup().get();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void showsThePickedGroup() throws Exception {
        StickerShowActivity activity = open();
        TextView title = activity.findViewById(ViewIds.sticker_detail_title);
        TextView introduction = activity.findViewById(ViewIds.sticker_detail_introduction);
        // The title fills in after start, so it is awaited; the introduction then reads 2
        // stickers, one for each sticker in the cute group.
        assertTrue(ShopFixture.await(() -> "cute".contentEquals(title.getText())));
        assertEquals("2 stickers", introduction.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.sticker_detail_download).getVisibility());

        assertTrue(com.fenvaro.lib.photos.editor.EditorTestStart.showsWord(activity.findViewById(ViewIds.sticker_detail_close)));
        // Clicking close finishes the page directly.
        activity.findViewById(ViewIds.sticker_detail_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutGroupNameFinishes() {
        // Without key-group-name the page has nothing to show and finishes during setup.
        StickerShowActivity activity = Robolectric.buildActivity(StickerShowActivity.class, new Intent(shop.context, StickerShowActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void useButtonPicksAPictureAndOpensTheEditorWithTheGroup() throws Exception {
        StickerShowActivity activity = open();
        // The use button only appears after a finished download, so the download comes first and
        // its end is awaited through the button's visibility.
        activity.findViewById(ViewIds.sticker_detail_download).performClick();
        View use = activity.findViewById(ViewIds.sticker_detail_use);
        assertTrue(ShopFixture.await(() -> use.getVisibility() == View.VISIBLE));

        // The app registers its picker: the use button opens the gallery.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // The use click starts the gallery for a result; the gallery is checked by class name
        // because it belongs to a different package.
        use.performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals("com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity", gallery.intent.getComponent().getClassName());

        // The picked picture opens the single editor with this group's stickers.
        Uri picked = Uri.parse("content://media/7");
        // The gallery's answer carries the picks as a parcelable list under key-select-uris.
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("key-select-uris", new ArrayList<>(Collections.singletonList(picked))));
        // Handling that result starts the editor with the group name and the same one-item list of
        // URIs.
        Intent editor = shadow.getNextStartedActivity();
        assertEquals("com.fenvaro.lib.photos.editor.PhotoEditorActivity", editor.getComponent().getClassName());
        assertEquals("cute", editor.getStringExtra("key_sticker_group_name"));
        // The lists are compared whole, so their size and order must both match.
        assertEquals(Collections.singletonList(picked), editor.getParcelableArrayListExtra("extra-image-uris"));
    }

    @Test
    public void aStickerListWithABadEntryFailsTheDownload() throws Exception {
        // The server's list of the group lacks the second sticker's position.
        File root = Files.createTempDirectory("server").toFile();
        // Only the group's sticker.json is written under the temp root, in the
        // photolib/STICKER/cute layout that the stub server's files use.
        File list = new File(root, "photolib/STICKER/cute/sticker.json");
        list.getParentFile().mkdirs();
        // The first entry has a position and the second lacks one, so a download that checks every
        // entry must fail as a whole.
        Files.write(list.toPath(), ("{\"versionCode\":\"1\",\"sticker\":[{\"id\":101,\"name\":\"cute_01.png\",\"position\":1,\"isSvg\":false},"
                + "{\"id\":102,\"name\":\"cute_02.png\",\"isSvg\":false}]}").getBytes(StandardCharsets.UTF_8));
        shop.server.stop();
        // The fixture's server is replaced by one rooted at the temp folder, so later requests
        // read this list.
        shop.server = DownloadServer.start(root);

        StickerShowActivity activity = open();
        View download = activity.findViewById(ViewIds.sticker_detail_download);
        download.performClick();
        // After the failure the download button is visible again, the use button stays hidden and
        // the group is not marked downloaded.
        assertTrue(ShopFixture.await(() -> download.getVisibility() == View.VISIBLE));
        assertFalse(activity.findViewById(ViewIds.sticker_detail_use).getVisibility() == View.VISIBLE);
        assertFalse(ShopFixture.io(() -> shop.dao.findStickerGroupByFileName("cute")).isDownloaded());
    }
}
