package com.dallanex.cxxfit.base.ble

import io.reactivex.Observable
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

val HeartRateBeltBleService.speedUpdateObservable: Observable<Int> get() {
    return dataObservable.filter {
        it.hexString.startsWith("420B")
    }.map {
        (it.hexString.substring(4, 8).toIntOrNull(16) ?: 0).let { if (it == 0) 125 else it }.let {
            // A zero or unparsable value counts as 125. With waveformSpeed 25 that gives 125 / 0.5
            // = 250. A waveformSpeed of 0 divides by zero, giving Infinity, which toInt() turns
            // into Int.MAX_VALUE.
            it / (waveformSpeed / 50f)
        }.toInt()
    }
}

val HeartRateBeltBleService.offlineDataObservable: Observable<HeartRateBeltBleService.OfflineDataStatus> get() {
    return dataObservable.filter {
        it.hexString.startsWith("56") && !it.hexString.startsWith("5603")
    }.map {
        when(it.hexString.substring(2,4).toInt(16)) {
            0 -> {
                if (it.hexString.substring(4, 6).toInt(16) == 0) {
                    HeartRateBeltBleService.OfflineDataStatus.OfflineDataNone
                } else {
                    HeartRateBeltBleService.OfflineDataStatus.OfflineDataHasData
                }
            }
            1 -> {
                HeartRateBeltBleService.OfflineDataStatus.OfflineDataInfo(
                    it.hexString.substring(10, 18).toInt(16),
                    it.hexString.substring(18, 26).toInt(16))
            }
            2 -> {
                val type = it.hexString.substring(4, 6).toInt(16)
                val range = it.hexString.substring(6, 10).toInt(16)
                val rangeTimestamp = it.hexString.substring(10, 14).toInt(16)
                when {
                    // The payload layout is chosen by the service's offlineDataType, not by any
                    // field in this frame.
                    offlineDataType == 0 -> {
                        var position = 14
                        val heartRates = mutableListOf<Int>()
                        // type caps the sample count. The loop also stops once position reaches
                        // the last two hex digits, so those are never read.
                        for (i in 0 until type) {
                            heartRates.add(it.hexString.substring(position, position + 2).toInt(16))
                            position += 2
                            if (position >= it.hexString.length - 2) {
                                break
                            }
                        }
                        HeartRateBeltBleService.OfflineDataStatus.OfflineDataHeartRate(
                            heartRates,
                            rangeTimestamp,
                            range
                        )
                    }
                    offlineDataType == 1 -> {
                        var position = 14
                        val strides = mutableListOf<Int>()
                        for (i in 0 until type) {
                            strides.add(
                                it.hexString.substring(
                                    position,
                                    position + 2
                                ).toInt(16)
                            )
                            position += 2
                            if (position >= it.hexString.length - 2) {
                                break
                            }
                        }
                        HeartRateBeltBleService.OfflineDataStatus.OfflineDataStride(strides, rangeTimestamp, range)
                    }
                    offlineDataType == 2 -> {
                        var position = 14
                        val rriList = mutableListOf<Int>()
                        for (i in 0 until type) {
                            rriList.add(it.hexString.substring(position, position + 4).toInt(16))
                            position += 4
                            // Four-digit samples stop once position is within five digits of the
                            // end. With length 30, a sample is read at 24 and the loop stops at
                            // 28.
                            if (position >= it.hexString.length - 5) {
                                break
                            }
                        }
                        HeartRateBeltBleService.OfflineDataStatus.OfflineDataRri(rriList, rangeTimestamp, range)
                    }
                    offlineDataType == 3 -> {
                        var position = 14
                        val breatheList = mutableListOf<Int>()
                        for (i in 0 until type) {
                            // Integer division drops the fraction, so 0x00FA (250) becomes 25.
                            breatheList.add(it.hexString.substring(position, position + 4).toInt(16) / 10)
                            position += 4
                            if (position >= it.hexString.length - 5) {
                                break
                            }
                        }
                        HeartRateBeltBleService.OfflineDataStatus.OfflineDataBreathe(breatheList, rangeTimestamp, range)
                    }
                    offlineDataType == 4 -> {
                        var position = 14
                        val alphaList = mutableListOf<Double>()
                        for (i in 0 until type) {
                            // One byte in hundredths, so 0x4B (75) becomes 0.75.
                            alphaList.add(it.hexString.substring(position, position + 2).toInt(16) / 100.0)
                            position += 2
                            if (position >= it.hexString.length - 2) {
                                break
                            }
                        }
                        HeartRateBeltBleService.OfflineDataStatus.OfflineDataAlphaHrv(alphaList, rangeTimestamp, range)
                    }
                    else -> {
                        HeartRateBeltBleService.OfflineDataStatus.OfflineDataNone
                    }
                }
            }
            else -> {
                HeartRateBeltBleService.OfflineDataStatus.OfflineDataNone
            }
        }
    }
}

