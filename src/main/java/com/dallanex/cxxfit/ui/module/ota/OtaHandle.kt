/*
 * Contract for a firmware-update engine: supply data, start on a GATT, observe status.
 */
package com.dallanex.cxxfit.ui.module.ota

import android.bluetooth.BluetoothGatt
import io.reactivex.Observable

interface OtaHandle {
    fun start(gatt: BluetoothGatt)
    fun stop()
    val statusObservable: Observable<OtaStatus>
    fun setupData(data: ByteArray, deviceAddress: String, deviceName: String?)
    fun onDestroy()
}
