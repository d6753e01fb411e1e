/*
 * Runs a FlagUpdateTask over two images. The first is not yet featured and the second already is.
 * Both data sources are recording proxies, and a listener writes its callbacks into a string. The
 * recorder logs only calls whose first argument is a list, as the method name and the list size,
 * so the assertions see how many items reached each write and in what order.
 */
package app.media.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.gallery.ProgressListener;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Marking media as favourites: only items whose flag changes are written and announced, then the batch completes. */
@RunWith(RobolectricTestRunner.class)
public class FlagUpdateTaskTest {
    /**
     * Both proxies share this list, so its entries follow the order of calls across the two data
     * sources.
     */
    private final List<String> calls = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        // Any interface method answers false if it returns a primitive boolean and null otherwise.
        // Java throws NullPointerException when a proxy returns null for any other primitive type,
        // so only boolean and reference-returning methods can be answered here.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (args != null && args.length > 0 && args[0] instanceof List) {
                calls.add(method.getName() + ":" + ((List<?>) args[0]).size());
            }
            return method.getReturnType() == boolean.class ? false : null;
        });
    }

    private static ImageItem image(long id, boolean featured) {
        ImageItem item = new ImageItem();
        item.setId(id);
        item.setFeatured(featured);
        return item;
    }

    @Test
    public void onlyChangedItemsAreWrittenAndAnnounced() {
        ImageItem plain = image(1, false);
        ImageItem already = image(2, true);
        final StringBuilder progress = new StringBuilder();
        ProgressListener listener = new ProgressListener() {
            @Override public void onStart(int total) { progress.append("of ").append(total).append(' '); }
            @Override public void onItemDone(int i) { progress.append(i).append(' '); }
            @Override public void onComplete() { progress.append("done"); }
        };
        new FlagUpdateTask(recorder(app.media.dao.MediaDataSource.class), Arrays.<MediaItem>asList(plain, already),
                true, recorder(com.fenvaro.photos.gallery.data.GalleryDataSource.class), listener).run();

        // Only the image whose flag was false is counted: one item is written and one is
        // announced, and the write comes before the announcement.
        assertEquals(Arrays.asList("updateImages:1", "notifyMediaChanged:1"), calls);
        // Progress still covers both items: onStart gets 2, and onItemDone gets 1 and then 2,
        // including the item that was skipped.
        assertEquals("of 2 1 2 done", progress.toString());
        assertTrue(already.isFeatured());
    }
}
