package processor;

/** Keeps an editor's undo history of steps of type T. */
public interface HistoryProcessor<T> {
}
