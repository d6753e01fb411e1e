package app.media.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import app.media.dao.MediaDataSource;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import java.io.File;
import java.lang.reflect.Proxy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Renaming: MediaStore takes the new name first, then the file follows; the item passed in keeps its name. */
@RunWith(RobolectricTestRunner.class)
public class RenameItemProcessorTest {
    static String newName;
    static int rows = 1;

    public static class FakeMediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) {
            newName = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
            return rows;
        }
    }

    private static MediaDataSource dao() {
        return (MediaDataSource) Proxy.newProxyInstance(MediaDataSource.class.getClassLoader(),
                new Class<?>[]{MediaDataSource.class}, (proxy, method, args) -> null);
    }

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

        MediaItem renamed = new RenameItemProcessor(dao(), RuntimeEnvironment.getApplication().getContentResolver())
                .renameItem(item, "new.jpg", target.getPath());
        assertEquals("new.jpg", renamed.getDisplayName());
        assertEquals("new.jpg", newName);
        assertTrue(target.exists());
        assertFalse(file.exists());
        assertEquals("old.jpg", item.getDisplayName());
    }

    @Test
    public void aRefusedRowLeavesTheFileAlone() throws Exception {
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        rows = 0;
        try {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "keep.jpg");
            assertTrue(file.createNewFile());
            assertNull(new RenameItemProcessor(dao(), RuntimeEnvironment.getApplication().getContentResolver())
                    .renameItem(photo(file), "x.jpg", new File(file.getParent(), "x.jpg").getPath()));
            assertTrue(file.exists());
        } finally {
            rows = 1;
        }
    }
}
