/*
 * Calls the gallery view model's two count helpers directly on hand-built data, with no screen
 * involved. computeAlbumData must count only albums flagged as counted and record the index of the
 * marked album. computeMediaCounts must count image and video rows separately and leave any other
 * row type out.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel;

import static org.junit.Assert.assertEquals;

import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.GalleryItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem2;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import media.MediaData;
import model.AlbumData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The album and media counts the gallery home's tabs show. */
@RunWith(RobolectricTestRunner.class)
public class GalleryViewModelTest {
    private final GalleryViewModel viewModel = new GalleryViewModel(RuntimeEnvironment.getApplication());

    /**
     * Name and path follow the type: type 7 gives the name a7 and the path /sdcard/a7. The counted
     * flag is what the album test varies.
     */
    private static AlbumItem album(int type, boolean counted) {
        AlbumItem item = new AlbumItem(type, "a" + type, "/sdcard/a" + type, new AtomicInteger(1), new AtomicInteger(0));
        item.setCounted(counted);
        return item;
    }

    @Test
    public void albumsCountOnlyCountedOnesAndMarkTheLastBinOrPrivateAlbum() {
        AlbumData data = new AlbumData(Collections.emptyList(), Collections.emptyList(), 0, -1);
        // Of the four albums only type 7 is not counted, so the count is 3. The expected target
        // index 2 is the position of the type-16 album in this list.
        viewModel.computeAlbumData(Arrays.asList(album(3, true), album(7, false), album(16, true), album(2, true)), data);
        assertEquals(3, data.getCount());
        assertEquals(2, data.getTargetIndex());
    }

    @Test
    public void mediaCountsSkipHeadersAndOtherRows() {
        // Two images, one video and a GalleryItem row; expecting 2 and 1 shows that the
        // GalleryItem adds to neither count.
        List<MediaItem2> rows = new ArrayList<>(Arrays.asList(new ImageItem(1), new VideoItem(2), new ImageItem(3), new GalleryItem()));
        MediaData<MediaItem2> data = new MediaData<>(rows, Collections.emptyList(), 9, 9);
        viewModel.computeMediaCounts(rows, data);
        assertEquals(2, data.getImageCount());
        assertEquals(1, data.getVideoCount());
    }
}
