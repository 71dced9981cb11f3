/*
 * Writes the service's cmd prefix followed by a fixed hex suffix to the belt.
 */
package com.dallanex.cxxfit.base.ble

internal suspend fun setExerciseStatusAction(service: HeartRateBeltBleService) {
    service.writeData(service.cmd + "0F6402")
}
