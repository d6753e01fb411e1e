/*
 * Progress callback: integer progress updates plus a separate done signal.
 */
package app.editor;

public interface ProgressListener {
    void onProgress(int progress);

    void onProgressDone();
}
