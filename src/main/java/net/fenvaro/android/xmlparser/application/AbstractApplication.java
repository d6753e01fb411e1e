package net.fenvaro.android.xmlparser.application;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.work.Configuration;

import com.fenvaro.photos.gallery.startup.CGalleryInitializer;

import app.photo.GalleryEditorCallback;
import picker.ImagePicker;
import picker.PickerProvider;
import picker.PickerRegistry;

/**
 * The app's Application (declared in the manifest). It keeps itself for getApplication(),
 * registers the app-open ad prefetcher on the process lifecycle, starts the gallery
 * (CGalleryInitializer), and gives WorkManager (the shop's downloads) its configuration, so
 * WorkManager starts on first use. It is the PickerProvider the editor and shop screens reach
 * through PickerRegistry: one GalleryEditorCallback (gallery picking, then the editor).
 */
public class AbstractApplication extends Application implements Configuration.Provider, PickerProvider {
    private static Application application;
    private final GalleryEditorCallback picker = new GalleryEditorCallback();

    public static Application getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        PickerRegistry.setProvider(this);
        AdPrefetcherLifecycleObserver observer = new AdPrefetcherLifecycleObserver();
        observer.context = this;
        ProcessLifecycleOwner.get().getLifecycle().addObserver(observer);
        AppInitializer.getInstance(this).initializeComponent(CGalleryInitializer.class);
    }

    @Override
    public ImagePicker getImagePicker() {
        return picker;
    }

    @Override
    public ImagePicker getPicker() {
        return picker;
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
