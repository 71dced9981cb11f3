/*
 * Loads the signed-in user's blood oxygen records, groups them by month and exposes them as a flat
 * list of composable rows, while also running a blood oxygen measurement on a heart rate belt over
 * BLE. loadData reads the records on the IO dispatcher and hands them to the main thread, where
 * productData groups them into ItemData headers and pushData flattens the expanded headers and
 * their records into itemList. Tapping a header or deleting a record sends control back through
 * pushData or loadData. init(device) must run before startTesting, because device is lateinit. The
 * subscriptions made in init live in disposeBag, which onCleared disposes.
 */
package com.dallanex.cxxfit.ui.module.heartrate

import android.app.Application
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.base.ble.bloodOxygenUploadObservable
import com.dallanex.cxxfit.base.ble.heartRateBeltBleService
import com.dallanex.cxxfit.base.ble.testEndObservable
import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.base.db.DatabaseCenter
import com.dallanex.cxxfit.base.db.WatchBloodOxygenRecordDao
import com.dallanex.cxxfit.base.db.record.WatchBloodOxygenRecord
import com.dallanex.cxxfit.di.toBlePeripheral
import com.dallanex.cxxfit.service.DeviceRecordService
import com.dallanex.cxxfit.service.DeviceRecordType
import com.dallanex.cxxfit.service.UserService
import com.dallanex.cxxfit.ui.base.ArrowDown
import com.dallanex.cxxfit.ui.base.ArrowTop
import com.dallanex.cxxfit.ui.base.ComposableItem
import com.dallanex.cxxfit.ui.main.device.view.SpacerView
import com.dallanex.cxxfit.ui.theme.getLineColor
import com.dallanex.cxxfit.utils.ToastResult
import com.dallanex.cxxfit.utils.toYearMonthHourMMss
import com.dallanex.cxxfit.utils.rx.DisposeBag
import com.dallanex.cxxfit.utils.rx.bindToDisposeBag
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The screen reads the Compose state fields toastResult, isShowWaiting, itemList, isTesting and
 * progress directly. Every write to them happens on the main thread or in BLE callbacks.
 */
