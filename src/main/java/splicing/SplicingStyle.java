package splicing;

/** The style of a splicing (held by the editor for its splicing layout). */
public interface SplicingStyle {
}