val HeartRateBeltBleService.rriObservable: Observable<List<Int>> get() {
    return dataObservable.filter {
        it.hexString.startsWith("1407")
    }.map {
        val rriList = mutableListOf<Int>()
        // The frame's own count drives the loop with no length check. A count larger than the
        // payload makes substring throw.
        val range = it.hexString.substring(6, 8).toInt(16)
        var position = 8
        for (i in 0 until range) {
            val rri = it.hexString.substring(position, position + 4).toInt(16)
            rriList.add(rri)
            position += 4
        }
        rriList
    }
}

val HeartRateBeltBleService.ppgObservable: Observable<List<Int>> get() {
    return dataObservable.filter {
        it.hexString.startsWith("1408")
                        }.map {
                            val ppgList = mutableListOf<Int>()
                            // Reads raw bytes rather than hex: four big-endian signed 32-bit
                            // values from byte 3 through byte 18. Shorter data makes slice throw.
                            var position = 3
                            for (i in 0 until 4) {
                                val array = it.data.slice(position until position + 4).toByteArray()
                                val bb = ByteBuffer.wrap(array)
                                bb.order(ByteOrder.BIG_ENDIAN)
                                val ppg = bb.getInt(0)
                                ppgList.add(ppg)
                                position += 4
                            }
                            ppgList
                        }
}

val HeartRateBeltBleService.bloodOxygenUploadObservable: Observable<Pair<Double, Double>> get() {
    return dataObservable.filter {
        it.hexString.startsWith("120300")
    }.map {
        // Only the first decimal digit of the fraction byte is kept, so 0x62 and 0x0F (15) give
        // 98.1, not 98.15.
        val spo2 = it.hexString.substring(24, 26).toInt(16)
        // integer part, a dot, then the first digit of the decimal byte
        val bloodOxygen =
            (spo2.toString() + "." + it.hexString.substring(26, 28).toInt(16).toString().let {
                if (it.length > 1) {
                    it.substring(0, 1)
                } else {
                    it
                }
            }).toDoubleOrNull() ?: 0.0
        val temp = it.hexString.substring(28, 30).toInt(16) / 10.0

        Pair(bloodOxygen, temp)
    }
}

val HeartRateBeltBleService.recordUploadObservable: Observable<BleService.RecordData> get() {
    return dataObservable.filter {
        it.hexString.startsWith("1201") || it.hexString.startsWith("5801")
    }.map {
        when {
            it.hexString.startsWith("1201") -> {
                val range = it.hexString.substring(4, 8).toInt(16)
                val index = it.hexString.substring(8, 12).toInt(16)
                val type = it.hexString.substring(24, 26).toInt(16)
                val tempType = it.hexString.substring(26, 28).toInt(16)
                val temp = it.hexString.substring(28, 30).toInt(16)
                val bloodOxygen =
                    tempType.toString().let { if (it.length > 1) it.substring(0, 1) else it }
                        .toDoubleOrNull() ?: 0.0
                // The whole part comes from type and the single fraction digit from tempType, so
                // type 97 and tempType 35 give 97.3.
                val tempText = type.toString() + "." + bloodOxygen.toInt().toString()
                // The twelve digits are parsed as decimal text in yyMMddHHmmss form after the "20"
                // century prefix. A parse failure falls back to the current time.
                val timeText = "20" + it.hexString.substring(12, 24)
                val time = try {
                    SimpleDateFormat(
                        "yyyyMMddHHmmss",
                        Locale.getDefault()
                    ).parse(timeText) ?: Date()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Date()
                }
                BleService.RecordData.BloodOxygen(
                    range,
                    index,
                    time,
                    tempText.toDoubleOrNull() ?: 0.0,
                    temp / 10.0
                )
            }
            it.hexString.startsWith("5801") -> {
                // In this frame, range and index are three hex digits each.
                val range = it.hexString.substring(4, 7).toInt(16)
                val index = it.hexString.substring(7, 10).toInt(16)
                val hrvType = it.hexString.substring(10, 12).toInt(16)

                // The 8-digit seconds value is shifted back by the zone's standard offset, so
                // device seconds are taken as local time; rawOffset ignores daylight saving, and
                // digits above 7FFFFFFF make toInt(16) throw.
                val unixTime = it.hexString.substring(12, 20).toInt(16) * 1000L - TimeZone.getDefault().rawOffset
                val timestamp = Date(unixTime)

                val avg = it.hexString.substring(20, 22).toInt(16)
                val startAvg = it.hexString.substring(22, 24).toInt(16)
                val endAvg = it.hexString.substring(24, 26).toInt(16)

                // SDNN and RMSSD are in hundredths, so 0x1388 (5000) becomes 50.0. LF/HF below is
                // in tenths.
                val sdnn = it.hexString.substring(26, 30).toInt(16) / 100.0
                val rmssd = it.hexString.substring(30, 34).toInt(16) / 100.0
                val pnn50 = it.hexString.substring(34, 36).toInt(16)

                val lfHf = it.hexString.substring(36, 40).toInt(16) / 10.0

                BleService.RecordData.HRV(range, index, timestamp, avg, endAvg, startAvg, sdnn, rmssd, pnn50, lfHf, hrvType)
            }
            else -> {
                // This branch is never reached, because the filter only passes the two prefixes
                // above.
                BleService.RecordData.BloodOxygen(0, 0, Date(), 0.0, 0.0)
            }
        }
    }
}

