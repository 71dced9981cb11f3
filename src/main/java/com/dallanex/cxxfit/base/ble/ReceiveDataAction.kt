package com.dallanex.cxxfit.base.ble

internal suspend fun receiveDataAction(service: HeartRateBeltBleService) {
    // Run by receiveData when a test ends, so the record the test stored on the belt comes over.
    service.syncRecord()
}
