package com.fenvaro.media.matrix.proc;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native GPU image-processing bridge (a JNI renderer that is neither in the tree
 * nor served). It keeps what the Kotlin side hands it in plain Java: algorithms by key, their
 * parameters by name, frames as bitmaps, outputs as the objects registered. Rendering a frame runs
 * no GPU effect of its own: it applies only what the project's code computed and handed over as
 * tables (the tone-curve tables), and passes every other algorithm through unchanged.
 */
public final class GpuImageProcNativeBridge {

    private static final AtomicLong NEXT = new AtomicLong(1);
    private static final Map<Long, Long> ALGORITHM_KEYS = new HashMap<>();
    private static final Map<Long, Object> ALGORITHMS = new HashMap<>();
    private static final Map<Long, Map<String, Object>> PARAMS = new HashMap<>();
    private static final Map<Long, Bitmap> FRAMES = new HashMap<>();
    private static final Map<Long, Object> OUTPUTS = new HashMap<>();

    private GpuImageProcNativeBridge() {
    }

    public static synchronized long createAlgorithm(long key, Object algorithm) {
        long handle = NEXT.getAndIncrement();
        ALGORITHM_KEYS.put(handle, key);
        ALGORITHMS.put(handle, algorithm);
        return handle;
    }

    public static synchronized void releaseAlgorithm(long handle) {
        ALGORITHM_KEYS.remove(handle);
        ALGORITHMS.remove(handle);
        PARAMS.remove(handle);
    }

    /** The parameter block of an algorithm is addressed by the algorithm's own handle. */
    public static synchronized long getAlgorithmParams(long algorithmHandle) {
        if (!PARAMS.containsKey(algorithmHandle)) {
            PARAMS.put(algorithmHandle, new HashMap<>());
        }
        return algorithmHandle;
    }

    public static synchronized void setParamBoolean(long handle, String name, boolean value) {
        params(handle).put(name, value);
    }

    public static synchronized void setParamBytes(long handle, String name, byte[] value) {
        params(handle).put(name, value);
    }

    public static synchronized void setParamFloat(long handle, String name, float value) {
        params(handle).put(name, value);
    }

    public static synchronized void setParamLong(long handle, String name, long value) {
        params(handle).put(name, value);
    }

    public static synchronized long createFrameFromBitmap(Bitmap bitmap) {
        long handle = NEXT.getAndIncrement();
        FRAMES.put(handle, bitmap);
        return handle;
    }

    public static synchronized int getFrameWidth(long frame) {
        Bitmap bitmap = FRAMES.get(frame);
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public static synchronized int getFrameHeight(long frame) {
        Bitmap bitmap = FRAMES.get(frame);
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    public static synchronized void releaseFrame(long frame) {
        FRAMES.remove(frame);
    }

    public static synchronized long createImageOutput(Object output) {
        long handle = NEXT.getAndIncrement();
        OUTPUTS.put(handle, output);
        return handle;
    }

    public static synchronized long createTextureOutput(Object output) {
        long handle = NEXT.getAndIncrement();
        OUTPUTS.put(handle, output);
        return handle;
    }

    /** A texture output's render thread of the given processor (app.gpu.NativeTextureOutput). */
    public static synchronized long createOutputThread(long processor, String threadName) {
        return NEXT.getAndIncrement();
    }

    /** Registers the output (its handle from createTextureOutput) the thread renders into. */
    public static synchronized void setThreadOutput(long thread, long output) {
        OUTPUTS.put(thread, OUTPUTS.get(output));
    }

    public static synchronized void releaseOutputThread(long thread) {
        OUTPUTS.remove(thread);
    }

    /** The camera texture's transform for the next frame; nothing renders it here. */
    public static synchronized void setTextureTransform(long source, float[] matrix) {
    }

    /** A new camera frame is ready; nothing consumes it here. */
    public static synchronized void notifyFrameAvailable(long source) {
    }

    /** Base-operation key of the tone-curve algorithm (AlgorithmKey.BASE_CURVES). */
    private static final long KEY_CURVES = 0x0000000DL;

    /** Renders the frame through the given algorithms and returns its pixel bytes. */
    public static synchronized byte[] renderFrame(long frame, long[] algorithms) {
        Bitmap bitmap = FRAMES.get(frame);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (long handle : algorithms) {
            Long key = ALGORITHM_KEYS.get(handle);
            Map<String, Object> p = PARAMS.get(handle);
            if (key != null && key == KEY_CURVES && p != null
                    && p.get("red") instanceof byte[] && p.get("green") instanceof byte[] && p.get("blue") instanceof byte[]) {
                byte[] r = (byte[]) p.get("red");
                byte[] g = (byte[]) p.get("green");
                byte[] b = (byte[]) p.get("blue");
                for (int i = 0; i < pixels.length; i++) {
                    int c = pixels[i];
                    pixels[i] = (c & 0xFF000000)
                            | (r[(c >> 16) & 0xFF] & 0xFF) << 16
                            | (g[(c >> 8) & 0xFF] & 0xFF) << 8
                            | (b[c & 0xFF] & 0xFF);
                }
            }
        }
        // The bytes keep the frame bitmap's own order, which the bitmap they are copied back into
        // shares.
        Bitmap rendered = bitmap.copy(bitmap.getConfig(), true);
        rendered.setPixels(pixels, 0, width, 0, 0, width, height);
        ByteBuffer bytes = ByteBuffer.allocate(rendered.getByteCount());
        rendered.copyPixelsToBuffer(bytes);
        return bytes.array();
    }

    private static Map<String, Object> params(long handle) {
        Map<String, Object> map = PARAMS.get(handle);
        if (map == null) {
            map = new HashMap<>();
            PARAMS.put(handle, map);
        }
        return map;
    }
}
