/*
 * Holds one HRV record as the server sends it, with metric values as strings and the time in
 * seconds. It converts itself into the local database record type, reading only its own fields.
 */
package com.dallanex.cxxfit.base.api

import com.dallanex.cxxfit.base.db.record.DeviceRecordHrvRecord
import com.dallanex.cxxfit.utils.toYearMonth
import com.dallanex.cxxfit.utils.toYearMonthDay
import java.util.Date

data class NetHrvRecordItem(
    var id: Int? = null,
    var deviceMac: String? = null,
    var timeStamp: Long? = null,
    var rmssd: String? = null,
    var maxHr: Int? = null,
    var uuid: String? = null,
    var deviceName: String? = null,
    var rri: String? = null,
    var sdnn: String? = null,
    var hr: Int? = null,
    var pnn: Int? = null,
    var type: Int? = null,
    var minHr: Int? = null,
    var rating: Int? = null
) {
    fun toDeviceRecordHrvRecord(): DeviceRecordHrvRecord {
        return DeviceRecordHrvRecord().also {
            it.deviceMac = this.deviceMac
            // The server time is in seconds and the record stores milliseconds. A missing value
            // becomes 0, so 1700000000 becomes 1700000000000.
            it.timeStamp = (this.timeStamp ?: 0) * 1000
            // A null or non-numeric string becomes 0.0 here and for rri and sdnn, so the
            // conversion does not fail.
            it.rmssd = this.rmssd?.toDoubleOrNull() ?: 0.0
            it.maxHr = this.maxHr
            it.uuid = this.uuid
            it.deviceName = this.deviceName
            it.rri = this.rri?.toDoubleOrNull() ?: 0.0
            it.sdnn = this.sdnn?.toDoubleOrNull() ?: 0.0
            it.hr = this.hr
            it.pnn = this.pnn
            it.dataType = this.type
            it.minHr = this.minHr
            val date = Date((this.timeStamp ?: 0) * 1000)
            it.dayString = date.toYearMonthDay
            it.monthString = date.toYearMonth
        }
    }
}
