/*
 * Wraps one user-property query as a ClientTask bound to a MeasurementClient. On execute it looks
 * up the client's service, checks it is not null, and forwards the stored arguments together with
 * the BundleResultHolder.
 */
package app.analytics;

import common.Checks;

public final class AppUserPropertyTask extends ClientTask {

    public final BundleResultHolder callback;

    public final boolean includeInternal;

    public final String eventName;

    public final String origin;

    public final MeasurementClient service;

    public AppUserPropertyTask(MeasurementClient service, String eventName, String origin, boolean includeInternal, BundleResultHolder callback) {
        super(service, true);
        this.service = service;
        this.eventName = eventName;
        this.origin = origin;
        this.includeInternal = includeInternal;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        Checks.notNull(MeasurementClient.serviceOf(this.service)).getUserProperties(this.eventName, this.origin, this.includeInternal, this.callback);
    }

    @Override
    public final void onError() {
        // Delivering null marks the holder as received and notifies it, so a thread blocked in
        // awaitBundle wakes at once with null instead of waiting out its timeout.
        this.callback.receiveBundle(null);
    }
}
