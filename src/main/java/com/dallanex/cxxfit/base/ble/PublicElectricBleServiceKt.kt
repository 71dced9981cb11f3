/*
 * Extension properties that fetch the battery and heart-rate services of a BlePeripheral and
 * combine their readings.
 */
package com.dallanex.cxxfit.base.ble

val BlePeripheral.publicElectricBleService
    get() = findService(PublicElectricBleService::class) as PublicElectricBleService

val BlePeripheral.electric: Int
    get(){
        // The belt's battery wins when positive, else the standard battery level is used; 0 means
        // neither has reported a level.
        if (heartRateBeltBleService.battery >0) {
            return heartRateBeltBleService.battery
        }else if (publicElectricBleService.electric > 0){
            return publicElectricBleService.electric
        }
        return 0
    }

val BlePeripheral.isCharging: Boolean
    get() = this.heartRateBeltBleService.isCharging
