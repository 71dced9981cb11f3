/*
 * Shows the user's nickname, avatar, username and a heart-rate-zone label as Compose state. These
 * values are updated from two UserService observables. Both subscriptions are bound to one
 * DisposeBag, which is disposed in onCleared.
 */
package com.dallanex.cxxfit.ui.main.mine

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.base.api.DeviceApi
import com.dallanex.cxxfit.service.UserService
import com.dallanex.cxxfit.utils.rx.DisposeBag
import com.dallanex.cxxfit.utils.rx.bindToDisposeBag
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MineScreenViewModel @Inject constructor(
    val userService: UserService,
    private val deviceApi: DeviceApi,
    private val context: Application
) : ViewModel() {

    val name = mutableStateOf("")
    val avatar = mutableStateOf("")
    val userId = mutableStateOf("")
    /**
     * This starts with the max_hr label until the heart-rate range observable emits.
     */
    val heartRateZoneStr = mutableStateOf(context.getString(R.string.max_hr))

    private val disposeBag = DisposeBag()

    init {
        userService
            .userInfoObservable
            .subscribe {
                // Null profile fields show as empty strings.
                name.value = it.nickname ?: ""
                avatar.value = it.avatar ?: ""
                userId.value = it.username ?: ""
            }
            .bindToDisposeBag(disposeBag)

        userService
            .heartRateRangeObservable
            .subscribe {
                // A type other than 1 or 2 leaves the previous label in place.
                if (it.type == 1) {
                    heartRateZoneStr.value = context.getString(R.string.max_hr)
                } else if (it.type == 2) {
                    heartRateZoneStr.value = context.getString(R.string.store_hr)
                }
            }
            .bindToDisposeBag(disposeBag)
    }


    override fun onCleared() {
        super.onCleared()
        // Disposing here stops both subscriptions, so UserService no longer updates this cleared
        // view model.
        disposeBag.dispose()
    }

}
