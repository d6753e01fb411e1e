/*
 * Robolectric test, run with native graphics, that drives FinalProcessTask from start to finish on
 * a real file. It writes a 40x20 PNG, red on the left and blue on the right, to the cache dir. It
 * records one crop step whose mask item is a horizontal mirror and wraps a final-type FilterItem
 * for that file in a PipeGroup, which it enqueues on a Pipeline. The listener captures the
 * rendered HistoryItem; the test polls until it arrives, releases the pipeline, then checks the
 * size and that the halves swapped.
 */
package imageedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.fenvaro.photos.imageprocs.PipeType;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import com.fenvaro.photos.imageprocs.model.Mirror;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import editor.model.CropParameter;
import history.EffectStack;
import history.HistoryItem;
import history.HistoryRecord;
import tasks.Pipeline;

/** The final render reads the picture and replays the edit history on it before handing it on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinalProcessTaskTest {

    @Test
    public void rendersThePictureWithTheHistoryReplayed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                picture.setPixel(x, y, x < 20 ? Color.RED : Color.BLUE);
            }
        }
        // PNG is lossless, so the pure red and blue pixels survive the round trip through the
        // file.
        File file = new File(app.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.fromFile(file);

        // one edit: a left-right mirror
        HistorySteps history = new HistorySteps();
        CropParameter mirror = new CropParameter();
        mirror.setMirror(Mirror.HORIZONTAL);
        HistoryRecord step = new HistoryRecord();
        step.setHistoryId(HistorySteps.HistoryIds.CROP);
        // The mirror CropParameter is carried in the record's mask item; replaying this crop step
        // is what should flip the picture.
        step.setMaskItem(mirror);
        history.addStep(step);

        FilterItem item = new FilterItem(PipeType.Final, 1);
        item.setUri(uri);
        // Marks the item as having history, which is when the history is expected to be replayed;
        // a 40x40 limit does not shrink a 40x20 picture, as the size checks below expect.
        item.setHasHistory(true);
        item.setMaxSize(40, 40);
        PipeGroup<FilterItem> group = new PipeGroup<>(PipeType.Final, uri);
        group.addItem(item);
        // A single-slot array written by the listener and read by the polling loop.
        final HistoryItem[] rendered = {null};
        group.setListener(new Listener<HistoryItem>() {
            @Override
            public void onResult(HistoryItem result) {
                rendered[0] = result;
            }
        });

        Pipeline pipeline = new Pipeline("final");
        FinalProcessTask task = new FinalProcessTask(app, pipeline, new EffectStack(), history);
        task.enqueue(group);
        // Up to 200 rounds of 25 ms, about 5 s in all; each round idles the main looper so results
        // posted there are delivered.
        for (int i = 0; i < 200 && rendered[0] == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // Releases the pipeline before the assertions, so it is released whether or not a result
        // came.
        pipeline.release();

        assertNotNull(rendered[0]);
        Bitmap out = rendered[0].getBitmap();
        assertEquals(40, out.getWidth());
        assertEquals(20, out.getHeight());
        // Pixel 5 now blue and pixel 35 red show that the left-right mirror was applied.
        assertEquals(Color.BLUE, out.getPixel(5, 10));
        assertEquals(Color.RED, out.getPixel(35, 10));
    }
}
