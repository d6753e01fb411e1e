/*
 * Installs a fake content provider under the MediaStore authority. It records each update it
 * receives as the row id and the trash value, and it returns a row count that the tests can set. A
 * proxy MediaDataSource answers null to every call, so only the provider's traffic is observed.
 * The tests trash and then restore one image, check that an update touching no rows leaves the
 * item alone, and check the listener calls of a permanent delete.
 */
package app.media.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import app.gallery.ProgressListener;
import app.media.dao.MediaDataSource;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recycle bin: trashing and restoring go through MediaStore's trash flag of each item's row; deleting for good ends with the listener told. */
@RunWith(RobolectricTestRunner.class)
public class MediaProcessorTest {
    /**
     * Static because Robolectric creates the provider instance itself, so the tests reach its
     * records only through the class. Only the first test clears it.
     */
    static final List<String> updates = new ArrayList<>();
    /**
     * The row count returned by every update. A test that changes it sets it back in a finally
     * block, so later tests see one row again.
     */
    static int rowsFound = 1;

    public static class FakeMediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) {
            // The last path segment is the item id, so each entry reads like "7 trashed=1".
            updates.add(uri.getLastPathSegment() + " trashed=" + values.getAsInteger(MediaStore.MediaColumns.IS_TRASHED));
            return rowsFound;
        }
    }

    private static MediaDataSource dao() {
        // Every call answers null, so any database write the processor makes has no effect.
        return (MediaDataSource) Proxy.newProxyInstance(MediaDataSource.class.getClassLoader(),
                new Class<?>[]{MediaDataSource.class}, (proxy, method, args) -> null);
    }

    @Test
    public void trashingAndRestoringFlagTheRowAndTheItem() {
        // Registers the fake for MediaStore.AUTHORITY, so the application's ContentResolver routes
        // media URIs to it. Each test registers it again.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        updates.clear();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        MediaProcessor processor = new MediaProcessor(dao(), resolver);
        ImageItem image = new ImageItem();
        image.setId(7);
        image.setMimeType("image/jpeg");

        // Each call returns the items whose row the provider reported as updated; here the
        // provider reports one row.
        List<MediaItem> trashed = processor.updateMedia(Collections.singletonList(image), null);
        assertEquals(1, trashed.size());
        assertTrue(image.isRecycled());
        List<MediaItem> restored = processor.syncMedia(Collections.singletonList(image), null);
        assertEquals(1, restored.size());
        assertFalse(image.isRecycled());
        // The same row gets trashed=1 and then trashed=0, in call order.
        assertEquals(java.util.Arrays.asList("7 trashed=1", "7 trashed=0"), updates);
    }

    @Test
    public void anItemWithoutARowIsNotTrashed() {
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        // The provider now reports zero rows changed, so the processor has no row to flag.
        rowsFound = 0;
        try {
            ImageItem image = new ImageItem();
            image.setId(8);
            List<MediaItem> trashed = new MediaProcessor(dao(), RuntimeEnvironment.getApplication().getContentResolver())
                    .updateMedia(Collections.singletonList(image), null);
            assertTrue(trashed.isEmpty());
            assertFalse(image.isRecycled());
        } finally {
            rowsFound = 1;
        }
    }

    @Test
    public void deletingForeverTellsTheListenerItIsDone() {
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        ImageItem image = new ImageItem();
        image.setId(9);
        final StringBuilder progress = new StringBuilder();
        ProgressListener listener = new ProgressListener() {
            @Override public void onStart(int total) { progress.append("of ").append(total).append(' '); }
            @Override public void onItemDone(int i) { progress.append(i).append(' '); }
            @Override public void onComplete() { progress.append("done"); }
        };
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The same resolver goes both to the constructor and to deleteForever.
        new MediaProcessor(dao(), resolver).deleteForever(Collections.singletonList(image), listener, resolver);
        // With one item, onStart gets 1, onItemDone gets 1, and then onComplete runs.
        assertEquals("of 1 1 done", progress.toString());
    }
}
