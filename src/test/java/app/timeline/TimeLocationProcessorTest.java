/*
 * Builds a TimeLocationProcessor from two images and one video and checks the yearly groups it
 * returns and the group that loadItem finds for a key. The image() helper gives an ImageItem only
 * an id and a taken date.
 */
package app.timeline;

import static org.junit.Assert.assertEquals;

import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search by date: the media held in memory, one group per year, newest year first. */
@RunWith(RobolectricTestRunner.class)
public class TimeLocationProcessorTest {
    // Mid-June noon UTC of 2023 and 2024.
    private static final long Y2023 = 1686830400000L;
    private static final long Y2024 = 1718452800000L;

    private static ImageItem image(long id, long taken) {
        ImageItem item = new ImageItem(id);
        item.setDateTaken(taken);
        return item;
    }

    @Test
    public void groupsTheMediaByYearAndFindsAYearsMedia() {
        VideoItem clip = new VideoItem(3);
        // The clip is taken 1000 ms after image 1, so 2023 holds two items and 2024 only image 2.
        clip.setDateTaken(Y2023 + 1000);
        TimeLocationProcessor processor = new TimeLocationProcessor(
                Arrays.asList(image(1, Y2023), image(2, Y2024)), Arrays.asList(clip));

        List<TimeLocationItem> years = processor.getItems();
        assertEquals(2, years.size());
        assertEquals("2024", years.get(0).getKey());
        assertEquals(1, years.get(0).getCount());
        assertEquals("2023", years.get(1).getKey());
        // The 2023 group's cover is expected to be the video, id 3, rather than image 1.
        assertEquals(3L, years.get(1).getCoverItem().getId());

        // loadItem gets a new item that carries only the key "2023" and returns the group holding
        // both 2023 items.
        TimeLocationItem found = processor.loadItem(new TimeLocationItem(0, "2023", "2023"));
        assertEquals(2, found.getCount());
    }
}
