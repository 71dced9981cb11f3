package com.dallanex.cxxfit.service

/**
 * Here rri holds nested Long lists, unlike RecordDataResultItem's flat Int list.
 */
data class RecordDataResultRriData(
  // 平均 RRI
  var aver_rri: Int? = null,
  // 最大的RRI
  var max_rri: Int? = null,
  // 最大漏检率
  var max_leakage_rate: Int? = null,
  // 跳过的rri个数
  var sum_skip: Int? = null,
  // RRI 数据
  var rri: List<List<Long>>? = null
)
