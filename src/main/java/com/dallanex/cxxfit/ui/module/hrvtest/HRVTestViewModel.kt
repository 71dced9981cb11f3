/*
 * Runs a timed HRV test on a heart-rate belt and keeps the test screen's Compose state up to date.
 * setupDevice subscribes to the belt's heart rate, record uploads, HRV status and either its ECG
 * or its PPG stream, and binds all of them to one dispose bag that is released in onCleared. ECG
 * subscriptions sit in a separate bag, so a new belt speed can rebuild them. changeUI sets the
 * status and sends hrvTest commands to the belt, and the belt's status and upload events then move
 * the state on to Finished or back to Ready. Each HRV record update also reloads the stored HRV
 * records of the last 28 days into dayModel.
 */
package com.dallanex.cxxfit.ui.module.hrvtest

import android.util.Log

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dallanex.cxxfit.base.ble.BleService
import com.dallanex.cxxfit.base.ble.HeartRateBeltBleService
import com.dallanex.cxxfit.base.ble.ecgDataObservable
import com.dallanex.cxxfit.base.ble.heartRateBeltBleService
import com.dallanex.cxxfit.base.ble.hrvStatusObservable
import com.dallanex.cxxfit.base.ble.ppgObservable
import com.dallanex.cxxfit.base.ble.recordUploadObservable
import com.dallanex.cxxfit.base.ble.speedUpdateObservable
import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.base.db.DatabaseCenter
import com.dallanex.cxxfit.base.db.DeviceRecordHrvRecordDao
import com.dallanex.cxxfit.base.db.record.DeviceRecordHrvRecord
import com.dallanex.cxxfit.di.toBlePeripheral
import com.dallanex.cxxfit.service.DeviceRecordService
import com.dallanex.cxxfit.service.DeviceRecordType
import com.dallanex.cxxfit.service.UserService
import com.dallanex.cxxfit.service.heartRateBeltCombineHeartObservable
import com.dallanex.cxxfit.ui.base.DrawLineItem
import com.dallanex.cxxfit.ui.base.drawLineHR
import com.dallanex.cxxfit.ui.main.health.HRVDayScoreModel
import com.dallanex.cxxfit.ui.module.heartrate.ECGDataAdaptor
import com.dallanex.cxxfit.ui.module.heartrate.PPGDataAdaptor
import com.dallanex.cxxfit.ui.module.heartrate.PPGDataAdaptorData
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.utils.toHourMinute
import com.dallanex.cxxfit.utils.toYearMonthDay
import com.dallanex.cxxfit.utils.rx.DisposeBag
import com.dallanex.cxxfit.utils.rx.bindToDisposeBag

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.greendao.query.QueryBuilder

class HRVTestViewModel @Inject constructor(private val userService: UserService, private val deviceRecordService: DeviceRecordService, private val databaseCenter: DatabaseCenter) : ViewModel(), PPGDataAdaptorData {
    enum class TestStatus {
        Ready, Testing, Finished
    }

    var device: BleDevice? = null

    private var lastValue: Int? = null
    /**
     * The chart range for PPG samples. Both at zero means no sample has been seen yet, and each
     * new extreme widens the bound to one past that value.
     */
    override var max: Int = 0
    override var min: Int = 0

    /**
     * Chooses the second argument of hrvTest(2, ...) when a test starts: 1 when true, 0 otherwise.
     */
    var isCriterion = true

    // PPG数据
    var isPPG = true

    val testStatus = mutableStateOf(TestStatus.Ready)

    val hr = mutableIntStateOf(0)
    val hrItems: SnapshotStateList<DrawLineItem> = mutableStateListOf()
    private val hrList: MutableList<Int> = mutableListOf()
    /**
     * Holds RMSSD truncated to Int, the average heart rate and the hour:minute text of the last
     * uploaded HRV record.
     */
    var finishValue: Triple<Int, Int, String> = Triple(0, 0, "")

    val isReady = mutableStateOf(false)
    val isSign = mutableStateOf(false)
    /**
     * Overwritten with the ts and ms fields of each Testing status event.
     */
    val ts = mutableIntStateOf(180)
    val ms = mutableIntStateOf(0)

    val dayModel = mutableStateOf<HRVDayScoreModel?>(null)

    private val disposeBag = DisposeBag()
    /**
     * Any HRV record update reloads dayModel, and the subscription lasts until onCleared disposes
     * the bag.
     */
    init {
        val disposable = deviceRecordService.recordUpdateObservable
            .filter { it == DeviceRecordType.HRV }
            .subscribe {
                loadLast()
            }
        disposable.bindToDisposeBag(disposeBag)
    }

    private val ppgSubject : PublishSubject<Int> = PublishSubject.create()
    private val ecgSubject : PublishSubject<List<DrawLineItem>> = PublishSubject.create()

