/*
 * A countdown that keeps the background service's timer state current and pauses playback when it
 * runs out. Construction marks the timer active at once, before start() is called. Each tick
 * stores the time left. Finishing sets it to zero, pauses the shared player, saves its position
 * and resets the play icon.
 */
package com.fenvaro.video.service;

import android.os.CountDownTimer;

import com.fenvaro.video.player.core.manager.PlayerManager;

/** Counts the sleep time down, then pauses playback and records where it stopped. */
public class SleepTimer extends CountDownTimer {
    private final VideoPlayBackgroundService service;

    public SleepTimer(VideoPlayBackgroundService service, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.service = service;
        VideoPlayBackgroundService.setTimerActive(service, true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        VideoPlayBackgroundService.setTimerDuration(service, millisUntilFinished);
    }

    @Override
    public void onFinish() {
        VideoPlayBackgroundService.setTimerDuration(service, 0);
        PlayerManager player = PlayerManager.getInstance(service);
        player.pause();
        VideoPlayBackgroundService.requestRecordPlaybackPosition(service, player.getCurrentPosition());
        VideoPlayBackgroundService.setTimerActive(service, false);
        service.updatePlayIcon(false);
    }
}
