/*
 * Callback with a single onLoaded notification that takes no arguments.
 */
package app.rewardad;

public interface LoadCallback {
    void onLoaded();
}
