/*
 * Keeps the signed-in user's session, profile, heart-rate range and device catalogue in memory,
 * and syncs them with remote APIs. Each of these is backed by keyed local storage. On construction
 * it restores each cached object and copies the stored token into GlobalDataConfig. After a
 * one-second delay it refreshes profile, heart-rate range and device info from the server. Network
 * calls run on a Default-dispatcher scope, and fetched results are applied on the main thread,
 * saved, then pushed through PublishSubjects whose observables prepend the current value with
 * startWith. A 401 from the profile fetch leads to loginFailure, which logs the user out.
 */
package com.dallanex.cxxfit.service.impl

import android.app.Application
import android.util.Log
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.base.api.DeviceApi
import com.dallanex.cxxfit.base.api.DeviceInfoItem
import com.dallanex.cxxfit.base.api.DeviceInfoResult
import com.dallanex.cxxfit.base.api.LoginApi
import com.dallanex.cxxfit.base.api.UserInfoApi
import com.dallanex.cxxfit.base.api.UserInfoRequest
import com.dallanex.cxxfit.base.api.errorMessage
import com.dallanex.cxxfit.base.db.DatabaseCenter
import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.service.HeartRateRangeItem
import com.dallanex.cxxfit.service.LoginApiItem
import com.dallanex.cxxfit.service.UserService
import com.dallanex.cxxfit.service.UserinfoItem
import com.dallanex.cxxfit.service.createNormal
import com.dallanex.cxxfit.service.toMap
import com.dallanex.cxxfit.utils.ToastResult
import com.dallanex.cxxfit.utils.getObjectFromKey
import com.dallanex.cxxfit.utils.saveObjectForKey
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class UserServiceImpl @Inject constructor(
    private val databaseCenter: DatabaseCenter,
    private val context: Application,
    private val loginApi: LoginApi,
    private val userInfoApi: UserInfoApi,
    private val deviceApi: DeviceApi,
) : UserService {
    /**
     * Storage keys for the four cached objects; renaming one loses access to whatever was saved
     * under the old key, so the fallback after ?: is used instead.
     */
    private val userModelKey = "LoginApiItem_userModel_1"
    private val userinfoModelKey = "UserServiceImpl_userinfoModelKey"
    private val heartRateRangeModelKey = "UserServiceImpl_heartRateRangeModelKey"
    private val deviceInfoResultKey = "UserServiceImpl_deviceInfoModelKey"

    /**
     * PublishSubjects replay nothing, so a subscriber sees only emissions made after it subscribes
     * unless a startWith value is prepended.
     */
    private val loginSubject = PublishSubject.create<Boolean>()
    private val canUseAppSubject = PublishSubject.create<Boolean>()

    /**
     * With no stored value, a blank LoginApiItem leaves islogin null, which isLogin reads as
     * logged out.
     */
    private var userModel = getObjectFromKey(userModelKey, LoginApiItem::class.java) ?: LoginApiItem()
    private val coroutineScope = CoroutineScope(Dispatchers.Default)

    private var userinfoItem = getObjectFromKey(userinfoModelKey, UserinfoItem::class.java) ?: UserinfoItem()
    private var heartRateRangeItem = getObjectFromKey(heartRateRangeModelKey, HeartRateRangeItem::class.java) ?: HeartRateRangeItem.createNormal(1)
    private val heartRateRangeSubject = PublishSubject.create<HeartRateRangeItem>()

    private var deviceInfoResult: DeviceInfoResult =
        getObjectFromKey(deviceInfoResultKey, DeviceInfoResult::class.java) ?: DeviceInfoResult()

    // Device info indexed by firmware id
    private val deviceInfoMap = mutableMapOf<String, DeviceInfoItem>()

    /**
     * Runs once per instance, after the property initialisers above it and before userinfoSubject,
     * which is declared further down.
     */
    init {
        GlobalDataConfig.token = userModel.token ?: ""
        Log.i("saveObjectForKey", "init: islogin ${userModel.islogin}")
        deviceInfoResult.data?.forEach {
            // An item with a null firmware id is stored under the empty string, and a later item
            // with the same id replaces an earlier one.
            deviceInfoMap[it.getFirmware_id() ?: ""] = it
        }
        // Each fetcher launches its own coroutine, so this block only schedules the three requests
        // after the delay and does not wait for them.
        coroutineScope.launch {
            delay(1000)
            withContext(Dispatchers.Main) {
                fetchUserInfo()
                fetchHeartRateRange()
                fetchDeviceInfo()
            }
        }
    }

    /**
     * A null id returns null, because it does not match entries stored under the empty string.
     */
    override fun findDeviceInfo(id: String?): DeviceInfoItem? {
        return deviceInfoMap[id]
    }

    private fun fetchDeviceInfo() {
        coroutineScope.launch {
            try {
                val deviceInfoResult = deviceApi.devicesInfo()
                Log.i("fetchDeviceInfo", "fetchDeviceInfo: $deviceInfoResult")
                // A non-200 code or missing data leaves the cached result and map as they were.
                if (deviceInfoResult.code != 200) return@launch
                val data = deviceInfoResult.data ?: return@launch
                withContext(Dispatchers.Main) {
                    // The local val shadows the field, so the qualified this is needed to assign
                    // the property.
                    this@UserServiceImpl.deviceInfoResult = deviceInfoResult
                    deviceInfoResult.saveObjectForKey(deviceInfoResultKey)

                    // Entries are only added or replaced, never removed, so an id missing from a
                    // newer response keeps its older item.
                    data.forEach {
                        deviceInfoMap[it.getFirmware_id() ?: ""] = it
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override val isLogin: Boolean get() {
        return userModel.islogin == true
    }

    override val userinfo: UserinfoItem get() {
        return userinfoItem
    }

    override val token: String get() {
        return userModel.token ?: ""
    }

    /**
     * A missing user_id yields "-1".
     */
    override val userId: String get() {
        return (userModel.user_id ?: -1).toString()
    }

    override val heartRateRange: HeartRateRangeItem get() {
        return heartRateRangeItem
    }

    override val canUseAppObservable: Observable<Boolean> get() {
        // A null canUserApp counts as false for the initial emission.
        return canUseAppSubject.startWith(userModel.canUserApp == true)
    }

    override fun fetchHeartRateRange() {
        coroutineScope.launch {
            try {
                val heartRateRangeResult = userInfoApi.fetchHeartRateRange()
                if (heartRateRangeResult.code != 200) return@launch
                val data = heartRateRangeResult.data ?: return@launch
                withContext(Dispatchers.Main) {
                    heartRateRangeItem = data
                    heartRateRangeItem.saveObjectForKey(heartRateRangeModelKey)
                    heartRateRangeSubject.onNext(heartRateRangeItem)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The local value is updated, saved and emitted before the upload. A failed upload is only
     * logged, and the local value is not rolled back.
     */
    override fun updateHeartRateRange(item: HeartRateRangeItem) {
        heartRateRangeItem = item
        item.saveObjectForKey(heartRateRangeModelKey)
        heartRateRangeSubject.onNext(heartRateRangeItem)
        coroutineScope.launch {
            try {
                val result = userInfoApi.uploadHeartRateRange(item.toMap())
                if (result.code != 200) {
                    Log.e("UserServiceImpl", "updateHeartRateRange: ${result.errorMessage}")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override val heartRateRangeObservable: Observable<HeartRateRangeItem> get() {
        return heartRateRangeSubject.startWith(heartRateRangeItem)
    }

    /**
     * Changed only locally and in storage; no server call is made.
     */
    override fun updateCanUseApp(canUseApp: Boolean) {
        userModel.canUserApp = canUseApp
        userModel.saveObjectForKey(userModelKey)
        canUseAppSubject.onNext(canUseApp)
    }

    /**
     * Token and user_id are copied up from the nested userinfo so that token and userId can read
     * them from the top-level object.
     */
    override fun login(loginApiItem: LoginApiItem) {
        loginApiItem.canUserApp = true
        loginApiItem.islogin = true
        loginApiItem.token = loginApiItem.userinfo?.token
        loginApiItem.user_id = loginApiItem.userinfo?.user_id
        loginApiItem.saveObjectForKey(userModelKey)
        // The global token is set before loginSubject emits, so subscribers that make requests on
        // the emission already have it.
        GlobalDataConfig.token = loginApiItem.token ?: ""

        userModel = loginApiItem
        loginSubject.onNext(true)
        // update userinfo
        loginApiItem.userinfo?.updateLocal()
        // The profile comes from the login payload, so only the heart-rate range is fetched again;
        // device info is not refreshed here.
        fetchHeartRateRange()
    }

    /**
     * The server request runs in the background while the local state below changes at once.
     */
    override fun logout() {
        coroutineScope.launch {
            try {
                loginApi.logout()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // In finally, so the global token is cleared even if the logout request fails.
                // This happens only once that request has finished, and only if no login happened
                // meanwhile.
                if (!isLogin) {
                    GlobalDataConfig.token = ""
                }
            }
        }
        // Only islogin is cleared; the rest of userModel stays in memory and in storage.
        userModel.islogin = false
        userModel.saveObjectForKey(userModelKey)
        loginSubject.onNext(false)
    }

    /**
     * The isLogin guard means that repeated 401s after a logout show no further toast and call no
     * further logout.
     */
    override fun loginFailure() {
        if (isLogin) {
            ToastResult.Error(context.getString(R.string.login_failure)).showToast()
            logout()
        }
    }

    /**
     * There is no startWith here, so a new subscriber gets no current value and must read isLogin
     * for it.
     */
    override val loginObservable: Observable<Boolean> get() {
        return loginSubject
    }

    override val userInfoObservable: Observable<UserinfoItem> get() {
        return userinfoSubject.startWith(userinfoItem)
    }

    /**
     * The init block touches this subject only from its delayed coroutine, after construction has
     * continued past this line.
     */
    private val userinfoSubject = PublishSubject.create<UserinfoItem>()

    /**
     * Shared by login and fetchUserInfo; it replaces the profile wholesale, saves it and emits it.
     */
    private fun UserinfoItem.updateLocal() {
        userinfoItem = this
        this.saveObjectForKey(userinfoModelKey)
        userinfoSubject.onNext(userinfoItem)
    }

    /**
     * Only the six fields in UserInfoRequest are uploaded. The local copy is kept whether or not
     * the request succeeds.
     */
    override fun updateUserInfo(item: UserinfoItem) {
        userinfoItem = item
        item.saveObjectForKey(userinfoModelKey)
        userinfoSubject.onNext(userinfoItem)

        val body =
            UserInfoRequest(item.avatar, item.birthday, item.gender, item.height, item.nickname, item.weight)
        coroutineScope.launch {
            try {
                val result = userInfoApi.updateUserInfo(body)
                if (result.code != 200) {
                    Log.i("UserService", "updateUserInfo: ${result.errorMessage}")
                } else {
                    Log.i("UserService", "updateUserInfo: success")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A 401 in the response body and an HTTP 401 both end in loginFailure.
     */
    override fun fetchUserInfo() {
        Log.i("token", "fetchUserInfo")
        coroutineScope.launch {
            try {
                val result = userInfoApi.fetchUserinfo()
                withContext(Dispatchers.Main) {
                    if (result.code == 200) {
                        // A 200 response with null data leaves the cached profile unchanged.
                        result.data?.updateLocal()
                    }
                    if (result.code == 401) {
                        loginFailure()
                    }
                }
            } catch (e: HttpException) {
                // 401: the session is no longer valid
                if (e.code() != 401) {
                    e.printStackTrace()
                } else {
                    // The call is switched to the main thread because loginFailure shows a toast
                    // and, through logout, emits on loginSubject.
                    withContext(Dispatchers.Main) {
                        loginFailure()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
