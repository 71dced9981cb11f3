/*
 * Keeps the latest battery level reported by the peripheral, read from the first byte of each
 * received value.
 */
package com.dallanex.cxxfit.base.ble

import android.bluetooth.BluetoothGattCharacteristic

class PublicElectricBleService(private val uuids: List<String>): BleService(uuids) {

    private var _electric = 0
    val electric: Int
        get() = _electric

    override fun setup() {

    }

    override fun receiveData(
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray,
        hexString: String
    ): Boolean {
        // Empty values keep the old level and return false; otherwise byte 0 is read as unsigned,
        // so 0x5A gives 90.
        if (value.isNotEmpty()){
            val electric =
                Integer.parseInt(value.copyOfRange(0, 1).toHexString(), 16)

            _electric = electric
            return true
        }
        return false
    }

    override fun connectStatusChange(isConnect: Boolean) {

    }

    override fun deviceConnectAndVerificationSuccess() {

    }
}
