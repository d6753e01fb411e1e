package adcallback;

/** Stand-in for the ad library's full-screen (app-open) ad callback; no ad is ever shown. */
public interface ActivityCallback {
    void onShown();
    void onFailed(String error);
    void onClosed();
}
