/*
 * Device record as sent over the network, convertible into the local BleDevice database entity.
 */
package com.dallanex.cxxfit.base.api

import com.dallanex.cxxfit.base.db.BleDevice

data class DeviceNetItem(
    //设备id
    var device_id:String ? = null,
    //mac地址
    var mac:String?=null,
    //蓝牙名称
    var bluetooth_name:String?=null,
    //序列号
    var serial_number:String ? =null,
    //版本
    var version:String ?= null,
    var type:Int ? = null
) {
    /**
     * A new BleDevice is built on every read, and device_id is stored as its productId.
     */
    val toBleDevice get() = BleDevice().apply {
        productId = device_id
        mac = this@DeviceNetItem.mac
        deviceName = bluetooth_name
        serialNumber = serial_number
        version = this@DeviceNetItem.version
        type = this@DeviceNetItem.type
    }
}
