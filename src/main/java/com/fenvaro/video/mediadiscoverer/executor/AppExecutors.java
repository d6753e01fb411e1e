package com.fenvaro.video.mediadiscoverer.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The thread the video database is read and written on. */
public class AppExecutors {
    private static final Executor DISK_IO = Executors.newSingleThreadExecutor();

    public Executor diskIO() {
        return DISK_IO;
    }
}
