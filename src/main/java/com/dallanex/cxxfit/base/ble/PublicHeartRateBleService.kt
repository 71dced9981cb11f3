/*
 * Decodes heart-rate measurement notifications two ways: receiveData caches the latest
 * beats-per-minute value for hr, and heartRateDataObservable turns each measurement from
 * dataObservable into a HeartRateData with RR intervals in milliseconds. A connection status
 * change resets the cached value to 0.
 */
package com.dallanex.cxxfit.base.ble

import android.bluetooth.BluetoothGattCharacteristic
import io.reactivex.Observable

class PublicHeartRateBleService(private val uuids: List<String>): BleService(uuids) {

    data class HeartRateData(val heartRate: Int,
                             val rris: List<Int>)
    private var heartRate = 0

    val hr: Int
        get() = heartRate

    /**
     * The getter builds a new chain on every access, and each chain starts by emitting the
     * heartRate cached at that moment with no intervals.
     */
    val heartRateDataObservable: Observable<HeartRateData>
        get() = dataObservable.filter {
            // At least 4 hex characters, that is two bytes, are required before the flags byte and
            // the heart-rate byte are read.
            it.characteristic.uuid?.toString() == PublicHeartRateBleServiceType.publicHeartNotifyUuid && it.hexString.length >= 4
        }.map {
            val controlData = it.data.copyOfRange(0,1).toHexString().toInt(16)
            // Bit 0 of the flags selects a 16-bit heart rate value
            val heartRateLength = (controlData and 0x1) + 1

            val heartRate: Int
            val rriData: ByteArray
            var rris = mutableListOf<Int>()

            // With flag bit 0 set and three or more bytes, bytes 1 and 2 are read low byte first,
            // so 48 00 becomes 0x0048 = 72; otherwise byte 1 alone is used.
            if (heartRateLength > 1 && it.data.size >= 3){
                heartRate = it.data.copyOfRange(1,3).reversedArray().toHexString().toInt(16)
                rriData = it.data.copyOfRange(3,it.data.size)
            }else{
                heartRate = it.data.copyOfRange(1,2).toHexString().toInt(16)
                rriData = it.data.copyOfRange(2,it.data.size)
            }

            // RR values are 2-byte pairs, low byte first, in 1/1024 s. Bytes 00 04 give 1024,
            // which divided by 1.024 is 1000 ms.
            // Bit 3 of the flags adds a 2-byte energy field before the RR data; bit 4 marks RR data present.
            val rrStart = if ((controlData and 0x08) != 0) 2 else 0
            // Without bit 4 the range is empty and no intervals are added; flags 0x10 with four RR
            // bytes yield two intervals.
            val rrEnd = if ((controlData and 0x10) != 0) rriData.size else rrStart
            for (i in rrStart until rrEnd step 2){
                val rri = rriData.copyOfRange(i,i+2)
                    .reversedArray().toHexString().toInt(16)
                val rri1024 = rri / 1.024

                rris.add(rri1024.toInt())
            }

            HeartRateData(heartRate,rris)
        }.startWith(HeartRateData(heartRate, emptyList()))

    override fun setup() {

    }

    override fun receiveData(
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray,
        hexString: String
    ): Boolean {
        // Only the measurement characteristic updates heartRate; values shorter than two bytes
        // keep it unchanged, and the result is always false.
        if (characteristic.uuid?.toString() == PublicHeartRateBleServiceType.publicHeartNotifyUuid){
            if (value.size >= 2) {

                val controlData = value.copyOfRange(0,1).toHexString().toInt(16)
                val heartRateLength = (controlData and 0x1) + 1

                heartRate = if (heartRateLength > 1 && value.size >= 3){
                    value.copyOfRange(1,3).reversedArray().toHexString().toInt(16)
                }else{
                    value.copyOfRange(1,2).toHexString().toInt(16)
                }
            }
        }
        return false
    }

    override fun connectStatusChange(isConnect: Boolean) {
        heartRate = 0
    }

    override fun deviceConnectAndVerificationSuccess() {

    }
}
