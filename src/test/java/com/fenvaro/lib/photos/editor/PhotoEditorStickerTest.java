package com.fenvaro.lib.photos.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.layers.StickerLayer;
import app.resource.ViewIds;

import com.fenvaro.lib.photos.editor.layers.elements.StickerElement;
import com.fenvaro.lib.photos.stickershop.ShopFixture;
import com.fenvaro.lib.photos.stickershop.activity.StickerShowActivity;
import com.fenvaro.lib.photos.stickershop.fragment.StickerFragment;
import com.fenvaro.lib.photos.stickershop.fragment.StickerShopFragment;

import java.time.Duration;
import java.util.ArrayList;

import kx.photo.editor.effect.R;
import kx.photo.editor.effect.activity.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** A sticker pack downloaded and applied from home's shop opens the editor on its sticker panel, whose stickers join the picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoEditorStickerTest {
    private final ShopFixture shop = new ShopFixture();

    @After
    public void tearDown() throws Exception {
        shop.stop();
    }

    @Test
    public void aStickerOfAPackAppliedFromTheHomeShopIsListedInThePanelAndJoinsThePicture() throws Exception {
        shop.start();
        // Home's shop, its Stickers tab: the server's "cute" pack; a tap opens its detail.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StickerShopFragment shopPage = (StickerShopFragment) home.getSupportFragmentManager().findFragmentById(R.id.homeShopContainer);
        shopPage.centerTabLayout.getTabAt(3).select();
        assertTrue(ShopFixture.await(() -> shopPage.pagerAdapter.getItem(3).getView() != null));
        RecyclerView packs = shopPage.pagerAdapter.getItem(3).getView().findViewById(ViewIds.sticker_shop_list);
        assertTrue(ShopFixture.await(() -> packs.getChildCount() == 1));
        EditorTestStart.clickEntry(packs, 0);
        shadowOf(home).getNextStartedActivityForResult();
        StickerShowActivity detail = Robolectric.buildActivity(StickerShowActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        // Download, then Apply: the gallery picks a picture and the editor opens on it.
        detail.findViewById(ViewIds.sticker_detail_download).performClick();
        View use = detail.findViewById(ViewIds.sticker_detail_use);
        assertTrue(ShopFixture.await(() -> use.getVisibility() == View.VISIBLE));
        // Apply takes no tap within half a second of the last one.
        shadowOf(detail.getMainLooper()).idleFor(Duration.ofSeconds(1));
        use.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        shadowOf(detail).getNextStartedActivity();
        ArrayList<Uri> picked = EditorTestStart.pictures(detail, "picked", 1);
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("key-select-uris", picked));
        PhotoEditorActivity editor = EditorTestStart.start(detail, true);

        // The sticker panel opens on the pack's tab, which shows its icon, and its page lists the two stickers.
        assertTrue(ShopFixture.await(() -> editor.stickerPanel != null && editor.stickerPanel.viewPager != null
                && editor.stickerPanel.viewPager.getAdapter().getCount() == 2));
        StickerFragment panel = editor.stickerPanel;
        assertEquals(1, panel.viewPager.getCurrentItem());
        assertTrue(ShopFixture.await(() -> panel.tabList.getChildCount() == 2));
        ImageView icon = panel.tabList.getChildAt(1).findViewById(ViewIds.sticker_tab_item_img);
        assertTrue(ShopFixture.await(() -> ShopFixture.shows(icon, "cute_cover.png")));
        androidx.fragment.app.Fragment page = (androidx.fragment.app.Fragment) panel.pagerAdapter.instantiateItem(panel.viewPager, 1);
        assertTrue(ShopFixture.await(() -> page.getView() != null
                && ((RecyclerView) page.getView().findViewById(ViewIds.sticker_show_list)).getChildCount() == 2));
        // Its thumbnails show the downloaded stickers; a tap puts one on the picture.
        ImageView thumbnail = ((RecyclerView) page.getView().findViewById(ViewIds.sticker_show_list)).getChildAt(0)
                .findViewById(ViewIds.sticker_item_img);
        assertTrue(ShopFixture.await(() -> ShopFixture.shows(thumbnail, "cute_01.png")));
        ((RecyclerView) page.getView().findViewById(ViewIds.sticker_show_list)).getChildAt(0).performClick();

        StickerLayer layer = null;
        for (int i = 0; i < editor.editorConfig.getLayerStack().size(); i++) {
            if (editor.editorConfig.getLayerStack().get(i) instanceof StickerLayer) {
                layer = (StickerLayer) editor.editorConfig.getLayerStack().get(i);
            }
        }
        assertEquals(1, layer.getElementList().size());
        StickerLayer added = layer;
        assertTrue(ShopFixture.await(() -> added.getElementList().get(0).drawable != null));
        // The sticker shows at its own size, centred on the picture's layer, not over the whole picture.
        StickerElement sticker = added.getElementList().get(0);
        RectF bounds = sticker.getDisplayBounds();
        assertEquals(sticker.drawable.getIntrinsicWidth(), bounds.width(), 0.5f);
        assertEquals(sticker.drawable.getIntrinsicHeight(), bounds.height(), 0.5f);
        assertEquals(added.getWidth() / 2f, bounds.centerX(), 0.5f);
        assertEquals(added.getHeight() / 2f, bounds.centerY(), 0.5f);
        // OK closes the panel and brings the toolbar with its save back (opened before the first layout, it stayed hidden).
        panel.confirmButton.performClick();
        EditorTestStart.idle(30);
        assertTrue(editor.toolbar.getHeight() > 0 && editor.toolbar.findViewById(R.id.editor_toolbarMenuSave).isShown());
    }
}
