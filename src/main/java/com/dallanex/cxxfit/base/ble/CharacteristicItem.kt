package com.dallanex.cxxfit.base.ble

import android.bluetooth.BluetoothGattCharacteristic

/**
 * Describes one GATT characteristic by its service and characteristic UUID, its read, write and
 * notify abilities and its MTU, with a nullable slot for the platform object.
 */
data class CharacteristicItem(
    val serviceUuid: String,
    val characteristicUuid: String,
    val canRead: Boolean,
    val canWrite: Boolean,
    val canNotify: Boolean,
    val mtu: Int,
    var characteristic: BluetoothGattCharacteristic? = null
)
