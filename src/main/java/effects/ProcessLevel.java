package effects;

/**
 * Processing level of a pipe; each level exposes its number through Value.
 */
public interface ProcessLevel {
    interface Value {
        int getValue();
    }
}
