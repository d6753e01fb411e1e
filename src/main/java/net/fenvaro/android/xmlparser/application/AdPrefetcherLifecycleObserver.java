/*
 * Observer whose ON_START handler casts the held context to AbstractApplication, so context must
 * hold one, or null, when the owner starts.
 */
package net.fenvaro.android.xmlparser.application;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class AdPrefetcherLifecycleObserver implements LifecycleObserver {
    public Context context;

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        AbstractApplication application = (AbstractApplication) context;
    }
}
