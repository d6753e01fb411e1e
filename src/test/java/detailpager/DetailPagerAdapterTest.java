/*
 * Robolectric test of DetailPagerAdapter inside a real ViewPager2 in a bare FragmentActivity. It
 * builds three image items and passes do-nothing proxies for the two listener interfaces. It then
 * moves to the second page and finds that page's fragment by the f-plus-id tag. Last, it removes
 * that item and checks that refreshIds drops its id and keeps the others.
 */
package detailpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;
import app.gallery.listener.DetailControl;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The detail pager: one page per item, keyed by the item's id, so pages follow items when the list changes. */
@RunWith(RobolectricTestRunner.class)
public class DetailPagerAdapterTest {
    /**
     * Each item gets a distinct id and a matching jpeg path; the ids 11, 12 and 13 are what
     * getItemId and the fragment tags expose.
     */
    private static ImageItem image(long id) {
        ImageItem item = new ImageItem();
        item.setId(id);
        item.setMimeType("image/jpeg");
        item.setPath("/sdcard/DCIM/" + id + ".jpg");
        return item;
    }

    @SuppressWarnings("unchecked")
    private static <T> T nothing(Class<T> type) {
        // Answers each interface method with false for boolean, 0 for int and null for anything
        // else, so the adapter holds listeners that do nothing.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? false
                        : method.getReturnType() == int.class ? 0 : null);
    }

    @Test
    public void swipingShowsTheNextItemsPageAndRemovedItemsLoseTheirs() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<MediaItem> items = new ArrayList<>(Arrays.asList(image(11), image(12), image(13)));
        DetailPagerAdapter adapter = new DetailPagerAdapter(activity.getSupportFragmentManager(), activity.getLifecycle(),
                items, nothing(DetailControl.class), nothing(DismissFrameLayout.DismissListener.class));
        ViewPager2 pager = new ViewPager2(activity);
        // FragmentStateAdapter needs the pager to have an id before it can host page fragments in
        // it.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        pager.setAdapter(adapter);
        ShadowLooper.idleMainLooper();

        assertEquals(12L, adapter.getItemId(1));
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        // FragmentStateAdapter tags each page fragment with f followed by getItemId, so f12 is the
        // page of item id 12.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("f12");
        assertTrue(page instanceof DetailItemFragment);

        items.remove(1);
        // Once item 12 is removed, the ids are rebuilt from the list: 12 is gone and 13 is kept,
        // even though 13 moved from position 2 to position 1.
        adapter.refreshIds();
        assertFalse(adapter.containsItem(12L));
        assertTrue(adapter.containsItem(13L));
    }
}
