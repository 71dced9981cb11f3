/*
 * Optional callbacks for Bluetooth adapter state, scan results and GATT connection changes; each
 * one does nothing by default.
 */
package com.dallanex.cxxfit.base.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.le.ScanResult

interface BleCenterDelegate {
    fun bluetoothStateChange(state: Int) {}
    fun onScanResult(callbackType: Int, result: ScanResult) {}
    fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {}
}
