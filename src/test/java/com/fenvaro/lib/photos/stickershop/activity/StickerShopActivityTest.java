/*
 * Runs StickerShopActivity under Robolectric with the fixture's server and database, loading the
 * configs before each test. One test walks the whole flow inside a single activity: the one-row
 * pack list, the detail view opened in place, the download, the records and files written for the
 * pack and its stickers, and the result returned when the pack is used. The other test recreates
 * the activity and counts the list fragments that the fragment manager holds afterwards.
 */
package com.fenvaro.lib.photos.stickershop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.resource.ViewIds;
import app.room.entity.Sticker;

import com.fenvaro.lib.photos.stickershop.ShopFixture;
import com.fenvaro.lib.photos.stickershop.fragment.StickerGroupShopFragment;
import com.fenvaro.lib.photos.stickershop.view.DownLoadProgressView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The sticker shop the editor's sticker panel opens for a result: pick a pack, download it from
 * the server, use it.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerShopActivityTest {
    private final ShopFixture shop = new ShopFixture();

    @Before
    public void setUp() throws Exception {
        shop.start().fetchConfigs();
    }

    @After
    public void tearDown() throws Exception {
        shop.stop();
    }

    @Test
    public void pickDownloadAndUseAPack() throws Exception {
        // Started without extras, the list shows every pack in the configs, which here is a single
        // pack named cute.
        StickerShopActivity activity = Robolectric.buildActivity(StickerShopActivity.class, new Intent(shop.context, StickerShopActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(ViewIds.sticker_shop_list);
        assertTrue(ShopFixture.await(() -> list.getChildCount() == 1));
        TextView name = list.getChildAt(0).findViewById(ViewIds.sticker_adapter_shop_name);
        assertEquals("cute", name.getText().toString());

        list.getChildAt(0).performClick();
        // The row click brings the detail view into this same activity, so the download button is
        // looked up on the activity, and only after the wait.
        assertTrue(ShopFixture.await(() -> activity.findViewById(ViewIds.sticker_detail_download) != null));
        activity.findViewById(ViewIds.sticker_detail_download).performClick();
        DownLoadProgressView progress = activity.findViewById(ViewIds.sticker_detail_download_progress);
        // The progress view becomes visible as part of the click itself, before any download work
        // has finished.
        assertEquals(View.VISIBLE, progress.getVisibility());

        View use = activity.findViewById(ViewIds.sticker_detail_use);
        assertTrue(ShopFixture.await(() -> use.getVisibility() == View.VISIBLE));
        // The group record and both of its sticker records are marked downloaded, and every
        // sticker's file must hold data.
        assertTrue(ShopFixture.io(() -> shop.dao.findStickerGroupByFileName("cute")).isDownloaded());
        List<Sticker> stickers = ShopFixture.io(() -> shop.dao.queryStickersByGroup("cute"));
        assertEquals(2, stickers.size());
        for (Sticker sticker : stickers) {
            assertTrue(sticker.isDownloaded());
            assertTrue(new File(sticker.getLocalPath()).length() > 0);
        }

        // Runs the main-looper work due within the next second before the pack is used.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        use.performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The group name goes back under key-group-name, the key that the sticker panel test feeds
        // back as the shop's result.
        assertEquals("cute", shadow.getResultIntent().getStringExtra("key-group-name"));
    }

    @Test
    public void aRecreatedShopShowsOneListWithItsToolbar() throws Exception {
        ActivityController<StickerShopActivity> controller = Robolectric.buildActivity(StickerShopActivity.class, new Intent(shop.context, StickerShopActivity.class)).setup();
        // As after a rotation: the fragment manager restores the shop list.
        controller.recreate();
        StickerShopActivity activity = controller.get();
        // Runs pending main-thread work so the recreated activity's fragments are attached before
        // they are counted.
        shadowOf(activity.getMainLooper()).idle();

        List<StickerGroupShopFragment> lists = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StickerGroupShopFragment) lists.add((StickerGroupShopFragment) fragment);
        }
        // Exactly one list must remain: a restored fragment plus a newly added one would make the
        // count two, and the remaining list must still show its toolbar.
        assertEquals(1, lists.size());
        assertEquals(View.VISIBLE, lists.get(0).requireView().findViewById(ViewIds.sticker_shop_toolbar).getVisibility());
    }
}
