/*
 * Derives speed, altitude and coordinate streams from a location stream and exposes each of them
 * directly on LocationService through getLocationObservable. The JvmName annotation sets the class
 * name that Java callers see.
 */
@file:JvmName("LocationServiceKt")

package com.dallanex.cxxfit.service

import android.location.Location

import io.reactivex.Observable

/**
 * Location.speed is a Float, so it is widened to Double here.
 */
val Observable<Location>.speed: Observable<Double>
    get() = map { location -> location.speed.toDouble() }

// Zero altitude readings are dropped.
val Observable<Location>.altitude: Observable<Double>
    get() = map { location -> location.altitude }.filter { altitude ->
        altitude != 0.0
    }

/**
 * Each pair is ordered as latitude first, then longitude.
 */
val Observable<Location>.track: Observable<Pair<Double, Double>>
    get() = map { location -> location.latitude to location.longitude }

/**
 * Each of these getters calls getLocationObservable again on every access.
 */
val LocationService.trackObservable: Observable<Pair<Double, Double>>
    get() = getLocationObservable().track

val LocationService.altitudeObservable: Observable<Double>
    get() = getLocationObservable().altitude

val LocationService.speedObservable: Observable<Double>
    get() = getLocationObservable().speed
