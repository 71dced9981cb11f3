/*
 * Contract for starting and stopping location updates, either once or continuously, and for
 * reading the latest fix or a stream of fixes.
 */
package com.dallanex.cxxfit.service

import android.location.Location

import io.reactivex.Observable

interface LocationService {
    fun startLocation(isOnce: Boolean)
    fun stopLocation()
    fun getLocation(): Location?
    fun getLocationObservable(): Observable<Location>
}
