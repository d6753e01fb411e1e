/*
 * Ranks processing stages by an integer level exposed through getValue, from Icon at 2 up to
 * Extend at 5.
 */
package com.fenvaro.photos.imageprocs;

import java.util.concurrent.atomic.AtomicInteger;

import effects.ProcessLevel;

public enum PipeType implements ProcessLevel.Value {
    Icon(2),
    Preview(3),
    Final(4),
    Extend(5);
    private final int mValue;
    private AtomicInteger mProcessCount = new AtomicInteger(0);

    private PipeType(int v) {
        mValue = v;
    }

    @Override
    public int getValue() {
        return mValue;
    }
}
