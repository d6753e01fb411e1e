/*
 * Shared holder created when the class loads. Its constructor passes a new FlagValuesImpl through
 * a_2.b and then a_2.a, and get casts the resulting supplier's value to FlagValues. isFlagEnabled
 * reads isEnabled from that single shared instance.
 */
package app.analytics;

import com.google.android.gms.internal.measurement.a_2;

public final class FlagsHolder implements ValueSupplier {

    public static final FlagsHolder instance;
    public final ValueSupplier flagsSupplier;

    static {
        instance = new FlagsHolder();
    }

    public FlagsHolder() {
        ValueSupplier supplier = a_2.b(new FlagValuesImpl());
        flagsSupplier = a_2.a(supplier);
    }

    @Override
    public final FlagValues get() {
        return (FlagValues) this.flagsSupplier.get();
    }

    public static boolean isFlagEnabled() {
        return instance.get().isEnabled();
    }

}
