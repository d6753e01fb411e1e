/*
 * Starts HomeActivity on a fixed 360 by 640 dp xhdpi screen with native graphics and reaches its
 * shop fragment in the home shop container. setUp starts the fixture without fetching configs, so
 * the lists are expected to fill from what the home screen does when it starts. The list helper
 * switches the pager to a page, waits for that page's view, then waits until its list holds and
 * lays out a given number of packs. The tests cover the four lists, the empty sticker page when
 * the server is down, and posters and splicing packs opened and downloaded from the shared detail
 * page. They also cover a sticker download that fails and is retried.
 */
package com.fenvaro.lib.photos.stickershop.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resource.ViewIds;
import app.room.entity.SplicingSticker;

import com.fenvaro.lib.photos.stickershop.ShopFixture;
import com.fenvaro.lib.photos.stickershop.activity.ShopDetailActivity;
import com.fenvaro.lib.photos.stickershop.activity.StickerShowActivity;

import java.io.File;
import java.time.Duration;

import kx.photo.editor.effect.R;
import kx.photo.editor.effect.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stub.download.DownloadServer;

/**
 * The shop of the home screen: from the program's start its four pages list the packs of the
 * download host's configs, and a pack is opened and downloaded from there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StickerShopFragmentTest {
    private final ShopFixture shop = new ShopFixture();
    private HomeActivity home;
    private StickerShopFragment shopFragment;

    @Before
    public void setUp() throws Exception {
        shop.start();
    }

    @After
    public void tearDown() throws Exception {
        shop.stop();
    }

    private void startHome() {
        // Home is started inside each test, so a test can stop the server before the shop loads.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shopFragment = (StickerShopFragment) home.getSupportFragmentManager().findFragmentById(R.id.homeShopContainer);
    }

    /** The list of a shop page, once it holds the given number of packs. */
    private RecyclerView list(int page, int listId, int packs) throws Exception {
        // Switching without smooth scrolling moves to the page at once.
        shopFragment.centerViewPager.setCurrentItem(page, false);
        assertTrue(ShopFixture.await(() -> shopFragment.pagerAdapter.getItem(page).getView() != null));
        RecyclerView list = shopFragment.pagerAdapter.getItem(page).getView().findViewById(listId);
        // Both the adapter count and the attached child count must reach packs, so the rows exist
        // as views and not only as data.
        assertTrue(ShopFixture.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == packs
                && list.getChildCount() == packs));
        return list;
    }

    @Test
    public void listsTheServersPosterSplicingBackgroundAndStickerPacks() throws Exception {
        startHome();
        // The pages by index are 0 posters, 1 splicing, 2 backgrounds and 3 stickers, and each has
        // its own list id.
        assertEquals(4, shopFragment.pagerAdapter.getCount());
        list(0, ViewIds.poster_shop_recycler, 2);
        list(1, ViewIds.splicing_shop_recycler, 2);
        list(2, ViewIds.free_shop_recycler, 1);
        list(3, ViewIds.sticker_shop_list, 1);
    }

    @Test
    public void withoutTheServerTheStickersPageSaysItHasNoPacks() throws Exception {
        // The server is stopped before home starts, so the stickers page never receives any packs.
        shop.server.stop();
        startHome();
        shopFragment.centerViewPager.setCurrentItem(3, false);
        assertTrue(ShopFixture.await(() -> shopFragment.pagerAdapter.getItem(3).getView() != null));
        TextView tips = shopFragment.pagerAdapter.getItem(3).getView().findViewById(ViewIds.sticker_shop_tips);
        assertTrue(ShopFixture.await(() -> tips.getVisibility() == View.VISIBLE));
        assertEquals("No sticker packs yet", tips.getText().toString());
        // The tip is shown in white text as well as with its wording.
        assertEquals(Color.WHITE, tips.getCurrentTextColor());
    }

    @Test
    public void aHotPosterDownloadedFromItsDetailAsksForAsManyPicturesAsItHasPlaces() throws Exception {
        startHome();
        // The "Hot" list takes a poster's picture count from its id's first digit.
        RecyclerView list = list(0, ViewIds.poster_shop_recycler, 2);
        list.getChildAt(0).performClick();
        // Opening a poster from home records a for-result start, which is discarded here; the
        // detail page is then built from the next started intent.
        shadowOf(home).getNextStartedActivityForResult();
        ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(ShopFixture.await(() -> detail.detailFragment.posterItem != null));
        // Downloading from the detail page asks for pictures, so the picker is started for a
        // result; the wait only peeks, which leaves the record in place for the read below.
        detail.findViewById(ViewIds.shop_detail_download).performClick();
        assertTrue(ShopFixture.await(() -> shadowOf(detail).peekNextStartedActivityForResult() != null));
        // The first hot poster asks for 2 pictures, so under the rule above its id starts with the
        // digit 2.
        assertEquals(2, shadowOf(detail).getNextStartedActivityForResult().intent.getIntExtra("args-max-select-count", 0));
    }

    @Test
    public void aSplicingPackShowsItsPictureAndDownloadsFromItsDetail() throws Exception {
        startHome();
        RecyclerView list = list(1, ViewIds.splicing_shop_recycler, 2);
        ImageView thumbnail = list.getChildAt(0).findViewById(ViewIds.iv_poster_shop_preview);
        // The thumbnail must show the pack's picture, which the fixture compares by file name.
        assertTrue(ShopFixture.await(() -> ShopFixture.shows(thumbnail, "splicing_2_1.png")));

        list.getChildAt(0).performClick();
        // The detail page is built from the intent that the row click started.
        Intent intent = shadowOf(home).getNextStartedActivity();
        ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
        ImageView picture = detail.findViewById(ViewIds.shop_detail_image);
        assertTrue(ShopFixture.await(() -> ShopFixture.shows(picture, "splicing_2_1.png")));
        detail.findViewById(ViewIds.shop_detail_download).performClick();
        // Waits until the record with id 21, the pack clicked in the first row, is marked
        // downloaded; its file must then hold data.
        assertTrue(ShopFixture.await(() -> ShopFixture.io(() -> shop.dao.getSplicingStickerById(21)).isDownloaded()));
        SplicingSticker downloaded = ShopFixture.io(() -> shop.dao.getSplicingStickerById(21));
        assertTrue(new File(downloaded.getLocalPath()).length() > 0);
    }

    @Test
    public void aFailedStickerDownloadSaysSoAndIsRetriedAndThePackKeepsItsCover() throws Exception {
        startHome();
        RecyclerView list = list(3, ViewIds.sticker_shop_list, 1);
        list.getChildAt(0).performClick();
        StickerShowActivity detail = Robolectric.buildActivity(StickerShowActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TextView download = detail.findViewById(ViewIds.sticker_detail_download);
        TextView title = detail.findViewById(ViewIds.sticker_detail_title);
        // Before any attempt the button reads Download, and the title, once loaded, is white.
        assertEquals("Download", download.getText().toString());
        assertTrue(ShopFixture.await(() -> "cute".contentEquals(title.getText())));
        assertEquals(Color.WHITE, title.getCurrentTextColor());

        // The server is stopped only now, after the page has loaded the group, so only the
        // download fails.
        shop.server.stop();
        download.performClick();
        View progress = detail.findViewById(ViewIds.sticker_detail_download_progress);
        // Progress shows at once on click; after the failure it is hidden again, the download
        // button returns and a toast reports the failure.
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertTrue(ShopFixture.await(() -> download.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals("Download failed ", ShadowToast.getTextOfLatestToast());

        // A new server on the stub root lets the retry succeed.
        shop.server = DownloadServer.start(new File("stubs/server"));
        // A second passes on the detail page's main looper before the retry click.
        shadowOf(detail.getMainLooper()).idleFor(Duration.ofSeconds(1));
        download.performClick();
        View use = detail.findViewById(ViewIds.sticker_detail_use);
        assertTrue(ShopFixture.await(() -> use.getVisibility() == View.VISIBLE));
        assertTrue(ShopFixture.io(() -> shop.dao.findStickerGroupByFileName("cute")).isDownloaded());

        // The home list shows the downloaded pack with its cover.
        shadowOf(home.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ImageView cover = list.getChildAt(0).findViewById(ViewIds.sticker_adapter_shop_img);
        // Row 0 of the list held since the start must now show the pack's cover image.
        assertTrue(ShopFixture.await(() -> ShopFixture.shows(cover, "cute_cover.png")));
    }
}
