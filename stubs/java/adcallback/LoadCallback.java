package adcallback;

/** Stand-in for the ad library's callback of a view (ad slot) load; no view ever loads. */
public interface LoadCallback {
}
