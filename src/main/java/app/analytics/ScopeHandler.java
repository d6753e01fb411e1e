/*
 * Abstract contract with three steps: test whether a ScopeMessage applies, resolve ScopeData from
 * a source, and release an object.
 */
package app.analytics;

public abstract class ScopeHandler {
    public abstract boolean accepts(final ScopeMessage message);

    public abstract ScopeData resolve(final Object source);

    public abstract void release(final Object obj);
}
