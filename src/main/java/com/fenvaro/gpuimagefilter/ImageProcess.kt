/*
 * Wraps a single image filter. init maps a FilterIds value to a new algorithm instance with some
 * starting settings, and the apply methods then push user values into it. fromId turns a stored
 * numeric id back into a FilterIds, falling back to ORIGINAL, which has no algorithm.
 * applyIntensityFrom is the generic slider path and scales values for some filters. The other
 * apply methods set parameters specific to one filter and return silently when the held algorithm
 * is of another class.
 */
package com.fenvaro.gpuimagefilter

import android.content.Context
import android.content.res.Resources
import com.fenvaro.media.matrix.proc.algorithms.Algorithm
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmDarkCorner
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmLegacySketch
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmLensBlur
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmLut
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmSkinSmooth
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmWBalance
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmBlackWhite
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmBrightness
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmColorTemperature
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmContrast
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmCurves
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmExposure
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmFogged
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmShadows
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmHue
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmMosaic
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmNoise
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmSaturation
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmSharpness
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmVibrance

class ImageProcess(val filterId: FilterIds, private val context: Context) {
    /**
     * Null only for ORIGINAL. init is the sole place that assigns it, so the instance keeps one
     * algorithm for its whole life.
     */
    var algorithm: Algorithm? = null
        private set
    /**
     * Starts at 0 and changes only through applyIntensityFrom or applyLut. It is never read back
     * from the algorithm.
     */
    var intensity = 0f
        private set

    companion object {
        private const val TAG = "ImageProcess"

        /**
         * Holds all 25 enum entries in their declaration order.
         */
        private var allFilterIds = arrayOf(
            FilterIds.ORIGINAL,
            FilterIds.SHARPEN,
            FilterIds.CONTRAST,
            FilterIds.VIVIDNESS,
            FilterIds.BRIGHTNESS,
            FilterIds.SATURATION,
            FilterIds.SHADOWS,
            FilterIds.EXPOSURE,
            FilterIds.HUE,
            FilterIds.BLACK_WHITE,
            FilterIds.TEMPERATURE,
            FilterIds.HIGH_LIGHT_AND_SHADOW,
            FilterIds.BLUR,
            FilterIds.GRAIN,
            FilterIds.LUT,
            FilterIds.SKETCH,
            FilterIds.FOGGED,
            FilterIds.LEN_BLUR,
            FilterIds.SKIN_SMOOTH,
            FilterIds.SKIN_ROSY,
            FilterIds.SKIN_WHITEN,
            FilterIds.VIGNETTE,
            FilterIds.W_BALANCE,
            FilterIds.CURVES,
            FilterIds.MOSAIC
        )

        /**
         * Matches against each entry's current id, so an unknown id such as 10 or 0 yields
         * ORIGINAL instead of failing. Example: 243 gives LEN_BLUR, 16 gives ORIGINAL. Because id
         * is a var, changing an entry's id at runtime changes what this returns.
         */
        fun fromId(id: Long): FilterIds {
            return when (id) {
                FilterIds.SHARPEN.id -> FilterIds.SHARPEN
                FilterIds.CONTRAST.id -> FilterIds.CONTRAST
                FilterIds.VIVIDNESS.id -> FilterIds.VIVIDNESS
                FilterIds.BRIGHTNESS.id -> FilterIds.BRIGHTNESS
                FilterIds.SATURATION.id -> FilterIds.SATURATION
                FilterIds.SHADOWS.id -> FilterIds.SHADOWS
                FilterIds.EXPOSURE.id -> FilterIds.EXPOSURE
                FilterIds.HUE.id -> FilterIds.HUE
                FilterIds.BLACK_WHITE.id -> FilterIds.BLACK_WHITE
                FilterIds.TEMPERATURE.id -> FilterIds.TEMPERATURE
                FilterIds.HIGH_LIGHT_AND_SHADOW.id -> FilterIds.HIGH_LIGHT_AND_SHADOW
                FilterIds.BLUR.id -> FilterIds.BLUR
                FilterIds.GRAIN.id -> FilterIds.GRAIN
                FilterIds.ORIGINAL.id -> FilterIds.ORIGINAL
                FilterIds.LUT.id -> FilterIds.LUT
                FilterIds.SKETCH.id -> FilterIds.SKETCH
                FilterIds.FOGGED.id -> FilterIds.FOGGED
                FilterIds.LEN_BLUR.id -> FilterIds.LEN_BLUR
                FilterIds.SKIN_SMOOTH.id -> FilterIds.SKIN_SMOOTH
                FilterIds.SKIN_ROSY.id -> FilterIds.SKIN_ROSY
                FilterIds.SKIN_WHITEN.id -> FilterIds.SKIN_WHITEN
                FilterIds.VIGNETTE.id -> FilterIds.VIGNETTE
                FilterIds.W_BALANCE.id -> FilterIds.W_BALANCE
                FilterIds.CURVES.id -> FilterIds.CURVES
                FilterIds.MOSAIC.id -> FilterIds.MOSAIC
                else -> FilterIds.ORIGINAL
            }
        }
    }

