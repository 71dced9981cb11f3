/*
 * Record categories whose updates DeviceRecordService emits.
 */
package com.dallanex.cxxfit.service

enum class DeviceRecordType {
   HEART_RATE,
   BLOOD_OXYGEN,
   HRV,
   ;
}
