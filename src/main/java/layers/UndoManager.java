package layers;

import history.UndoListener;

/** The editor's undo manager, handed out by IController-style getters. */
public interface UndoManager extends UndoListener {
}
