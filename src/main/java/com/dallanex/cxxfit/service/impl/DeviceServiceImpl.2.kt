package com.dallanex.cxxfit.service.impl

import com.dallanex.cxxfit.base.db.BleDevice

/**
 * The new object shares no reference with the receiver, so later edits to either side leave the
 * other unchanged.
 */
fun BleDevice.copyTo(): BleDevice {
    return BleDevice().also { it ->
        it.id = id
        it.deviceName = deviceName
        it.mac = mac
        it.type = type
        it.isNeedUploadDevice = isNeedUploadDevice
        it.isNeedRem = isNeedRem
        it.userId = userId
        it.productId = productId
        it.version = version
        it.model = model
        it.serialNumber = serialNumber
    }
}

/**
 * There are no separators, and null fields render as the text "null", so a field changing from
 * null to a value changes the key.
 */
val BleDevice.updateKey: String
    get() {
        return "$mac$productId$version$model$serialNumber$deviceName$type"
    }

/**
 * Only non-null fields of device overwrite the receiver. id and mac are never changed here.
 */
fun BleDevice.marge(device: BleDevice) {
    device.deviceName?.let {
        this.deviceName = it
    }
    device.type?.let {
        this.type = it
    }
    device.isNeedUploadDevice?.let {
        this.isNeedUploadDevice = it
    }
    device.isNeedRem?.let {
        this.isNeedRem = it
    }
    device.userId?.let {
        this.userId = it
    }
    device.productId?.let {
        this.productId = it
    }
    device.version?.let {
        this.version = it
    }
    device.model?.let {
        this.model = it
    }
    device.serialNumber?.let {
        this.serialNumber = it
    }
}