class HeartRateBloodOxygenScreenViewModel @Inject constructor(
    private val databaseCenter: DatabaseCenter,
    private val userService: UserService,
    private val context: Application,
    private val deviceRecordService: DeviceRecordService,
) : ViewModel() {

    // 绑定的设备
    lateinit var device: BleDevice

    // 提示框
    val toastResult = mutableStateOf<ToastResult?>(null)

    // 是否显示等待框
    val isShowWaiting = mutableStateOf(false)

    // 数据
    val itemList = mutableStateListOf<ComposableItem>()

    // 数据库
    private val watchBloodOxygenRecordDao = databaseCenter.watchBloodOxygenRecordDao
    /**
     * This is a function, not a stored value, so each loadData asks databaseCenter for its query
     * builder again.
     */
    private fun getWatchBloodOxygenRecordBuilder() = databaseCenter.getWatchBloodOxygenRecordBuilder()

    // 数据
    private val mutableList = mutableStateListOf<WatchBloodOxygenRecord>()

    // 是否正在测试
    val isTesting = mutableStateOf(false)

    // 测试进度
    val progress = mutableFloatStateOf(0.0f)

    /**
     * Subscribes only when the device has a peripheral; otherwise progress and
     * testing never update. Each call adds another set of subscriptions, released only in
     * onCleared.
     */
    fun init(device: BleDevice) {
        // Assigning the lateinit device here is what makes startTesting usable. Calling
        // startTesting before init throws UninitializedPropertyAccessException.
        this.device = device
        device.toBlePeripheral()?.let {
            it.heartRateBeltBleService.let {
                // 监听进度
                it.bloodOxygenUploadObservable.subscribe {
                    // The first element of the pair is read as a percentage, so 45 becomes
                    // progress 0.45. Any progress event also sets isTesting, even if no
                    // startTesting callback has reported success.
                    progress.floatValue = it.first.toFloat() / 100
                    if (!isTesting.value) isTesting.value = true
                }.bindToDisposeBag(disposeBag)
                // 监听记录
                deviceRecordService.recordUpdateObservable.filter {
                    // Only blood oxygen record updates trigger a reload. Every other record type
                    // is filtered out.
                    it == DeviceRecordType.BLOOD_OXYGEN
                }.subscribe {
                    loadData()
                }.bindToDisposeBag(disposeBag)
                // 监听结束标志
                it.testEndObservable.subscribe {
                    // The end event clears only isTesting. progress keeps its last value until the
                    // next progress event.
                    isTesting.value = false
                }.bindToDisposeBag(disposeBag)
            }
        }
    }

    // 开始测试
    fun startTesting() {
        // The check compares with false, so a null peripheral passes it. The let below then skips,
        // and nothing happens and no toast is shown.
        if (device.toBlePeripheral()?.isConnected == false) {
            toastResult.value = ToastResult.Error(context.getString(R.string.disconnect_tips))
            return
        }
        device.toBlePeripheral()?.let {
            isShowWaiting.value = true
            // The waiting flag is cleared in the callback on both outcomes. A true result marks
            // testing, and a false result shows the measurement failure toast.
            it.heartRateBeltBleService.heartRateTest(6) {
                isShowWaiting.value = false
                if (it) {
                    isTesting.value = true
                } else {
                    toastResult.value = ToastResult.Error(context.getString(R.string.measurement_failed))
                }
            }
        }
    }

    /**
     * These are the month groups that productData builds. The list is not Compose state; the
     * screen sees only itemList.
     */
    private val dataList = mutableListOf<ItemData>()

    /**
     * This runs during construction, so the record list loads before init(device) is called and
     * does not depend on a device being bound.
     */
    init {
        // 初始化数据
        loadData()
    }

    private fun loadData() {
        viewModelScope.launch(Dispatchers.IO) {
            // The query keeps only rows for the current userId, then sorts them in memory with the
            // newest first. A null timeStamp counts as 0.0, so those records sort last.
            val list = getWatchBloodOxygenRecordBuilder()
                .where(WatchBloodOxygenRecordDao.Properties.UserId.eq(userService.userId))
                .list()
                .sortedByDescending { it.timeStamp ?: 0.0 }
            Log.i("HeartRateBloodOxygenScreenViewModel", "loadData: ${list.size}")
            // The state lists are replaced on the main thread, and productData then rebuilds the
            // groups from the new mutableList.
            withContext(Dispatchers.Main) {
                mutableList.clear()
                mutableList.addAll(list)
                productData()
            }
        }
    }

    /**
     * Each record is compared only with the last group, and a record whose month string differs
     * starts a new group. Months A, A, B, A therefore give three headers: A, B, A. The mouth!!
     * assertion throws if getMonthString returns null.
     */
    private fun productData() {
        dataList.clear()
        mutableList.forEach {
            val mouth = it.getMonthString()
            val t = dataList.lastOrNull()
            if (t != null && t.mouth == mouth) {
                t.list.add(it)
            } else {
                // The header's click toggles its own isShow and re-runs only pushData, so
                // expanding or collapsing never touches the database.
                val t2 = ItemData(mouth!!) { itemData ->
                    itemData.isShow = !itemData.isShow
                    pushData()
                }
                dataList.add(t2)
                t2.list.add(it)
            }
        }
        // After every rebuild, only the first (newest) group is expanded, so any expansion the
        // user chose is lost on reload. An empty result creates no groups and leaves itemList
        // empty.
        dataList.firstOrNull()?.isShow = true
        pushData()
    }

    /**
     * The flat list is built as each header followed by its records when isShow is true. For
     * example, A expanded with r1 and r2, then B collapsed, gives [A, r1, r2, B]. New adaptor
     * objects are created on every call.
     */
    private fun pushData() {
        val tItems = mutableListOf<ComposableItem>()
        dataList.forEach { t ->
            tItems.add(t)
            if (t.isShow) {
                t.list.map {
                    WatchBloodOxygenRecordDataAdaptor(it) {
                        // The delete runs on IO and then reloads from the database, which rebuilds
                        // every group and resets expansion to the first group.
                        viewModelScope.launch(Dispatchers.IO) {
                            watchBloodOxygenRecordDao.delete(it)
                            withContext(Dispatchers.Main) {
                                loadData()
                            }
                        }
                    }
                }.apply {
                    tItems.addAll(this)
                    // Only the last row of an expanded group gets isEnd, so it draws the rounded
                    // bottom corners that close the header's card.
                    lastOrNull()?.isEnd = true
                }
            }
        }
        // The whole visible list is replaced rather than diffed.
        itemList.clear()
        itemList.addAll(tItems)
    }

    /**
     * This holds the three subscriptions made by init until onCleared disposes them.
     */
    private val disposeBag = DisposeBag()

    override fun onCleared() {
        super.onCleared()
        disposeBag.dispose()
    }

    /**
     * A single record row. Swiping from end to start reveals a delete area. isEnd is a var because
     * pushData sets it after the adaptor is constructed.
     */
    class WatchBloodOxygenRecordDataAdaptor(
        val record: WatchBloodOxygenRecord,
        var isEnd: Boolean = false,
        val deleteClick: (WatchBloodOxygenRecord) -> Unit,
    ) : ComposableItem {
        @Composable
        override fun ShowContent() {
            val dismissState = rememberSwipeToDismissBoxState()
            val scope = rememberCoroutineScope()
            SwipeToDismissBox(
                state = dismissState,
                backgroundContent = {
                    if (dismissState.dismissDirection == SwipeToDismissBoxValue.EndToStart) {
                        // The red delete area appears only for an end-to-start swipe. Any other
                        // direction gets the transparent Box below.
                        Row(
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier
                                .fillMaxSize()
                                .pointerInput(Unit, remember(scope, dismissState) {
                                    // A rightward drag over the revealed area (positive x offset)
                                    // resets the swipe and closes it again.
                                    PointerInputEventHandler {
                                        detectDragGestures(
                                            onDrag = { change, offset ->
                                                if (offset.x > 0) {
                                                    scope.launch {
                                                        dismissState.reset()
                                                    }
                                                }
                                            }
                                        )
                                    }
                                })
                                .background(Color.Red)
                                .clickable {
                                    // A tap launches the reset and calls deleteClick right away.
                                    // The deletion does not wait for the swipe to close.
                                    scope.launch {
                                        dismissState.reset()
                                    }
                                    deleteClick(record)
                                }
                        ) {
                            Text(
                                text = stringResource(R.string.delete),
                                modifier = Modifier.padding(end = 8.dp),
                                color = Color.White
                            )
                            Icon(
                                imageVector = Icons.Default.Delete,
                                contentDescription = "删除",
                                modifier = Modifier.size(32.dp),
                                tint = Color.White
                            )
                            Spacer(modifier = Modifier.width(24.dp))
                        }
                    }else {
                        // This keeps the background empty when no end-to-start swipe is in
                        // progress.
                        Box(modifier = Modifier.fillMaxSize().background(Color.Transparent))
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.5.dp)
                    .padding(horizontal = 16.dp),
                enableDismissFromStartToEnd = false,
                content = {
                    Column {
                        DataContent()
                    }
                }
            )
        }

        @Composable
        fun DataContent() {
            // The value is formatted with one decimal and a percent sign, and null reads as 0.0,
            // giving "0.0%". String.format uses the default locale, so the decimal separator can
            // be a comma.
            val bloodOxygen = String.format("%.1f%%", record.bloodOxygen ?: 0.0)
            // timeStamp is treated as seconds and multiplied by 1000 for Date. For example, 1000.5
            // gives 1000500 ms. A null timeStamp maps to the epoch.
            val date = Date(((record.timeStamp ?: 0.0) * 1000).toLong())
            HorizontalDivider(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
                thickness = (0.5).dp,
                color = getLineColor()
            )
            Row(
                modifier = Modifier
                    .height(48.dp)
                    .fillMaxWidth()
                    .then(if (isEnd) {
                        Modifier.background(
                            MaterialTheme.colorScheme.onPrimary,
                            RoundedCornerShape(bottomStart = 8.dp, bottomEnd = 8.dp)
                        )
                    } else {
                        Modifier.background(MaterialTheme.colorScheme.onPrimary)
                    }),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = date.toYearMonthHourMMss,
                    modifier = Modifier.padding(start = 32.dp),
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 17.sp
                )
                SpacerView(modifier = Modifier.weight(1.0f))
                Text(
                    text = bloodOxygen,
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 17.sp,
                    fontFamily = FontFamily(Font(R.font.anton))
                )
                SpacerView(modifier = Modifier.width(16.dp))
            }
        }
    }

    /**
     * A month header that owns its records. isShow is a plain var, not Compose state, so the
     * screen only changes when pushData rebuilds itemList.
     */
    private class ItemData(
        val mouth: String,
        val click: (ItemData) -> Unit
    ) : ComposableItem {

        val list = mutableStateListOf<WatchBloodOxygenRecord>()

        var isShow = false

        @Composable
        override fun ShowContent() {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .height(64.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .then(if (isShow) {
                        // An expanded header rounds only its top corners to join the rows beneath
                        // it. A collapsed header is rounded on every corner.
                        Modifier.background(MaterialTheme.colorScheme.onPrimary, RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
                    } else {
                        Modifier.background(MaterialTheme.colorScheme.onPrimary, RoundedCornerShape(8.dp))
                    })
                    .clickable { click(this) }
            ) {
                Text(
                    text = mouth,
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 17.sp,
                    modifier = Modifier.padding(start = 16.dp)
                )
                SpacerView(modifier = Modifier.weight(1.0f))
                Text(
                    text = "${list.size}${stringResource(id = R.string.times)}",
                    color = MaterialTheme.colorScheme.onTertiary,
                    fontSize = 17.sp
                )
                SpacerView(modifier = Modifier.width(16.dp))
                // The up arrow marks an expanded group and the down arrow a collapsed one.
                when(isShow) {
                    true -> ArrowTop()
                    false -> ArrowDown()
                }
                SpacerView(modifier = Modifier.width(16.dp))
            }
        }
    }
}
