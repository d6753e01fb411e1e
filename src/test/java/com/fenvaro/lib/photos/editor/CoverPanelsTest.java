package com.fenvaro.lib.photos.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.layers.PosterBackgroundLayer;
import app.photo.GalleryEditorCallback;
import app.resource.ViewIds;

import com.fenvaro.lib.photos.editor.view.CategoryPosterCoverFragment;
import com.fenvaro.lib.photos.stickershop.ShopFixture;
import com.fenvaro.lib.photos.stickershop.activity.ShopDetailActivity;
import com.fenvaro.lib.photos.stickershop.fragment.StickerShopFragment;

import editor.adapter.SplicingCoverAdapter;

import sticker.ui.PosterBackgroundAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kx.photo.editor.effect.R;
import kx.photo.editor.effect.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Cover packs downloaded from the shop are listed in the poster and splicing editors' cover panels
 * (each with the bundled template of its place), and a tap on one applies it to the editor's layer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CoverPanelsTest {
    private final ShopFixture shop = new ShopFixture();

    @Before
    public void setUp() throws Exception {
        shop.start().fetchConfigs();
    }

    @After
    public void tearDown() throws Exception {
        shop.stop();
    }

    /** Starts the editor in the mode on two pictures as the gallery does. */
    private PhotoEditorActivity open(String mode) throws Exception {
        Activity gallery = EditorTestStart.caller();
        new GalleryEditorCallback().startEditor(gallery, EditorTestStart.pictures(gallery, mode, 2), 0, mode, -1);
        PhotoEditorActivity editor = EditorTestStart.start(gallery, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return editor;
    }

    @Test
    public void aDownloadedPosterIsListedAndATapAppliesIt() throws Exception {
        // The group's two served covers, downloaded.
        for (long id : new long[]{21, 22}) shop.download(ShopFixture.io(() -> shop.dao.getPosterStickerById(id)));
        PhotoEditorActivity editor = open("poster");

        editor.panelListener.onPosterTheme(true);
        assertTrue(ShopFixture.await(() -> editor.posterCoverFragment.posterItems.size() == 2));
        CategoryPosterCoverFragment panel = editor.posterCoverFragment;
        String first = ShopFixture.io(() -> shop.dao.getPosterStickerById(21).getPath());
        String path = ShopFixture.io(() -> shop.dao.getPosterStickerById(22).getPath());
        assertEquals(first, panel.posterItems.get(0).getSticker().getPath());
        assertEquals(path, panel.posterItems.get(1).getSticker().getPath());
        assertTrue(ShopFixture.await(() -> panel.posterAdapter.getItemCount() == 2));
        // The first opening applies the first cover (the editor's own template) and slides the panel away.
        assertEquals(first, PhotoEditorActivity.getSelectPath(editor));

        // The poster menu shows the panel again; a tap on the second cover puts its template on the poster layer.
        editor.panelListener.onPosterTheme(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        EditorTestStart.clickEntry(panel.posterRecycler, 1);
        assertSame(panel.posterItems.get(1).getData(), editor.lightTool.posterShape);
        assertEquals(2, editor.lightTool.elements.size());
        assertSame(editor.lightTool.posterShape.getPathShapes().get(1), editor.lightTool.elements.get(1).shape);
        // The cover's picture is drawn over the poster: one cover layer, now holding the second cover.
        List<PosterBackgroundLayer> covers = new ArrayList<>();
        editor.editorConfig.getLayerStack().forEach(layer -> { if (layer instanceof PosterBackgroundLayer) covers.add((PosterBackgroundLayer) layer); });
        assertEquals(1, covers.size());
        assertEquals(path, covers.get(0).path);
        assertTrue(ShopFixture.await(() -> covers.get(0).drawable != null));
        // The editor keeps the cover as its selection, which the panel is opened on next time.
        assertEquals(path, PhotoEditorActivity.getSelectPath(editor));
    }

    @Test
    public void aPosterAppliedFromTheHomeShopOpensThePosterEditorOnItsCover() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StickerShopFragment shopPage = (StickerShopFragment) home.getSupportFragmentManager().findFragmentById(R.id.homeShopContainer);
        // The home shop's "2 Pic" poster tab lists the two-picture posters once the server's config
        // is in; a tap on one opens its detail.
        EditorTestStart.clickEntry(shopPage.posterRecyclerView, 2);
        RecyclerView grid = shopPage.pagerAdapter.getItem(0).getView().findViewById(ViewIds.poster_shop_recycler);
        assertTrue(ShopFixture.await(() -> grid.getAdapter().getItemCount() == 2));
        long tapped = ((PosterBackgroundAdapter) grid.getAdapter()).items.get(0).getId();
        EditorTestStart.clickEntry(grid, 0);
        shadowOf(home).getNextStartedActivityForResult();
        ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(ShopFixture.await(() -> detail.detailFragment.posterItem != null));

        // Its download from the stand-in server applies it: the gallery picks the two pictures.
        detail.findViewById(ViewIds.shop_detail_download).performClick();
        assertTrue(ShopFixture.await(() -> shadowOf(detail).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        shadowOf(detail).getNextStartedActivity();
        ArrayList<Uri> pictures = EditorTestStart.pictures(detail, "shop", 2);
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("key-select-uris", pictures));

        // The poster editor opens on the two pictures and draws the chosen cover on its cover layer.
        PhotoEditorActivity editor = EditorTestStart.start(detail, true);
        String cover = ShopFixture.io(() -> shop.dao.getPosterStickerById(tapped).getPath());
        assertTrue(ShopFixture.await(() -> editor.posterBackgroundLayer != null && cover.equals(editor.posterBackgroundLayer.path)
                && editor.posterBackgroundLayer.drawable != null));
        assertEquals(pictures, editor.imageUris);
    }

    @Test
    public void aDownloadedSplicingIsListedAndATapAppliesIt() throws Exception {
        shop.download(ShopFixture.io(() -> shop.dao.getSplicingStickerById(21)));
        shop.download(ShopFixture.io(() -> shop.dao.getSplicingStickerById(22)));
        PhotoEditorActivity editor = open("splicing");

        editor.panelListener.onSplicingTheme(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView list = editor.splicingCoverFragment.getView().findViewById(EditorResourceIds.editor_splicing_recycler);
        SplicingCoverAdapter adapter = (SplicingCoverAdapter) list.getAdapter();
        assertTrue(ShopFixture.await(() -> adapter.items.size() == 2));
        String path = ShopFixture.io(() -> shop.dao.getSplicingStickerById(22).getPath());
        assertEquals(path, adapter.items.get(1).getSticker().getPath());

        EditorTestStart.clickEntry(list, 1);
        assertSame(adapter.items.get(1).getShape(), editor.splicingController.shape);
        assertEquals(2, editor.splicingController.elements.size());
        assertSame(editor.splicingController.shape.getPaths().get(1), editor.splicingController.elements.get(1).path);
        // The cover's picture lies over the splicing on its cover layer, the one the text tool writes to.
        assertTrue(editor.editorConfig.getLayerStack().contains(editor.canvasController));
        assertEquals(path, editor.canvasController.path);
        assertTrue(ShopFixture.await(() -> editor.canvasController.drawable != null));
    }
}
