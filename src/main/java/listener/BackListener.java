package listener;

/** Lets a shop fragment hand back, poster-back and close to its host activity. */
public interface BackListener {
    default void onBack() {
    }

    default void onPosterBack() {
    }

    default void onClose() {
    }
}
