package tasks;

import com.fenvaro.photos.imageprocs.PipeType;

/**
 * An image job of a Pipeline: each input given to enqueue is processed on the pipeline's worker
 * thread, and its result is handed to onProcessed on the main thread. A result that is ready
 * later (e.g. from the GPU renderer) is handed on with deliver, which keeps it as the latest.
 *
 * @param <In>       what the task works on
 * @param <Progress> what it reports while working
 * @param <Out>      what it produces
 */
public abstract class PipeTask<In, Progress, Out> {
    public final Pipeline pipeline;
    public Out latest;

    public PipeTask(Pipeline pipeline) {
        this.pipeline = pipeline;
    }

    public abstract Out process(In input);

    /** The pipe (preview, final...) the task renders for. */
    public abstract PipeType getType();

    public void onProcessed(Out result) {
    }

    public boolean enqueue(In input) {
        return pipeline.execute(() -> {
            Out result = process(input);
            pipeline.post(() -> onProcessed(result));
        });
    }

    public void deliver(Out result) {
        latest = result;
    }
}
