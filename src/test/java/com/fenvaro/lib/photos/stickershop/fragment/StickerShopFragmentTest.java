package com.fenvaro.lib.photos.stickershop.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.resource.ViewIds;

import com.fenvaro.lib.photos.stickershop.ShopFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shop page of the home screen: its four pages list the packs download-db holds. */
@RunWith(RobolectricTestRunner.class)
public class StickerShopFragmentTest {
    private final ShopFixture shop = new ShopFixture();

    @Before
    public void setUp() throws Exception {
        shop.start().seed();
    }

    @After
    public void tearDown() throws Exception {
        shop.stop();
    }

    private static int items(StickerShopFragment shopFragment, int page, int listId) throws Exception {
        shopFragment.centerViewPager.setCurrentItem(page, false);
        ShopFixture.await(() -> shopFragment.pagerAdapter.getItem(page).getView() != null);
        View pageView = shopFragment.pagerAdapter.getItem(page).getView();
        RecyclerView list = pageView.findViewById(listId);
        ShopFixture.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void listsPosterSplicingBackgroundAndStickerPacks() throws Exception {
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        StickerShopFragment shopFragment = new StickerShopFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shopFragment).commitNow();

        assertEquals(4, shopFragment.pagerAdapter.getCount());
        assertEquals(1, items(shopFragment, 0, ViewIds.poster_shop_recycler));
        assertEquals(1, items(shopFragment, 1, ViewIds.splicing_shop_recycler));
        assertEquals(1, items(shopFragment, 2, ViewIds.free_shop_recycler));
        assertEquals(1, items(shopFragment, 3, ViewIds.sticker_shop_list));
    }
}