    /**
     * The ids are unique but not contiguous: 1 to 9, 15, 17 to 21, 241 to 249, and 3856. LUT sits
     * out of numeric order. id is mutable and shared by every user of the enum.
     */
    enum class FilterIds(var id: Long) {
        ORIGINAL(1),
        SHARPEN(2),
        CONTRAST(3),
        VIVIDNESS(4),
        BRIGHTNESS(5),
        SATURATION(6),
        SHADOWS(7),
        EXPOSURE(8),
        HUE(9),
        BLACK_WHITE(17),
        TEMPERATURE(18),
        HIGH_LIGHT_AND_SHADOW(19),
        BLUR(20),
        GRAIN(21),
        LUT(15),
        SKETCH(241),
        FOGGED(242),
        LEN_BLUR(243),
        SKIN_SMOOTH(244),
        SKIN_ROSY(245),
        SKIN_WHITEN(246),
        VIGNETTE(247),
        W_BALANCE(248),
        CURVES(249),
        MOSAIC(3856);
    }

    init {
        // Several filters share one class. SHADOWS and HIGH_LIGHT_AND_SHADOW both use AlgorithmShadows, HUE and
        // SKIN_ROSY use AlgorithmHue, BRIGHTNESS and SKIN_WHITEN use AlgorithmBrightness, and BLUR and LEN_BLUR use
        // AlgorithmLensBlur. A type check alone cannot tell these pairs apart.
        when (filterId) {
            FilterIds.SHARPEN -> {
                algorithm = AlgorithmSharpness()
            }
            FilterIds.CONTRAST -> algorithm = AlgorithmContrast()
            FilterIds.VIVIDNESS -> algorithm = AlgorithmVibrance()
            FilterIds.BRIGHTNESS -> algorithm = AlgorithmBrightness()
            FilterIds.SATURATION -> algorithm = AlgorithmSaturation()
            FilterIds.SHADOWS -> algorithm = AlgorithmShadows()
            FilterIds.EXPOSURE -> algorithm = AlgorithmExposure()
            FilterIds.HUE -> algorithm = AlgorithmHue()
            FilterIds.BLACK_WHITE -> algorithm = AlgorithmBlackWhite()
            FilterIds.TEMPERATURE -> algorithm = AlgorithmColorTemperature()
            FilterIds.HIGH_LIGHT_AND_SHADOW -> {
                algorithm = AlgorithmShadows()
            }
            FilterIds.BLUR ->{
                // BLUR starts from zeroed angle and radius. LEN_BLUR gets no setter calls and keeps
                // the class's own starting state.
                algorithm = AlgorithmLensBlur().apply {
                    setAngle(0f)
                    setRadius(0f)
                }
            }
            FilterIds.GRAIN -> algorithm = AlgorithmNoise()
            FilterIds.LUT -> {
                algorithm = AlgorithmLut()
            }
            // Starts non-inverted. Colour comes only from applySketch, and strength from
            // applySketch or applyIntensityFrom.
            FilterIds.SKETCH -> algorithm = AlgorithmLegacySketch().apply {
                setInverted(false)
            }
            FilterIds.FOGGED -> algorithm = AlgorithmFogged()
            FilterIds.LEN_BLUR -> {
                algorithm = AlgorithmLensBlur()
            }
            // Starts at intensity 0 until applyIntensityFrom sets a value.
            FilterIds.SKIN_SMOOTH -> algorithm = AlgorithmSkinSmooth().apply {
                setIntensity(0f)
            }
            FilterIds.SKIN_ROSY -> algorithm = AlgorithmHue()
            FilterIds.SKIN_WHITEN -> algorithm = AlgorithmBrightness()
            // Starts with size 0.5 and radius 0. applyVignette overwrites both.
            FilterIds.VIGNETTE -> algorithm = AlgorithmDarkCorner().apply {
                setSize(0.5f)
                setRadius(0f)
            }
            // Both balance values start at -1, and only applyWhiteBalance replaces them.
            FilterIds.W_BALANCE -> algorithm = AlgorithmWBalance().apply {
                setBalance(-1f, -1f)
            }
            FilterIds.CURVES -> algorithm = AlgorithmCurves()
            FilterIds.MOSAIC -> algorithm = AlgorithmMosaic()

            // Leaves algorithm null, so every apply method below returns or does nothing for this
            // filter.
            FilterIds.ORIGINAL -> {
                // do nothing
            }
        }
    }

