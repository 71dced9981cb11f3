/*
 * Contract for the known BLE device list, with observables for new devices and for list changes.
 * Helpers look a device up by MAC and derive neighbouring sensor numbers from device names.
 */
package com.dallanex.cxxfit.service

import com.dallanex.cxxfit.base.db.BleDevice
import io.reactivex.Observable

interface DeviceService {
    fun reloadDevices()

    val newDeviceObservable: Observable<BleDevice>

    fun insertDevice(device: BleDevice)

    fun deleteDevice(device: BleDevice)

    fun getDeviceByAddress(address: String): BleDevice?

    val deviceObservable: Observable<List<BleDevice>>

    val devices: List<BleDevice>
}

/**
 * Linear scan of the current list by mac, returning null when nothing matches.
 */
fun DeviceService.findDevice(address: String): BleDevice? {
    return devices.find { it.mac == address }
}

/*
*
* 根据传感器编号 获取一组相邻的传感器编号列表
*
*
* */
val DeviceService.filterList: List<Int>
   get() {

      // A name like "HR_10" adds 8 through 12. Names lacking an integer after the first underscore
      // add nothing, and overlaps between devices stay duplicated.
      val filters = mutableListOf<Int>()

      for (item in devices) {

         val name = item.deviceName ?: ""

         if (name.contains("_")) {

            val components = name.split("_")

            if (components.size > 1) {

               val masterNumber = components[1].toIntOrNull()

               if (masterNumber != null) {
                  for (i in 0..<5) {
                     filters.add(masterNumber - 2 + i)
                  }
               }

            }

         }

      }

      return filters
   }
