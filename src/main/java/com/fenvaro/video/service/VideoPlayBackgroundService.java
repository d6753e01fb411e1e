/*
 * Runs video playback as a bound foreground service whose notification shows the current title,
 * cover image and play, next and close buttons. The buttons fire package-scoped broadcasts that a
 * receiver registered in onCreate turns into calls such as togglePlayPause and playNext. Every
 * method reads and changes the shared PlayerManager singleton, and the notification-updating
 * methods need showNotification to have built remoteViews, notification and notificationManager
 * first. Playback progress is saved to the media database and preferences by
 * recordPlaybackPosition. Onwards from onDestroy, the player is released unless keepPlayingOnExit
 * was set through its static setter.
 */
package com.fenvaro.video.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.NotificationTarget;
import com.fenvaro.media.model.MediaItem;
import com.fenvaro.video.R;
import com.fenvaro.video.mediadiscoverer.data.db.MediaDatabase;
import com.fenvaro.video.mediadiscoverer.data.entity.MediaTag;
import com.fenvaro.video.mediadiscoverer.data.entity.Video;
import com.fenvaro.video.mediadiscoverer.executor.AppExecutors;
import com.fenvaro.video.player.core.manager.PlayerManager;
import com.fenvaro.video.utils.ActionUtils;
import core.media.video.preference.PreferenceHelper;

import java.util.concurrent.Executor;

public class VideoPlayBackgroundService extends Service{
    /**
     * These action strings are static, so they stay null until the first onCreate builds them from
     * the package name; the receiver filter and the notification buttons use the same values.
     */
    public static String playPauseAction;
    public static String nextAction;
    public static String exitAction;
    public static String notificationClickAction;
    public static String stopPlayBackAction;
    public static String updatePlayAction;
    public RemoteViews remoteViews;
    public NotificationManager notificationManager;
    public BroadcastReceiver playbackReceiver;
    public Notification notification;
    /**
     * Passed to NotificationTarget as its colour argument and also used as the notification id for
     * notify and startForeground.
     */
    public final int notificationColor = 0xff001300;
    public boolean keepPlayingOnExit;
    /**
     * While true, updatePlayIcon leaves the notification alone and onDestroy saves the playback
     * position.
     */
    public boolean timerActive;

    public LocalBinder binder = new LocalBinder();
    public CountDownTimer sleepTimer;
    /**
     * Written and read only through the static setTimerDuration and getTimerDuration helpers.
     */
    public long timerDuration = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Handed out by onBind so that clients in the same process can call the service's methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public VideoPlayBackgroundService getService() {
            // Return this instance of VideoPlayBackgroundService so clients can access the service
            return VideoPlayBackgroundService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        playPauseAction = getPackageName() + ".VIDEO_PLAY_PAUSE";
        nextAction = getPackageName() + ".VIDEO_PLAY_NEXT";
        exitAction = getPackageName() + ".VIDEO_EXIT";
        notificationClickAction = getPackageName() + ".VIDEO_NOTIFICATION_CLICK";
        stopPlayBackAction = getPackageName() + ".VIDEO_STOP_PLAY_BACK";
        updatePlayAction = getPackageName() + ".VIDEO_UPDATE_PLAY";

        playbackReceiver = new PlaybackReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(playPauseAction);
        filter.addAction(nextAction);
        filter.addAction(exitAction);
        filter.addAction(notificationClickAction);
        filter.addAction(stopPlayBackAction);
        filter.addAction(updatePlayAction);
        // From Tiramisu on, the receiver is registered with RECEIVER_NOT_EXPORTED, so other apps
        // cannot deliver these actions to it; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(playbackReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(playbackReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        // The receiver is always registered in onCreate, so unregistering here keeps the pair
        // balanced.
        unregisterReceiver(playbackReceiver);

        // The sleep timer is cancelled before saving, so it cannot fire after the service is gone.
        if (sleepTimer != null) {
            sleepTimer.cancel();
            sleepTimer = null;
        }

        if(timerActive){
            recordPlaybackPosition(PlayerManager.getInstance(getApplicationContext()).getCurrentPosition());
        }