    /**
     * apply the filter's intensity
     */
    fun applyIntensityFrom(preImageProcess: ImageProcess, intensity: Float) {

        // This value is recorded on this instance, while the setters below act on
        // preImageProcess's algorithm. Passing this as preImageProcess makes both land on the same
        // object.
        this.intensity = intensity
        val pAlg = preImageProcess.algorithm
        // The branch follows preImageProcess's filterId, and each branch also checks the
        // algorithm's class, so a mismatched pair is skipped without error.
        when (preImageProcess.filterId) {
            FilterIds.SHARPEN -> {
                if (pAlg is AlgorithmSharpness) {
                    pAlg.setIntensity(intensity)
                }
            }
            FilterIds.CONTRAST -> {
                if (pAlg is AlgorithmContrast) {
                    pAlg.setIntensity(intensity)
                }
            }

            FilterIds.VIVIDNESS -> {
                if (pAlg is AlgorithmVibrance) {
                    pAlg.setIntensity(intensity)
                }
            }

            FilterIds.BRIGHTNESS -> {
                if (pAlg is AlgorithmBrightness) {
                    pAlg.setIntensity(intensity)
                }
            }

            FilterIds.SATURATION -> {
                if (pAlg is AlgorithmSaturation) {
                    pAlg.setIntensity(intensity)
                }
            }

            FilterIds.SHADOWS -> {
                if (pAlg is AlgorithmShadows) {
                    // Negative values are halved: -0.6 becomes -0.3, while 0.6 passes through
                    // unchanged. HIGH_LIGHT_AND_SHADOW uses the same class without this halving.
                    if (intensity < 0) {
                        pAlg.setIntensity(intensity / 2)
                    } else {
                        pAlg.setIntensity(intensity)
                    }
                }
            }

            FilterIds.EXPOSURE -> {
                if (pAlg is AlgorithmExposure) {
                    pAlg.setIntensity(intensity)
                }
            }

            FilterIds.HUE -> {
                if (pAlg is AlgorithmHue) {
                    pAlg.setIntensity(intensity)
                }
            }

            FilterIds.BLACK_WHITE -> {
                if (pAlg is AlgorithmBlackWhite) {
                    pAlg.setIntensity(intensity)
                }
            }

            FilterIds.TEMPERATURE -> {
                if (pAlg is AlgorithmColorTemperature) {
                    pAlg.setIntensity(intensity)
                }
            }

            FilterIds.HIGH_LIGHT_AND_SHADOW -> {
                if (pAlg is AlgorithmShadows) {
                    pAlg.setIntensity(intensity)
                }
            }
            // Both blur filters map the slider to size only. Radius, angle and center come from
            // applyLensBlur.
            FilterIds.BLUR -> {
                if (pAlg is AlgorithmLensBlur) {
                    pAlg.setSize(intensity)
                }
            }
            // Only strength follows the slider; grain size is set through applyGrain.
            FilterIds.GRAIN -> {
                if (pAlg is AlgorithmNoise) {
                    pAlg.setStrength(intensity)
                }
            }
            // Writes the intensity property directly. The lookup image itself is loaded only by
            // applyLut.
            FilterIds.LUT -> {
                if (pAlg is AlgorithmLut) {
                    pAlg.intensity = intensity
                }
            }
            FilterIds.SKETCH -> {
                if (pAlg is AlgorithmLegacySketch) {
                    pAlg.setStrength(intensity)
                }
            }

            FilterIds.FOGGED -> {
                if (pAlg is AlgorithmFogged) {
                    pAlg.setIntensity(intensity)
                }
            }
            FilterIds.LEN_BLUR -> {
                if (pAlg is AlgorithmLensBlur) {
                    pAlg.setSize(intensity)
                }
            }
            FilterIds.SKIN_SMOOTH -> {
                if (pAlg is AlgorithmSkinSmooth) {
                    pAlg.setIntensity(intensity)
                }
            }
            FilterIds.SKIN_ROSY -> {
                if (pAlg is AlgorithmHue) {
                    // Divided by 20 when negative and by 15 otherwise: -1 gives -0.05 and 1 gives
                    // about 0.0667. HUE feeds the same class the raw value.
                    if (intensity < 0) {
                        pAlg.setIntensity( intensity / 20)
                    } else {
                        pAlg.setIntensity(intensity / 15)
                    }
                }
            }
            FilterIds.SKIN_WHITEN -> {
                if (pAlg is AlgorithmBrightness) {
                    // Quartered: 0.8 becomes 0.2, whereas BRIGHTNESS passes the value to the same
                    // class unchanged.
                    pAlg.setIntensity( intensity * 0.25f)
                }
            }
            // Only size follows the slider; radius keeps whatever init or applyVignette last set.
            FilterIds.VIGNETTE -> {
                if (pAlg is AlgorithmDarkCorner) {
                    pAlg.setSize(intensity)
                }
            }
            // W_BALANCE, CURVES and MOSAIC change nothing here beyond the recorded intensity.
            // Their settings arrive only through applyWhiteBalance, applyCurves and applyMosaic.
            FilterIds.W_BALANCE -> {

            }
            FilterIds.CURVES -> {
                if (pAlg is AlgorithmCurves) {
                }
            }

            FilterIds.MOSAIC -> {

            }
            FilterIds.ORIGINAL -> {
                // do nothing
            }
        }
    }

