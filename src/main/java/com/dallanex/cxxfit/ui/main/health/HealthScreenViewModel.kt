package com.dallanex.cxxfit.ui.main.health

import android.app.Application
import android.util.Log
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.base.ble.heartRateBeltBleService
import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.base.db.measurement_hrv
import com.dallanex.cxxfit.base.db.DatabaseCenter
import com.dallanex.cxxfit.base.db.DeviceRecordHrvRecordDao
import com.dallanex.cxxfit.base.db.record.DeviceRecordHrvRecord
import com.dallanex.cxxfit.di.toBlePeripheral
import com.dallanex.cxxfit.service.DeviceRecordService
import com.dallanex.cxxfit.service.DeviceRecordType
import com.dallanex.cxxfit.service.DeviceService
import com.dallanex.cxxfit.service.ExerciseRecordAdaptor
import com.dallanex.cxxfit.service.ExerciseRecordListService
import com.dallanex.cxxfit.service.UserService
import com.dallanex.cxxfit.ui.base.ComposableItem
import com.dallanex.cxxfit.ui.main.device.view.SpacerViewItem
import com.dallanex.cxxfit.ui.main.health.item.ExerciseHomeListViewItem
import com.dallanex.cxxfit.ui.main.health.item.ExerciseHomeTotalViewItem
import com.dallanex.cxxfit.ui.main.health.item.ExerciseNoDataHomeViewItem
import com.dallanex.cxxfit.ui.main.health.item.HealthHrvHomeViewItem
import com.dallanex.cxxfit.ui.main.health.item.HomeRecordListAdaptor
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.utils.toYearMonthDay
import com.dallanex.cxxfit.utils.ToastResult
import com.dallanex.cxxfit.utils.UnitTools
import com.dallanex.cxxfit.utils.rx.DisposeBag
import com.dallanex.cxxfit.utils.rx.bindToDisposeBag
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.greendao.query.QueryBuilder

