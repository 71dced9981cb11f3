/*
 * Merges locally stored exercise records with the server's record list into one list of adaptors,
 * sorted newest first, and pushes each rebuilt list to subscribers. Database queries and API calls
 * run on an IO coroutine scope, and reload results are written into localList and networkingList
 * on the main dispatcher before updateData rebuilds the merged list. Setup starts one second after
 * construction: it fetches if the user is logged in, then reloads on record changes, login events
 * and finished uploads. Deleting a record removes it from the server first when it has an id, then
 * drops its file, database row and in-memory entry.
 */
package com.dallanex.cxxfit.service.impl

import android.util.Log

import com.dallanex.cxxfit.base.api.ExerciseApi
import com.dallanex.cxxfit.base.api.ExerciseResult
import com.dallanex.cxxfit.base.api.NormalItem
import com.dallanex.cxxfit.base.api.NormalResult
import com.dallanex.cxxfit.base.api.errorMessage
import com.dallanex.cxxfit.base.db.DatabaseCenter
import com.dallanex.cxxfit.base.db.ExerciseDataRecordDao
import com.dallanex.cxxfit.base.db.exercise.ExerciseDataRecord
import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.service.ExerciseRecordAdaptor
import com.dallanex.cxxfit.service.ExerciseRecordListService
import com.dallanex.cxxfit.service.ExerciseRecordResult
import com.dallanex.cxxfit.service.ExerciseRecordService
import com.dallanex.cxxfit.service.FileService
import com.dallanex.cxxfit.service.UserService
import com.dallanex.cxxfit.utils.getObjectFromKey
import com.dallanex.cxxfit.utils.rx.DisposeBag
import com.dallanex.cxxfit.utils.rx.bindToDisposeBag
import com.dallanex.cxxfit.utils.saveObjectForKey

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.greendao.query.QueryBuilder

