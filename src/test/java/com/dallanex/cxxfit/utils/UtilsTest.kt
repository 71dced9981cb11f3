/*
 * Checks UnitTools' pace and clock-time formatting and the MMKV-backed object store round trip,
 * using Robolectric for the application context.
 */
package com.dallanex.cxxfit.utils

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    data class Sample(val name: String, val values: List<Int>)

    @Test
    fun paceIsMinutesAndSecondsPerThousandUnits() {
        /**
         * At 4 m/s a thousand units take 250 s, which is 4'10"; the Double and Float overloads
         * agree.
         */
        assertEquals("4'10\"", UnitTools.speedToSpeedAllocation(4.0))
        assertEquals("4'10\"", UnitTools.speedToSpeedAllocation(4.0f))
        assertEquals("0'0\"", UnitTools.speedToSpeedAllocation(0.0))
    }

    @Test
    fun secondsFormatAsClockTimes() {
        // 3725 s is 1 h 2 min 5 s, and hours do not wrap at 24, so 93600 s is 26:00:00.
        assertEquals("01:02:05", UnitTools.secondFormat(3725))
        assertEquals("26:00:00", UnitTools.secondFormat(93600L))
        assertEquals("62:05", UnitTools.secondFormatMS(3725))
        assertEquals("01:02", UnitTools.secondFormatHM(3725))
    }

    @Test
    fun objectsRoundTripThroughTheStore() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // MMKV must be initialized before any object is saved or read.
        MMKV.initialize(app, "${app.filesDir.absolutePath}/mmkv", null, MMKVLogLevel.LevelError, MMKVCustomHandler())
        Sample("run", listOf(1, 2, 3)).saveObjectForKey("sample")
        assertEquals(Sample("run", listOf(1, 2, 3)), getObjectFromKey("sample", Sample::class.java))
        assertNull(getObjectFromKey("missing", Sample::class.java))

        // A stored value that is not JSON reads back as null, the same as a missing key.
        MMKV.defaultMMKV().putString("broken", "{not json")
        assertNull(getObjectFromKey("broken", Sample::class.java))
    }
}
