/*
 * Binds each service interface to its implementation class as an app-wide singleton, so injecting
 * an interface yields one shared implementation instance. @Binds methods stay abstract and need no
 * body, because Dagger constructs the implementation itself. Each Impl class therefore needs an
 * @Inject constructor or a binding of its own. The location interface is bound to
 * LocationBaiduServiceImpl, so swapping the location implementation means changing only that
 * binding's parameter type.
 */
package com.dallanex.cxxfit.di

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
import com.dallanex.cxxfit.service.SoundService
import com.dallanex.cxxfit.service.UserService
import com.dallanex.cxxfit.service.impl.DeviceDataServiceImpl
import com.dallanex.cxxfit.service.impl.DeviceRecordServiceImpl
import com.dallanex.cxxfit.service.impl.DeviceServiceImpl
import com.dallanex.cxxfit.service.impl.ExerciseRecordListServiceImpl
import com.dallanex.cxxfit.service.impl.ExerciseRecordServiceImpl
import com.dallanex.cxxfit.service.impl.ExerciseServiceImpl
import com.dallanex.cxxfit.service.impl.FileServiceImpl
import com.dallanex.cxxfit.service.impl.LocationBaiduServiceImpl
import com.dallanex.cxxfit.service.impl.OutLineExerciseServiceImpl
import com.dallanex.cxxfit.service.impl.PermissionServiceImpl
import com.dallanex.cxxfit.service.impl.SoundServiceImpl
import com.dallanex.cxxfit.service.impl.UserServiceImpl
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class ServiceModule {

    @Binds
    @Singleton
    abstract fun bindUserService(userService: UserServiceImpl): UserService

    @Binds
    @Singleton
    abstract fun bindDeviceService(deviceService: DeviceServiceImpl): DeviceService

    @Binds
    @Singleton
    abstract fun bindExerciseService(exerciseService: ExerciseServiceImpl): ExerciseService

    @Binds
    @Singleton
    abstract fun bindOutLineExerciseService(outlineExerciseService: OutLineExerciseServiceImpl): OutLineExerciseService

    @Binds
    @Singleton
    abstract fun bindFileService(fileService: FileServiceImpl): FileService

    @Binds
    @Singleton
    abstract fun bindDeviceDataService(deviceDataService: DeviceDataServiceImpl): DeviceDataService

    @Binds
    @Singleton
    abstract fun bindDeviceRecordService(deviceRecordService: DeviceRecordServiceImpl): DeviceRecordService

    @Binds
    @Singleton
    abstract fun bindExerciseRecordService(exerciseRecordService: ExerciseRecordServiceImpl): ExerciseRecordService

    @Binds
    @Singleton
    abstract fun bindExerciseRecordListService(exerciseRecordListService: ExerciseRecordListServiceImpl): ExerciseRecordListService

    @Binds
    @Singleton
    abstract fun bindSoundService(soundService: SoundServiceImpl): SoundService

    /**
     * The implementation named here is the only place the location backend is chosen; callers
     * depend on LocationService alone.
     */
    @Binds
    @Singleton
    abstract fun bindLocationService(locationService: LocationBaiduServiceImpl): LocationService

    @Binds
    @Singleton
    abstract fun bindPermissionService(permissionService: PermissionServiceImpl): PermissionService
}
