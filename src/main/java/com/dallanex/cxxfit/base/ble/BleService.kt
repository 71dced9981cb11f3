/*
 * Base for a device-specific Bluetooth service tied to one peripheral. setup(blePeripheral) binds
 * the peripheral, while deviceReceiveData and connectStatus publish incoming bytes and link state
 * to observers before passing them to the subclass. Nested types hold parsed HRV and blood oxygen
 * records and map test status codes to messages.
 */
package com.dallanex.cxxfit.base.ble

import android.bluetooth.BluetoothGattCharacteristic

import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.config.GlobalDataConfig

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.lang.ref.WeakReference
import java.util.Date

abstract class BleService(open val serviceUUIDS: List<String>) {
    sealed class RecordData {
        class HRV(
            val all: Int,
            val current: Int,
            val date: Date,
            val maxHr: Int,
            val avHr: Int,
            val minHr: Int,
            val RMSSD: Double,
            val SDNN: Double,
            val PNN50: Int,
            val avgRri: Double,
            val type: Int
        ) : RecordData()

        class BloodOxygen(
            val all: Int,
            val current: Int,
            val date: Date,
            val value: Double,
            val pi: Double
        ) : RecordData()
    }

    /**
     * These are the status codes a device reports for a measurement; Mismatch and NoValidValue
     * share code 1.
     */
    enum class TestStatus(val value: Int) {
        Success(0), // Successful
        Mismatch(1),// Exception, not worn properly
        NoValidValue(1),// No valid value
        UnknownError(2);// Unknown error

        val isSuccess: Boolean
            get() = this == Success

        companion object {
            /**
             * Returns the first match in declaration order, so 1 gives Mismatch, and an unknown
             * code such as 7 gives UnknownError.
             */
            fun fromInt(value: Int): TestStatus {
                for (status in TestStatus.entries) {
                    if (status.value == value) {
                        return status
                    }
                }
                return UnknownError
            }
        }

        val errorMessage: String
            get() {
                // Every case yields an empty string when no application is set.
                val application = GlobalDataConfig.application
                return when (this) {
                    Success -> ""
                    Mismatch -> application?.getString(R.string.worn_properly) ?: ""
                    NoValidValue -> application?.getString(R.string.no_valid_value) ?: ""
                    UnknownError -> application?.getString(R.string.unknown_error) ?: ""
                }
            }
    }

    data class BleServiceCallbackItem(
        val characteristic: BluetoothGattCharacteristic,
        val data: ByteArray,
        val hexString: String
    )

    /**
     * The reference is weak, so this service does not keep the peripheral alive, and peripheral
     * reads null once it is collected.
     */
    private var peripheralRef: WeakReference<BlePeripheral>? = null

    val peripheral: BlePeripheral?
        get() = peripheralRef?.get()

    private val connectSubject = PublishSubject.create<Boolean>()
    private var dataSubject = PublishSubject.create<BleServiceCallbackItem>()
    val dataObservable
        get() = dataSubject as Observable<BleServiceCallbackItem>

    val connectObservable
        get() = connectSubject as Observable<Boolean>


    protected var isConnected: Boolean = false
    abstract fun setup()
    /**
     * The reference is stored before the abstract setup runs, so the subclass setup can read
     * peripheral.
     */
    fun setup(blePeripheral: BlePeripheral) {
        this.peripheralRef = WeakReference(blePeripheral)
        setup()
    }

    /**
     * Subscribers see every packet before the subclass parses it, and the method returns
     * receiveData's result.
     */
    fun deviceReceiveData(characteristic: BluetoothGattCharacteristic, value: ByteArray, hexString: String): Boolean {
        dataSubject.onNext(BleServiceCallbackItem(characteristic, value, hexString))
        return receiveData(characteristic, value, hexString)
    }

    abstract fun receiveData(characteristic: BluetoothGattCharacteristic, value: ByteArray, hexString: String): Boolean

    /**
     * isConnected is updated first, so subscribers and connectStatusChange see the new state.
     */
    fun connectStatus(isConnect: Boolean) {
        this.isConnected = isConnect
        connectSubject.onNext(isConnect)
        connectStatusChange(isConnect)
    }

    abstract fun deviceConnectAndVerificationSuccess()
    abstract fun connectStatusChange(isConnect: Boolean)

    open fun startSports() {}

    open fun pauseSports() {}

    open fun goOnSports() {}

    open fun stopSports() {}

    /**
     * Returns null when no device service is set or when no stored mac equals the peripheral's
     * address.
     */
    fun getBleDevice(): BleDevice? {
        return GlobalDataConfig.deviceService?.devices?.firstOrNull { it.mac == peripheral?.gattAddress }
    }
}

// The heart rate belt is ready once any characteristic is found; other types need all of them
fun BleServiceType.characteristicloadingCompleted(): Boolean = if (this is HeartRateBeltBleServiceType) {
    // any on an empty list is false, so a belt with no items never counts as ready.
    characteristicItems.any { it.characteristic != null }
} else {
    // all on an empty list is true, so other types with no items count as ready at once.
    characteristicItems.all { it.characteristic != null }
}
