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
import m6.b_2
import m6.c_2
import m6.d_2
import m6.e_2
import m6.f_2
import m6.h_2
import m6.i_2
import m6.j_2
import m6.k_2
import m6.n_2
import m6.o_2
import m6.p_2
import m6.q_2
import m6.s_2

/**
 * Wraps one filter's algorithm. The algorithm class is fixed by filterId when the object is
 * constructed.
 */
class ImageProcess(val filterId: FilterIds, private val context: Context) {
    /**
     * Assigned only in init and never afterwards. It stays null for ORIGINAL, so every apply
     * method then does nothing.
     */
    var algorithm: Algorithm? = null
        private set
    var intensity = 0f
        private set

    companion object {
        private const val TAG = "ImageProcess"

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
         * Any id without a branch, such as 0 or 250, falls back to ORIGINAL rather than failing.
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
                FilterIds.VIGNETTE.id -> FilterIds.VIGNETTE
                FilterIds.W_BALANCE.id -> FilterIds.W_BALANCE
                FilterIds.CURVES.id -> FilterIds.CURVES
                FilterIds.MOSAIC.id -> FilterIds.MOSAIC
                else -> FilterIds.ORIGINAL
            }
        }
    }

    /**
     * Ids do not follow declaration order: LUT is 15 but comes after GRAIN at 21, and MOSAIC jumps
     * to 3856. So ordinal is no substitute for id. Each id must stay unique for fromId to resolve
     * it.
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
        // Several filters share one class. SHADOWS and HIGH_LIGHT_AND_SHADOW both use j_2, HUE and
        // SKIN_ROSY use k_2, BRIGHTNESS and SKIN_WHITEN use c_2, and BLUR and LEN_BLUR use
        // AlgorithmLensBlur. A type check alone cannot tell these pairs apart.
        when (filterId) {
            FilterIds.SHARPEN -> {
                algorithm = q_2()
            }
            FilterIds.CONTRAST -> algorithm = e_2()
            FilterIds.VIVIDNESS -> algorithm = s_2()
            FilterIds.BRIGHTNESS -> algorithm = c_2()
            FilterIds.SATURATION -> algorithm = p_2()
            FilterIds.SHADOWS -> algorithm = j_2()
            FilterIds.EXPOSURE -> algorithm = h_2()
            FilterIds.HUE -> algorithm = k_2()
            FilterIds.BLACK_WHITE -> algorithm = b_2()
            FilterIds.TEMPERATURE -> algorithm = d_2()
            FilterIds.HIGH_LIGHT_AND_SHADOW -> {
                algorithm = j_2()
            }
            FilterIds.BLUR ->{
                // BLUR starts from zeroed f and h values. LEN_BLUR gets no setter calls and keeps
                // the class's own starting state.
                algorithm = AlgorithmLensBlur().apply {
                    f(0f)
                    h(0f)
                }
            }
            FilterIds.GRAIN -> algorithm = o_2()
            FilterIds.LUT -> {
                algorithm = AlgorithmLut()
            }
            FilterIds.SKETCH -> algorithm = AlgorithmLegacySketch().apply {
                h(false)
            }
            FilterIds.FOGGED -> algorithm = i_2()
            FilterIds.LEN_BLUR -> {
                algorithm = AlgorithmLensBlur()
            }
            FilterIds.SKIN_SMOOTH -> algorithm = AlgorithmSkinSmooth().apply {
                f(0f)
            }
            FilterIds.SKIN_ROSY -> algorithm = k_2()
            FilterIds.SKIN_WHITEN -> algorithm = c_2()
            // Starts with g at 0.5 and f at 0. applyVignette overwrites both.
            FilterIds.VIGNETTE -> algorithm = AlgorithmDarkCorner().apply {
                g(0.5f)
                f(0f)
            }
            FilterIds.W_BALANCE -> algorithm = AlgorithmWBalance().apply {
                // Starts at (-1, -1). applyWhiteBalance replaces both values.
                h(-1f, -1f)
            }
            FilterIds.CURVES -> algorithm = f_2()
            FilterIds.MOSAIC -> algorithm = n_2()

            FilterIds.ORIGINAL -> {
                // do nothing
            }
        }
    }

    /**
     * apply the filter's intensity
     */
    fun applyIntensityFrom(preImageProcess: ImageProcess, intensity: Float) {

        // The intensity is recorded on this object, but the value goes into preImageProcess's
        // algorithm, chosen by its filterId. If that algorithm's class does not match, the call is
        // ignored silently.
        this.intensity = intensity
        val pAlg = preImageProcess.algorithm
        when (preImageProcess.filterId) {
            FilterIds.SHARPEN -> {
                if (pAlg is q_2) {
                    pAlg.h(intensity)
                }
            }
            FilterIds.CONTRAST -> {
                if (pAlg is e_2) {
                    pAlg.h(intensity)
                }
            }

            FilterIds.VIVIDNESS -> {
                if (pAlg is s_2) {
                    pAlg.h(intensity)
                }
            }

            FilterIds.BRIGHTNESS -> {
                if (pAlg is c_2) {
                    pAlg.h(intensity)
                }
            }

            FilterIds.SATURATION -> {
                if (pAlg is p_2) {
                    pAlg.h(intensity)
                }
            }

            FilterIds.SHADOWS -> {
                if (pAlg is j_2) {
                    // Negative shadow values are halved, so -40 becomes -20. Positive values pass
                    // through unchanged.
                    if (intensity < 0) {
                        pAlg.h(intensity / 2)
                    } else {
                        pAlg.h(intensity)
                    }
                }
            }

            FilterIds.EXPOSURE -> {
                if (pAlg is h_2) {
                    pAlg.h(intensity)
                }
            }

            FilterIds.HUE -> {
                if (pAlg is k_2) {
                    pAlg.h(intensity)
                }
            }

            FilterIds.BLACK_WHITE -> {
                if (pAlg is b_2) {
                    pAlg.h(intensity)
                }
            }

            FilterIds.TEMPERATURE -> {
                if (pAlg is d_2) {
                    pAlg.h(intensity)
                }
            }

            FilterIds.HIGH_LIGHT_AND_SHADOW -> {
                if (pAlg is j_2) {
                    pAlg.h(intensity)
                }
            }
            FilterIds.BLUR -> {
                if (pAlg is AlgorithmLensBlur) {
                    pAlg.g(intensity)
                }
            }
            FilterIds.GRAIN -> {
                if (pAlg is s_2) {
                    pAlg.h(intensity)
                }
            }
            FilterIds.LUT -> {
                if (pAlg is AlgorithmLut) {
                    pAlg.g(intensity)
                }
            }
            FilterIds.SKETCH -> {
                if (pAlg is AlgorithmLegacySketch) {
                    pAlg.g(intensity)
                }
            }

            FilterIds.FOGGED -> {
                if (pAlg is i_2) {
                    pAlg.f(intensity)
                }
            }
            FilterIds.LEN_BLUR -> {
                if (pAlg is AlgorithmLensBlur) {
                    pAlg.g(intensity)
                }
            }
            FilterIds.SKIN_SMOOTH -> {
                if (pAlg is AlgorithmSkinSmooth) {
                    pAlg.f(intensity)
                }
            }
            FilterIds.SKIN_ROSY -> {
                if (pAlg is k_2) {
                    // Scaling differs by sign: -30 becomes -1.5, while 30 becomes 2.
                    if (intensity < 0) {
                        pAlg.h( intensity / 20)
                    } else {
                        pAlg.h(intensity / 15)
                    }
                }
            }
            FilterIds.SKIN_WHITEN -> {
                if (pAlg is c_2) {
                    // Whitening passes a quarter of the intensity, so 40 becomes 10.
                    pAlg.h( intensity * 0.25f)
                }
            }
            FilterIds.VIGNETTE -> {
                if (pAlg is AlgorithmDarkCorner) {
                    pAlg.g(intensity)
                }
            }
            // W_BALANCE, CURVES and MOSAIC take no intensity here. Their own apply methods set
            // their values.
            FilterIds.W_BALANCE -> {

            }
            FilterIds.CURVES -> {
                if (pAlg is f_2) {
                }
            }

            FilterIds.MOSAIC -> {

            }
            FilterIds.ORIGINAL -> {
                // do nothing
            }
        }
    }

    fun applySketch(strength: Float, f1: Boolean, f2: Boolean) {
        // Returns silently unless this filter holds AlgorithmLegacySketch. The other apply methods
        // guard the same way for their own classes.
        if (algorithm == null || algorithm !is AlgorithmLegacySketch) {
            return
        }
        var alg = algorithm as AlgorithmLegacySketch
        alg.f(f1)
        alg.h(f2)
        alg.g(strength)
    }

    fun applyLensBlur(
        size: Float,
        radius: Float,
        angle: Float,
        centerX: Float,
        centerY: Float
    ) {
        // Works for both BLUR and LEN_BLUR, since both hold AlgorithmLensBlur.
        if (algorithm == null || algorithm !is AlgorithmLensBlur) {
            return
        }
        (algorithm as AlgorithmLensBlur).apply {
            g(size)
            h(radius)
            f(angle)
            i(centerX, centerY)
        }
    }

    /**
     * The three arrays go straight to f_2 with no length or range checks here.
     */
    fun applyCurves(redIn: IntArray, greenIn: IntArray, blueIn: IntArray) {
        if (algorithm == null || algorithm !is f_2) {
            return
        }

        (algorithm as f_2).apply {
            f(redIn, greenIn, blueIn)
        }
    }

    fun applyVignette(vignetteSize: Float, vignetteRadius: Float) {
        if (algorithm == null || algorithm !is AlgorithmDarkCorner) {
            return
        }
        (algorithm as AlgorithmDarkCorner).apply {
            g(vignetteSize)
            f(vignetteRadius)
        }
    }

    fun applyWhiteBalance(
        temp: Float,
        tint: Float
    ) {
        if (algorithm == null || algorithm !is AlgorithmWBalance) {
            return
        }
        (algorithm as AlgorithmWBalance).h(temp, tint)
    }

    fun applyMosaic(size: Float) {
        if (algorithm == null || algorithm !is n_2) {
            return
        }
        (algorithm as n_2).h(size)
    }

    fun applyLut(resources: Resources, id: Int, isAsset: Boolean, intensity: Float) {
        // A var property cannot be smart-cast, so it is copied to a local before the type check.
        val algorithm = algorithm
        if (algorithm !is AlgorithmLut) {
            return
        }

        // The LUT source is set before its intensity, and both come from this one call.
        algorithm.h(
          resources,
            id,
            isAsset
        )
        algorithm.g(intensity)
        // Unlike the other filter-specific apply methods, this one also records intensity on this
        // object.
        this.intensity = intensity
    }

    fun applyGrain(strength: Float, size: Float) {
        // Uses the same local-copy smart cast. Algorithms other than o_2 are ignored.
        val algorithm = algorithm
        if (algorithm is o_2) {
            algorithm.f(strength)
            algorithm.g(size)
        }
    }
}
