/*
 * Gives a BlePeripheral typed access to its PublicInformationBleService through findService.
 */
package com.dallanex.cxxfit.base.ble

val BlePeripheral.publicInformationBleService
    get() = findService(PublicInformationBleService::class) as PublicInformationBleService
