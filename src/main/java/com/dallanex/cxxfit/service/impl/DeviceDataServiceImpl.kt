/*
 * Routes live sensor readings from BLE devices and from the location service into one publish
 * subject per data kind, following a per-user config that names the device key used for each group
 * of data kinds. Device list updates refresh deviceMap, and each new device is auto-selected for
 * every group it supports. Every config change goes through reloadConfig, which saves the config,
 * emits it, then disposes all device subscriptions and rebuilds them from scratch. Location,
 * distance, speed and altitude are produced only when their key is -1. They read the phone's
 * location stream through the current gpsFilter.
 */
package com.dallanex.cxxfit.service.impl

import android.location.Location

import com.dallanex.cxxfit.base.ble.BlePeripheral
import com.dallanex.cxxfit.base.ble.PublicHeartRateBleService
import com.dallanex.cxxfit.base.ble.heartRateBeltBleService
import com.dallanex.cxxfit.base.ble.publicHeartRateBleService
import com.dallanex.cxxfit.base.ble.rriObservable
import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.di.toBlePeripheral
import com.dallanex.cxxfit.service.DataFilterInterface
import com.dallanex.cxxfit.service.DeviceDataConfigItem
import com.dallanex.cxxfit.service.DeviceDataService
import com.dallanex.cxxfit.service.DeviceDataType
import com.dallanex.cxxfit.service.DeviceService
import com.dallanex.cxxfit.service.GPSDataFilter
import com.dallanex.cxxfit.service.LocationService
import com.dallanex.cxxfit.service.UserService
import com.dallanex.cxxfit.service.altitude
import com.dallanex.cxxfit.service.track
import com.dallanex.cxxfit.service.heartRateBeltCombineHeartObservable
import com.dallanex.cxxfit.service.supportDeviceDataType
import com.dallanex.cxxfit.utils.getObjectFromKey
import com.dallanex.cxxfit.utils.saveObjectForKey
import com.dallanex.cxxfit.utils.rx.DisposeBag
import com.dallanex.cxxfit.utils.rx.bindToDisposeBag

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

