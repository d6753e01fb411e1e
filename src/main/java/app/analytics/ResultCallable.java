/*
 * Callable that builds a fresh DataApi over the host's data on every call and caches nothing.
 */
package app.analytics;

import java.util.concurrent.Callable;

public final class ResultCallable implements Callable {

    public final ApiHost source;

    public ResultCallable(ApiHost host) {
        this.source = host;
    }

    @Override
    public final Object call() {
        return new DataApi(this.source.data);
    }
}
