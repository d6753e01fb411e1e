/*
 * Plays one video at a time from a playlist. setVideos stores the list, builds a MediaItem from
 * each video's title and path, and starts the chosen index. setCurrentIndex releases the old
 * MediaPlayer and prepares a new one that starts itself when ready. The prepared flag guards calls
 * to the player, and setPlayerContainer adds a picture when a screen supplies a view.
 */
package com.fenvaro.video.player.core.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.fenvaro.media.model.MediaItem;
import com.fenvaro.video.mediadiscoverer.data.entity.Video;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The one video player of the app: a playlist of videos, the current one and its MediaPlayer.
 * Without a container the video plays on without a picture (background playback).
 */
public final class PlayerManager {
    /**
     * Made on the first getInstance call. The synchronized method stops two threads from making
     * two.
     */
    private static PlayerManager instance;
    private final List<Video> videos = new ArrayList<>();
    private final List<MediaItem> mediaItems = new ArrayList<>();
    private MediaPlayer player;
    /**
     * True only from the prepared callback to the next release, and reads such as position and
     * duration return 0 outside that window.
     */
    private boolean prepared;
    /**
     * May point outside the list, in which case getCurrentItem is null and no player exists.
     */
    private int currentIndex;
    private long currentFolder;

    private PlayerManager() {
    }

    public static synchronized PlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    /** Plays the given videos of a folder, starting at index. */
    public void setVideos(List<Video> list, int index, long folderId) {
        // The caller's list is copied, and mediaItems is built in the same order so each index
        // means the same video in both lists.
        videos.clear();
        videos.addAll(list);
        mediaItems.clear();
        for (Video video : list) {
            mediaItems.add(new MediaItem(video.getTitle(), video.getPath(), null));
        }
        currentFolder = folderId;
        setCurrentIndex(index);
    }

    public List<Video> getVideos() {
        return videos;
    }

    public List<MediaItem> getMediaItems() {
        return mediaItems;
    }

    public MediaItem getCurrentItem() {
        return currentIndex >= 0 && currentIndex < mediaItems.size() ? mediaItems.get(currentIndex) : null;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public long getCurrentFolder() {
        return currentFolder;
    }

    /** Switches to another video of the playlist and starts it. */
    public void setCurrentIndex(int index) {
        currentIndex = index;
        // Release comes first, so at most one MediaPlayer exists and prepared is reset before the
        // new one starts.
        release();
        MediaItem item = getCurrentItem();
        if (item == null) {
            return;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(item.getPath());
            // prepareAsync returns at once, and this listener marks the player prepared and starts
            // the video when it is ready.
            player.setOnPreparedListener(mp -> {
                prepared = true;
                mp.start();
            });
            player.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            Log.e("PlayerManager", "cannot play " + item.getPath(), e);
        }
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPlaying() {
        // player.isPlaying is reached only while prepared, when player is set.
        return prepared && player.isPlaying();
    }

    public void play() {
        if (prepared) {
            player.start();
        }
    }

    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    /** Shows the picture in the container, or plays without one when it is null. */
    public void setPlayerContainer(ViewGroup container) {
        // With no player there is nothing to show, and the container is left untouched.
        if (player == null) {
            return;
        }
        if (container == null) {
            // Removing the display keeps the sound playing without a picture.
            player.setDisplay(null);
        } else {
            // A new SurfaceView replaces whatever the container held. The display is attached in
            // surfaceCreated, once the holder's surface exists.
            SurfaceView surface = new SurfaceView(container.getContext());
            surface.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    // The player may have been released before the surface appeared, so the null
                    // check skips the call.
                    if (player != null) {
                        player.setDisplay(holder);
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                }
            });
            container.removeAllViews();
            container.addView(surface);
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        // Cleared even when no player exists, so the guarded calls stay off until the next
        // prepare.
        prepared = false;
    }
}