    private var ecgDisposeBag = DisposeBag()

    /**
     * Each ECG chunk is prefixed with the last sample of the previous chunk so the drawn segments
     * join; the very first chunk starts from 10000. speed is the buffer count, 25 until the belt
     * reports another value.
     */
    private var lastECG = 10000
    private var speed = 25
    val ecgObservable: Observable<List<DrawLineItem>> = ecgSubject

    /**
     * Groups single PPG samples into chunks of 50 and prefixes each chunk with the previous
     * chunk's last value, so the first list has 50 points and later ones have 51. The adaptors get
     * a WeakReference to this view model as their PPGDataAdaptorData, which supplies max and min.
     */
    val ppgObservable: Observable<List<DrawLineItem>> = ppgSubject.buffer(50).map {
        val ppgArray: MutableList<Int> = mutableListOf()
        lastValue?.let {
            ppgArray.add(it)
        }
        ppgArray.addAll(it)
        lastValue = it.last()

        ppgArray.map {
            PPGDataAdaptor(it, WeakReference(this))
        }
    }

    /**
     * Flipped whenever max or min widens, so observers see a change and can rescale.
     */
    val ppgUpdate = mutableStateOf(false)

    /**
     * Each read builds a fresh QueryBuilder from databaseCenter.
     */
    private val deviceRecordHrvRecordQuery: QueryBuilder<DeviceRecordHrvRecord>
        get() = databaseCenter.getDeviceRecordHrvRecordBuilder()


    /**
     * Does nothing when the device has no peripheral. Each call adds a further set of
     * subscriptions to the same bag.
     */
    fun setupDevice(device: BleDevice) {
        this.device = device
        val blePeripheral = device.toBlePeripheral()
        if (blePeripheral != null) {
            val heartRateBelt = blePeripheral.heartRateBeltBleService
            // Type 1 selects the PPG path; any other type selects ECG.
            isPPG = device.type == 1

            // 当心率更新时，设置到心率变量上
            val disposable = blePeripheral.heartRateBeltCombineHeartObservable.subscribe {
                this.hr.intValue = it.toInt()
            }
            disposable.bindToDisposeBag(disposeBag)
            // Resets the test state and sends hrvTest(1) to the belt right after the heart-rate
            // subscription is made.
            changeUI(TestStatus.Ready)

            /// 监听返回数据
            val disposable2 = heartRateBelt.recordUploadObservable?.subscribe{
                when (it) {
                    is BleService.RecordData.HRV -> {
                        Log.i("HRVTestViewModel", "setupDevice: 获取HRV数据")
                        finishValue = Triple(it.RMSSD.toInt(), it.avHr, it.date.toHourMinute)
                        this.changeUI(TestStatus.Finished)
                    }
                    else -> {}
                }
            }
            disposable2?.bindToDisposeBag(disposeBag)



            heartRateBelt.hrvStatusObservable?.subscribe { it ->
                when(it) {
                    is HeartRateBeltBleService.HRVStatus.Ready -> {
                        // isSign is true when mo is 0, and isReady is true when fg is 1.
                        isSign.value = it.mo == 0
                        isReady.value = it.fg == 1
                    }
                    is HeartRateBeltBleService.HRVStatus.Testing -> {
                        // Each Testing event appends the current heart rate, so the chart gains
                        // one point per status event and is then rebuilt.
                        hrList.add(this.hr.intValue)
                        this.ts.intValue = it.ts
                        this.ms.intValue = it.ms
                        pushHr()
                    }
                    is HeartRateBeltBleService.HRVStatus.Stop -> {
                        // 失败返回ready状态
                        if (!it.isSuccess) {
                            // changeUI(Ready) sets testStatus at once, so after a failed stop
                            // during Testing the next check also passes and the screen navigates
                            // back.
                            if (testStatus.value == TestStatus.Testing) {
                                this.changeUI(TestStatus.Ready)
                            }
                            if (testStatus.value == TestStatus.Ready) {
                                backAction()
                            }
                        }
                    }
                }
            }?.bindToDisposeBag(disposeBag)

            // 心电
            if (!isPPG) {
                // Only positive speeds replace the buffer count, and each one rebuilds the ECG
                // subscription. The initial build uses the default of 25, and the return skips the
                // PPG setup.
                val disposable = heartRateBelt.speedUpdateObservable?.subscribe {
                    if (it > 0) {
                        speed = it
                        reloadEcgData()
                    }
                }
                disposable?.bindToDisposeBag(disposeBag)
                reloadEcgData()
                return
            }

            // PPG
            val ppgDisposable = heartRateBelt.ppgObservable?.subscribe {
                it.forEach { v ->
                    val value = v.toInt()
                    // The first sample seeds the range around itself: 500 gives max 501 and min
                    // 499. A later 510 then sets max to 511 and flips ppgUpdate.
                    if ((max == 0) && (min == 0)) {
                        max = value + 1
                        min = value - 1
                    }

                    if (value > max) {
                        max = value + 1
                        ppgUpdate.value = !ppgUpdate.value
                    }
                    if (value < min) {
                        min = value - 1
                        ppgUpdate.value = !ppgUpdate.value
                    }

                    // Samples are pushed one at a time so that ppgObservable can regroup them into
                    // chunks of 50.
                    ppgSubject.onNext(value)
                }
            }

            ppgDisposable?.bindToDisposeBag(disposeBag)
        }
    }