        // When keepPlayingOnExit is true, the PlayerManager instance is left running after the
        // service ends.
        if (!keepPlayingOnExit) {
            PlayerManager.getInstance(getApplicationContext()).release();
        }
    }
    /**
     * The notification is rebuilt from scratch on every call, replacing the remoteViews and
     * notification fields that later updates change in place.
     */
    public final void showNotification() {
        remoteViews = new RemoteViews(getPackageName(), R.layout.layout_notification_audio);
        MediaItem item = PlayerManager.getInstance(getApplicationContext()).getCurrentItem();
        String title = getDisplayName(item);
        // This index is used to read both getMediaItems and getVideos, so it must be valid in each
        // list for the branch that reaches it.
        int position = PlayerManager.getInstance(getApplicationContext()).getCurrentIndex();

        remoteViews.setTextViewText(R.id.tv_title, title);
        // background play pause state
        remoteViews.setImageViewResource(R.id.iv_play, PlayerManager.getInstance(getApplicationContext()).isPlaying() ? R.drawable.ic_pause_black_24dp : R.drawable.ic_play_arrow_black_24dp);

        Intent playPauseIntent = new Intent(playPauseAction);
        // All four PendingIntents use request code 0, but their actions differ, so the system
        // keeps them as separate intents.
        PendingIntent playPausePendingIntent = PendingIntent.getBroadcast(this, 0,
                playPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.iv_play, playPausePendingIntent);

        Intent nextIntent = new Intent(nextAction);
        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(this, 0,
                nextIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.iv_next, nextPendingIntent);

        Intent exitIntent = new Intent(exitAction);
        PendingIntent exitPendingIntent = PendingIntent.getBroadcast(this, 0,
                exitIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.iv_close, exitPendingIntent);

        Intent playActivityIntent = new Intent(notificationClickAction);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
                playActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Calling createNotificationChannel again with the same id does not create a second
            // channel.
            NotificationChannel notificationChannel = new NotificationChannel(getPackageName() + ".videoChannel", "VideoBackground", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getPackageName()+".videoChannel");
        builder.setContent(remoteViews);
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.drawable.ic_small_icon);
        builder.setGroup("video");
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        notification = builder.build();

        NotificationTarget target = new NotificationTarget(this.getApplicationContext(), R.id.iv_cover, remoteViews, notification, notificationColor);

        String coverUrl = PlayerManager.getInstance(getApplicationContext()).getMediaItems().get(position).getPath();

        Drawable errorDrawable = ContextCompat.getDrawable(this,R.drawable.ic_play_arrow_black_24dp);
        errorDrawable.setColorFilter(0xffaeaeae, PorterDuff.Mode.SRC_IN);
        // There are three cover cases. A path containing "http" loads a fixed icon resource and
        // hides next. An item without a Uri loads the thumbnail of the Video at the same index and
        // shows next. Otherwise the item's Uri itself is loaded and next is hidden.
        if (coverUrl != null
                && (coverUrl.toLowerCase().contains("http") || coverUrl.toLowerCase().contains("https"))) {
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(R.drawable.ic_play_arrow_black_24dp)
                    .error(errorDrawable)
                    .into(target);

            remoteViews.setViewVisibility(R.id.iv_next, View.GONE);
        }else if(item.getUri() == null){
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(PlayerManager.getInstance(getApplicationContext()).getVideos().get(position).getThumbnail())
                    .error(errorDrawable).into(target);
            remoteViews.setViewVisibility(R.id.iv_next, View.VISIBLE);

        }else {
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(item.getUri())
                    .error(errorDrawable)
                    .into(target);
            remoteViews.setViewVisibility(R.id.iv_next, View.GONE);
        }

        // startForeground is called with the same id, so the notification just posted becomes the
        // foreground notification.
        notificationManager.notify(notificationColor, notification);
        startForeground(notificationColor, notification);

    }
    // display name of media
    public final String getDisplayName(MediaItem item) {
        // The name is chosen in this order: title, then a name taken from the Uri, then the path,
        // then an empty string.
        if (item != null) {
            String displayName = item.getTitle();
            if (!TextUtils.isEmpty(displayName)) {
                return displayName;
            }

            Uri uri = item.getUri();
            if (uri != null) {
                String scheme = uri.getScheme();
                // With no scheme, the Uri's path is used. For example, a Uri parsed from
                // "/sdcard/a.mp4" yields "/sdcard/a.mp4".
                if (scheme == null) {
                    displayName = uri.getPath();
                } else if ("file".equals(scheme)) {
                    displayName = uri.getLastPathSegment();
                } else if ("content".equals(scheme)) {
                    // For content Uris, the provider is asked for its display-name column. The
                    // cursor is closed whenever it is non-null, even if it has no rows.
                    Cursor cursor = getContentResolver().query(uri,
                            new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                    if (cursor != null) {
                        if (!cursor.isClosed() && cursor.moveToFirst()) {
                            int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                            if (index > -1) {
                                displayName = cursor.getString(index);
                            }
                        }
                        cursor.close();
                    }
                }

                // displayName still holds the title here. So an empty but non-null title with an
                // unmatched scheme is returned as is, instead of falling through to the path.
                if (displayName != null) {
                    return displayName;
                }
            }
            if (!TextUtils.isEmpty(item.getPath())) {
                return item.getPath();
            }
        }
        return "";
    }

    public final void recordPlaybackPosition(int currentPosition) {
        // An index outside the videos list makes the method do nothing, which also covers an empty
        // list or a negative index.
        if (PlayerManager.getInstance(getApplicationContext()).getCurrentIndex() >= PlayerManager.getInstance(getApplicationContext()).getVideos().size() || PlayerManager.getInstance(getApplicationContext()).getCurrentIndex() < 0) {
            return;
        }
        Video track = PlayerManager.getInstance(getApplicationContext()).getVideos().get(PlayerManager.getInstance(getApplicationContext()).getCurrentIndex());
        // Only local files are recorded; paths containing "http" are skipped.
        if (!track.getPath().toLowerCase().contains("http") && !track.getPath().toLowerCase().contains("https")) {
            int duration = (int) track.getDuration();
            // A stored duration of zero falls back to the player's duration. If that is also zero,
            // the method returns before the division.
            if (duration == 0){
                duration = PlayerManager.getInstance(getApplicationContext()).getDuration();
            }
            if (duration == 0) {
                return;
            }

            Video trackUpdate = new Video(track);
            trackUpdate.setPlayCount(track.getPlayCount() + 1);
            trackUpdate.setLastPosition(currentPosition);
            // The float division keeps the fraction. For example, 45000 ms of 180000 ms gives 0.25
            // and then 25; integer division would give 0.
            int progress = (int) ((float) currentPosition / duration * 100);
            trackUpdate.setProgress(progress);
            // The database write runs on the disk IO executor, off the calling thread.
            Executor executor = new AppExecutors().diskIO();
            executor.execute(() -> {
                // Tagged tracks are written as a MediaTag through the private DAO; other tracks
                // update their Video row.
                if (track.isTagged()) {
                    MediaTag mediaTag = new MediaTag(trackUpdate);
                    mediaTag.setId(trackUpdate.getId());
                    mediaTag.setTitle(trackUpdate.getTitle());
                    mediaTag.setTagged(trackUpdate.isTagged());
                    MediaDatabase.getInstance(getApplicationContext()).getPrivateDao().insert(mediaTag);
                } else {
                    MediaDatabase.getInstance(getApplicationContext()).getVideoDao().update(trackUpdate);
                }
            });
            // The preferences are written at once on the calling thread, possibly before the
            // database write finishes; tagged tracks never change them.
            if(!track.isTagged()){
                PreferenceHelper.getInstance(getApplicationContext()).put("last_play", track.getId());
                PreferenceHelper.getInstance(getApplicationContext()).put("last_play_folder", PlayerManager.getInstance(getApplicationContext()).getCurrentFolder());
            }
        }
    }

    public void startSleepTimer(long durationMillis) {
        // A zero duration leaves any running timer untouched.
        if(durationMillis == 0){
            return;
        }
        // Any earlier timer is cancelled first, so only one sleep timer is ever live.
        if (sleepTimer != null) {
            sleepTimer.cancel();
        }

        // The SleepTimer receives this service, the total duration and a 1000 ms tick interval.
        sleepTimer = new SleepTimer(this ,durationMillis, 1000);
        sleepTimer.start();
    }

    public void updatePlayIcon(boolean isPlaying) {
        // Does nothing until showNotification has run, and while a timer is active.
        if (remoteViews != null && notificationManager != null && !timerActive) {
            remoteViews.setImageViewResource(R.id.iv_play, isPlaying ?
                    R.drawable.ic_pause_black_24dp:R.drawable.ic_play_arrow_black_24dp);
            notificationManager.notify(notificationColor, notification);
        }
    }

    public void refreshNotificationIfPlaying() {
        // The notification is rebuilt only when the player reports it is prepared. The player
        // container is cleared before rebuilding.
        if(PlayerManager.getInstance(getApplicationContext()).isPrepared()){
            PlayerManager.getInstance(getApplicationContext()).setPlayerContainer(null);
            showNotification();
        }
    }
   // play next
    public final void playNext() {
        int previousIndex = PlayerManager.getInstance(getApplicationContext()).getCurrentIndex();
        try {
            // Before any notification exists, the method returns without recording or changing the
            // index.
            if (notification == null || notificationManager == null) {
                return;
            }
            int currentPosition = PlayerManager.getInstance(getApplicationContext()).getCurrentPosition();
            // The position is saved against the current track before the index moves.
            recordPlaybackPosition(currentPosition);

            int position = PlayerManager.getInstance(getApplicationContext()).getCurrentIndex();
            // The index wraps to the start. With 5 items, index 2 becomes 3 and index 4 becomes 0.
            int nextPosition =
                    (position < PlayerManager.getInstance(getApplicationContext()).getMediaItems().size() - 1) ?
                            position + 1 : 0;

            // Only the index and the notification change here; no play call is made in this
            // method.
            PlayerManager.getInstance(getApplicationContext()).setCurrentIndex(nextPosition);
            remoteViews.setTextViewText(R.id.tv_title,
                    PlayerManager.getInstance(getApplicationContext()).getMediaItems().get(nextPosition).getTitle());
            remoteViews.setImageViewResource(R.id.iv_play, R.drawable.ic_pause_black_24dp);
            NotificationTarget target = new NotificationTarget(this.getApplicationContext(),
                    R.id.iv_cover, remoteViews, notification, notificationColor);

            Drawable errorDrawable = ContextCompat.getDrawable(this, R.drawable.ic_play_arrow_black_24dp);
            errorDrawable.setColorFilter(0xffaeaeae, PorterDuff.Mode.SRC_IN);
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(PlayerManager.getInstance(getApplicationContext()).getVideos().get(nextPosition).getThumbnail())
                    .centerCrop()
                    .dontAnimate()
                    .error(errorDrawable)
                    .into(target);
            notificationManager.notify(notificationColor, notification);
        } catch (Exception e) {
           Log.e("Error", "playNext failed", e);
           // On failure, the previous index is restored, along with the title and play icon for
           // that item.
           if (PlayerManager.getInstance(getApplicationContext()).getCurrentIndex() != previousIndex) {
               PlayerManager.getInstance(getApplicationContext()).setCurrentIndex(previousIndex);
               if (remoteViews != null) {
                   remoteViews.setTextViewText(R.id.tv_title,
                           getDisplayName(PlayerManager.getInstance(getApplicationContext()).getCurrentItem()));
                   remoteViews.setImageViewResource(R.id.iv_play, PlayerManager.getInstance(getApplicationContext()).isPlaying() ? R.drawable.ic_pause_black_24dp : R.drawable.ic_play_arrow_black_24dp);
               }
           }
        }
    }

   // play pause
    public final void togglePlayPause() {
        // The notification icon changes only if showNotification has already built the views.
        if (PlayerManager.getInstance(getApplicationContext()).isPlaying()) {
            PlayerManager.getInstance(getApplicationContext()).pause();
            if (remoteViews != null && notificationManager != null) {
                remoteViews.setImageViewResource(R.id.iv_play,R.drawable.ic_play_arrow_black_24dp);
                notificationManager.notify(notificationColor, notification);
            }
        } else {
            // The start-playback broadcast is sent before play is called.
            sendBroadcast( new Intent(ActionUtils.getStartPlaybackAction(this)));
            PlayerManager.getInstance(getApplicationContext()).play();
            if (remoteViews != null && notificationManager != null) {
                remoteViews.setImageViewResource(R.id.iv_play,R.drawable.ic_pause_black_24dp);
                notificationManager.notify(notificationColor, notification);
            }
        }
    }

    /**
     * The static helpers below forward to the given service instance, and each setter returns the
     * value it was passed.
     */
    public static long setTimerDuration(VideoPlayBackgroundService service, long timerDuration) {
        service.timerDuration = timerDuration;
        return timerDuration;
    }

    public static void requestTogglePlayPause(VideoPlayBackgroundService service) {
        service.togglePlayPause();
    }

    public static void requestRecordPlaybackPosition(VideoPlayBackgroundService service, int currentPosition) {
        service.recordPlaybackPosition(currentPosition);
    }

    public static boolean setKeepPlayingOnExit(VideoPlayBackgroundService service, boolean keepPlayingOnExit) {
        service.keepPlayingOnExit = keepPlayingOnExit;
        return keepPlayingOnExit;
    }

    public static Notification getNotification(VideoPlayBackgroundService service) {
        return service.notification;
    }

    /**
     * Setting this to true blocks updatePlayIcon and makes onDestroy save the position.
     */
    public static boolean setTimerActive(VideoPlayBackgroundService service, boolean timing) {
        service.timerActive = timing;
        return timing;
    }

    public static long getTimerDuration(VideoPlayBackgroundService service) {
        return service.timerDuration;
    }

    /**
     * This has the same effect as the next-button broadcast, including the early return when no
     * notification exists.
     */
    public static void requestPlayNext(VideoPlayBackgroundService service) {
        service.playNext();
    }

    public static NotificationManager getNotificationManager(VideoPlayBackgroundService service) {
        return service.notificationManager;
    }

    /**
     * Returns null until showNotification has run.
     */
    public static RemoteViews getRemoteViews(VideoPlayBackgroundService service) {
        return service.remoteViews;
    }
}
