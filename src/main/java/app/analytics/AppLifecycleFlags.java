/*
 * Defines three measurement flags once, when the class loads, from one FlagBuilder rooted at the
 * com.google.android.gms.measurement package URI, and exposes the in-background-parameter flag
 * through LifecycleFlagSource. The flags are static fields, so every instance reads the same flag
 * objects.
 */
package app.analytics;

public final class AppLifecycleFlags implements LifecycleFlagSource {
    public final static Flag backgroundTrackingFlag;
    public final static Flag inBackgroundParamFlag;
    public final static Flag lifecycleIdFlag;

    static {
        final FlagBuilder builder = new FlagBuilder(FlagUris.forPackage("com.google.android.gms.measurement")).prepare();
        lifecycleIdFlag = builder.createLong("measurement.id.lifecycle.app_in_background_parameter", 0L);
        backgroundTrackingFlag = builder.createBoolean("measurement.lifecycle.app_backgrounded_tracking", true);
        inBackgroundParamFlag = builder.createBoolean("measurement.lifecycle.app_in_background_parameter", false);
    }

    @Override
    public final boolean inBackgroundParameter() {
        // Casting to boolean unboxes the flag's value, so the flag must hold a Boolean.
        return (boolean)AppLifecycleFlags.inBackgroundParamFlag.value();
    }
}
