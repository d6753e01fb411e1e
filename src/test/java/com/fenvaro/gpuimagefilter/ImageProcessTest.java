/*
 * Covers ImageProcess in two parts. The first test maps stored numeric ids to FilterIds through
 * Companion.fromId and checks which algorithm class each filter creates. It also checks that
 * ORIGINAL creates no algorithm and that applyIntensityFrom sets the intensity. The second test
 * makes two lookup table loads overlap. A Resources subclass holds up reading the first table
 * until the second has been bound. The test then reads the native bridge's PARAMS map by
 * reflection to see that the bound frame stays the second one.
 */
package com.fenvaro.gpuimagefilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import com.fenvaro.lib.photos.editor.DrawableRes;
import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge;

import com.fenvaro.media.matrix.proc.algorithms.AlgorithmBrightness;
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmLensBlur;
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmLut;
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmMosaic;
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmNoise;
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmShadows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A filter id picks its algorithm; ids are not ordinals, unknown ids mean the original image. A
 * lookup table loaded in the background binds only while it is still the chosen one.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageProcessTest {
    @Test
    public void filterIdsPickTheirAlgorithms() {
        Context context = RuntimeEnvironment.getApplication();
        // Ids are matched by value, so 3856 and 15 are not positions in FilterIds, and 250 falls
        // back to ORIGINAL.
        assertEquals(ImageProcess.FilterIds.MOSAIC, ImageProcess.Companion.fromId(3856));
        assertEquals(ImageProcess.FilterIds.LUT, ImageProcess.Companion.fromId(15));
        assertEquals(ImageProcess.FilterIds.ORIGINAL, ImageProcess.Companion.fromId(250));
        // A stored skin-whitening id (246) comes back as whitening, not as the original image.
        assertEquals(ImageProcess.FilterIds.SKIN_WHITEN, ImageProcess.Companion.fromId(246));

        assertTrue(new ImageProcess(ImageProcess.FilterIds.HIGH_LIGHT_AND_SHADOW, context).getAlgorithm() instanceof AlgorithmShadows);
        assertTrue(new ImageProcess(ImageProcess.FilterIds.SKIN_WHITEN, context).getAlgorithm() instanceof AlgorithmBrightness);
        assertTrue(new ImageProcess(ImageProcess.FilterIds.BLUR, context).getAlgorithm() instanceof AlgorithmLensBlur);
        assertTrue(new ImageProcess(ImageProcess.FilterIds.GRAIN, context).getAlgorithm() instanceof AlgorithmNoise);
        assertTrue(new ImageProcess(ImageProcess.FilterIds.LUT, context).getAlgorithm() instanceof AlgorithmLut);
        assertTrue(new ImageProcess(ImageProcess.FilterIds.MOSAIC, context).getAlgorithm() instanceof AlgorithmMosaic);
        ImageProcess original = new ImageProcess(ImageProcess.FilterIds.ORIGINAL, context);
        // ORIGINAL is the one filter here whose getAlgorithm is null.
        assertNull(original.getAlgorithm());

        ImageProcess grain = new ImageProcess(ImageProcess.FilterIds.GRAIN, context);
        // The process is its own source here; a delta of 0 demands exactly 0.4 back.
        grain.applyIntensityFrom(grain, 0.4f);
        assertEquals(0.4f, grain.getIntensity(), 0f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSlowEarlierLookupTableDoesNotReplaceTheLaterOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Resources base = context.getResources();
        // Two distinct drawable resources serve as the first and second table; the override tells
        // them apart only by id.
        int first = DrawableRes.editor_brush_defalut_shape;
        int second = DrawableRes.editor_brush_defalut_white_shape;
        CountDownLatch release = new CountDownLatch(1);
        // release lets the first read go ahead; firstRead is counted down once that read has
        // started.
        CountDownLatch firstRead = new CountDownLatch(1);
        // The first table's file is read only once the second has been bound.
        Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public InputStream openRawResource(int id, TypedValue value) {
                if (id == first) {
                    try {
                        // The wait gives up after 5 seconds, whose false result is ignored, and
                        // the read then goes ahead anyway; an interrupt is rethrown unchecked.
                        release.await(5, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    firstRead.countDown();
                }
                return super.openRawResource(id, value);
            }
        };
        ImageProcess lut = new ImageProcess(ImageProcess.FilterIds.LUT, context);
        // The first load blocks inside openRawResource on a background thread while the second
        // call starts the later table.
        lut.applyLut(resources, first, false, 1f);
        lut.applyLut(resources, second, false, 1f);
        // The native handle is the key under which the bridge keeps this algorithm's parameters.
        long handle = lut.getAlgorithm().getNativeHandle();
        Object bound = null;
        // Polls every 10 ms, up to 200 times (2 seconds), until a lut_frame is set; the first
        // table is still blocked, so this is the second.
        for (int i = 0; i < 200 && bound == null; i++) {
            Thread.sleep(10);
            bound = lutFrame(handle);
        }
        assertTrue(bound != null);
        release.countDown();
        assertTrue(firstRead.await(5, TimeUnit.SECONDS));
        // After the first read starts, 300 ms gives its load time to finish before the bound frame
        // is compared again.
        Thread.sleep(300);
        // The same frame object must still be bound, so the earlier table did not replace the
        // later one.
        assertEquals(bound, lutFrame(handle));
    }

    /**
     * PARAMS is private and static, so reflection reads it with a null receiver, holding the
     * bridge class's monitor while it does so.
     */
    private static Object lutFrame(long handle) throws Exception {
        Field field = GpuImageProcNativeBridge.class.getDeclaredField("PARAMS");
        field.setAccessible(true);
        synchronized (GpuImageProcNativeBridge.class) {
            return ((Map<Long, Map<String, Object>>) field.get(null)).get(handle).get("lut_frame");
        }
    }
}
