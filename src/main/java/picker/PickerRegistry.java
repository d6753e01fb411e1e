package picker;

/** Holds the PickerProvider the host app registers; none until one is set. */
public final class PickerRegistry {
    public static PickerProvider provider;

    public static PickerProvider getProvider() {
        return provider;
    }

    public static void setProvider(PickerProvider pickerProvider) {
        provider = pickerProvider;
    }
}
