package com.dallanex.cxxfit.base.ble

internal suspend fun receiveDataAction(service: HeartRateBeltBleService) {
    // Every received notification triggers a full syncRecord.
    service.syncRecord()
}
