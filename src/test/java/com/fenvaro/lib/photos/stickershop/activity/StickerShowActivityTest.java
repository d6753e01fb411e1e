package com.fenvaro.lib.photos.stickershop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.resource.ViewIds;
import app.room.entity.Sticker;
import app.room.entity.StickerItem;

import com.fenvaro.lib.photos.stickershop.ShopFixture;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A sticker group picked in the shop: its detail page, then its download from the server. */
@RunWith(RobolectricTestRunner.class)
public class StickerShowActivityTest {
    private final ShopFixture shop = new ShopFixture();

    @Before
    public void setUp() throws Exception {
        shop.start().seed();
    }

    @After
    public void tearDown() throws Exception {
        shop.stop();
    }

    private StickerShowActivity open() {
        Intent intent = new Intent(shop.context, StickerShowActivity.class).putExtra("key-group-name", "cute");
        ActivityController<StickerShowActivity> controller = Robolectric.buildActivity(StickerShowActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void showsGroupAndDownloadsItsStickers() throws Exception {
        StickerShowActivity activity = open();
        TextView title = activity.findViewById(ViewIds.sticker_detail_title);
        assertTrue(ShopFixture.await(() -> "cute".contentEquals(title.getText())));
        activity.findViewById(ViewIds.sticker_detail_download).performClick();

        assertTrue(ShopFixture.await(() -> activity.findViewById(ViewIds.sticker_detail_use).getVisibility() == View.VISIBLE));
        StickerItem group = ShopFixture.io(() -> shop.dao.getStickerGroupByFileName2("cute"));
        assertTrue(group.isDownloaded());
        List<Sticker> stickers = ShopFixture.io(() -> shop.dao.queryStickersByGroup("cute"));
        assertEquals(2, stickers.size());
        for (Sticker sticker : stickers) {
            assertTrue(sticker.isDownloaded());
            assertTrue(new File(sticker.getLocalPath()).length() > 0);
        }
    }

    @Test
    public void withoutGroupNameFinishes() {
        StickerShowActivity activity = Robolectric.buildActivity(StickerShowActivity.class, new Intent(shop.context, StickerShowActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
    }
}
