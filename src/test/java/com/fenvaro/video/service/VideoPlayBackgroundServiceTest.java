/*
 * Registers a 90 s media entry for the video path with ShadowMediaPlayer so the player can prepare
 * it, and starts playback through the PlayerManager singleton. It then creates the background
 * service and checks that showNotification posts a notification that is also the service's
 * foreground notification. A play/pause broadcast pauses the player, and an exit broadcast stops
 * the service; each is delivered by idling the main looper.
 */
package com.fenvaro.video.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fenvaro.video.mediadiscoverer.data.entity.Video;
import com.fenvaro.video.player.core.manager.PlayerManager;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Background playback: a foreground notification whose buttons reach the player. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayBackgroundServiceTest {
    @Test
    public void playsInTheBackgroundBehindItsNotification() {
        Context context = RuntimeEnvironment.getApplication();
        // MediaInfo gives a 90000 ms duration and a zero preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/Movies/trailer.mp4"),
                new ShadowMediaPlayer.MediaInfo(90000, 0));
        Video video = new Video();
        video.setId(13);
        video.setTitle("trailer");
        video.setPath("/sdcard/Movies/trailer.mp4");
        PlayerManager player = PlayerManager.getInstance(context);
        // A one-video list; the player must already be playing before the service is created.
        player.setVideos(Collections.singletonList(video), 0, 2);
        // Runs the prepare and start work posted to the main looper.
        ShadowLooper.idleMainLooper();
        assertTrue(player.isPlaying());

        VideoPlayBackgroundService service = Robolectric.buildService(VideoPlayBackgroundService.class).create().get();
        service.showNotification();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Looked up by the id under which the service posts its notification.
        Notification notification = shadowOf(manager).getNotification(0xff001300);
        assertNotNull(notification);
        // The same object as the foreground notification shows the service went to the foreground
        // with it.
        assertEquals(notification, shadowOf(service).getLastForegroundNotification());

        // The broadcast is only queued; idling the main looper delivers it to the receiver the
        // service registered.
        context.sendBroadcast(new Intent(VideoPlayBackgroundService.playPauseAction));
        ShadowLooper.idleMainLooper();
        assertFalse(player.isPlaying());
        context.sendBroadcast(new Intent(VideoPlayBackgroundService.exitAction));
        ShadowLooper.idleMainLooper();
        // The exit action ends with the service stopping itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
