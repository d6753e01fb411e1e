package adcallback;

/** Stand-in for the ad library's result callback of a load. */
public interface ResultCallback<T> {
    void onResult(T result);
}
