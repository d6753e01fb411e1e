package app.editor;

/**
 * Boolean state callbacks; the two flip methods take two and three booleans.
 */
public interface FlagListener {
    void onFlagChanged(boolean flag, int value);

    void onFlipChanged(boolean first, boolean second);

    void onFlipStateChanged(boolean first, boolean second, boolean third);

    void onLockChanged(boolean locked);
}
