/*
 * Contract for login state, the current user's profile and heart-rate zones, each exposed as a
 * current value and as an Observable for changes, plus calls that fetch or update them.
 */
package com.dallanex.cxxfit.service

import com.dallanex.cxxfit.base.api.DeviceInfoItem

import io.reactivex.Observable

interface UserService {

    val isLogin: Boolean
    val userId: String
    val token: String
    val userinfo: UserinfoItem

    val loginObservable: Observable<Boolean>
    val userInfoObservable: Observable<UserinfoItem>
    val heartRateRangeObservable: Observable<HeartRateRangeItem>
    val canUseAppObservable: Observable<Boolean>//是否可以正常使用 强制升级 版本过低，被封号

    fun login(loginApiItem: LoginApiItem)

    fun loginFailure()
    fun logout()
    val heartRateRange: HeartRateRangeItem
    fun fetchUserInfo()
    fun fetchHeartRateRange()
    /**
     * The result is nullable, and findDeviceImage passes that null on.
     */
    fun findDeviceInfo(id: String?): DeviceInfoItem?

    fun updateHeartRateRange(item: HeartRateRangeItem)
    fun updateUserInfo(item: UserinfoItem)
    fun updateCanUseApp(canUseApp: Boolean)
}
