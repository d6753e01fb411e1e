package adcallback;

/** Stand-in for the ad library's load callback of an app-open ad; no ad ever loads. */
public interface AdCallback {
}
