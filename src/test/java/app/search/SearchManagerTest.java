/*
 * Builds a SearchManager over in-memory images and videos plus a proxy DAO. The DAO's
 * getImagesWithAddress returns the given images and its other list queries return empty lists. The
 * tests check how searchAll groups case-insensitive matches by name, label and country, and how
 * searchResult merges every match into one item.
 */
package app.search;

import static org.junit.Assert.assertEquals;

import app.gallery.model.SearchResultItem;
import app.media.dao.MediaDataSource;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gallery search: by name (and label), by place, by title; one group per matching text. */
@RunWith(RobolectricTestRunner.class)
public class SearchManagerTest {
    /**
     * taken becomes dateTaken, which decides the newest-first order.
     */
    private static ImageItem image(long id, String name, long taken) {
        ImageItem item = new ImageItem();
        item.setId(id);
        item.setDisplayName(name);
        item.setDateTaken(taken);
        return item;
    }

    /** A media database whose list queries answer the given images and no videos. */
    private static MediaDataSource dao(List<ImageItem> images) {
        // Any method that does not return a List gets null.
        return (MediaDataSource) Proxy.newProxyInstance(MediaDataSource.class.getClassLoader(),
                new Class<?>[]{MediaDataSource.class},
                (proxy, method, args) -> method.getName().equals("getImagesWithAddress") ? images
                        : List.class.equals(method.getReturnType()) ? Collections.emptyList() : null);
    }

    @Test
    public void findsMediaByNameLabelAndPlace() {
        ImageItem beach = image(1, "Beach.jpg", 3000);
        ImageItem other = image(2, "beach.jpg", 2000);
        ImageItem city = image(3, "city.jpg", 1000);
        city.setCountryName("Spain");
        city.setAddress("Calle 1");
        VideoItem video = new VideoItem();
        video.setId(4);
        video.setDisplayName("clip.mp4");
        video.setLabel("beach trip");
        SearchManager search = new SearchManager(Arrays.asList(beach, other, city),
                Collections.singletonList(video), dao(Arrays.asList(beach, other, city)));

        // The query's case differs from every stored text, so matching ignores case.
        List<SearchResultItem> found = search.searchAll("BEACH");
        // Three groups come back. Beach.jpg and beach.jpg stay apart, since the first group holds
        // one image, and the video's label "beach trip" is the third group.
        assertEquals(3, found.size());
        assertEquals("Beach.jpg", found.get(0).getTitle());
        assertEquals(1, found.get(0).getImageCount());
        assertEquals("beach trip", found.get(2).getTitle());
        assertEquals(1, found.get(2).getVideoCount());

        // Only city carries "Spain", reached through the address query; its group has type 1.
        List<SearchResultItem> places = search.searchAll("spain");
        assertEquals(1, places.size());
        assertEquals(1, places.get(0).getType());
        assertEquals("Spain", places.get(0).getTitle());
    }

    @Test
    public void theMergedResultHoldsEachItemOnceNewestFirst() {
        ImageItem beach = image(1, "beach.jpg", 1000);
        beach.setLabel("beach");
        ImageItem newer = image(2, "beach2.jpg", 5000);
        SearchManager search = new SearchManager(Arrays.asList(beach, newer),
                Collections.emptyList(), dao(Collections.emptyList()));
        // beach.jpg matches by name and label, and beach2.jpg matches by name; the merge keeps
        // each item once.
        SearchResultItem all = search.searchResult("beach");
        // Type -1 marks the merged result.
        assertEquals(-1, all.getType());
        assertEquals(2, all.getCount());
        assertEquals(2, all.getImageCount());
        // newer, taken at 5000, comes before beach, taken at 1000.
        assertEquals(newer, all.getMediaList().get(0));
    }
}
