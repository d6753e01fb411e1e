/*
 * Robolectric test that builds the album list adapter with a recording click callback and feeds it
 * two named albums. It binds the second row, checks its title, count and reported tap position,
 * then asks for an album past the end.
 */
package app.album.ui;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.gallery.listener.ItemClickCallback;
import app.resource3.ViewIds;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The picker's album list: each row shows an album's name and count, and a tap reports the row. */
@RunWith(RobolectricTestRunner.class)
public class AlbumListAdapterTest {
    @Test
    public void rowsShowAlbumsAndTapsReportTheirPosition() {
        // A one-element array so the anonymous callback can record the tapped position; -1 means
        // no tap yet.
        final int[] tapped = {-1};
        AlbumListAdapter adapter = new AlbumListAdapter(
                LayoutInflater.from(RuntimeEnvironment.getApplication()),
                new ItemClickCallback() {
                    @Override public void onItemClick(View view, int position) { tapped[0] = position; }
                    @Override public void onItemLongClick(int position) { }
                });
        AlbumItem camera = new AlbumItem();
        camera.setName("Camera");
        AlbumItem shots = new AlbumItem();
        shots.setName("Screenshots");
        // Neither album has a count set, which the row later shows as 0.
        adapter.setAlbums(Arrays.asList(camera, shots));
        assertEquals(2, adapter.getItemCount());

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        // Binding position 1 ties the holder to the Screenshots album, so the click below must
        // report 1.
        adapter.onBindViewHolder(holder, 1);
        assertEquals("Screenshots", ((TextView) holder.itemView.findViewById(ViewIds.album_item_title)).getText().toString());
        assertEquals("0", ((TextView) holder.itemView.findViewById(ViewIds.album_item_count)).getText().toString());
        holder.itemView.performClick();
        assertEquals(1, tapped[0]);
        // A position past the end has no album.
        assertEquals(null, adapter.getAlbum(2));
    }
}
