package splicing;

/** A splicing template: how several images are joined into one picture. */
public class SplicingShape {
}
