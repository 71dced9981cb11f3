package com.dallanex.cxxfit.service

/**
 * Series default to null, not empty lists.
 */
data class RecordDataResultItem(
  var start_time: Long? = null, // start time
  var heart: List<Double>? = null, // 心率
  // 卡路里
  var calorie: List<Double>? = null,
  // HRV Alpha
  var alphaHrv: List<Double>? = null,
  // 海拔
  var altitude: List<Double>? = null,
  // 踏频
  var cadence: List<Int>? = null,
  // 总步数
  var steps: List<Int>? = null,
  // 呼吸频率
  var breathe: List<List<Double>>? = null,
  // 速度
  var speed: List<Double>? = null,
  // 步幅
  var stride: List<Int>? = null,
  // 距离
  var distance: List<Double>? = null,
  // gps
  var location: List<List<Double>>? = null,
  // RRI 数据
  var rri: List<Int>? = null,
)
