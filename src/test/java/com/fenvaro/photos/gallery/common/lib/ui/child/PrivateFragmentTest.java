/*
 * Adds the private album page to the file-manager home, inserts one private and one favourite
 * image straight into the repository's Room database, reloads the page and checks that only the
 * private one is listed. The class also offers two helpers to other tests. syncedRepository waits,
 * through the looper polling of settle, until the repository singleton exists and has finished
 * loading. io runs a Room call on a fresh worker thread and blocks for its answer.
 */
package com.fenvaro.photos.gallery.common.lib.ui.child;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.media.dao.MediaDataSource;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.home.LibFileManagerHomeActivity;
import com.fenvaro.photos.gallery.simple.PickerTest;
import com.fenvaro.photos.gallery.simple.data.GalleryRepository;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The private album lists the items moved to private, not the favourites. */
@RunWith(RobolectricTestRunner.class)
public class PrivateFragmentTest {
    private final PickerTest store = new PickerTest();

    @Before
    public void putImages() throws Exception {
        store.putImages();
    }

    @After
    public void dropRepository() throws Exception {
        store.dropRepository();
    }

    /**
     * Package-private so other tests in this package can wait the same way: up to 80 rounds of
     * looper idle plus a 50 ms sleep, about 4 s, then one last idle.
     */
    static void settle(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The repository once its first sync with the MediaStore is over. */
    public static GalleryRepository syncedRepository() throws Exception {
        // The singleton sits in a static field named instance, so it is read by reflection with a
        // null receiver.
        Field f = GalleryRepository.class.getDeclaredField("instance");
        f.setAccessible(true);
        settle(() -> {
            try {
                // Ready means the field is set and not loading; while the field is null, the poll
                // just keeps going.
                return f.get(null) != null && !((GalleryRepository) f.get(null)).isLoading();
            } catch (IllegalAccessException e) {
                // IllegalAccessException is checked and a BooleanSupplier cannot throw it, so it
                // is wrapped.
                throw new AssertionError(e);
            }
        });
        // Once the 4 s budget runs out, the field is returned as it stands, which may still be
        // null or loading.
        return (GalleryRepository) f.get(null);
    }

    /** Room answers off the main thread only. */
    public static <T> T io(Callable<T> call) throws Exception {
        // Each call starts a new thread. get blocks the caller until the call finishes and
        // rethrows its exception wrapped in ExecutionException.
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        return task.get();
    }

    /**
     * Fields derive from the id: image(8) gets the path /sdcard/DCIM/Camera/8.jpg and a date taken
     * of 8000 ms.
     */
    private static ImageItem image(long id) {
        ImageItem item = new ImageItem(id);
        item.setPath("/sdcard/DCIM/Camera/" + id + ".jpg");
        item.setMimeType("image/jpeg");
        item.setDateTaken(id * 1000);
        return item;
    }

    @Test
    public void listsThePrivateItemNotTheFavourite() throws Exception {
        LibFileManagerHomeActivity home = Robolectric.buildActivity(LibFileManagerHomeActivity.class).setup().get();
        // commitNow attaches the page synchronously, so its view exists before the rows are
        // inserted and reloaded.
        PrivateFragment page = PrivateFragment.Companion.createFragment();
        home.getSupportFragmentManager().beginTransaction()
                .add(app.gallery.res.IdRes.child_fragment_container, page).commitNow();
        ImageItem hidden = image(8);
        hidden.setPrivate(true);
        ImageItem liked = image(9);
        liked.setFavorite(true);
        MediaDataSource dao = syncedRepository().getDatabase().mediaDao();
        // A Callable must return a value, so the insert lambda returns null.
        io(() -> { dao.insertImages(Arrays.asList(hidden, liked)); return null; });

        // Reloaded after the insert so the page queries the new rows.
        page.reloadAll();
        settle(() -> !page.getMediaItems().isEmpty());
        List<Long> ids = new ArrayList<>();
        for (MediaItem item : page.getMediaItems()) ids.add(item.getId());
        // The list must be exactly [8]: the favourite 9 is left out, and so is every image seeded
        // by the fixture.
        assertEquals(Arrays.asList(8L), ids);
    }
}
