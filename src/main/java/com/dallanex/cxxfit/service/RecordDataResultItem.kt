package com.dallanex.cxxfit.service

/**
 * Series default to null, not empty lists; mutating one changes this item's equals and hashCode
 * results.
 */
data class RecordDataResultItem(
  var start_time: Long? = null, // start time
  var heart: MutableList<Double>? = null, // 心率
  // 卡路里
  var calorie: MutableList<Double>? = null,
  // HRV Alpha
  var alphaHrv: MutableList<Double>? = null,
  // 海拔
  var altitude: MutableList<Double>? = null,
  // 踏频
  var cadence: MutableList<Int>? = null,
  // 总步数
  var steps: MutableList<Int>? = null,
  // 呼吸频率
  var breathe: List<MutableList<Double>>? = null,
  // 速度
  var speed: MutableList<Double>? = null,
  // 步幅
  var stride: MutableList<Int>? = null,
  // 距离
  var distance: MutableList<Double>? = null,
  // gps
  var location: List<MutableList<Double>>? = null,
  // RRI 数据
  var rri: MutableList<Int>? = null,
)
