/*
 * Drives a SlideshowController over a ViewPager2 of three pages: an image, a video and an image.
 * Each tick advances Robolectric's main-looper clock by three seconds. The callback logs start and
 * stop so the tests can see when the show ends. With default settings the show visits each page
 * and stops after the last. With videos excluded it skips the video, wrapping when looping; in
 * random order it alternates between the two images.
 */
package app.slideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The detail screen's slideshow: one page per interval, filtered by kind, ending at the last page unless looping. */
@RunWith(RobolectricTestRunner.class)
public class SlideshowControllerTest {
    /**
     * The beans are empty; only their kind matters, and page 1 is the only video.
     */
    private final List<MediaItem> items = Arrays.asList(new ImageItem(), new VideoItem(), new ImageItem());
    private final StringBuilder calls = new StringBuilder();
    /**
     * setUp rebuilds the pager for every test, so each test starts on page 0 unless it moves the
     * pager itself.
     */
    private ViewPager2 pager;

    @Before
    public void setUp() {
        pager = new ViewPager2(RuntimeEnvironment.getApplication());
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = new View(parent.getContext());
                // -1 is MATCH_PARENT in both directions; ViewPager2 rejects pages that do not fill
                // it.
                view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                return new RecyclerView.ViewHolder(view) { };
            }
            @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) { }
            @Override public int getItemCount() { return items.size(); }
        });
    }

    private SlideshowController controller(SlideshowSettings settings) {
        return new SlideshowController(settings, pager, items, new SlideShowCallback() {
            @Override public void onStart() { calls.append("start "); }
            @Override public void onStop() { calls.append("stop"); }
        });
    }

    private void tick() {
        // In these tests each tick moves exactly one page, so three seconds lies between one and
        // two intervals.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void advancesEachIntervalAndStopsAfterTheLastPage() {
        SlideshowController show = controller(new SlideshowSettings());
        show.start();
        tick();
        assertEquals(1, pager.getCurrentItem());
        tick();
        assertEquals(2, pager.getCurrentItem());
        // The third tick finds no next page. The pager stays on 2 and stop is reported once.
        tick();
        assertEquals(2, pager.getCurrentItem());
        assertFalse(show.isRunning());
        assertEquals("start stop", calls.toString());
    }

    @Test
    public void imagesOnlyLeavesAVideoForTheFirstImageAndLoops() {
        SlideshowSettings settings = new SlideshowSettings();
        settings.containVideos = false;
        settings.loop = true;
        // The show starts on the video page.
        pager.setCurrentItem(1, false);
        SlideshowController show = controller(settings);
        show.start();
        tick();
        // From the video the show goes to the first image, page 0, not forward to page 2.
        assertEquals(0, pager.getCurrentItem());
        tick();
        assertEquals(2, pager.getCurrentItem());
        tick();
        // Looping wraps from page 2 back to 0, passing over the video.
        assertEquals(0, pager.getCurrentItem());
        // Stops the looping show so that no further page change remains scheduled.
        show.stop();
    }

    @Test
    public void randomOrderWithTwoImagesMovesOffTheSecond() {
        SlideshowSettings settings = new SlideshowSettings();
        settings.containVideos = false;
        settings.randomOrder = true;
        // Only pages 0 and 2 are eligible. Starting on 2, a move off the current page has exactly
        // one target each time, so the random sequence is fixed.
        pager.setCurrentItem(2, false);
        SlideshowController show = controller(settings);
        show.start();
        tick();
        assertEquals(0, pager.getCurrentItem());
        tick();
        assertEquals(2, pager.getCurrentItem());
        show.stop();
    }
}
