/*
 * Clears isSyncData first, then calls syncRecord, once connection and verification succeed.
 */
package com.dallanex.cxxfit.base.ble

internal suspend fun deviceConnectAndVerificationSuccessAction(service: HeartRateBeltBleService) {
    service.isSyncData = false
    service.syncRecord()
}
