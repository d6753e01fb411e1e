/*
 * Drives VideoTrimmerActivity on an empty clip file that ShadowMediaExtractor reports as one 2 s
 * AVC track, with a save folder under Movies. One test drags the range bar's two thumbs and checks
 * the video position and the range text. The other two click the save menu item and wait for a
 * file to appear in the folder and the activity to finish; one of them destroys the activity while
 * the trim is running.
 */
package com.fenvaro.video.trimmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import video.trimmer.library.R;

/** Choosing a range of a video file and trimming it into the chosen folder. */
@RunWith(RobolectricTestRunner.class)
public class VideoTrimmerActivityTest {
    /**
     * An empty file; only the extractor track registered for it gives it content.
     */
    private final File clip = new File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4");
    /**
     * Left for the trimmer to create; the tests find it missing or empty until a save is written.
     */
    private final File saveDir = new File(Environment.getExternalStorageDirectory(), "Movies/trimmed");

    private VideoTrimmerActivity startTrimmer() throws IOException {
        return trimmer().get();
    }

    /**
     * Creates the clip file, then registers a 320x240 AVC track for its Uri with a 4096-byte
     * sample. KEY_DURATION is in microseconds, so 2000000 is 2 s. setup runs create, start and
     * resume; the controller is returned so a test can drive the rest of the lifecycle.
     */
    private ActivityController<VideoTrimmerActivity> trimmer() throws IOException {
        clip.getParentFile().mkdirs();
        new FileOutputStream(clip).close();
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 320, 240);
        format.setLong(MediaFormat.KEY_DURATION, 2000000);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(clip), null),
                format, new byte[4096]);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoTrimmerActivity.class)
                .putExtra(VideoTrimmerActivity.KEY_VIDEO_FILE_PATH, clip.getPath())
                .putExtra(VideoTrimmerActivity.KEY_SAVE_DIR_PATH, saveDir.getPath());
        return Robolectric.buildActivity(VideoTrimmerActivity.class, intent).setup();
    }

    /** A finger on the bar at from, moved to to and lifted. */
    private static void drag(TrimmerRangeSeekBarView bar, float from, float to) {
        // Down, one move and up all use the same time at y 10, inside the bar.
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, to, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to, 10, 0));
    }

    @Test
    public void eachThumbMovesAloneAndTheRangeFollows() throws Exception {
        // Children are read by index: 0 is the video, 1 the range bar and 2 the range text.
        VideoTrimmerView trimmer = startTrimmer().trimmerView;
        ShadowLooper.idleMainLooper();
        VideoView video = (VideoView) trimmer.getChildAt(0);
        TrimmerRangeSeekBarView bar = (TrimmerRangeSeekBarView) trimmer.getChildAt(1);
        // The host's player has opened the 100 s video.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(100000, 0));
        // Passing this prepared player to the video view's prepared listener hands the trimmer the
        // 100 s duration that the positions below are measured against.
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(clip.getPath());
        player.prepare();
        shadowOf(video).getOnPreparedListener().onPrepared(player);

        // A quarter of the bar's range is 25 s of 100 s. Half a thumb width is the point that
        // grabs a thumb in its middle.
        float quarter = bar.totalRange / 4, half = bar.thumbWidth / 2;
        int right = bar.mRightThumbRect.left;
        // Moving only the left thumb by a quarter leaves the right thumb in place and seeks the
        // video to 25000 ms.
        drag(bar, half, quarter + half);
        assertEquals(right, bar.mRightThumbRect.left);
        assertEquals(25000, video.getCurrentPosition());
        // The right thumb, grabbed in its middle, moves to three quarters plus the thumb offset,
        // so the range reads 25 s to 75 s.
        drag(bar, right + half, 3 * quarter + bar.thumbOffset + half);
        assertEquals("00:25 - 01:15", ((TextView) trimmer.getChildAt(2)).getText().toString());
    }

    @Test
    public void savesTheTrimmedVideo() throws IOException, InterruptedException {
        VideoTrimmerActivity activity = startTrimmer();

        shadowOf(activity).clickMenuItem(R.id.trimmer_save);
        // At most 200 rounds of 20 ms; list() returns null until the folder exists. The wait ends
        // once a file is present and the activity is finishing.
        for (int i = 0; i < 200 && (saveDir.list() == null || saveDir.list().length == 0 || !activity.isFinishing()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        File[] saved = saveDir.listFiles();
        // Exactly one output file, and it is an MP4.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".mp4"));
    }

    @Test
    public void aTrimThatEndsAfterTheScreenIsClosedDoesNotCrash() throws IOException, InterruptedException {
        ActivityController<VideoTrimmerActivity> controller = trimmer();
        VideoTrimmerActivity activity = controller.get();

        // Saving, then the screen is destroyed (as on a rotation) while the trim runs.
        shadowOf(activity).clickMenuItem(R.id.trimmer_save);
        // Ends the activity's lifecycle while the trim is still running in the background.
        controller.pause().stop().destroy();
        for (int i = 0; i < 200 && (saveDir.list() == null || saveDir.list().length == 0 || !activity.isFinishing()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The trim still completes and writes its single file after the activity has been
        // destroyed.
        assertEquals(1, saveDir.listFiles().length);
    }
}
