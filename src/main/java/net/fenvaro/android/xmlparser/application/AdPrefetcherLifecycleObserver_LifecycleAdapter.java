/*
 * Routes lifecycle events to AdPrefetcherLifecycleObserver, and only ON_START reaches its onStart.
 * A logger, when present, can veto the call.
 */
package net.fenvaro.android.xmlparser.application;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AdPrefetcherLifecycleObserver_LifecycleAdapter implements GeneratedAdapter {
    public final AdPrefetcherLifecycleObserver mReceiver;

    public AdPrefetcherLifecycleObserver_LifecycleAdapter(AdPrefetcherLifecycleObserver receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Calls made for ON_ANY are dropped, because the observer has no handler for that event.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With no logger the call goes straight through. With one, approveCall must approve
            // "onStart" with call type 1, which keeps onStart from running twice for one event.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                mReceiver.onStart();
                return;
            }
        }
    }
}
