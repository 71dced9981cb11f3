/*
 * Extension properties that turn Date and LocalDateTime values into fixed-pattern strings and pull
 * numeric parts out of them. Most Date properties slice the string from toYearMonthHourMMss at
 * fixed offsets, so they depend on that pattern's layout. Each read builds a new formatter with
 * the default locale.
 */
package com.dallanex.cxxfit.utils

import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

val LocalDateTime.dateStr: String
    get() {
        // HH gives a zero-padded 24-hour clock, which matches the Date formatter used below.
        return format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
    }

// yyyyMMddHHmmss
val Date.toExportDataString: String
    get() {
        return SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(this)
    }

// yyyy-MM-dd HH:mm:ss
val Date.toYearMonthHourMMss: String
    get() {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(this)
    }

// yyyy-MM-dd HH:mm:ss 086
val Date.toLogTime: String
    get() {
        // SSS adds the milliseconds, zero-padded to three digits, after a space.
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.getDefault()).format(this)
    }

// 0000
val Date.toYears: Int
    get() {
        // Offsets 0 until 4 cover yyyy; a slice that is not a number yields 0.
        val str = toYearMonthHourMMss.substring(0, 4)
        return str.toIntOrNull() ?: 0
    }

// yyyy-MM-dd
val Date.toYearMonthDay: String
    get() {
        // The end index is exclusive, so 0 until 10 keeps yyyy-MM-dd and drops the space at offset
        // 10.
        return toYearMonthHourMMss.substring(0, 10)
    }

// yyyy-MM
val Date.toYearMonth: String
    get() {
        // 0 until 7 stops before the dash at offset 7, leaving yyyy-MM.
        return toYearMonthHourMMss.substring(0, 7)
    }

// MM-dd
val Date.toMonthDay: String
    get() {
        // Offsets 5 to 9 hold MM-dd, after the year and its dash.
        return toYearMonthHourMMss.substring(5, 10)
    }

// HH:mm
val Date.toHourMinute: String
    get() {
        // Offset 10 is the space, so 11 until 16 yields HH:mm.
        return toYearMonthHourMMss.substring(11, 16)
    }

// HH
val Date.toHours: Int
    get() {
        val str = toYearMonthHourMMss.substring(11, 13)
        // Offsets 11 and 12 hold the hour; a slice that is not a number gives 0, the same value as
        // midnight.
        return str.toIntOrNull() ?: 0
    }

// mm
val Date.toMinutes: Int
    get() {
        // Offsets 14 and 15 hold the minutes, after HH and the colon at offset 13.
        val str = toYearMonthHourMMss.substring(14, 16)
        return str.toIntOrNull() ?: 0
    }

// HH:mm:ss SSS
val Date.toHourMinuteSecondSec: String
    get() {
        return SimpleDateFormat("HH:mm:ss SSS", Locale.getDefault()).format(this)
    }

// HH:mm:ss
val Date.toHourMinuteSecond: String
    get() {
        return SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(this)
    }
