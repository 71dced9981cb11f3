/*
 * Pairs a callback with optional filters on service UUID, characteristic UUIDs and value prefixes,
 * and match tests a notification against them. A null filter accepts anything, and the first
 * filter that fails returns false.
 */
package com.dallanex.cxxfit.base.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic

internal data class PeripheralCallbackItem(
    val serviceUuid: String?,
    val characteristicUuids: List<String>?,
    val prefixStrings: List<String>?,
    val callback: (BluetoothGatt?, BluetoothGattCharacteristic?, ByteArray?, String?, Boolean) -> Unit
){
    var isMatch: Boolean = false
    fun match(service: String, characteristicUuid: String, value: String): Boolean{
        serviceUuid?.let {
            if (serviceUuid != service){
                return false
            }
        }

        characteristicUuids?.let {
            if (characteristicUuids.contains(characteristicUuid).not()){
                return false
            }
        }

        prefixStrings?.let {
            // A non-null empty prefix list rejects every value; otherwise one prefix is enough, so
            // ["AA", "BB"] accepts "BB01".
            if (prefixStrings.isEmpty()){
                return false
            }

            for (prefix in prefixStrings){
                if (value.startsWith(prefix)){
                    return true
                }
            }

            return false
        }

        return true
    }
}
