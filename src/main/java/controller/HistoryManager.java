package controller;

/** A panel that can be expanded to its full height. */
public interface HistoryManager {
    void expand();
}