    fun backAction() {
        MainNavController.back()
    }

    /**
     * changeUI(Ready) empties hrList, so pushHr then fills hrItems with 180 zero points.
     */
    fun backReady() {
        changeUI(TestStatus.Ready)
        // 加载数据
        pushHr()
    }

    /**
     * Rebuilds the chart from hrList and pads it with zero points up to 180. For example, 30
     * readings give 30 heart-rate points plus 150 zeros, and 180 or more readings get no padding.
     */
    private fun pushHr() {
        this.hrItems.clear()
        this.hrItems.addAll(hrList.map { it.drawLineHR })

        val l = 180 - this.hrItems.size
        if (l > 0) {
            val sArray: MutableList<Int> = mutableListOf()
            for (s in 0 ..< l) {
                sArray.add(0)
            }
            this.hrItems.addAll(sArray.map { it.drawLineHR })
        }
    }

    /**
     * Disposes the current ECG subscription before buffering ecgDataObservable with the current
     * speed. With speed 25, each emission holds 26 points: the carried-over last sample plus 25
     * new ones.
     */
    private fun reloadEcgData() {
        this.ecgDisposeBag.dispose()
        device?.toBlePeripheral()?.let {
            val heartRateBelt = it.heartRateBeltBleService
            heartRateBelt?.let {
                Log.i("reloadEcgData", "reloadEcgData: ${this.speed}")
                it.ecgDataObservable?.buffer(this.speed)?.subscribe {
                    val ecgArray: MutableList<Int> = mutableListOf(this.lastECG)
                    ecgArray.addAll(it)
                    this.ecgSubject.onNext(ecgArray.map { ECGDataAdaptor(it) })
                    this.lastECG = ecgArray.last()
                }?.bindToDisposeBag(this.ecgDisposeBag)
            }
        }
    }

    /**
     * Ready clears the heart-rate history, hrItems and both flags, then sends hrvTest(1). Testing
     * sends hrvTest(2, ...) using isCriterion. Finished only records the status.
     */
    fun changeUI(status: TestStatus) {
        this.testStatus.value = status
        when (status) {
            TestStatus.Ready -> {
                this.hrList.clear()
                hrItems.clear()
                this.isSign.value = false
                this.isReady.value = false
                device?.toBlePeripheral()?.let {
                    it.heartRateBeltBleService.hrvTest(1)
                }
            }
            TestStatus.Testing -> {
                device?.toBlePeripheral()?.let {
                    it.heartRateBeltBleService.hrvTest(2, if(isCriterion) 1 else 0)
                }
            }
            TestStatus.Finished -> Unit
        }
    }

    /**
     * Loads records from the 28 days ending at 23:59:59 today, so the cutoff is that moment minus
     * 2,419,200,000 ms, with the newest first. It returns without loading when the parse yields
     * null.
     */
    private fun loadLast() {
        val userId = userService.userId

        val currentDate = Date()

        val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(currentDate.toYearMonthDay + " 23:59:59") ?: return

        viewModelScope.launch(Dispatchers.IO) {
            val list: List<DeviceRecordHrvRecord> = deviceRecordHrvRecordQuery.where(DeviceRecordHrvRecordDao.Properties.UserId.eq(userId),
                DeviceRecordHrvRecordDao.Properties.TimeStamp.ge(date.time - 28L * 24 * 60 * 60 * 1000))
                .orderDesc(DeviceRecordHrvRecordDao.Properties.TimeStamp)
                .list()
            Log.i("HealthScreenViewModel", "reloadData: size: ${list.size}")
            // dayModel is Compose state, so it is set back on the main dispatcher after the IO
            // query.
            withContext(Dispatchers.Main) {
                dayModel.value = HRVDayScoreModel(currentDate, list)
            }
        }
    }

    /**
     * Disposes both bags so that no belt subscription outlives the view model.
     */
    override fun onCleared() {
        super.onCleared()
        disposeBag.dispose()
        ecgDisposeBag.dispose()
    }
}
