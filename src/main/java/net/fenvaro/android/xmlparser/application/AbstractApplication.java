package net.fenvaro.android.xmlparser.application;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.work.Configuration;

import com.fenvaro.photos.gallery.startup.CGalleryInitializer;

/**
 * The app's Application (declared in the manifest). It keeps itself for getApplication(),
 * registers the app-open ad prefetcher on the process lifecycle, starts the gallery
 * (CGalleryInitializer), and gives WorkManager (the shop's downloads) its configuration, so
 * WorkManager starts on first use.
 */
public class AbstractApplication extends Application implements Configuration.Provider {
    private static Application application;

    public static Application getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        AdPrefetcherLifecycleObserver observer = new AdPrefetcherLifecycleObserver();
        observer.context = this;
        ProcessLifecycleOwner.get().getLifecycle().addObserver(observer);
        AppInitializer.getInstance(this).initializeComponent(CGalleryInitializer.class);
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
