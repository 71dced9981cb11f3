/*
 * Wraps the Baidu location SDK as a LocationService. startLocation builds one LocationClient that
 * requests a GNSS fix every second and starts it. The SDK then calls onReceiveLocation for each
 * fix, which turns a usable fix into an android Location, keeps it as the latest value and emits
 * it on the main dispatcher through a PublishSubject. isStart stops repeated start calls from
 * restarting the client. Nothing happens in startLocation unless the user is logged in.
 */
package com.dallanex.cxxfit.service.impl

import android.app.Application
import android.location.Location
import android.util.Log
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.utils.CoordinateConverter
import com.dallanex.cxxfit.service.LocationService
import com.dallanex.cxxfit.service.UserService
import com.elvishew.xlog.XLog
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 服务实现类
 */
class LocationBaiduServiceImpl @Inject constructor(private val context: Application, private val userService: UserService) : BDAbstractLocationListener(), LocationService {


    private var locationClient: LocationClient? = null

    private var isStart = false

    /**
     * Set by every startLocation call, so a later call changes the mode of a client that is
     * already running. It is read in onReceiveLocation.
     */
    private var isOnce = false

    private var currentLocation: Location? = null;

    /**
     * A PublishSubject does not replay, so getLocationObservable prepends the stored fix for late
     * subscribers.
     */
    internal val locationSubject: PublishSubject<Location> = PublishSubject.create<Location>()

    private val geoCoordinateConverter = CoordinateConverter().from(CoordinateConverter.CoordType.COMMON)

    private val coroutineScope = CoroutineScope(Dispatchers.Default)

    init {
        LocationClient.setAgreePrivacy(true)
    }

    override fun startLocation(isOnce: Boolean) {
        if (!userService.isLogin) {
            return
        }
        this.isOnce = isOnce
        // The client is created only once per instance. Any failure is logged, and if no client
        // exists the null check below returns.
        if (locationClient == null) {
            XLog.i("百度定位: 创建定位客户端")
            try {
                locationClient = LocationClient(context)
                locationClient?.registerLocationListener(this)
                val option = LocationClientOption()
                // The SDK's one-shot mode stays off. Single fixes are handled instead by isOnce in
                // onReceiveLocation.
                option.isOnceLocation = false;
                option.locationMode = LocationClientOption.LocationMode.Device_Sensors
                option.setCoorType("gcj02")     // 设置返回经纬度坐标类型
                option.scanSpan = 1000   // 设置发起定位请求的间隔，单位ms
                option.isOpenGnss = true // 开启gnss定位
                option.openGps = true // 开启gps定位
                option.isNeedAltitude = true // 设置需要海拔高度信息
                option.isNeedNewVersionRgc = false // 设置不需要最新版本的地址信息
                locationClient?.setLocOption(option)
            } catch (e: Exception) {
                Log.e("LocationBaiduServiceImpl", "startLocation error: ${e.message}")
            }
        }

        this.locationClient ?: run {
            Log.i("LocationBaiduServiceImpl", "locationClient is null")
            return
        }
        // The client is started at most once until stopLocation clears isStart.
        if (!isStart) {
            isStart = true
            locationClient?.start()
            XLog.i("百度定位: 开始定位 $isOnce")
        }
    }

    override fun stopLocation() {

        // Being logged out only produces a log entry here; the client is still stopped.
        if (!userService.isLogin) {
            XLog.i("百度定位: 未登录")
        }
        isStart = false
        locationClient?.stop()
        XLog.i("百度定位: 停止定位")
    }

    override fun getLocation(): Location? {
        return currentLocation
    }

    override fun getLocationObservable(): Observable<Location> {
        // Snapshot so that the value tested for null is the same one passed to startWith.
        val currentLocation = this.currentLocation
        if (currentLocation == null) {
            return locationSubject
        }
        return locationSubject.startWith(currentLocation)

    }

    /**
     * @param bdLocation 百度定位返回对象
     */
    override fun onReceiveLocation(bdLocation: BDLocation?) {
        XLog.i("百度定位: 收到定位信息 $bdLocation")
        if (bdLocation == null) {
            return
        }
        Log.i("LocationBaiduServiceImpl", "onReceiveLocation:  latitude ${bdLocation.latitude} longitude ${bdLocation.longitude}")
        // A fix with both coordinates within 0.1 of zero, such as 0,0, is treated as no fix and is
        // neither stored nor emitted.
        if (Math.abs(bdLocation.latitude) < 0.1 && Math.abs(bdLocation.longitude) < 0.1) {
            return
        }
        // The provider string is the Baidu locType code.
        val location = Location(bdLocation.locType.toString())
        location.latitude = bdLocation.latitude
        location.longitude = bdLocation.longitude
        location.accuracy = bdLocation.radius
        location.altitude = bdLocation.altitude
        location.time = bdLocation.timeStamp
        // Converts km/h to m/s, for example 36 / 3.6 = 10.
        location.speed = bdLocation.speed / 3.6f
        currentLocation = location;

        // Stopping and emitting both run on the main thread. In one-shot mode the client is
        // stopped before the fix reaches subscribers.
        coroutineScope.launch {
            withContext(Dispatchers.Main) {
                if (isOnce) {
                    stopLocation()
                }
                locationSubject.onNext(location)
            }
        }

    }


}
