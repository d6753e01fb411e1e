/*
 * Single-method lookup from a string key to an untyped value.
 */
package app.analytics;

public interface StringValueLookup {
    Object lookup(String key);
}
