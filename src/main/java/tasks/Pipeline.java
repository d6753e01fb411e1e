package tasks;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The worker thread that image tasks run their inputs on, one at a time in order, and the main
 * thread their results come back on.
 */
public class Pipeline {
    public final HandlerThread thread;
    public final Handler worker;
    public final Handler main = new Handler(Looper.getMainLooper());

    public Pipeline(String name) {
        thread = new HandlerThread(name);
        thread.start();
        worker = new Handler(thread.getLooper());
    }

    /** Queues work on the worker thread; false once the pipeline is released. */
    public boolean execute(Runnable work) {
        return worker.post(work);
    }

    public void post(Runnable work) {
        main.post(work);
    }

    public void release() {
        thread.quitSafely();
    }
}
