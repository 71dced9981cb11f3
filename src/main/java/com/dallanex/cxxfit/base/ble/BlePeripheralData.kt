/*
 * Callbacks that an implementer must handle for a connected GATT device: connection changes,
 * service discovery, and characteristic updates with their bytes.
 */
package com.dallanex.cxxfit.base.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic

interface BlePeripheralData {
    fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int)
    fun onServicesDiscovered(gatt: BluetoothGatt, status: Int)
    fun onCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray
    )
}