class ExerciseRecordListServiceImpl @Inject constructor(
    private val userService: UserService,
    private val exerciseRecordService: ExerciseRecordService,
    private val databaseCenter: DatabaseCenter,
    val exerciseApi: ExerciseApi,
    private val fileService: FileService,
) : ExerciseRecordListService {

    /**
     * Last server list, taken from the per-user cache or from a successful fetch. It is null
     * before either, and is reset to null on login.
     */
    var networkingList: List<ExerciseRecordResult>? = null

    /**
     * Returns a copy, so callers cannot alter the list that updateData rebuilds.
     */
    override val list: List<ExerciseRecordAdaptor>
        get() = ArrayList(adaptorList)


    /**
     * New subscribers first receive adaptorList as it stands, then every list that updateData
     * emits afterwards.
     */
    override val dataUpdateObservable: Observable<List<ExerciseRecordAdaptor>>
        get() = dataUpdateSubject.startWith(adaptorList)


    private val dataUpdateSubject: PublishSubject<List<ExerciseRecordAdaptor>> =
        PublishSubject.create()

    private val adaptorList: MutableList<ExerciseRecordAdaptor> = mutableListOf()

    private val disposeBag = DisposeBag()

    /**
     * Both reloads run asynchronously and can finish in either order. Each one calls updateData
     * when it completes, so the merged list is rebuilt twice.
     */
    override fun fetch() {
        reloadNetworkData()
        reloadLocalData()
    }

    override fun delete(
        adaptor: ExerciseRecordAdaptor, callback: (Pair<Boolean, String>) -> Unit
    ) {
        val id = adaptor.result?.id


        // Without a server id the record exists only locally. Success is reported after a
        // one-second delay, while deleteLocal runs straight away.
        if (id == null) {
            GlobalDataConfig.delayLaunch(1000) {
                callback(Pair(true, ""))
            }
            deleteLocal(adaptor, true)
            return
        }
        coroutineScope.launch {
            try {
                val result: NormalResult<NormalItem> = exerciseApi.delete(id.toString())
                withContext(Dispatchers.Main) {
                    // Any code other than 200 is reported as a failure with the server's message
                    // or an empty string, and the local copy is kept.
                    if (result.code != 200) {
                        callback(
                            Pair(
                                false, result.errorMessage ?: ""
                            )
                        )
                    } else {
                        deleteLocal(adaptor, true)
                        callback(Pair(true, ""))
                    }

                }
            } catch (e: Exception) {
                // Request or parsing exceptions are reported with the exception message, and local
                // data is left untouched.
                withContext(Dispatchers.Main) {
                    callback(
                        Pair(
                            false, e.message ?: ""
                        )
                    )
                }
            }
        }
    }

    /**
     * The row is deleted in the background, but localList is filtered at once, so the updateData
     * call below already leaves the record out.
     */
    fun deleteLocal(adaptor: ExerciseRecordAdaptor, needFetchNetworking: Boolean = true) {
        fileService.deleteFile(adaptor.uuid) {}
        adaptor.record?.let { record ->
            coroutineScope.launch {
                exerciseDataRecordDao.delete(record)
            }
            val list = localList.filter {
                it.uuid != adaptor.uuid
            }

            localList.clear()
            localList.addAll(list)
        }
        if (needFetchNetworking) {
            reloadNetworkData()
        }
        updateData()

    }

    private val exerciseDataRecordDao: ExerciseDataRecordDao by lazy {
        databaseCenter.exerciseDataRecordDao
    }

    private fun getExerciseDataRecordBuilder(): QueryBuilder<ExerciseDataRecord> {
        val builder = exerciseDataRecordDao.queryBuilder()
        return builder
    }

    val localList = mutableListOf<ExerciseDataRecord>()

    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * Subscriptions and the first fetch start only after this one-second delay, and setup runs on
     * the main dispatcher.
     */
    init {
        coroutineScope.launch {
            delay(1000)
            withContext(Dispatchers.Main) {
                setup()
            }
        }
    }

    fun setup() {
        if (userService.isLogin) {
            fetch()
        }
        // Any change published by the record service re-reads local records.
        exerciseRecordService.dataUpdateObservable.subscribe {
            reloadLocalData()
        }.bindToDisposeBag(disposeBag)



        // Only true login values get through. Clearing networkingList first keeps the previous
        // user's server records out of the merge before the new fetch lands.
        userService.loginObservable.filter { it }.subscribe {
            networkingList = null
            fetch()
        }.bindToDisposeBag(disposeBag)

        exerciseRecordService.uploadFinishObservable.subscribe {
            reloadNetworkData()
        }.bindToDisposeBag(disposeBag)


    }

    /**
     * The user id is read when the call is made, so a reload started before a user switch still
     * queries the old user's records.
     */
    private fun reloadLocalData() {
        val userId = userService.userId

        coroutineScope.launch {
            val list = getExerciseDataRecordBuilder()
                .where(ExerciseDataRecordDao.Properties.UserId.eq(userId)).list()
            Log.i("exercise", "reloadLocalData: 拉取本地数据: ${list.size}")
            withContext(Dispatchers.Main) {
                localList.clear()
                localList.addAll(list)
                updateData()
            }
        }

    }


    private fun reloadNetworkData() {
        if (!userService.isLogin) {
            return
        }
        // The cache key is per user, and the cached result is shown first so a list appears before
        // the network responds.
        val key = "exercise_record_list_${userService.userId}"
        coroutineScope.launch {
            val cacheResult = getObjectFromKey(key, ExerciseResult::class.java)
            if (cacheResult != null) {
                withContext(Dispatchers.Main) {
                    networkingList = cacheResult.data
                    updateData()
                }
            }
            try {
                val result: ExerciseResult =
                    exerciseApi.fetchList()

                // A non-200 response is not saved and leaves the cached list in place.
                if (result.code != 200) {
                    return@launch
                }

                result.saveObjectForKey(key, false)
                withContext(Dispatchers.Main) {
                    networkingList = result.data
                    updateData()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * For example, local records A and B with server results B and C give three adaptors: A is
     * local only, B carries both record and result, and C is server only.
     */
    fun updateData() {
        adaptorList.clear()
        adaptorList.addAll(localList.map {
            ExerciseRecordAdaptor(record = it)
        })

        val map = adaptorList.associateBy { it.uuid }
        networkingList?.forEach {
            val adaptor = map.get(it.uuid)
            if (adaptor != null) {
                adaptor.result = it
            } else {
                adaptorList.add(ExerciseRecordAdaptor(result = it))
            }
        }

        // Because the sort is stable, adaptors with equal startTime keep their merge order.
        adaptorList.sortWith { c1, c2 ->
            when {
                // c1 比 c2 晚，排在前面
                c1.startTime > c2.startTime -> -1
                // c1 比 c2 早，排在后面
                c1.startTime < c2.startTime -> 1
                else -> 0
            }
        }

        // A copy is emitted, so later clears of adaptorList do not change lists that subscribers
        // hold.
        dataUpdateSubject.onNext(ArrayList(adaptorList))

    }

}
