package history;

/** Hears the editor's undo steps (the editor hands its undo manager out as one). */
public interface UndoListener {
}
