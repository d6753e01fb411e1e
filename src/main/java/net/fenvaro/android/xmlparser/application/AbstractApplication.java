package net.fenvaro.android.xmlparser.application;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * The app's Application (declared in the manifest). It keeps itself for getApplication() and
 * registers the app-open ad prefetcher on the process lifecycle.
 */
public class AbstractApplication extends Application {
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
    }
}
