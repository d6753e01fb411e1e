/*
 * Hosts StickerFragment, the editor's sticker panel, in a minimal activity that stands in for the
 * editor, after the fixture has fetched configs and downloaded the cute group. setUp waits until
 * the panel's pager has two pages: page 0 is the custom sticker page and page 1 is the cute group.
 * The tests pick a sticker from the group grid, turn a picture into a custom sticker through the
 * cutout dialog, and return a group from the shop. Each test checks what reaches the host.
 */
package com.fenvaro.lib.photos.stickershop.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.resource.ViewIds;
import app.room.entity.Sticker;

import com.fenvaro.cutout.CutoutDialogFragment;
import com.fenvaro.lib.photos.stickershop.ShopFixture;
import com.fenvaro.lib.photos.stickershop.activity.StickerShopActivity;

import controller.BaseController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The editor's sticker panel: downloaded stickers by group, and the shop it opens for a group. */
@RunWith(RobolectricTestRunner.class)
public class StickerFragmentTest {
    /** Stands for the editor, which takes the stickers picked in the panel. */
    public static class EditorHost extends AppCompatActivity implements BaseController {
        /**
         * Every sticker handed to the host by either callback, in call order; the tests read it to
         * see what the panel passed on.
         */
        final List<Sticker> picked = new ArrayList<>();

        /**
         * Both sticker callbacks record the same way, so a test does not depend on which one the
         * panel calls.
         */
        @Override public void addSticker(Sticker sticker, int type) { picked.add(sticker); }
        @Override public void onStickerClick(Sticker sticker, int position) { picked.add(sticker); }
        @Override public void onCancel() { }
        @Override public void onConfirm() { }
        @Override public void closeFragment(Fragment fragment) { }
    }

    private final ShopFixture shop = new ShopFixture();
    private EditorHost editor;
    private StickerFragment panel;

    @Before
    public void setUp() throws Exception {
        shop.start().fetchConfigs();
        // The group is downloaded before the panel is built, so the panel finds it among the
        // downloaded groups.
        shop.downloadGroup("cute");
        editor = Robolectric.buildActivity(EditorHost.class).setup().get();
        panel = StickerFragment.newInstance(null, false, true);
        // commitNow attaches the panel at once, so its views exist when the wait below starts.
        editor.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        assertTrue(ShopFixture.await(() -> panel.viewPager.getAdapter().getCount() == 2));
    }

    @After
    public void tearDown() throws Exception {
        shop.stop();
    }

    @Test
    public void showsAGroupsStickersAndHandsThePickToTheEditor() throws Exception {
        // The panel opens on the group page, not on the custom page at index 0.
        assertEquals(1, panel.viewPager.getCurrentItem());
        // Fetches page 1's fragment from the adapter to reach its grid.
        Fragment page = (Fragment) panel.pagerAdapter.instantiateItem(panel.viewPager, 1);
        assertTrue(ShopFixture.await(() -> page.getView() != null
                && ((RecyclerView) page.getView().findViewById(ViewIds.sticker_show_list)).getChildCount() == 2));
        RecyclerView grid = page.getView().findViewById(ViewIds.sticker_show_list);
        grid.getChildAt(0).performClick();
        // The first grid cell hands sticker 101 to the host.
        assertEquals(101, editor.picked.get(0).getId());
    }

    @Test
    public void aPickedPictureIsCutOutIntoACustomSticker() throws Exception {
        panel.viewPager.setCurrentItem(0, false);
        StickerCustomShowFragment custom = (StickerCustomShowFragment) panel.pagerAdapter.instantiateItem(panel.viewPager, 0);
        assertTrue(ShopFixture.await(() -> custom.getView() != null));
        String picture = new File("stubs/server/photolib/cute_cover.png").getAbsolutePath();
        // Acts as the picker's answer: the fragment gets one file path under key-select-paths and
        // responds by showing the cutout dialog in its child fragment manager.
        custom.onActivityResult(3, Activity.RESULT_OK, new Intent().putStringArrayListExtra("key-select-paths", new ArrayList<>(Arrays.asList(picture))));
        assertTrue(ShopFixture.await(() -> custom.getChildFragmentManager().findFragmentByTag("CutoutDialogFragment") != null));
        CutoutDialogFragment cutout = (CutoutDialogFragment) custom.getChildFragmentManager().findFragmentByTag("CutoutDialogFragment");

        // The cutout's save callback is called directly with only the path given, and the host
        // must then receive a sticker whose local path is that picture.
        cutout.callback.onCutoutSaved(null, picture, null);
        assertEquals(picture, editor.picked.get(0).getLocalPath());
    }

    @Test
    public void groupPickedInTheShopComesBackToThePanel() throws Exception {
        panel.getView().findViewById(ViewIds.sticker_shop).performClick();
        ShadowActivity host = shadowOf(editor);
        // Peeking leaves the start on record; the shop is opened for a result so that its answer
        // can come back.
        Intent shopIntent = host.peekNextStartedActivityForResult().intent;
        assertEquals(StickerShopActivity.class.getName(), shopIntent.getComponent().getClassName());

        // Moving to page 0 first makes the move back to page 1 observable.
        panel.viewPager.setCurrentItem(0, false);
        host.receiveResult(shopIntent, Activity.RESULT_OK, new Intent().putExtra("key-group-name", "cute"));
        // The wait's result is not checked here; the assertion below does that check.
        ShopFixture.await(() -> panel.viewPager.getCurrentItem() == 1);
        assertEquals(1, panel.viewPager.getCurrentItem());
    }
}
