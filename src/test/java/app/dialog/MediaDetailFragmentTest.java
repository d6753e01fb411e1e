/*
 * Robolectric test of the media details dialog. A helper shows the dialog for an ImageItem in a
 * fresh FragmentActivity, and the test reads the bound text views. A real 2048-byte file yields
 * name, resolution, size and path rows with the location row hidden. An item whose path has no
 * file closes at once with an error toast.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The gallery's info action: the details dialog of one picture. */
@RunWith(RobolectricTestRunner.class)
public class MediaDetailFragmentTest {

  private static MediaDetailFragment show(ImageItem item) {
    // Each call builds its own host activity, so the two dialogs in the test do not share a
    // fragment manager.
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    MediaDetailFragment dialog = MediaDetailFragment.factory.newInstance(item);
    dialog.show(host.getSupportFragmentManager(), "detail");
    // Idling the main looper runs the pending fragment transaction, so the dialog's view exists
    // when the test reads it.
    shadowOf(Looper.getMainLooper()).idle();
    return dialog;
  }

  private static String text(MediaDetailFragment dialog, int id) {
    return ((TextView) dialog.requireView().findViewById(id)).getText().toString();
  }

  @Test
  public void showsThePicturesDetailsAndClosesForAMissingFile() throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "IMG_1.jpg");
    Files.write(file.toPath(), new byte[2048]);
    ImageItem item = new ImageItem(1);
    item.setPath(file.getAbsolutePath());
    item.setWidth(4000);
    item.setHeight(3000);
    // The size is -1 while 2048 bytes are on disk, so the 2 KB checked below matches the file, not
    // the item.
    item.setSize(-1);

    MediaDetailFragment dialog = show(item);
    assertEquals("IMG_1.jpg", text(dialog, app.resource3.ViewIds.name));
    assertEquals("4000 x 3000", text(dialog, app.resource3.ViewIds.resolution));
    assertEquals("2 KB", text(dialog, app.resource3.ViewIds.size));
    assertEquals(file.getAbsolutePath(), text(dialog, app.resource3.ViewIds.path));
    // No location was set on the item, and its row stays GONE.
    assertEquals(View.GONE,
        dialog.requireView().findViewById(app.resource3.ViewIds.location_layout).getVisibility());

    ImageItem gone = new ImageItem(2);
    gone.setPath(new File(file.getParent(), "deleted.jpg").getAbsolutePath());
    MediaDetailFragment closed = show(gone);
    // For a path with no file, the dialog is already gone once the looper idles, and a toast shows
    // the disk I/O error string.
    assertNull(closed.getDialog());
    assertEquals(RuntimeEnvironment.getApplication().getString(app.resource3.StringIds.disk_io_error),
        ShadowToast.getTextOfLatestToast());
  }
}
