/*
 * Keeps slideshow options (media types, interval, loop, random order, reverse playback) in one
 * shared instance. That instance is filled from the default SharedPreferences on the first
 * getInstance call. The setters change only that in-memory object, and nothing here writes
 * preferences back.
 */
package app.slideshow;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SlideshowSettings {
    /**
     * This field is public and static, so any code can replace or clear it. Setting it to null
     * makes the next getInstance call read the preferences again.
     */
    public static SlideshowSettings instance = null;
    public boolean containImages = true;
    public boolean containVideos = true;
    /**
     * The field defaults equal the fallback values passed to each preference read, so a missing
     * key and a null Context give the same settings.
     */
    public int intervalTime = 3;
    public boolean loop = false;
    public boolean randomOrder = false;
    public boolean reversePlayback = false;

    public static SlideshowSettings getInstance(Context context) {
        // The first call decides the values, and later calls return the same object whatever
        // Context they pass. A first call with a null Context therefore leaves the defaults in
        // place.
        if (instance == null) {
            instance = new SlideshowSettings();
            if (context != null) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                instance.setIntervalTime(sharedPreferences.getInt("key-interval-time", 3));
                instance.setContainImages(sharedPreferences.getBoolean("key-contain-image", true));
                instance.setContainVideos(sharedPreferences.getBoolean("key-contain-video", true));
                instance.setLoop(sharedPreferences.getBoolean("key_loop", false));
                instance.setRandomOrder(sharedPreferences.getBoolean("key-random-order", false));
                instance.setReversePlayback(sharedPreferences.getBoolean("key-reverse-playback", false));
            }
        }
        return instance;
    }

    public int getIntervalTime() {
        return this.intervalTime;
    }

    public boolean isContainImages() {
        return this.containImages;
    }

    public boolean isContainVideos() {
        return this.containVideos;
    }

    public boolean isLoop() {
        return this.loop;
    }

    public boolean isRandomOrder() {
        return this.randomOrder;
    }

    public boolean isReversePlayback() {
        return this.reversePlayback;
    }

    public void setContainImages(boolean containImages) {
        this.containImages = containImages;
    }

    public void setContainVideos(boolean containVideos) {
        this.containVideos = containVideos;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setRandomOrder(boolean randomOrder) {
        this.randomOrder = randomOrder;
    }

    public void setReversePlayback(boolean reversePlayback) {
        this.reversePlayback = reversePlayback;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }
}
