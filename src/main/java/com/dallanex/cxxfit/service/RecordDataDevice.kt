package com.dallanex.cxxfit.service

/**
 * Every property defaults to null; absent values stay null, never zero or empty.
 */
data class RecordDataDevice(
  var device_name: String? = null, // 设备名称
  var model: String? = null, // 设备型号
  var version: String? = null, // 版本
  var electric_quantity: Int? = null, // 电量
  var pattern: Int? = null, // 运行模式
  var mac: String? = null, // mac 地址
  var serial_number: String? = null, // 芯片序列号
  var productId: String? = null, //  硬件productId
  var type: Int? = null, //  状态
  var data_types: List<Int>? = null, // 类型
)
