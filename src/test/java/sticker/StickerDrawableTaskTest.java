/*
 * Robolectric tests with native graphics give StickerDrawableTask real files from a temporary
 * folder and check what it hands its listener. load runs the task on its own thread and pumps the
 * main looper until that thread ends, recording the outcome in the one-element result and failed
 * arrays. sticker builds the item from a file path and an svg flag.
 */
package sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import imageedit.Listener;

/** A sticker's file becomes the drawable its layer receives, at the size the task gives it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerDrawableTaskTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * One-element arrays let the anonymous listener store its outcome; JUnit creates a new test
     * instance for each test, so both arrays start empty.
     */
    private Drawable[] result = new Drawable[1];
    private boolean[] failed = new boolean[1];

    /** Runs the task on a worker thread as the pipe does and waits for its result on the main thread. */
    private void load(StickerItem sticker) throws Exception {
        StickerDrawableTask task = new StickerDrawableTask(RuntimeEnvironment.getApplication(), sticker);
        task.setTarget(new Listener<Drawable>() {
            @Override public void onSuccess(Drawable drawable) { result[0] = drawable; }
            @Override public void onFailure() { failed[0] = true; }
        });
        Thread worker = new Thread(task);
        worker.start();
        // The looper is idled while the worker runs, so callbacks it posts are delivered. The
        // final idle after the loop catches a post made just before the thread ended.
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private StickerItem sticker(File file, boolean svg) {
        StickerItem sticker = new StickerItem(1, "sticker", file.getName());
        sticker.setType(1);
        sticker.setSvg(svg);
        sticker.setLocalPath(file.getAbsolutePath());
        return sticker;
    }

    @Test
    public void svgFileBecomesDrawableOfItsDocumentSize() throws Exception {
        File file = dir.newFile("star.svg");
        Files.write(file.toPath(), ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"120\" height=\"80\">"
                + "<rect width=\"60\" height=\"40\" fill=\"#ff0000\"/></svg>").getBytes(StandardCharsets.UTF_8));
        load(sticker(file, true));
        assertNotNull(result[0]);
        // The size must equal the document's 120×80 width and height attributes, not the inner
        // rect's 60×40.
        assertEquals(120, result[0].getIntrinsicWidth());
        assertEquals(80, result[0].getIntrinsicHeight());
    }

    @Test
    public void pngFileIsBoundedTo450() throws Exception {
        File file = dir.newFile("big.png");
        Bitmap bitmap = Bitmap.createBitmap(900, 900, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        load(sticker(file, false));
        assertNotNull(result[0]);
        // A 900×900 PNG comes back at 450 on each side, so the longer side is capped at 450 and
        // the square shape is kept.
        assertEquals(450, result[0].getIntrinsicWidth());
        assertEquals(450, result[0].getIntrinsicHeight());
    }

    @Test
    public void brokenSvgReportsFailure() throws Exception {
        File file = dir.newFile("broken.svg");
        Files.write(file.toPath(), "not svg".getBytes(StandardCharsets.UTF_8));
        load(sticker(file, true));
        // Only the failure flag is checked; result is not asserted.
        assertTrue(failed[0]);
    }
}
