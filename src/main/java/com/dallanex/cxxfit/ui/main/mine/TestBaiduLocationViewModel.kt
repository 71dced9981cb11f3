/*
 * Subscribes to LocationService updates in init and appends each one as a line of text to an
 * observable list for display. startLocation and stopLocation only forward to the service. The
 * subscription is disposed when the view model is cleared.
 */
package com.dallanex.cxxfit.ui.main.mine

import android.util.Log
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import com.dallanex.cxxfit.service.LocationService
import com.dallanex.cxxfit.utils.rx.DisposeBag
import com.dallanex.cxxfit.utils.rx.bindToDisposeBag
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class TestBaiduLocationViewModel @Inject constructor(
    private val locationService: LocationService
) : ViewModel() {

    /**
     * This list grows by one entry per location update and nothing here ever clears it.
     */
    val list = mutableStateListOf<String>()

    private val disposeBag = DisposeBag()

    init {

        locationService
            .getLocationObservable()
            .subscribe {
                Log.i("TestBaiduLocationViewModel", "location: $it")
                // Each emitted location adds a line with its latitude, longitude, accuracy,
                // altitude, speed and provider values.
                list.add("latitude: ${it.latitude}, longitude: ${it.longitude} , accuracy: ${it.accuracy}  , altitude: ${it.altitude} , speed: ${it.speed} , errorCode: ${it.provider}")
            }
            .bindToDisposeBag(disposeBag)

    }

    fun startLocation() {
        locationService.startLocation(false)
    }

    fun stopLocation() {
        locationService.stopLocation()
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing ends the location subscription; it does not call stopLocation on the service.
        disposeBag.dispose()
    }
}
