package com.dallanex.cxxfit.ui.main.record

import android.util.Log
import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.service.ExerciseRecordResult
import com.dallanex.cxxfit.ui.main.record.view.sum_time
import com.dallanex.cxxfit.utils.UnitTools
import com.dallanex.cxxfit.utils.toHourMinute
import com.dallanex.cxxfit.utils.toHourMinuteSecondSec
import com.dallanex.cxxfit.utils.toYearMonthDay
import com.dallanex.cxxfit.utils.toYearMonthHourMMss
import java.util.Date

val ExerciseRecordResult.toCsvRRIData: ByteArray
  get() {
    val toCsvDataStringBuffer =
            StringBuffer(
                    "Name,Sport,Date,Start time,Duration,Total distance (km),Average heart rate (bpm),Average speed (km/h),Max speed (km/h),Average pace (min/km),Max pace (min/km),Calories,Fat percentage of calories(%),Average cadence (rpm),Average stride length (cm),Running index,Training load,Ascent (m),Descent (m),Average power (W),Max power (W),Notes,Height (cm),Weight (kg),HR max,HR sit,VO2max,SportModel,\n"
            )
    // start_time is in seconds and Date takes milliseconds. A null start_time gives the epoch.
    val date = Date((start_time ?: 0L) * 1000)
    val sum = sum_time
    val userinfo = GlobalDataConfig.userService?.userinfo
    // Without user info the summary row is left out, so the device or data rows follow the header
    // directly.
    if (userinfo != null) {
      Log.i("ExerciseRecordResult", "toCsvData: ${userinfo}")
      toCsvDataStringBuffer.append(
              "${userinfo.username ?: ""},Running,${date.toYearMonthDay},${date.toHourMinute},${UnitTools.secondFormat(sum)},${String.format("%.2f",distance ?: 0.0)},${avg_heart?.toInt()},,,,,,,,,,,,,,,,${userinfo.height},${userinfo.weight},${max_heart?.toInt()},0,,,\n"
      )
    }
    (devices ?: emptyList()).forEach {
      // The device header is written again before every device row.
      toCsvDataStringBuffer.append("device name,mac,version,model,,,,,,,,,,,\n")
      toCsvDataStringBuffer.append("${it.device_name},${it.mac},${it.version},${it.serial_number},,,,,,,,,,,\n")
    }
    toCsvDataStringBuffer.append(
            "Average RRI,Max RRI,Max HR unusual-rate,HR unusual\n"
    )
    toCsvDataStringBuffer.append(
            "${rri_data?.aver_rri ?: 0},${rri_data?.max_rri ?: 0},${rri_data?.max_leakage_rate ?: 0},${rri_data?.sum_skip ?: 0}\n"
    )
    toCsvDataStringBuffer.append(
            "Time,RRI,HR unusual-rate,unusual\n"
    )
    (rri_data?.rri ?: emptyList()).forEach {
      val date = Date(it[0])
      // Each RRI entry's first value is a millisecond timestamp, and entries with fewer than four
      // values are skipped.
      if (it.size > 3) {
        val element = it[1]
        val element1 = it[2]
        val element2 = it[3]
        toCsvDataStringBuffer.append("${date.toHourMinuteSecondSec},${element},${element1},${element2}\n")
      }
    }
    return toCsvDataStringBuffer.toString().toByteArray()
  }

