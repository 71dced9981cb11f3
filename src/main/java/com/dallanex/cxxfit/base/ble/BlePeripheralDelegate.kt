/*
 * Optional callbacks for a peripheral's state and connection changes; by default they do nothing.
 */
package com.dallanex.cxxfit.base.ble

interface BlePeripheralDelegate {
    fun onPeripheralStateChange(peripheral: BlePeripheral) {}
    fun connectStateChange(peripheral: BlePeripheral, isConnected: Boolean) {}
}
