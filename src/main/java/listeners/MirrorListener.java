package listeners;

/** Registered with the editor to follow its mirroring. */
public interface MirrorListener {
}
