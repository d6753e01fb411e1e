/*
 * Read-only view of four boolean states; implementations supply each value.
 */
package app.analytics;

public interface FlagState {

    boolean isEnabled();

    boolean isInitialized();

    boolean isActive();

    boolean isTracking();
}
