package com.fenvaro.photos.gallery.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.fenvaro.photos.gallery.CGallery;
import com.fenvaro.photos.gallery.simple.PickerTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The gallery home as CGallery opens it: its photos grid shows the images PickerTest's MediaStore holds. */
@RunWith(RobolectricTestRunner.class)
public class GalleryHomeTest {
    private final PickerTest store = new PickerTest();

    @Before
    public void putImages() throws Exception {
        store.putImages();
    }

    @After
    public void dropRepository() throws Exception {
        store.dropRepository();
    }

    private static RecyclerView findGrid(View view) {
        if (view instanceof RecyclerView && view.getId() == app.resource3.ViewIds.media_item_recycler_view
                && ((RecyclerView) view).getAdapter() != null
                && ((RecyclerView) view).getAdapter().getItemCount() >= 3) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void startHomeActivityShowsTheMediaStoreImages() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CGallery.Companion.startHomeActivity(caller, true);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(LibCameraHomeActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("key-full-screen", false));
        Activity home = Robolectric.buildActivity(LibCameraHomeActivity.class, intent).setup().get();
        View root = home.getWindow().getDecorView();
        for (int i = 0; i < 60 && findGrid(root) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(findGrid(root) != null);
    }

    /** The home's albums tab lists the MediaStore's folders; a tap opens the album's media over the home. */
    @Test
    public void albumsTabOpensAnAlbum() throws Exception {
        androidx.appcompat.app.AppCompatActivity home = Robolectric.buildActivity(LibCameraHomeActivity.class).setup().get();
        ((com.google.android.material.tabs.TabLayout) home.findViewById(app.gallery.res.IdRes.home_tab)).getTabAt(1).select();
        View camera = null;
        for (int i = 0; i < 60 && camera == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            RecyclerView list = home.findViewById(app.gallery.resources.ViewIds.album_list);
            for (int j = 0; list != null && j < list.getChildCount(); j++) {
                android.widget.TextView title = list.getChildAt(j).findViewById(app.gallery.resources.ViewIds.album_item_title);
                if ("Camera".contentEquals(title.getText())) camera = list.getChildAt(j);
            }
        }
        camera.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.Fragment opened = home.getSupportFragmentManager().findFragmentById(app.gallery.res.IdRes.child_fragment_container);
        assertTrue(opened instanceof com.fenvaro.photos.gallery.common.lib.ui.child.AlbumChildFragment);
        assertEquals("Camera", ((com.fenvaro.photos.gallery.data.bean.AlbumItem) opened.requireArguments().getParcelable("key-album-item")).getAlbumName());
    }

    /** Issue 4 job 4: the home's search item opens the search bar, which finds a picture by its name. */
    @Test
    public void searchItemFindsAPictureByName() throws Exception {
        Activity home = Robolectric.buildActivity(LibCameraHomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        for (int i = 0; i < 60 && findGrid(root) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        androidx.appcompat.widget.Toolbar toolbar = home.findViewById(app.gallery.res.IdRes.home_toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(app.gallery.res.IdRes.action_search, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.EditText) home.findViewById(app.gallery.resources.ViewIds.edt_search)).setText("IMG2");
        android.widget.ListView list = home.findViewById(android.R.id.list);
        for (int i = 0; i < 60 && list.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("img2.jpg (1)", list.getAdapter().getItem(0));
    }
}
