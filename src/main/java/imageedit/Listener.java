package imageedit;

/**
 * Result of a processing job: the value it produced, or that it failed. Callers deliver it as
 * onSuccess or onResult, and the image loaders' receivers take it as setDrawable: one result under
 * three names, so each receiver implements the one it names.
 */
public interface Listener<T> {
    default void onSuccess(T result) {
        onResult(result);
    }

    default void onResult(T result) {
        setDrawable(result);
    }

    default void setDrawable(T result) {
    }

    default void onFailure() {
    }
}
