/*
 * Turns a history of RMSSD readings into a log-space baseline and maps a new reading onto a 0–100
 * score. calculateHRV averages the natural logs and finds their spread. score takes that mean and
 * spread and builds an inner band at ±0.674 deviations and an outer band at ±1.298 deviations. It
 * then interpolates linearly inside whichever segment the reading falls in.
 */
package com.dallanex.cxxfit.config

import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.pow

class HRVConfig {
    data class HRVResult(var mean: Double, val stdDev: Double, val rmssdLower: Double, val rmssdUpper: Double)
    companion object {
        const val k: Double = 0.674
        fun calculateHRV(rmssdList: List<Double>): HRVResult {
            val logValues = rmssdList.map { ln(it) }
            val mean = logValues.average()
            // Divides by the count, not count minus one, so a single reading gives 0, and an empty
            // list makes every field NaN.
            val stdDev = logValues.map { (it - mean).pow(2) }.average().pow(0.5)
            val rmssdLower = exp(mean - k * stdDev)
            val rmssdUpper = exp(mean + k * stdDev)
            return HRVResult(mean, stdDev, rmssdLower, rmssdUpper)
        }

        /**
         * Expects mean and stdDev in log space, as calculateHRV returns them; the four segments
         * map to 0–35, 35–55, 55–85 and 85–100. Example: mean ln 40 with stdDev 0.2 gives an inner
         * band of about 34.96–45.77, so a reading of 40 scores 55 + 30·5.04/10.81 ≈ 69.
         */
        fun score(rmssd: Double, mean: Double, stdDev: Double): Double {
            val rmssdMedianLower = exp(mean - k * stdDev)
            val rmssdMedianUpper = exp(mean + k * stdDev)
            val rmssdLower = exp(mean - 1.298 * stdDev)
            val rmssdUpper = exp(mean + 1.298 * stdDev)

            val score = when {
                rmssd < rmssdLower -> {
                    35 * (rmssd / rmssdLower)
                }
                rmssd < rmssdMedianLower -> {
                    35 + 20 * ((rmssd - rmssdLower) / (rmssdMedianLower - rmssdLower))
                }
                rmssd < rmssdMedianUpper -> {
                    55 + 30 * ((rmssd - rmssdMedianLower) / (rmssdMedianUpper - rmssdMedianLower))
                }
                else -> {
                    85 + 15 * ((rmssd - rmssdMedianUpper) / (rmssdUpper - rmssdMedianUpper))
                }
            }

            // Readings past the outer upper bound would exceed 100, and negative readings would
            // fall below 0, so both are capped.
            return score.clamped(0.0, 100.0)
        }

        // 妖艳
        const val color1 = 0xFFFF3B30L
        const val color2 = 0xFFFF9500L
        // 高昂
        const val color3 = 0xFF007AFFL
        // 精彩
        const val color4 = 0xFF34C759L
        // 平静
        const val color5 = 0xFF15803DL
    }
}
