/*
 * Turns the notification's button broadcasts into calls on the background video service it was
 * built with. Each action string is matched against the service's constants. Play/pause and next
 * go through the service's static request methods. Exit and stop save the position and shut the
 * service down. The update and click actions redraw the notification.
 */
package com.fenvaro.video.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvaro.video.player.core.manager.PlayerManager;

/** Routes the notification's buttons back to the service. */
public class PlaybackReceiver extends BroadcastReceiver {
    private final VideoPlayBackgroundService service;

    public PlaybackReceiver(VideoPlayBackgroundService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (VideoPlayBackgroundService.playPauseAction.equals(action)) {
            VideoPlayBackgroundService.requestTogglePlayPause(service);
        } else if (VideoPlayBackgroundService.nextAction.equals(action)) {
            VideoPlayBackgroundService.requestPlayNext(service);
        } else if (VideoPlayBackgroundService.exitAction.equals(action)
                || VideoPlayBackgroundService.stopPlayBackAction.equals(action)) {
            // The position is read from the shared player before the service stops, so it is saved
            // while the player still holds it.
            VideoPlayBackgroundService.requestRecordPlaybackPosition(service,
                    PlayerManager.getInstance(context).getCurrentPosition());
            VideoPlayBackgroundService.setKeepPlayingOnExit(service, false);
            service.stopForeground(true);
            service.stopSelf();
        } else if (VideoPlayBackgroundService.updatePlayAction.equals(action)) {
            service.updatePlayIcon(PlayerManager.getInstance(context).isPlaying());
        } else if (VideoPlayBackgroundService.notificationClickAction.equals(action)) {
            service.refreshNotificationIfPlaying();
        }
    }
}