val HeartRateBeltBleService.testEndObservable: Observable<BleService.TestStatus> get() {
    return dataObservable.filter {
        it.hexString.startsWith("C609") || it.hexString.startsWith("FC09") || it.hexString.startsWith("090000000")
    }.map {
        // Only FC09 and C609 frames with "AA" at digits 12–14 carry a result code. Every other
        // matched frame, including the 090000000 prefix, reports Success. The comparison is
        // case-sensitive.
        if (it.hexString.startsWith("FC09")) {
            if (it.hexString.substring(12, 14) == "AA") {
                val testResult = it.hexString.substring(16, 18).toInt(16)
                return@map BleService.TestStatus.fromInt(testResult)
            }
        }
        if (it.hexString.startsWith("C609")) {
            if (it.hexString.substring(12, 14) == "AA") {
                val testResult = it.hexString.substring(16, 18).toInt(16)
                return@map BleService.TestStatus.fromInt(testResult)
            }
        }
        return@map BleService.TestStatus.Success
    }
}

val HeartRateBeltBleService.ecgDataObservable: Observable<Int> get() {
    return dataObservable.filter {
                    // More than 39 digits guarantees the last sample, at digits 32–36, exists.
                    it.hexString.startsWith("41") && it.hexString.length > 39
                }.map {
                    val results = mutableListOf<Int>()
                    // eight 4-digit samples, scaled around the 10000 baseline
                    for (i in 1 until 9) {
                        val ecgString = it.hexString.substring(4 * i, 4 * (i + 1))
                        val ecgData = ecgString.toIntOrNull(16) ?: 0
                        // Deviation from 10000 is divided by 10.5, so 10210 becomes 10020.
                        results.add(((ecgData - 10000) / 10.5f + 10000).toInt())
                    }
                    results
                }.flatMap {
            Observable.fromIterable(it)
}
}

val HeartRateBeltBleService.hrvStatusObservable: Observable<HeartRateBeltBleService.HRVStatus> get() {
    return dataObservable.filter {
        it.hexString.startsWith("57")
    }.map {
        when (it.hexString.substring(2, 4).toInt(16)) {
            0 -> {
                val advice = it.hexString.substring(26, 28).toIntOrNull(16) ?: 0
                // An advice byte of 0 maps to Stop(true). Any unknown sub-command maps to
                // Stop(false).
                HeartRateBeltBleService.HRVStatus.Stop(advice == 0)
            }
            1 -> {
                val heartRate = it.hexString.substring(6, 8).toIntOrNull(16) ?: 0
                val respiratoryRate = it.hexString.substring(8, 10).toIntOrNull(16) ?: 0
                val liveTime = it.hexString.substring(10, 14).toIntOrNull(16) ?: 0
                HeartRateBeltBleService.HRVStatus.Ready(heartRate, respiratoryRate, liveTime)
            }
            2 -> {
                val sdnn = it.hexString.substring(14, 18).toIntOrNull(16) ?: 0
                val rmssd = it.hexString.substring(18, 22).toIntOrNull(16) ?: 0
                val liveTime = it.hexString.substring(22, 26).toIntOrNull(16) ?: 0
                HeartRateBeltBleService.HRVStatus.Testing(sdnn, rmssd, liveTime)
            }
            else -> {
                HeartRateBeltBleService.HRVStatus.Stop(false)
            }
        }
    }
}

val BlePeripheral.heartRateBeltBleService: HeartRateBeltBleService get() {
    // Throws NullPointerException if the peripheral has no such service.
    return findService(HeartRateBeltBleService::class)!! as HeartRateBeltBleService
}
