/*
 * Caches the first successful result of a delegate supplier. The first get runs the delegate under
 * the lock, stores the result in value, and swaps delegate for UNSET_SUPPLIER. Later calls see the
 * sentinel on the volatile read and return value without locking.
 */
package app.analytics;

import java.util.Objects;

public final class MemoizedSupplier implements ValueSupplier {

    public volatile ValueSupplier delegate;
    public static final ValueSupplier UNSET_SUPPLIER = SentinelSupplier.INSTANCE;
    public Object value;

    public MemoizedSupplier(final ValueSupplier delegate) {
        Objects.requireNonNull(delegate);
        this.delegate = delegate;
    }

    @Override
    public final Object get() {
        final ValueSupplier delegate = this.delegate;
        // This is double-checked locking. The unlocked volatile read skips the lock once a value
        // is cached, and the recheck inside the lock stops two racing threads from both running
        // the delegate.
        if (delegate != UNSET_SUPPLIER) {
            synchronized (this) {
                if (this.delegate != UNSET_SUPPLIER) {
                    final Object result = this.delegate.get();
                    this.value = result;
                    // value is written before the volatile write to delegate, so any thread that
                    // sees the sentinel also sees value. If the delegate throws, delegate stays
                    // set and the next get retries.
                    this.delegate = UNSET_SUPPLIER;
                    return result;
                }
            }
        }
        return this.value;
    }

    @Override
    public final String toString() {
        // Example: before the first get this prints Suppliers.memoize(<delegate's toString>);
        // after caching 42 it prints Suppliers.memoize(<supplier that returned 42>).
        Object o = this.delegate;
        if (o == UNSET_SUPPLIER) {
            final StringBuilder sb = new StringBuilder();
            sb.append("<supplier that returned ");
            sb.append(this.value);
            sb.append(">");
            o = sb.toString();
        }
        final StringBuilder sb2 = new StringBuilder();
        sb2.append("Suppliers.memoize(");
        sb2.append(o);
        sb2.append(")");
        return sb2.toString();
    }
}
