package com.fenvaro.gpuimagefilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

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

/**
 * A filter id picks its algorithm; ids are not ordinals, unknown ids mean the original image.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageProcessTest {
    @Test
    public void filterIdsPickTheirAlgorithms() {
        Context context = RuntimeEnvironment.getApplication();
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
        assertNull(original.getAlgorithm());

        ImageProcess grain = new ImageProcess(ImageProcess.FilterIds.GRAIN, context);
        grain.applyIntensityFrom(grain, 0.4f);
        assertEquals(0.4f, grain.getIntensity(), 0f);
    }
}
