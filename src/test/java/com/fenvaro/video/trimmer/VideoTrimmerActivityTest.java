package com.fenvaro.video.trimmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import video.trimmer.library.R;

/** Trimming a video file into the chosen folder. */
@RunWith(RobolectricTestRunner.class)
public class VideoTrimmerActivityTest {
    @Test
    public void savesTheTrimmedVideo() throws IOException, InterruptedException {
        File clip = new File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4");
        clip.getParentFile().mkdirs();
        new FileOutputStream(clip).close();
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 320, 240);
        format.setLong(MediaFormat.KEY_DURATION, 2000000);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(clip), null),
                format, new byte[4096]);
        File saveDir = new File(Environment.getExternalStorageDirectory(), "Movies/trimmed");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoTrimmerActivity.class)
                .putExtra(VideoTrimmerActivity.KEY_VIDEO_FILE_PATH, clip.getPath())
                .putExtra(VideoTrimmerActivity.KEY_SAVE_DIR_PATH, saveDir.getPath());
        VideoTrimmerActivity activity = Robolectric.buildActivity(VideoTrimmerActivity.class, intent).setup().get();

        shadowOf(activity).clickMenuItem(R.id.trimmer_save);
        for (int i = 0; i < 200 && (saveDir.list() == null || saveDir.list().length == 0 || !activity.isFinishing()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        File[] saved = saveDir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".mp4"));
    }
}
