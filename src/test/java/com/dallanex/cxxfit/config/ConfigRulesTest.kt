/*
 * Checks HRVConfig's log-space statistics and band scoring against values worked out by hand. It
 * also checks VerifyResult's phone and email rules with one passing input and several failing ones
 * each.
 */
package com.dallanex.cxxfit.config

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.math.exp
import kotlin.math.ln

class ConfigRulesTest {
    @Test
    fun calculateHrvGivesLogMeanPopulationDeviationAndBounds() {
        // ln 20 and ln 80 average to ln 40, and each sits ln 2 away from it. The population
        // deviation is therefore ln 2, about 0.693; a sample deviation would be larger.
        val r = HRVConfig.calculateHRV(listOf(20.0, 80.0))
        assertEquals((ln(20.0) + ln(80.0)) / 2, r.mean, 1e-9)
        assertEquals(ln(2.0), r.stdDev, 1e-9) // population deviation of ln 20 and ln 80
        // The bounds come to 40 times 2 to the power ±0.674, about 25.1 and 63.8.
        assertEquals(exp(r.mean - 0.674 * r.stdDev), r.rmssdLower, 1e-9)
        assertEquals(exp(r.mean + 0.674 * r.stdDev), r.rmssdUpper, 1e-9)
    }

    @Test
    fun scoreFollowsItsBandsAndIsCut() {
        // With mean ln 40 and deviation 0.5, the band edges fall near 20.9, 28.6, 56.0 and 76.5.
        val mean = ln(40.0)
        val sd = 0.5
        val lower = exp(mean - 1.298 * sd)
        val medianLower = exp(mean - 0.674 * sd)
        val medianUpper = exp(mean + 0.674 * sd)
        val upper = exp(mean + 1.298 * sd)
        assertEquals(17.5, HRVConfig.score(lower / 2, mean, sd), 1e-9)
        assertEquals(35.0, HRVConfig.score(lower, mean, sd), 1e-9)
        assertEquals(55.0, HRVConfig.score(medianLower, mean, sd), 1e-9)
        // The arithmetic midpoint, about 42.3, scores 70, halfway between 55 and 85.
        assertEquals(70.0, HRVConfig.score((medianLower + medianUpper) / 2, mean, sd), 1e-9)
        assertEquals(85.0, HRVConfig.score(medianUpper, mean, sd), 1e-9)
        assertEquals(100.0, HRVConfig.score(upper, mean, sd), 1e-9)
        // Three times the upper edge still scores 100, because the score stops there.
        assertEquals(100.0, HRVConfig.score(upper * 3, mean, sd), 1e-9)
    }

    @Test
    fun phoneNeedsElevenDigitsStartingOneThreeToNine() {
        assertTrue(VerifyResult.Phone("13800138000").verify())
        // The second digit, 2, is outside 3 to 9.
        assertFalse(VerifyResult.Phone("12800138000").verify())
        assertFalse(VerifyResult.Phone("1380013800").verify())
        assertFalse(VerifyResult.Phone("138-0013-8000").verify())
    }

    @Test
    fun emailNeedsAtAndDottedDomain() {
        assertTrue(VerifyResult.Email("a.b+c@mail.example.com").verify())
        // A domain without a dot fails, as do a space and an empty name before the @.
        assertFalse(VerifyResult.Email("ab@localhost").verify())
        assertFalse(VerifyResult.Email("a b@mail.com").verify())
        assertFalse(VerifyResult.Email("@mail.com").verify())
    }
}
