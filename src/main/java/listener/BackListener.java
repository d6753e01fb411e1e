package listener;

/** Lets a shop page hand "back" (and the poster shops "poster back") to its host activity. */
public interface BackListener {
    default void onBack() {
    }

    default void onPosterBack() {
    }
}