val ExerciseRecordResult.toCsvData: ByteArray
  get() {
    val toCsvDataStringBuffer =
            StringBuffer(
                    "Name,Sport,Date,Start time,Duration,Total distance (km),Average heart rate (bpm),Average speed (km/h),Max speed (km/h),Average pace (min/km),Max pace (min/km),Calories,Fat percentage of calories(%),Average cadence (rpm),Average stride length (cm),Running index,Training load,Ascent (m),Descent (m),Average power (W),Max power (W),Notes,Height (cm),Weight (kg),HR max,HR sit,VO2max,SportModel,,\n"
            )
    val date = Date((start_time ?: 0L) * 1000)
    val sum = sum_time
    val userinfo = GlobalDataConfig.userService?.userinfo
    if (userinfo != null) {
      Log.i("ExerciseRecordResult", "toCsvData: ${userinfo}")
      toCsvDataStringBuffer.append(
              "${userinfo.username ?: ""},Running,${date.toYearMonthDay},${date.toHourMinute},${UnitTools.secondFormat(sum)},${String.format("%.2f",distance ?: 0.0)},${avg_heart?.toInt()},,,,,,,,,,,,,,,,,${userinfo.height},${userinfo.weight},${max_heart?.toInt()},0,,,\n"
      )
    }
    (devices ?: emptyList()).forEach {
      toCsvDataStringBuffer.append("device name,mac,version,model,,,,,,,,,,,\n")
      toCsvDataStringBuffer.append("${it.device_name},${it.mac},${it.version},${it.serial_number},,,,,,,,,,,,\n")
    }
    toCsvDataStringBuffer.append(
            "Time,Second,HR (bpm),Alpha HRV,Speed (km/h),Pace (min/km),Cadence,Altitude (m),Stride length (cm),Distances (km),Temperatures (C),Power (W),Breathe,Breathe Rate,Breathe Ratio,Steps,,,,,,,,,,,,\n"
    )
    // Row counter running across all sport items
    var second = 0
    (sport ?: emptyList()).forEach {
      // The row count is the longest of these series; shorter series are padded with 0. The
      // alphaHrv series is not counted, so its entries past maxLen are dropped.
      var maxLen = it.heart?.size ?: 0
      if ((it.cadence?.size ?: 0) > maxLen) {
        maxLen = it.cadence?.size ?: 0
      }
      if ((it.steps?.size ?: 0) > maxLen) {
        maxLen = it.steps?.size ?: 0
      }
      if ((it.breathe?.size ?: 0) > maxLen) {
        maxLen = it.breathe?.size ?: 0
      }
      if ((it.speed?.size ?: 0) > maxLen) {
        maxLen = it.speed?.size ?: 0
      }
      if ((it.stride?.size ?: 0) > maxLen) {
        maxLen = it.stride?.size ?: 0
      }
      if ((it.distance?.size ?: 0) > maxLen) {
        maxLen = it.distance?.size ?: 0
      }
      if ((it.altitude?.size ?: 0) > maxLen) {
        maxLen = it.altitude?.size ?: 0
      }
      val start_time =
              it.start_time ?: 0L // 使用Elvis运算符为null时提供默认值

      for (index in 0 until maxLen) {
        val heart = it.heart?.getOrNull(index) ?: 0.0
        val alphaHrv = it.alphaHrv?.getOrNull(index) ?: 0.0
        val speed = it.speed?.getOrNull(index) ?: 0.0
        val stride = it.stride?.getOrNull(index) ?: 0
        val cadence = it.cadence?.getOrNull(index) ?: 0
        val altitude = it.altitude?.getOrNull(index) ?: 0.0
        val steps = it.stride?.getOrNull(index)?.toInt() ?: 0
        val distance = it.distance?.getOrNull(index) ?: 0.0
        val breathe = it.breathe?.getOrNull(index) ?: 0
        val breathes = it.breathe?.getOrNull(index) ?: listOf()
        val breathe_rate = it.steps?.getOrNull(index) ?: 0
        // A breathe sample needs at least three values, otherwise all three columns are 0. The
        // values are written in the order third, first, second.
        val triple = if ((breathes.size) > 2)Triple(breathes[0], breathes[1], breathes[2]) else Triple(0.0,0.0,0.0)
        // Sample timestamps assume one sample per second from the item's start_time, so index 5 is
        // start_time + 5 s. substring(11,19) throws if the formatted string has fewer than 19
        // characters.
        val timeStr = Date((start_time + index) * 1000).toYearMonthHourMMss
        val data =
                "${timeStr.substring(11,19)},${second},${heart.toInt()},${String.format("%.2f",alphaHrv)},${String.format("%.2f",speed*3.6)},${
                  UnitTools.speedToSpeedAllocation(
                          speed
                  )
                },${cadence},${altitude},${stride},${String.format("%.2f",distance)},,,${triple.third},${triple.first},${triple.second},${breathe_rate},,,,,,,,,,,,,,\n"
        toCsvDataStringBuffer.append(data)
        // This counter is never reset, so it keeps rising across sport items while the time column
        // restarts at each item's own start_time.
        second++
      }
    }
    return toCsvDataStringBuffer.toString().toByteArray()
  }
