/*
 * Callback that receives the Background chosen in a BackgroundAdapter.
 */
package editor.background;

public interface OnBackgroundPickListener {
    void onBackgroundPicked(Background background);
}
