/*
 * Bundles eleven app services into one ViewModel so a screen can obtain them all through a single
 * injected object. Every service arrives through the constructor, and the class declares no logic
 * of its own.
 */
package com.dallanex.cxxfit.di

import androidx.lifecycle.ViewModel
import com.dallanex.cxxfit.service.DeviceDataService
import com.dallanex.cxxfit.service.DeviceRecordService
import com.dallanex.cxxfit.service.DeviceService
import com.dallanex.cxxfit.service.ExerciseRecordListService
import com.dallanex.cxxfit.service.ExerciseRecordService
import com.dallanex.cxxfit.service.ExerciseService
import com.dallanex.cxxfit.service.FileService
import com.dallanex.cxxfit.service.LocationService
import com.dallanex.cxxfit.service.OutLineExerciseService
import com.dallanex.cxxfit.service.PermissionService
import com.dallanex.cxxfit.service.UserService
import javax.inject.Inject

/**
 * Each constructor parameter is a public val, so callers read the services directly as properties.
 * The injector must be able to build all eleven service types before this object can exist.
 */
class ServiceViewModelModule @Inject constructor(
    val userService: UserService,
    val deviceService: DeviceService,
    val locationService: LocationService,
    val deviceDataService: DeviceDataService,
    val exerciseService: ExerciseService,
    val fileService: FileService ,
    val exerciseRecordService: ExerciseRecordService,
    val outLineExerciseService: OutLineExerciseService,
    val exerciseRecordListService: ExerciseRecordListService,
    val deviceRecordService: DeviceRecordService ,
    val permissionService: PermissionService
) : ViewModel() {

}
