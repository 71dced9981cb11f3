/*
 * Contract for setting up, fetching all device records and announcing which record type changed.
 */
package com.dallanex.cxxfit.service

import io.reactivex.Observable

interface DeviceRecordService {
    fun setup()
    fun fetchAllRecord()
    val recordUpdateObservable: Observable<DeviceRecordType>
}
