package listeners;

/** Registered with the editor to follow its watermark. */
public interface WatermarkListener {
}