class DeviceDataServiceImpl @Inject constructor(
    private val deviceService: DeviceService,
    private val userService: UserService,
    private val locationService: LocationService
) : DeviceDataService {
    /**
     * Holds the service-lifetime subscriptions made in setup; it is kept apart from
     * deviceDisposeBag so that rebuilding the data sources does not cancel them.
     */
    private val disposeBag = DisposeBag()

    /**
     * The select methods mutate this object in place, while update swaps in a whole new instance.
     */
    private var configItem: DeviceDataConfigItem = DeviceDataConfigItem()

    /**
     * The current userId is appended, so each user gets a separately stored config.
     */
    private val configItemKey = "DeviceDataServiceImpl_configItemKey"

    /**
     * A PublishSubject does not replay, so a late subscriber only sees later changes and should
     * read config for the current value.
     */
    private val configSubject = PublishSubject.create<DeviceDataConfigItem>()

    /**
     * Replaced with a fresh bag on every resetDataSource, so it only ever holds the current device
     * subscriptions.
     */
    private var deviceDisposeBag = DisposeBag()
    /**
     * Keyed by device.id.toInt(). The select methods look devices up here, so a key whose device
     * is not yet listed stores the key but turns that group's flags off.
     */
    private val deviceMap: MutableMap<Int, BleDevice> = mutableMapOf()
    /**
     * Comma-joined ids of the last device list, for example "3,7". A list with the same ids in the
     * same order is skipped, but "7,3" counts as a change.
     */
    private var deviceListKey = ""

    /**
     * These subjects outlive every rebuild, so subscribers keep receiving values across device
     * switches. Values emitted while nobody is subscribed are lost.
     */
    private val heartRateSubject = PublishSubject.create<Int>()
    private val rriSubject = PublishSubject.create<List<Int>>()
    private val stepsSubject = PublishSubject.create<Int>()
    private val strideFrequencySubject = PublishSubject.create<Int>()
    private val breathRateSubject = PublishSubject.create<Double>()
    private val locationSubject = PublishSubject.create<Pair<Double, Double>>()
    private val distanceSubject = PublishSubject.create<Double>()
    private val speedSubject = PublishSubject.create<Double>()
    private val altitudeSubject = PublishSubject.create<Double>()
    private val breatheSubject = PublishSubject.create<List<Int>>()
    private val strideLengthSubject = PublishSubject.create<Double>()
    private val alphaHrvSubject = PublishSubject.create<Double>()

    /**
     * The previous fix, used to compute per-fix distance. It is not cleared on rebuild, only by
     * reset.
     */
    private var lastLocation: Location? = null

    /**
     * Built from the exercise service and the steps device. The location streams call its pass()
     * on every fix.
     */
    private var gpsFilter: DataFilterInterface? = null

    override val heartRate: Observable<Int>
        get() = heartRateSubject

    override val rri: Observable<List<Int>>
        get() = rriSubject

    override val steps: Observable<Int>
        get() = stepsSubject

    override val strideFrequency: Observable<Int>
        get() = strideFrequencySubject

    override val strideLength: Observable<Double>
        get() = strideLengthSubject

    override val breathRate: Observable<Double>
        get() = breathRateSubject

    override val alphaHrv: Observable<Double>
        get() = alphaHrvSubject

    override val breathe: Observable<List<Int>>
        get() = breatheSubject

    override val location: Observable<Pair<Double, Double>>
        get() = locationSubject

    override val distance: Observable<Double>
        get() = distanceSubject

    override val speed: Observable<Double>
        get() = speedSubject

    override val altitude: Observable<Double>
        get() = altitudeSubject

    /**
     * Loads the stored config before subscribing, so any reload triggered by setup acts on this
     * user's saved choices.
     */
    init {
        configItem =
            getObjectFromKey(configItemKey + userService.userId, DeviceDataConfigItem::class.java)
                ?: DeviceDataConfigItem()
        setup()
    }

    private fun setup() {
        // Each supported group causes its own select call, and so its own save and rebuild. A
        // device supporting heart rate, steps and breath therefore triggers three reloads. If
        // deviceMap does not contain the device yet, its flags are set false.
        deviceService.newDeviceObservable
            .subscribe { device ->
                //device 支持的数据
                if (device.supportDeviceDataType(DeviceDataType.HEART_RATE) || device.supportDeviceDataType(
                        DeviceDataType.RRI
                    )
                ) {
                    selectHeartRateDevice(device.id.toInt())
                }
                if (device.supportDeviceDataType(DeviceDataType.STEPS) || device.supportDeviceDataType(
                        DeviceDataType.STRIDE_FREQUENCY
                    ) || device.supportDeviceDataType(DeviceDataType.STRIDE_LENGTH)
                ) {
                    selectStepsDevice(device.id.toInt())
                }
                if (device.supportDeviceDataType(DeviceDataType.BREATHE) || device.supportDeviceDataType(
                        DeviceDataType.BREATHE_RATE
                    )
                ) {
                    selectBreathDevice(device.id.toInt())
                }
            }.bindToDisposeBag(disposeBag)
        deviceService.deviceObservable.subscribe {
            val key = it.joinToString(",") { device -> device.id.toString() }
            // An unchanged device list returns early, which avoids a needless save and rebuild.
            if (key == deviceListKey) return@subscribe
            deviceListKey = key
            deviceMap.clear()
            it.forEach { device ->
                deviceMap[device.id.toInt()] = device
            }
            // The reload runs through GlobalDataConfig.delayLaunch rather than inline, after
            // deviceMap has already been rebuilt.
            GlobalDataConfig.delayLaunch {
                reloadConfig()
            }
        }.bindToDisposeBag(disposeBag)
        // Only true login values reload; false values are filtered out.
        userService.loginObservable.filter { it == true }.subscribe {
            login()
        }.bindToDisposeBag(disposeBag)
    }

    private fun login() {
        // Switches to the config stored under the newly logged-in user's id and rebuilds the
        // sources from it.
        configItem = getObjectFromKey(configItemKey + userService.userId, DeviceDataConfigItem::class.java)
            ?: DeviceDataConfigItem()
        reloadConfig()
    }

    override val config: DeviceDataConfigItem
        get() = configItem

    override val configObservable: Observable<DeviceDataConfigItem>
        get() = configSubject

    /**
     * The key is always stored, but the flags follow what the mapped device supports. For example,
     * a device with HEART_RATE but no RRI gives hr=true and rri=false. A null or unknown key
     * clears both flags.
     */
    override fun selectHeartRateDevice(deviceKey: Int?) {
        configItem.heartRateDeviceKey = deviceKey
        val device = deviceMap[deviceKey]
        if (deviceKey != null && device != null) {
            configItem.hr = device.supportDeviceDataType(DeviceDataType.HEART_RATE)
            configItem.rri = device.supportDeviceDataType(DeviceDataType.RRI)
        } else {
            configItem.hr = false
            configItem.rri = false
        }
        reloadConfig()
    }

    override fun selectStepsDevice(deviceKey: Int?) {
        configItem.stepsDeviceKey = deviceKey
        val device = deviceMap[deviceKey]
        if (deviceKey != null && device != null) {
            configItem.steps = device.supportDeviceDataType(DeviceDataType.STEPS)
            configItem.strideFrequency =
                device.supportDeviceDataType(DeviceDataType.STRIDE_FREQUENCY)
            configItem.strideLength = device.supportDeviceDataType(DeviceDataType.STRIDE_LENGTH)
        } else {
            configItem.steps = false
            configItem.strideFrequency = false
            configItem.strideLength = false
        }
        reloadConfig()
    }

    override fun selectBreathDevice(deviceKey: Int?) {
        configItem.breathDeviceKey = deviceKey
        val device = deviceMap[deviceKey]
        if (deviceKey != null && device != null) {
            configItem.breathe = device.supportDeviceDataType(DeviceDataType.BREATHE)
            configItem.breatheRate = device.supportDeviceDataType(DeviceDataType.BREATHE_RATE)
        } else {
            configItem.breathe = false
            configItem.breatheRate = false
        }
        reloadConfig()
    }

    /**
     * Location is enabled only when the key is exactly -1. Any other key, including a real device
     * id, is stored but leaves location off.
     */
    override fun selectLocationDevice(deviceKey: Int?) {
        configItem.locationDeviceKey = deviceKey
        configItem.location = deviceKey != null && deviceKey == -1
        reloadConfig()
    }

    /**
     * Distance and speed are switched together, and both only when the key is -1.
     */
    override fun selectDistanceDevice(deviceKey: Int?) {
        configItem.distanceDeviceKey = deviceKey
        if (deviceKey == null || deviceKey != -1) {
            configItem.distance = false
            configItem.speed = false
        } else {
            configItem.distance = true
            configItem.speed = true
        }
        reloadConfig()
    }

    override fun selectAltitudeDevice(deviceKey: Int?) {
        configItem.altitudeDeviceKey = deviceKey
        configItem.altitude = deviceKey != null && deviceKey == -1
        reloadConfig()
    }

    /**
     * The supplied flags are taken as given and are not rechecked against deviceMap.
     */
    override fun update(config: DeviceDataConfigItem) {
        configItem = config
        reloadConfig()
    }

    /**
     * Order matters here. The config is saved and emitted before the rebuild, so configObservable
     * subscribers see the new config before the new data subscriptions exist.
     */
    private fun reloadConfig() {
        configItem.saveObjectForKey(configItemKey + userService.userId)
        configSubject.onNext(configItem)
        resetDataSource()
    }

    /**
     * Disposing the old bag first stops every stream of the previously selected devices before the
     * new ones subscribe.
     */
    private fun resetDataSource() {
        deviceDisposeBag.dispose()
        deviceDisposeBag = DisposeBag()

        // Steps are set up first because the device returned here feeds GPSDataFilter.
        val device = setupStepsDevice(configItem.stepsDeviceKey)

        val exerciseService = GlobalDataConfig.exerciseService
        // The old filter is disposed before it is replaced. If exerciseService is null, gpsFilter
        // becomes null and the location filters let every fix through.
        this.gpsFilter?.dispose()
        this.gpsFilter = exerciseService?.let {
            GPSDataFilter(it, device)
        }

        setupHeartRateDevice(configItem.heartRateDeviceKey)
        setupBreathDevice(configItem.breathDeviceKey)

        setupLocationDevice(configItem.locationDeviceKey)
        setupDistanceDevice(configItem.distanceDeviceKey)
        setupAltitudeDevice(configItem.altitudeDeviceKey)
    }

    /**
     * Each missing piece silently skips setup: a null key, an unmapped device, or no peripheral.
     */
    private fun setupHeartRateDevice(key: Int?) {
        if (key != null) {
            val device = deviceMap[key]
            if (device != null) {
                val p = device.toBlePeripheral()
                if (p != null) {
                    // The heart rate arrives as a Double and is truncated toInt, so 72.9 becomes
                    // 72. Alpha HRV is subscribed under the same hr flag.
                    if (configItem.hr == true) {
                        p
                            //心跳服务
                            .heartRateBeltCombineHeartObservable
                            .subscribe { hr: Double ->
                                heartRateSubject.onNext(hr.toInt())
                            }.bindToDisposeBag(deviceDisposeBag)
                        p.heartRateBeltBleService
                            .getAlphaHrvObservable()
                            .subscribe { v: Double ->
                                alphaHrvSubject.onNext(
                                    v
                                )
                            }.bindToDisposeBag(deviceDisposeBag)
                    }
                    if (configItem.rri == true) {
                        // Types 1 and 2 read RRI from the belt service and return early. Every
                        // other type falls through to the public heart rate service below.
                        if (device.type == 1 || device.type == 2) {
                            val b: BlePeripheral = p
                            b.heartRateBeltBleService.rriObservable
                                .subscribe { rri: List<Int> ->
                                    rriSubject.onNext(rri)
                                }.bindToDisposeBag(deviceDisposeBag)
                            return
                        }
                        // Packets without RR intervals are dropped, so rriSubject never receives
                        // an empty list from this source.
                        p
                            .publicHeartRateBleService
                            .heartRateDataObservable
                            .filter { rate: PublicHeartRateBleService.HeartRateData ->
                                rate.rris.isNotEmpty()
                            }
                            .subscribe { rate: PublicHeartRateBleService.HeartRateData ->
                                rriSubject.onNext(
                                    rate.rris
                                )
                            }.bindToDisposeBag(deviceDisposeBag)
                    }
                }
            }
        }
    }

    /**
     * Returns the mapped device even when its type is not 1 or 2 and nothing was subscribed.
     * Returns null when the key is null, unmapped, or has no peripheral.
     */
    private fun setupStepsDevice(key: Int?): BleDevice? {
        if (key == null) {
            return null
        }
        val device = deviceMap[key] ?: return null
        val p = device.toBlePeripheral() ?: return null

        // The flags are captured once at setup. Any later change goes through reloadConfig, which
        // resubscribes with the new values.
        val steps = configItem.steps == true
        val strideFrequency = configItem.strideFrequency == true
        if (device.type == 1 || device.type == 2) {
            p
                .heartRateBeltBleService
                .getSportObservable()
                .subscribe { (_, stepsValue, strideFrequencyValue) ->
                    if (steps) {
                        stepsSubject.onNext(stepsValue)
                    }
                    if (strideFrequency) {
                        strideFrequencySubject.onNext(strideFrequencyValue)
                    }
                }.bindToDisposeBag(deviceDisposeBag)
        }
        return device
    }

    private fun setupBreathDevice(key: Int?) {
        if (key != null) {
            val device = deviceMap[key]
            if (device != null) {
                val p = device.toBlePeripheral()
                if (p != null) {
                    // breathe samples are not forwarded, only the breath rate
                    val breath =
                        configItem.breathe == true
                    val breathRate = configItem.breatheRate == true
                    if (device.type == 1 || device.type == 2) {
                        // The breath rate is forwarded only for device types 1 and 2, and only
                        // when breatheRate is set.
                        if (breathRate) {
                            p
                                .heartRateBeltBleService
                                .getBreathRateObservable()
                                .subscribe { b: Double ->
                                    breathRateSubject.onNext(
                                        b
                                    )
                                }.bindToDisposeBag(deviceDisposeBag)
                        }
                    }
                }
            }
        }
    }

    private fun setupLocationDevice(key: Int?) {
        // Requires both key -1 and the location flag. A -1 key stored through update with location
        // false stays silent.
        if (key == null || key != -1 || configItem.location != true) return
        locationService
            .getLocationObservable()
            .filter {
                // The field is read on each fix, so a later filter replacement takes effect. A
                // null filter passes everything.
                this.gpsFilter?.pass() != false
            }
            .track
            .subscribe { track: Pair<Double, Double> ->
                locationSubject.onNext(track)
            }.bindToDisposeBag(deviceDisposeBag)
    }

    private fun setupDistanceDevice(key: Int?) {
        // Subscribes whenever the key is -1. The distance and speed flags only decide which values
        // are emitted.
        if (key == null || key != -1) return
        val distance = configItem.distance == true
        val speed = configItem.speed == true
        locationService
            .getLocationObservable()
            .filter {
                this.gpsFilter?.pass() != false
            }
            .subscribe {
                // Emits the per-fix step in meters, not a running total. Fixes A, B, C give d(A,B)
                // then d(B,C). The first fix after reset emits nothing.
                if (distance) {
                    val lastLocation = lastLocation
                    if (lastLocation != null) {
                        distanceSubject.onNext(lastLocation.distanceTo(it).toDouble())
                    }
                }
                if (speed) {
                    // Location.speed is in meters per second, as reported by the fix itself.
                    speedSubject.onNext(it.speed.toDouble())
                }
                // Updated even when distance is off, so turning distance on later measures from
                // the most recent fix.
                lastLocation = it
            }.bindToDisposeBag(deviceDisposeBag)
    }

    override fun reset() {
        // Forgets the previous fix, so the next distance is measured only between two fixes
        // received after this call.
        lastLocation = null
    }

    private fun setupAltitudeDevice(key: Int?) {
        // Same gating as location: key -1 and the altitude flag must both hold.
        if (key == null || key != -1 || configItem.altitude != true) return
        locationService
            .getLocationObservable()
            .filter {
                this.gpsFilter?.pass() != false
            }
            .altitude
            .subscribe { altitude: Double ->
                altitudeSubject.onNext(altitude)
            }.bindToDisposeBag(deviceDisposeBag)
    }
}
