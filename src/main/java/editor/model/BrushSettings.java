package editor.model;

/** The drawing brush's settings as the drawing tool hands them on. */
public class BrushSettings {
}
