package adcallback;

/** Stand-in for the ad library's full-screen ad callback (no ad is ever shown). */
public interface ActionCallback {
    void onAdShowedFullScreenContent();

    void onAdDismissedFullScreenContent();
}