class HealthScreenViewModel @Inject constructor(
    private val userService: UserService,
    private val deviceRecordService: DeviceRecordService,
    private val databaseCenter: DatabaseCenter,
    private val deviceService: DeviceService,
    private val context: Application,
    private val exerciseRecordListService: ExerciseRecordListService
) : ViewModel() {

    var dayModel: HRVDayScoreModel? = null
    private var once = false

    private val disposeBag = DisposeBag()

    val items = mutableStateListOf<ComposableItem>()
    private var todayRecordList = listOf<ExerciseRecordAdaptor>()

    // Exercise top info
    val topValue1 = mutableStateOf("0")  // distance
    val topValue2 = mutableStateOf("0")  // time
    val topValue3 = mutableStateOf("0")  // count
    val topValue4 = mutableStateOf("0")  // calories

    // Device selector
    val deviceSelectedList = mutableStateListOf<BleDevice>()
    val showDeviceSelector = mutableStateOf(false)

    /**
     * setup() runs here, so every state field it touches must be declared above this block. The
     * HRV query below is a getter with no backing field, so it can sit after it.
     */
    init {
        setup()
    }

    // get device record hrv record query builder
    private val deviceRecordHrvRecordQuery: QueryBuilder<DeviceRecordHrvRecord>
        get() = databaseCenter.getDeviceRecordHrvRecordBuilder()


    //MARK: -- Actions
    /// Start HRV test flow
    fun toHrvTest() {

        // check exists main device
        val mainDevices = deviceService.getDevices().filter {
            // Only connected, HRV-capable devices whose belt service reports isMain qualify.
            it.measurement_hrv && it.toBlePeripheral()?.isConnected == true && it.toBlePeripheral()
                ?.heartRateBeltBleService?.isMain == true
        }

        // With no qualifying device, show the disconnect toast and stop.
        if (mainDevices.isEmpty()) {
            ToastResult.Error(
                context.getString(R.string.disconnect_tips)
            ).showToast()

            return;
        }

        // if more main device, push to selected device
        if (mainDevices.size > 1) {
            // With several devices, the user picks one in the selector, and setSelectedDeviceIndex
            // does the navigation.
            toSelectedDevice(mainDevices)
            return
        }

        // open HRV test
        val device = mainDevices.first()
        MainNavController.navigateToNavbar(
            "HRVTestScreen",
            router = context.getString(R.string.hrv_test),
            arguments = Pair(device, 1)
        )

    }

    private fun toSelectedDevice(devices: List<BleDevice>) {
        this.deviceSelectedList.clear()
        this.deviceSelectedList.addAll(devices)
        this.showDeviceSelector.value = true
    }

    /// set selected device index when more measurement hrv devices
    fun setSelectedDeviceIndex(index: Int) {
        this.showDeviceSelector.value = false
        // The selector closes for any index. Navigation only happens for an index inside the list.
        if (index >= 0 && index < this.deviceSelectedList.size) {
            MainNavController.navigateToNavbar(
                "HRVTestScreen",
                router = context.getString(R.string.hrv_test),
                arguments = Pair(this.deviceSelectedList[index], 1)
            )
        }
    }

    fun toHrvRecord() {
        MainNavController.navigateToNormal("HRVRecordScreen")
    }

    // MARK: -- Private methods
    private fun setup() {
        // Only login events with true reload the data and refetch records. False values are
        // dropped.
        userService
            .getLoginObservable()
            .filter { it }
            .subscribe {
                reloadData()
                // Fetch all device records
                deviceRecordService.fetchAllRecord()
            }
            .bindToDisposeBag(disposeBag)


        // Only HRV record updates trigger a reload. Other record types are ignored.
        deviceRecordService
            .getRecordUpdateObservable()
            .filter { it == DeviceRecordType.HRV }
            .subscribe {
                reloadData()
            }
            .bindToDisposeBag(disposeBag)

        // register record update observable to refresh it
        exerciseRecordListService
            .getDataUpdateObservable()
            .subscribe { data ->
                val todayString = Date().toYearMonthDay
                // startTime is in seconds, hence the * 1000. A record counts as today when its
                // local year-month-day string matches the current one.
                this.todayRecordList = data.filter { record ->
                    Date(record.startTime * 1000L).toYearMonthDay == todayString
                }
                pushData()
            }
            .bindToDisposeBag(disposeBag)

        // The initial load runs whatever the login state, so the screen fills before any event
        // arrives.
        reloadData()

        // Fetch all device records
        deviceRecordService.fetchAllRecord()
    }

    private fun reloadData() {
        val userId = userService.getUserId()
        val today = Date()
        val toDate = today.toYearMonthDay + " 23:59:59"
        // If the end-of-today string fails to parse, the reload is skipped and the previous
        // dayModel stays. The window starts 28 * 86,400,000 = 2,419,200,000 ms before today
        // 23:59:59.
        val toDateObject =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(toDate) ?: return

        // period: the last 28 days up to the end of today
        val stableDateTimestamp =
            toDateObject.time - 28L * 24 * 60 * 60 * 1000

        viewModelScope.launch {
            if (!once) {
                once = true
            }
            val items = deviceRecordHrvRecordQuery.where(
                DeviceRecordHrvRecordDao.Properties.UserId.eq(userId),
                DeviceRecordHrvRecordDao.Properties.TimeStamp.ge(stableDateTimestamp)
            ).orderDesc(DeviceRecordHrvRecordDao.Properties.TimeStamp).list()

            Log.i("HealthScreenViewModel", "reloadData: size: ${items.size}")

            // dayModel and the snapshot list are only changed on the main thread.
            withContext(Dispatchers.Main) {
                dayModel = HRVDayScoreModel(today, items)
                pushData()
            }
        }

    }

    fun pushData() {

        // The whole list is rebuilt on every call. Both the exercise update and the HRV reload
        // call this, so each rebuild must emit the exercise and HRV sections.
        items.clear()

        if (todayRecordList.isEmpty()) {
            items.add(ExerciseHomeTotalViewItem(this@HealthScreenViewModel))
            items.add(ExerciseNoDataHomeViewItem())
        } else {

            var distance: Double = 0.0
            var time: Long = 0
            var count = 0
            var calories = 0

            todayRecordList.forEach { item ->
                distance += item.distance
                time += item.duration
                calories += item.calories
                count++
            }

            // update value
            topValue1.value = String.format("%.0f", distance / 1000)
            topValue2.value = UnitTools.secondFormatHM(time)
            topValue3.value = count.toString()
            topValue4.value = calories.toString()

            // push exercise total
            items.add(ExerciseHomeTotalViewItem(this@HealthScreenViewModel))

            // MARK: -- item list
            items.add(ExerciseHomeListViewItem(todayRecordList.map { item ->
                HomeRecordListAdaptor(
                    recordAdaptor = item
                )
            }))
        }

        // now, push data to list
        dayModel?.let { data ->
            items.add(HealthHrvHomeViewItem(dayModel = data) {
                // Code 1 starts a test and code 2 opens the records. Any other code is ignored.
                if (it == 1) {
                    toHrvTest()
                }

                if (it == 2) {
                    toHrvRecord()
                }
            })
            items.add(SpacerViewItem(16.dp))
        }
    }

    override fun onCleared() {
        super.onCleared()

        // This ends all subscriptions, so no callback touches state after the ViewModel is
        // cleared.
        disposeBag.dispose()
    }

}
