/*
 * Stores the text values of device information characteristics as they arrive. receiveData decodes
 * every value as a string, compares the characteristic UUID against six fixed UUIDs and writes the
 * matching field, which the public getters expose; other UUIDs are only logged. Fields stay null
 * until their characteristic is received, and a later value overwrites an earlier one.
 */
package com.dallanex.cxxfit.base.ble

import android.bluetooth.BluetoothGattCharacteristic
import android.util.Log

class PublicInformationBleService(private val uuids: List<String>): BleService(uuids) {

    private var _manufacturerNameString: String? = null
    private var _modelNumberString: String? = null
    private var _serialNumberString: String? = null
    private var _hardwareRevisionString: String? = null
    private var _firmwareRevisionString: String? = null
    private var _softwareRevisionString: String? = null
    private var heartRate = 0

    val hr: Int
        get() = heartRate

    val manufacturerNameString: String?
        get() = _manufacturerNameString

    val modelNumberString: String?
        get() = _modelNumberString

    val serialNumberString: String?
        get() = _serialNumberString

    val hardwareRevisionString: String?
        get() = _hardwareRevisionString

    val firmwareRevisionString: String?
        get() = _firmwareRevisionString

    val softwareRevisionString: String?
        get() = _softwareRevisionString

    override fun setup() {

    }

    override fun receiveData(
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray,
        hexString: String
    ): Boolean {
        // String(value) uses the platform default charset, which is UTF-8 on Android, and the
        // decoding happens before the UUID check, so unmatched values are decoded too.
        val dataStr = String(value)
        if (characteristic.uuid.toString() == "00002a29-0000-1000-8000-00805f9b34fb"){
            _manufacturerNameString = dataStr
        }else if (characteristic.uuid.toString() == "00002a24-0000-1000-8000-00805f9b34fb"){
            _modelNumberString = dataStr
        } else if (characteristic.uuid.toString() == "00002a25-0000-1000-8000-00805f9b34fb"){
            _serialNumberString = dataStr
        } else if (characteristic.uuid.toString() == "00002a27-0000-1000-8000-00805f9b34fb"){
            _hardwareRevisionString = dataStr
        } else if (characteristic.uuid.toString() == "00002a26-0000-1000-8000-00805f9b34fb"){
            _firmwareRevisionString = dataStr
        } else if (characteristic.uuid.toString() == "00002a28-0000-1000-8000-00805f9b34fb"){
            _softwareRevisionString = dataStr
        }
        // Each received value is logged at info level, whether it matched a field or not.
        Log.i("PublicInformationBleService", "receiveData: $dataStr")
        // Returns false for every characteristic, whether a field was set or not.
        return false
    }

    override fun connectStatusChange(isConnect: Boolean) {
        heartRate = 0
    }

    override fun deviceConnectAndVerificationSuccess() {

    }
}
