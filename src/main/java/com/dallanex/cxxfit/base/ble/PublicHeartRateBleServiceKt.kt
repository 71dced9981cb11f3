/*
 * Gives a BlePeripheral typed access to its PublicHeartRateBleService through findService.
 */
package com.dallanex.cxxfit.base.ble

val BlePeripheral.publicHeartRateBleService
    get() = findService(PublicHeartRateBleService::class) as PublicHeartRateBleService
