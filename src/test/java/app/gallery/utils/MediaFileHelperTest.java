/*
 * Checks how getRelativePath turns a file under the device's public media folders into a
 * MediaStore-style relative path. Each test builds a file beneath a directory CommonUtils reports
 * and passes an empty second argument and a flag that the assertions pair with images (true) or
 * videos (false).
 */
package app.gallery.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Environment;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Where a moved or copied file lands in MediaStore terms: its path relative to a public folder. */
@RunWith(RobolectricTestRunner.class)
public class MediaFileHelperTest {
    /**
     * Maps a public-folder name to CommonUtils' directory for it; any name other than DCIM or
     * Movies falls to Pictures, so Pictures needs no branch of its own.
     */
    private static File in(String publicDir, String rest) {
        String dir = publicDir.equals(Environment.DIRECTORY_DCIM) ? CommonUtils.INSTANCE.getDcimDirectory()
                : publicDir.equals(Environment.DIRECTORY_MOVIES) ? CommonUtils.INSTANCE.getMoviesDirectory()
                : CommonUtils.INSTANCE.getPicturesDirectory();
        return new File(dir, rest);
    }

    @Test
    public void subfoldersOfPublicFoldersKeepTheirPath() {
        // The file name is dropped and every folder between the public root and the file is kept,
        // so "Trip/a.jpg" under DCIM gives "DCIM/Trip" and "A/B/a.jpg" under Pictures gives
        // "Pictures/A/B".
        assertEquals("DCIM/Trip", MediaFileHelper.INSTANCE.getRelativePath(in(Environment.DIRECTORY_DCIM, "Trip/a.jpg"), "", true));
        assertEquals("Pictures", MediaFileHelper.INSTANCE.getRelativePath(in(Environment.DIRECTORY_PICTURES, "a.jpg"), "", true));
        assertEquals("Pictures/A/B", MediaFileHelper.INSTANCE.getRelativePath(in(Environment.DIRECTORY_PICTURES, "A/B/a.jpg"), "", true));
    }

    @Test
    public void theScreenshotsFolderLiesUnderPictures() {
        File screenshots = new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots");
        // The folder is created on external storage before initDirectories runs, so the directory
        // setup finds it on disk.
        screenshots.mkdirs();
        CommonUtils.INSTANCE.initDirectories(RuntimeEnvironment.getApplication(), null);
        assertEquals("Pictures/Screenshots", MediaFileHelper.INSTANCE.getRelativePath(new File(screenshots, "s.png"), "", true));
    }

    @Test
    public void theMoviesFolderTakesVideosAndSendsImagesToPictures() {
        assertEquals("Movies", MediaFileHelper.INSTANCE.getRelativePath(in(Environment.DIRECTORY_MOVIES, "v.mp4"), "", false));
        // The same Movies folder keeps a video (flag false), but an image (flag true) is expected
        // at the top of Pictures.
        assertEquals("Pictures", MediaFileHelper.INSTANCE.getRelativePath(in(Environment.DIRECTORY_MOVIES, "a.jpg"), "", true));
    }

    @Test
    public void aFileOutsideThePublicFoldersHasNoRelativePath() {
        // A path under /data lies outside every public root, so null is expected rather than a
        // path.
        assertNull(MediaFileHelper.INSTANCE.getRelativePath(new File("/data/local/a.jpg"), "", true));
    }
}
