package picker;

/** Hands out the host app's ImagePicker. */
public interface PickerProvider {
    ImagePicker getImagePicker();

    ImagePicker getPicker();
}
