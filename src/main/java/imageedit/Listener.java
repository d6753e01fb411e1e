package imageedit;

/**
 * Result of a processing job: the value it produced, or that it failed.
 */
public interface Listener<T> {
    void onSuccess(T result);

    default void onFailure() {
    }
}
