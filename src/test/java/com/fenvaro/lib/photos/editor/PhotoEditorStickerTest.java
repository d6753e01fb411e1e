package com.fenvaro.lib.photos.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.layers.StickerLayer;
import app.resource.ViewIds;

import com.fenvaro.lib.photos.download.remote.DownLoadStickerWork;
import com.fenvaro.lib.photos.editor.layers.elements.StickerElement;
import com.fenvaro.lib.photos.stickershop.ShopFixture;
import com.fenvaro.lib.photos.stickershop.activity.StickerShopActivity;
import com.fenvaro.lib.photos.stickershop.fragment.StickerFragment;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A sticker pack downloaded from the shop is applied in the open editor through its sticker panel. */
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
    public void aStickerOfADownloadedPackPickedInThePanelJoinsThePicture() throws Exception {
        shop.start().seed();
        WorkManager workManager = WorkManager.getInstance(shop.context);
        DownLoadStickerWork.enqueueGroup(shop.context, "cute");
        assertTrue(ShopFixture.await(() -> {
            List<WorkInfo> infos = workManager.getWorkInfosByTag("cute").get();
            return infos.size() == 1 && infos.get(0).getState() == WorkInfo.State.SUCCEEDED;
        }));

        // The home screen starts the single editor on a picture with the sticker tool (function type 5).
        Activity home = EditorTestStart.caller();
        EditorTestStart.launchSingle(home, EditorTestStart.write(home, "picked.png", EditorTestStart.picture()),
                builder -> builder.setCategoryFunctionType(5));
        PhotoEditorActivity editor = EditorTestStart.start(home, true);
        assertTrue(ShopFixture.await(() -> editor.stickerPanel != null && editor.stickerPanel.viewPager != null
                && editor.stickerPanel.viewPager.getAdapter().getCount() == 2));

        StickerFragment panel = editor.stickerPanel;
        // The panel's shop hands the downloaded group back to the panel, which shows its page.
        panel.getView().findViewById(ViewIds.sticker_shop).performClick();
        Intent shopIntent = shadowOf(editor).peekNextStartedActivityForResult().intent;
        assertEquals(StickerShopActivity.class.getName(), shopIntent.getComponent().getClassName());
        shadowOf(editor).receiveResult(shopIntent, Activity.RESULT_OK, new Intent().putExtra("key-group-name", "cute"));
        assertEquals(1, panel.viewPager.getCurrentItem());
        androidx.fragment.app.Fragment page = (androidx.fragment.app.Fragment) panel.pagerAdapter.instantiateItem(panel.viewPager, 1);
        assertTrue(ShopFixture.await(() -> page.getView() != null
                && ((RecyclerView) page.getView().findViewById(ViewIds.sticker_show_list)).getChildCount() == 2));
        // Its thumbnails show the downloaded stickers.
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
    }
}
