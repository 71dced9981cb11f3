/*
 * Converts a stored HRV record into the network item used for upload, copying fields across one by
 * one.
 */
@file:JvmName("DeviceApiKt")

package com.dallanex.cxxfit.base.api

import com.dallanex.cxxfit.base.db.record.DeviceRecordHrvRecord

fun DeviceRecordHrvRecord.toNetHrvRecordItem(): NetHrvRecordItem {
    val item = NetHrvRecordItem()
    item.deviceMac = deviceMac
    // stored in milliseconds, sent in seconds
    item.timeStamp = (timeStamp ?: 0L) / 1000
    item.rmssd = rmssd.toString()
    item.sdnn = sdnn.toString()
    item.rri = rri.toString()
    item.type = dataType
    item.uuid = uuid
    item.hr = hr
    item.maxHr = maxHr
    item.minHr = minHr
    item.deviceName = deviceName
    item.pnn = pnn
    return item
}
