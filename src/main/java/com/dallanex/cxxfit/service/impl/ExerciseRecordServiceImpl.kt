package com.dallanex.cxxfit.service.impl

import com.dallanex.cxxfit.base.ble.HeartRateBeltBleService
import com.dallanex.cxxfit.base.ble.getHeartRateBeltBleService
import com.dallanex.cxxfit.base.ble.getElectric
import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.config.ExerciseConfig
import com.dallanex.cxxfit.di.toBlePeripheral
import com.dallanex.cxxfit.service.DeviceDataService
import com.dallanex.cxxfit.service.DeviceDataType
import com.dallanex.cxxfit.service.DeviceService
import com.dallanex.cxxfit.service.ExerciseRecordResult
import com.dallanex.cxxfit.service.ExerciseService
import com.dallanex.cxxfit.service.RecordDataDevice
import com.dallanex.cxxfit.service.RecordDataUserInfo
import com.dallanex.cxxfit.service.UserService
import com.dallanex.cxxfit.service.getEx_age

/**
 * Single-device variant: the data types are fixed to 1, 2, 4, 6, 7, whatever the data config says.
 */
fun ExerciseRecordResult.configOutlineInfo(
    userService: UserService,
    device: BleDevice,
) {
    heart_upper = userService.heartRateRange
    userService.userinfo?.let { item ->
        user_info = RecordDataUserInfo().also {
            it.gender = item.gender
            it.age = item.getEx_age()
            it.weight = (item.weight ?: "0.0").toDouble()
            it.height = (item.height ?: "0.0").toDouble()
        }
    }
    devices = listOf(device.toRecordDataDevice.also {
        it.data_types = listOf(1, 2, 4, 6, 7)
    })
}

fun ExerciseRecordResult.configInfo(
    exerciseService: ExerciseService,
    userService: UserService,
    deviceService: DeviceService,
    deviceDataService: DeviceDataService,
) {
    heart_upper = userService.heartRateRange
    userService.userinfo?.let { item ->
        user_info = RecordDataUserInfo().also {
            it.gender = item.gender
            it.age = item.getEx_age()
            it.weight = (item.weight ?: "0.0").toDouble()
            it.height = (item.height ?: "0.0").toDouble()
        }
    }
    val config = deviceDataService.config
    val sportsType = exerciseService.getExerciseSettingItem().currentExerciseType
    val devicesMax =
        deviceService.getDevices().associateBy { (it.id ?: 0L).toInt() }.toMutableMap()
    // Key -1 lets config keys of -1 resolve to the phone itself.
    devicesMax[-1] = ExerciseConfig.createPhoneDevice() //添加手机默认模式

    val devicesResult = mutableMapOf<Int, RecordDataDevice>()
    //配置设备各自数据
    val configList = mutableListOf<Pair<Int, List<Int>>>()

    config.heartRateDeviceKey?.let { configList.add(it to listOf(1, 2)) }
    config.stepsDeviceKey?.let { configList.add(it to listOf(3, 4, 5)) }
    config.breathDeviceKey?.let { configList.add(it to listOf(6, 7)) }
    config.locationDeviceKey?.let { configList.add(it to listOf(8)) }
    config.distanceDeviceKey?.let { configList.add(it to listOf(9, 10)) }
    config.altitudeDeviceKey?.let { configList.add(it to listOf(11)) }

    for ((deviceId, types) in configList) {
        // Config keys with no matching device are skipped.
        devicesMax[deviceId]?.let { device ->
            val target = devicesResult[deviceId] ?: device.toRecordDataDevice
            devicesResult[deviceId] = target
            val temp = mutableListOf<Int>()
            target.data_types?.let {
                temp.addAll(it)
            }
            // A type survives only if DeviceDataType.init knows it and it passes the sport, config
            // and device checks.
            types.forEach { type ->
                DeviceDataType.init(type)?.let { deviceDataType ->
                    if (deviceDataType.isSupportForSportType(sportsType) &&
                        deviceDataType.isConfigOpen(config) &&
                        deviceDataType.isSupportForBle(device)) {
                        temp.add(type)
                    }
                }

            }
            // A device whose types all fail still appears, with an empty list.
            target.data_types = temp
        }
    }

    // Order follows each device's first appearance in configList, since mutableMapOf keeps
    // insertion order.
    devices = devicesResult.values.toList()
}

val BleDevice.toRecordDataDevice: RecordDataDevice
    get() {
        return RecordDataDevice().also {
            it.device_name = deviceName
            it.model = model
            it.mac = mac
            it.type = type
            it.version = version
            it.electric_quantity = this.toBlePeripheral()?.getElectric()
            it.serial_number = serialNumber
            it.productId = productId
            val model = this.toBlePeripheral()?.getHeartRateBeltBleService()?.getWorkModel()
            // pattern is 0 only in Sport mode. A missing peripheral or any other mode gives 1.
            it.pattern = if (model == HeartRateBeltBleService.WorkModel.Sport) {
                0
            } else {
                1
            }
        }
    }
