/*
 * Builds the cards for a data-source screen from the device-data configuration and the known
 * devices, and writes the user's toggles back to DeviceDataService. The view model keeps its own
 * configItem. Every emission of configObservable replaces it and rebuilds dataList, and init also
 * builds the list once. Each card is one set tag, 1 to 6: isSupportSet decides whether it shows,
 * findDevice picks its device, and deviceSupport sets the highlight of each item. openAction flips
 * a flag on configItem and passes it to update, but the list is rebuilt only when the service
 * emits again. The subscription is disposed in onCleared.
 */
package com.dallanex.cxxfit.ui.module.datasource

import android.app.Application
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.config.ExerciseConfig
import com.dallanex.cxxfit.service.DeviceDataConfigItem
import com.dallanex.cxxfit.service.DeviceDataService
import com.dallanex.cxxfit.service.DeviceDataType
import com.dallanex.cxxfit.service.DeviceService
import com.dallanex.cxxfit.service.supportDeviceDataType
import com.dallanex.cxxfit.utils.rx.DisposeBag
import com.dallanex.cxxfit.utils.rx.bindToDisposeBag
import javax.inject.Inject

class DataSourceScreenViewModel @Inject constructor(
    private val deviceDataService: DeviceDataService,
    private val deviceService: DeviceService,
    private val context: Application
) : ViewModel() {

    /**
     * openAction mutates this instance before handing it to update, and each config emission
     * replaces it.
     */
    private var configItem: DeviceDataConfigItem = deviceDataService.config.copy()

    /**
     * A Compose snapshot list that the screen observes; reloadData empties and refills it.
     */
    internal val dataList = mutableStateListOf<DataSourceScreenModel>()

    private val disposeBag = DisposeBag()

    /**
     * Keyed by device id as Int, with a null id becoming 0; duplicate ids keep the last device.
     * Key -1 always holds the phone device and replaces any stored device with id -1. Being lazy,
     * the map is built once, so later changes to deviceService.devices are not picked up.
     */
    private val deviceMap by lazy {
        deviceService.devices.associateBy { (it.id ?: 0L).toInt() }.toMutableMap().also {
            it[-1] = ExerciseConfig.createPhoneDevice()
        }
    }

    init {
        // Each emission replaces the whole config and then rebuilds the cards from it.
        val disposable = deviceDataService.configObservable.subscribe {
            configItem = it
            reloadData()
        }
        disposable.bindToDisposeBag(disposeBag)
        // Fills the list from the initial copy even before any emission arrives.
        reloadData()
    }

    /**
     * Builds cards in a fixed order by set tag: 1 heart rate, 2 step, 3 breathe, 4 GPS, 5
     * distance/speed, 6 altitude. The last argument of a card is its set tag, while the item tags
     * (1–4 and 6–11) are the ones openAction and deviceSupport use.
     */
    private fun reloadData() {
        // The observable list is emptied first and refilled only at the end, so observers can see
        // two separate changes.
        dataList.clear()
        val list = mutableListOf<DataSourceScreenModel>()
        if (isSupportSet(1)) {
            // Subtitle: with no device it is the choice_device string, and a found device whose
            // deviceName is null gives "". With no device the card has no items.
            val device = findDevice(1)
            list.add(
                DataSourceScreenModel(
                    context.getString(R.string.heart_rate),
                    device?.deviceName ?: (if (device == null) context.getString(R.string.choice_device) else ""),
                    if (device == null) emptyList() else listOf(
                        DataSourceScreenItem(
                            context.getString(R.string.heart_rate),
                            if (deviceSupport(device, 1)) R.mipmap.dc_hr_selected else R.mipmap.dc_hr_nor,
                            deviceSupport(device, 1),
                            1
                        ),
                        DataSourceScreenItem(
                            "rri",
                            if (deviceSupport(device, 2)) R.mipmap.dc_rri_selected else R.mipmap.dc_rri_nor,
                            deviceSupport(device, 2),
                            2
                        )
                    ),
                    1
                )
            )
        }
        if (isSupportSet(2)) {
            val device = findDevice(2)
            list.add(
                DataSourceScreenModel(
                    context.getString(R.string.step),
                    device?.deviceName ?: if (device == null) context.getString(R.string.choice_device) else "",
                    if (device == null) emptyList() else listOf(
                        DataSourceScreenItem(
                            context.getString(R.string.step),
                            if (deviceSupport(device, 3)) R.mipmap.dc_step_selected else R.mipmap.dc_step_nor,
                            deviceSupport(device, 3),
                            3
                        ),
                        DataSourceScreenItem(
                            context.getString(R.string.stride_frequency),
                            if (deviceSupport(device, 4)) R.mipmap.dc_stride_frequency_selected else R.mipmap.dc_stride_frequency_nor,
                            deviceSupport(device, 4),
                            4
                        )
                    ),
                    2
                )
            )
        }
        if (isSupportSet(3)) {
            val device = findDevice(3)
            list.add(
                DataSourceScreenModel(
                    context.getString(R.string.breathe),
                    device?.deviceName ?: if (device == null) context.getString(R.string.choice_device) else "",
                    if (device == null) emptyList() else listOf(
                        DataSourceScreenItem(
                            context.getString(R.string.breathe),
                            if (deviceSupport(device, 6)) R.mipmap.dc_breathe_selected else R.mipmap.dc_breathe_nor,
                            deviceSupport(device, 6),
                            6
                        ),
                        DataSourceScreenItem(
                            context.getString(R.string.respiratory_rate),
                            if (deviceSupport(device, 7)) R.mipmap.dc_rr_selected else R.mipmap.dc_rr_nor,
                            deviceSupport(device, 7),
                            7
                        )
                    ),
                    3
                )
            )
        }
        // The title is a literal and the card has a single track item, tag 8.
        if (isSupportSet(4)) {
            val device = findDevice(4)
            list.add(
                DataSourceScreenModel(
                    "GPS",
                    device?.deviceName ?: if (device == null) context.getString(R.string.choice_device) else "",
                    if (device == null) emptyList() else listOf(
                        DataSourceScreenItem(
                            context.getString(R.string.track),
                            if (deviceSupport(device, 8)) R.mipmap.dc_track_selected else R.mipmap.dc_track_nor,
                            deviceSupport(device, 8),
                            8
                        )
                    ),
                    4
                )
            )
        }
        if (isSupportSet(5)) {
            val device = findDevice(5)
            list.add(
                DataSourceScreenModel(
                    context.getString(R.string.distance_speed),
                    device?.deviceName ?: if (device == null) context.getString(R.string.choice_device) else "",
                    if (device == null) emptyList() else listOf(
                        DataSourceScreenItem(
                            context.getString(R.string.distance),
                            if (deviceSupport(device, 9)) R.mipmap.dc_distance_selected else R.mipmap.dc_distance_nor,
                            deviceSupport(device, 9),
                            9
                        ),
                        DataSourceScreenItem(
                            context.getString(R.string.speed),
                            if (deviceSupport(device, 10)) R.mipmap.dc_speed_selected else R.mipmap.dc_speed_nor,
                            deviceSupport(device, 10),
                            10
                        )
                    ),
                    5
                )
            )
        }
        if (isSupportSet(6)) {
            val device = findDevice(6)
            list.add(
                DataSourceScreenModel(
                    context.getString(R.string.altitude),
                    device?.deviceName ?: (if (device == null) context.getString(R.string.choice_device) else ""),
                    if (device == null) emptyList() else listOf(
                        DataSourceScreenItem(
                            context.getString(R.string.altitude),
                            if (deviceSupport(device, 11)) R.mipmap.dc_altitude_selected else R.mipmap.dc_altitude_nor,
                            deviceSupport(device, 11),
                            11
                        )
                    ),
                    6
                )
            )
        }
        dataList.addAll(list)
    }

    /**
     * Sets 4, 5 and 6 always show. Set 1 needs any mapped device, the phone device included, whose
     * type is 1, 0 or 2; sets 2 and 3 need type 1 or 2. A null type becomes -100 and matches none,
     * and an unknown tag gets an empty list and so false.
     */
    private fun isSupportSet(tag: Int): Boolean {
        if (listOf(4, 5, 6).contains(tag)) {
            return true
        }
        // Device type codes that can provide data for this set
        val subList = when (tag) {
            1 -> listOf(1, 0, 2)
            2, 3 -> listOf(1, 2)
            else -> listOf()
        }
        return deviceMap.values.any { subList.contains(it.type ?: -100) }
    }

    /**
     * The new value is the opposite of the current highlight. An item on a device without that
     * data type is never highlighted, so tapping it sets the flag to true even if it is already
     * true. The item still stays dark, because deviceSupport also checks the device. An unknown
     * tag changes nothing, but update is still called.
     */
    internal fun openAction(item: DataSourceScreenItem) {
        val open = !item.isHighlight
        when (item.tag) {
            1 -> configItem.hr = open
            2 -> configItem.rri = open
            3 -> configItem.steps = open
            4 -> configItem.strideFrequency = open
            5 -> configItem.strideLength = open
            6 -> configItem.breathe = open
            7 -> configItem.breatheRate = open
            8 -> configItem.location = open
            9 -> configItem.distance = open
            10 -> configItem.speed = open
            11 -> configItem.altitude = open
        }
        // No local rebuild happens here; dataList changes only when configObservable emits.
        deviceDataService.update(configItem)
    }

    /**
     * Maps a set tag to the config's device key. An unknown tag or a null key looks up -100, which
     * finds no device unless one has that id, and key -1 returns the phone device.
     */
    private fun findDevice(tag: Int): BleDevice? {
        val key = when (tag) {
            1 -> configItem.heartRateDeviceKey
            2 -> configItem.stepsDeviceKey
            3 -> configItem.breathDeviceKey
            4 -> configItem.locationDeviceKey
            5 -> configItem.distanceDeviceKey
            6 -> configItem.altitudeDeviceKey
            else -> null
        }
        return deviceMap[key ?: -100]
    }

    /**
     * True only when the tag maps to a DeviceDataType, the device supports that type and the
     * matching config flag is exactly true. A null flag counts as off, so an item is highlighted
     * only when the device can supply the data and it is turned on.
     */
    private fun deviceSupport(device: BleDevice, tag: Int): Boolean {
        val dataType = DeviceDataType.init(tag) ?: return false
        if (!device.supportDeviceDataType(dataType)) {
            return false
        }
        return when (tag) {
            1 -> {
                configItem.hr == true
            }

            2 -> {
                configItem.rri == true
            }

            3 -> {
                configItem.steps == true
            }

            4 -> {
                configItem.strideFrequency == true
            }

            5 -> {
                configItem.strideLength == true
            }

            6 -> {
                configItem.breathe == true
            }

            7 -> {
                configItem.breatheRate == true
            }

            8 -> {
                configItem.location == true
            }

            9 -> {
                configItem.distance == true
            }

            10 -> {
                configItem.speed == true
            }

            11 -> {
                configItem.altitude == true
            }

            else -> {
                false
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes the config subscription so emissions no longer rebuild a cleared view model.
        disposeBag.dispose()
    }
}
