/*
 * Drives PosterShopActivity under Robolectric against the fixture's download server and database.
 * Each test starts the fixture, loads its configs, opens the shop for the posterCollage2 group and
 * waits until the grid shows two rows. The first row's poster id is kept so that stored() can read
 * that poster back from the database after a click. Tests then click either the first row's
 * download icon or the row itself. They check the stored record, the file on disk, the row's
 * download overlay, and the intents and results passed between the shop, its detail page and the
 * caller.
 */
package com.fenvaro.lib.photos.stickershop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.resource.ViewIds;
import app.room.entity.PosterSticker;

import com.fenvaro.lib.photos.stickershop.ShopFixture;

import java.io.File;

import sticker.ui.PosterBackgroundAdapter;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The poster shop the editor's poster panel opens: download a poster, open its detail page. */
@RunWith(RobolectricTestRunner.class)
public class PosterShopActivityTest {
    private final ShopFixture shop = new ShopFixture();
    private PosterShopActivity activity;
    private RecyclerView grid;
    /**
     * Id of the poster in the grid's first row, taken from the adapter's item list in setUp; every
     * database check in these tests reads this one poster.
     */
    private long first;

    @Before
    public void setUp() throws Exception {
        // Configs are fetched before the activity is built, so the shop has poster data to list
        // once it starts.
        shop.start().fetchConfigs();
        Intent intent = new Intent(shop.context, PosterShopActivity.class).putExtra("groupName", "posterCollage2");
        activity = Robolectric.buildActivity(PosterShopActivity.class, intent).setup().get();
        grid = activity.findViewById(ViewIds.poster_shop_recycler);
        // Waits until both rows are attached; every test's getChildAt(0) relies on row 0 existing,
        // and assertTrue makes setUp fail if the rows never appear.
        assertTrue(ShopFixture.await(() -> grid.getChildCount() == 2));
        first = ((PosterBackgroundAdapter) grid.getAdapter()).items.get(0).getId();
    }

    @After
    public void tearDown() throws Exception {
        shop.stop();
    }

    private PosterSticker stored() throws Exception {
        // Runs on each call, so each check sees the record as it is stored at that moment rather
        // than a copy taken earlier.
        return ShopFixture.io(() -> shop.dao.getPosterStickerById(first));
    }

    @Test
    public void downloadsAPosterToTheDevice() throws Exception {
        View row = grid.getChildAt(0);
        // Before a download the row shows its download overlay; the click goes to the icon inside
        // it, because a click on the row itself opens the detail page instead.
        assertEquals(View.VISIBLE, row.findViewById(ViewIds.rl_poster_shop_download).getVisibility());
        row.findViewById(ViewIds.iv_poster_shop_download).performClick();

        assertTrue(ShopFixture.await(() -> stored().isDownloaded()));
        File file = new File(stored().getLocalPath());
        // The local file must have the same length as the served file: the server root is
        // stubs/server, and the record's download path is relative to its photolib folder.
        assertEquals(new File("stubs/server/photolib/" + stored().getDownloadPath()).length(), file.length());
        // Row 0 is fetched anew on each poll, and its overlay must end up GONE, not merely
        // INVISIBLE.
        assertTrue(ShopFixture.await(() -> grid.getChildAt(0).findViewById(ViewIds.rl_poster_shop_download).getVisibility() == View.GONE));
    }

    @Test
    public void reportsAFailedDownload() throws Exception {
        // With the server stopped before the click, the download request cannot reach it, so this
        // test runs the failure path.
        shop.server.stop();
        grid.getChildAt(0).findViewById(ViewIds.iv_poster_shop_download).performClick();

        // The expected toast text keeps its trailing space, so only an exact match passes.
        assertTrue(ShopFixture.await(() -> "Download failed ".equals(ShadowToast.getTextOfLatestToast())));
        // After the failure the record is still not downloaded and the overlay stays visible, so
        // the download can be tried again.
        assertFalse(stored().isDownloaded());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(ViewIds.rl_poster_shop_download).getVisibility());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void opensThePosterDetail() throws Exception {
        // A click on the row outside the download icon starts the detail page for a poster that is
        // not yet downloaded.
        grid.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());

        // The recorded intent is replayed into a new activity, since Robolectric only records a
        // started activity and does not launch it.
        ShopDetailActivity page = Robolectric.buildActivity(ShopDetailActivity.class, detail).setup().get();
        // The detail fragment fills its poster item after start, and that item must be the poster
        // stored under the first row's id.
        assertTrue(ShopFixture.await(() -> page.detailFragment.posterItem != null));
        assertEquals(stored().getFileName(), page.detailFragment.posterItem.getFileName());
        assertEquals(View.VISIBLE, page.findViewById(ViewIds.shop_detail_download).getVisibility());
        assertTrue(com.fenvaro.lib.photos.editor.EditorTestStart.showsWord(page.findViewById(ViewIds.shop_detail_close)));
    }

    @Test
    public void appliesADownloadedPosterBackToTheEditor() throws Exception {
        grid.getChildAt(0).findViewById(ViewIds.iv_poster_shop_download).performClick();
        assertTrue(ShopFixture.await(() -> stored().isDownloaded()));
        // After the download, the row click starts the detail page for a result, so its intent is
        // read from the for-result record.
        grid.getChildAt(0).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult detail = shadow.getNextStartedActivityForResult();

        // Opened from the editor: apply returns the poster's file to the shop, not to the gallery.
        ShopDetailActivity page = Robolectric.buildActivity(ShopDetailActivity.class, detail.intent).setup().get();
        View apply = page.findViewById(ViewIds.shop_detail_download_progress);
        assertTrue(ShopFixture.await(() -> apply.getVisibility() == View.VISIBLE));
        // Moves the shadowed clock a second ahead before the click, so time-based code sees that
        // much time passed since the page opened.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        apply.performClick();
        // Apply finishes the detail page with RESULT_OK instead of opening another screen.
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        // The shop hands the file and the poster's one-based position back to the editor.
        shadow.receiveResult(detail.intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        // Feeding the detail's result back makes the shop finish as well, passing on the stored
        // local path.
        assertTrue(activity.isFinishing());
        assertEquals(stored().getLocalPath(), shadow.getResultIntent().getStringExtra("posterPath"));
        // The poster in row 0 comes back as position 1.
        assertEquals(1, shadow.getResultIntent().getIntExtra("posterPosition", 0));
    }
}
