/*
 * Builds the list of devices that can act as the data source for one data category, and writes the
 * user's pick back to deviceDataService. The list is rebuilt from the cached config and the
 * current type: at construction, whenever the service's config observable emits, and when
 * updateType switches category. selectedDevice and cleanDevice change the service's config for the
 * current type rather than the list itself. The config subscription is owned by disposeBag and
 * ends in onCleared.
 */
package com.dallanex.cxxfit.ui.module.datasource

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel

import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.config.ExerciseConfig
import com.dallanex.cxxfit.service.DeviceDataConfigItem
import com.dallanex.cxxfit.service.DeviceDataService
import com.dallanex.cxxfit.service.DeviceDataType
import com.dallanex.cxxfit.service.DeviceService
import com.dallanex.cxxfit.service.UserService
import com.dallanex.cxxfit.service.supportDeviceDataType
import com.dallanex.cxxfit.utils.rx.DisposeBag
import com.dallanex.cxxfit.utils.rx.bindToDisposeBag

import javax.inject.Inject

class DataSourceSelectedDeviceScreenViewModel @Inject constructor(
    private val deviceService: DeviceService,
    private val deviceDataService: DeviceDataService,
    private val userService: UserService,
) : ViewModel() {

    val list: SnapshotStateList<DataSourceSelectedDeviceAdaptor> = mutableStateListOf<DataSourceSelectedDeviceAdaptor>()

    /**
     * Starts from the service's current config and is replaced by each value the config observable
     * emits, so reloadData always reads the latest selection.
     */
    private var config: DeviceDataConfigItem = deviceDataService.config

    private val disposeBag = DisposeBag()

    /**
     * Data category, 1 to 6 (heart rate, steps, breath, location, distance, altitude); it drives
     * both the filter in reloadData and which select call the other methods make.
     */
    private var type = 1

    // Known devices plus the phone itself
    private val deviceList: List<BleDevice> by lazy {
        mutableListOf<BleDevice>().apply {
            addAll(deviceService.devices)
            add(ExerciseConfig.createPhoneDevice())
        }
    }

    init {
        deviceDataService
            .configObservable
            .subscribe { config ->
                this.config = config
                // Each new config rebuilds the list so the selection marks follow changes made
                // through the service.
                reloadData()
            }
            .bindToDisposeBag(disposeBag)
        // The direct call fills the list at construction without waiting for an emission.
        reloadData()
    }

    private fun reloadData() {
        // A missing device key for the category becomes 0.
        val selectedId = when (type) {
            1 -> config.heartRateDeviceKey ?: 0
            2 -> config.stepsDeviceKey ?: 0
            3 -> config.breathDeviceKey ?: 0
            4 -> config.locationDeviceKey ?: 0
            5 -> config.distanceDeviceKey ?: 0
            6 -> config.altitudeDeviceKey ?: 0
            else -> 0
        }

        // Each category maps to raw DeviceDataType codes; codes that DeviceDataType.init rejects
        // are dropped, e.g. type 2 tries codes 3, 4 and 5.
        val types = when (type) {
            1 -> listOf(1, 2)
            2 -> listOf(3, 4, 5)
            3 -> listOf(6, 7)
            4 -> listOf(8)
            5 -> listOf(9, 10)
            6 -> listOf(11)
            else -> listOf()
        }.mapNotNull {
            DeviceDataType.init(it)
        }.toTypedArray()

        // The list is cleared and refilled in place, so composables observing this state list
        // recompose.
        list.clear()
        list.addAll(
            deviceList
                .filter { item ->
                    types.any { item.supportDeviceDataType(it) }
                }
                .map {
                    // A device is marked selected when its id, narrowed to Int, equals the
                    // configured key.
                    DataSourceSelectedDeviceAdaptor(it, selectedId == it.id.toInt(), userService)
                }
        )
    }

    fun updateType(type: Int) {
        // Passing the current type again does no reload.
        if (this.type != type) {
            this.type = type
            reloadData()
        }
    }

    fun selectedDevice(adaptor: DataSourceSelectedDeviceAdaptor) {
        // Tapping the already selected device does nothing.
        if (!adaptor.isSelected) {
            val id = adaptor.bleDevice.id.toInt()
            when (type) {
                1 -> {
                    deviceDataService.selectHeartRateDevice(id)
                }

                2 -> {
                    deviceDataService.selectStepsDevice(id)
                }

                3 -> {
                    deviceDataService.selectBreathDevice(id)
                }

                4 -> {
                    deviceDataService.selectLocationDevice(id)
                }

                5 -> {
                    deviceDataService.selectDistanceDevice(id)
                }

                6 -> {
                    deviceDataService.selectAltitudeDevice(id)
                }
            }
        }
    }

    fun cleanDevice() {
        // Passes null for the current category; a type outside 1 to 6 changes nothing.
        when (type) {
            1 -> {
                deviceDataService.selectHeartRateDevice(null)
            }

            2 -> {
                deviceDataService.selectStepsDevice(null)
            }

            3 -> {
                deviceDataService.selectBreathDevice(null)
            }

            4 -> {
                deviceDataService.selectLocationDevice(null)
            }

            5 -> {
                deviceDataService.selectDistanceDevice(null)
            }

            6 -> {
                deviceDataService.selectAltitudeDevice(null)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Ends the config subscription so it stops calling reloadData after the ViewModel is
        // cleared.
        disposeBag.dispose()
    }
}