    fun applySketch(strength: Float, colored: Boolean, inverted: Boolean) {
        // Only SKETCH creates AlgorithmLegacySketch, so any other filter leaves this call without
        // effect.
        if (algorithm == null || algorithm !is AlgorithmLegacySketch) {
            return
        }
        var alg = algorithm as AlgorithmLegacySketch
        // All three setters run on every call, so callers must pass the current colored and
        // inverted flags even when only strength changes.
        alg.setColored(colored)
        alg.setInverted(inverted)
        alg.setStrength(strength)
    }

    fun applyLensBlur(
        size: Float,
        radius: Float,
        angle: Float,
        centerX: Float,
        centerY: Float
    ) {
        // Only BLUR and LEN_BLUR hold AlgorithmLensBlur; other filters ignore the call.
        if (algorithm == null || algorithm !is AlgorithmLensBlur) {
            return
        }
        (algorithm as AlgorithmLensBlur).apply {
            // Every parameter is overwritten, including the center, which init never sets.
            setSize(size)
            setRadius(radius)
            setAngle(angle)
            setCenter(centerX, centerY)
        }
    }

    /**
     * The three arrays go straight to AlgorithmCurves with no length or range checks here.
     */
    fun applyCurves(redIn: IntArray, greenIn: IntArray, blueIn: IntArray) {
        if (algorithm == null || algorithm !is AlgorithmCurves) {
            return
        }

        (algorithm as AlgorithmCurves).apply {
            setCurves(redIn, greenIn, blueIn)
        }
    }

    fun applyVignette(vignetteSize: Float, vignetteRadius: Float) {
        // Only VIGNETTE passes this check.
        if (algorithm == null || algorithm !is AlgorithmDarkCorner) {
            return
        }
        (algorithm as AlgorithmDarkCorner).apply {
            // Replaces the starting size of 0.5 and radius of 0 from init.
            setSize(vignetteSize)
            setRadius(vignetteRadius)
        }
    }

    fun applyWhiteBalance(
        temp: Float,
        tint: Float
    ) {
        // Only W_BALANCE passes. This is the one path that replaces the starting balance of -1 and
        // -1.
        if (algorithm == null || algorithm !is AlgorithmWBalance) {
            return
        }
        (algorithm as AlgorithmWBalance).setBalance(temp, tint)
    }

    fun applyMosaic(size: Float) {
        // Only MOSAIC passes. applyIntensityFrom never touches mosaic, so size is set only here.
        if (algorithm == null || algorithm !is AlgorithmMosaic) {
            return
        }
        (algorithm as AlgorithmMosaic).setSize(size)
    }

    fun applyLut(resources: Resources, id: Int, isAsset: Boolean, intensity: Float) {
        // A local val is needed for the smart cast below, because a mutable property cannot be
        // smart-cast.
        val algorithm = algorithm
        if (algorithm !is AlgorithmLut) {
            return
        }

        // resources, id and isAsset are passed on unchanged; how the id is resolved is left to
        // AlgorithmLut.
        algorithm.setLutDrawable(
          resources,
            id,
            isAsset
        )
        algorithm.intensity = intensity
        // Unlike applyIntensityFrom, the value goes into this instance's own algorithm and its
        // intensity field together.
        this.intensity = intensity
    }

    fun applyGrain(strength: Float, size: Float) {
        // Uses the same local-copy smart cast. Algorithms other than AlgorithmNoise are ignored.
        val algorithm = algorithm
        if (algorithm is AlgorithmNoise) {
            algorithm.setStrength(strength)
            // Grain size can be set only here; applyIntensityFrom sets strength alone.
            algorithm.setSize(size)
        }
    }
}
