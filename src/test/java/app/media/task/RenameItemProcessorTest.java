/*
 * A fake provider under the MediaStore authority does three things. It keeps the display name of
 * the last update, answers every insert with id 5 appended to the given URI, and logs the id of
 * each deleted row. The tests create their files in the app cache directory, and photo builds an
 * image item with id 5 that points at such a file. The tests cover a rename the row accepts, a
 * rename it refuses, moving an album's photo into a new folder, and copying a photo into an album
 * whose bucket id must follow its path.
 */
package app.media.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import app.media.dao.MediaDataSource;
import com.fenvaro.photos.gallery.data.GalleryDataSource;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Renaming: MediaStore takes the new name first, then the file follows; the item passed in keeps its name. Moving to another album keeps a row the provider reuses; a copy joins the album it went into. */
@RunWith(RobolectricTestRunner.class)
public class RenameItemProcessorTest {
    /**
     * Holds the display name of the most recent update. It is null until an update arrives and is
     * never reset.
     */
    static String newName;
    /**
     * The row count returned by update. Zero makes the rename refused, and the test restores it to
     * one in a finally block.
     */
    static int rows = 1;
    /**
     * Only the move test clears this, just before it runs.
     */
    static final List<String> deleted = new ArrayList<>();

    public static class FakeMediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Always answers id 5, the same id that photo gives its items, so a row inserted for a
         * moved file carries the old row's id.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, 5); }
        @Override public int delete(Uri uri, String s, String[] a) { deleted.add(uri.getLastPathSegment()); return 1; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) {
            newName = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
            return rows;
        }
    }

    private static MediaDataSource dao() {
        return (MediaDataSource) Proxy.newProxyInstance(MediaDataSource.class.getClassLoader(),
                new Class<?>[]{MediaDataSource.class}, (proxy, method, args) -> null);
    }

    /**
     * Uses the file's own name as the display name and its path as the item path. The id 5 matches
     * the insert answer.
     */
    private static ImageItem photo(File file) {
        ImageItem item = new ImageItem();
        item.setId(5);
        item.setMimeType("image/jpeg");
        item.setDisplayName(file.getName());
        item.setPath(file.getPath());
        return item;
    }

    @Test
    public void theRowAndTheFileTakeTheNewName() throws Exception {
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File file = new File(dir, "old.jpg");
        assertTrue(file.createNewFile());
        ImageItem item = photo(file);
        File target = new File(dir, "new.jpg");

        // renameItem returns a separate item with the new name; the test checks at the end that
        // the argument keeps "old.jpg".
        MediaItem renamed = new RenameItemProcessor(dao(), RuntimeEnvironment.getApplication().getContentResolver())
                .renameItem(item, "new.jpg", target.getPath());
        assertEquals("new.jpg", renamed.getDisplayName());
        // The update carried the new display name. The file was then moved, not copied, because
        // the old path no longer exists.
        assertEquals("new.jpg", newName);
        assertTrue(target.exists());
        assertFalse(file.exists());
        assertEquals("old.jpg", item.getDisplayName());
    }

    @Test
    public void aRefusedRowLeavesTheFileAlone() throws Exception {
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        // Makes the update report that no row changed.
        rows = 0;
        try {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "keep.jpg");
            assertTrue(file.createNewFile());
            // When the update is refused, renameItem returns null and the file keeps its old name.
            assertNull(new RenameItemProcessor(dao(), RuntimeEnvironment.getApplication().getContentResolver())
                    .renameItem(photo(file), "x.jpg", new File(file.getParent(), "x.jpg").getPath()));
            assertTrue(file.exists());
        } finally {
            rows = 1;
        }
    }

    @Test
    public void aMovedPhotoWhoseRowIsReusedKeepsThatRow() throws Exception {
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        deleted.clear();
        File old = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Old");
        // mkdirs returns false when the folder already exists in the cache directory, and
        // isDirectory accepts that case.
        assertTrue(old.mkdirs() || old.isDirectory());
        File file = new File(old, "a.jpg");
        assertTrue(file.createNewFile());
        AlbumItem album = new AlbumItem();
        album.setName("Old");
        album.setPath(old.getPath());
        GalleryDataSource data = (GalleryDataSource) Proxy.newProxyInstance(GalleryDataSource.class.getClassLoader(),
                new Class<?>[]{GalleryDataSource.class}, (proxy, method, args) -> null);

        // run() performs the move on the test thread, so the file checks below see its result.
        new AlbumMoveProcessor(album, "New", RuntimeEnvironment.getApplication().getContentResolver(),
                data, Collections.<MediaItem>singletonList(photo(file)), dao(), null).run();
        // The photo ends up in a sibling folder named New next to Old, keeping its file name.
        assertTrue(new File(old.getParentFile(), "New/a.jpg").exists());
        // The insert answered with the photo's own id 5, and no delete reached the provider, so
        // that row stays in place.
        assertEquals(Collections.emptyList(), deleted);
    }

    @Test
    public void aCopiedPhotoJoinsTheAlbumItWasCopiedInto() throws Exception {
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        File trip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Trip");
        // b.jpg is never created on disk. The copy reads its bytes from the stream registered for
        // the item's content URI.
        ImageItem item = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "b.jpg"));
        // Robolectric's shadow resolver serves this one-byte stream when the item's content URI is
        // opened.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(item.getContentUri(), new ByteArrayInputStream(new byte[]{1}));
        AlbumItem album = new AlbumItem();
        album.setPath(trip.getPath());
        List<MediaItem> cached = new ArrayList<>();
        // Collects every list handed to refreshMedia. Every other call answers null.
        GalleryDataSource data = (GalleryDataSource) Proxy.newProxyInstance(GalleryDataSource.class.getClassLoader(),
                new Class<?>[]{GalleryDataSource.class}, (proxy, method, args) -> {
                    if (method.getName().equals("refreshMedia")) cached.addAll((List<MediaItem>) args[0]);
                    return null;
                });

        new MediaCopyProcessor(dao(), RuntimeEnvironment.getApplication().getContentResolver(), data)
                .copyToExistAlbum(Collections.<MediaItem>singletonList(item), album, null);
        // The data source finds an album's media by the hash of its lower-cased path.
        assertEquals(trip.getPath().toLowerCase(Locale.ROOT).hashCode(), cached.get(0).getBucketId());
    }
}
