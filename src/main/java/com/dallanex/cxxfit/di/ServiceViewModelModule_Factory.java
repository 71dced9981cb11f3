/*
 * Builds ServiceViewModelModule objects from eleven service providers. The constructor and create
 * only store the providers. Each get resolves every provider and passes the results to
 * newInstance, which calls the ServiceViewModelModule constructor, so every get yields a new
 * object. The argument order used by get and newInstance has to follow the parameter list of the
 * ServiceViewModelModule constructor, and the parameter lists of create and the constructor keep
 * that same order.
 */
package com.dallanex.cxxfit.di;

import com.dallanex.cxxfit.service.DeviceDataService;
import com.dallanex.cxxfit.service.DeviceRecordService;
import com.dallanex.cxxfit.service.DeviceService;
import com.dallanex.cxxfit.service.ExerciseRecordListService;
import com.dallanex.cxxfit.service.ExerciseRecordService;
import com.dallanex.cxxfit.service.ExerciseService;
import com.dallanex.cxxfit.service.FileService;
import com.dallanex.cxxfit.service.LocationService;
import com.dallanex.cxxfit.service.OutLineExerciseService;
import com.dallanex.cxxfit.service.PermissionService;
import com.dallanex.cxxfit.service.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceViewModelModule_Factory implements Factory<ServiceViewModelModule> {
  /**
   * There is one provider per constructor argument of ServiceViewModelModule. Each provider is
   * read only inside get, never during construction.
   */
  private final Provider<UserService> userServiceProvider;

  private final Provider<DeviceService> deviceServiceProvider;

  private final Provider<LocationService> locationServiceProvider;

  private final Provider<DeviceDataService> deviceDataServiceProvider;

  private final Provider<ExerciseService> exerciseServiceProvider;

  private final Provider<FileService> fileServiceProvider;

  private final Provider<ExerciseRecordService> exerciseRecordServiceProvider;

  private final Provider<OutLineExerciseService> outLineExerciseServiceProvider;

  private final Provider<ExerciseRecordListService> exerciseRecordListServiceProvider;

  private final Provider<DeviceRecordService> deviceRecordServiceProvider;

  private final Provider<PermissionService> permissionServiceProvider;

  /**
   * Stores the providers without calling them, so building the factory does not force any service
   * to be created.
   */
  public ServiceViewModelModule_Factory(Provider<UserService> userServiceProvider,
      Provider<DeviceService> deviceServiceProvider,
      Provider<LocationService> locationServiceProvider,
      Provider<DeviceDataService> deviceDataServiceProvider,
      Provider<ExerciseService> exerciseServiceProvider, Provider<FileService> fileServiceProvider,
      Provider<ExerciseRecordService> exerciseRecordServiceProvider,
      Provider<OutLineExerciseService> outLineExerciseServiceProvider,
      Provider<ExerciseRecordListService> exerciseRecordListServiceProvider,
      Provider<DeviceRecordService> deviceRecordServiceProvider,
      Provider<PermissionService> permissionServiceProvider) {
    this.userServiceProvider = userServiceProvider;
    this.deviceServiceProvider = deviceServiceProvider;
    this.locationServiceProvider = locationServiceProvider;
    this.deviceDataServiceProvider = deviceDataServiceProvider;
    this.exerciseServiceProvider = exerciseServiceProvider;
    this.fileServiceProvider = fileServiceProvider;
    this.exerciseRecordServiceProvider = exerciseRecordServiceProvider;
    this.outLineExerciseServiceProvider = outLineExerciseServiceProvider;
    this.exerciseRecordListServiceProvider = exerciseRecordListServiceProvider;
    this.deviceRecordServiceProvider = deviceRecordServiceProvider;
    this.permissionServiceProvider = permissionServiceProvider;
  }

  @Override
  public ServiceViewModelModule get() {
    // Resolves all eleven services in argument order, user service first and permission service
    // last, so any side effects of creating a service happen in that sequence. A provider that
    // throws stops the call before the view model is built.
    return newInstance(userServiceProvider.get(), deviceServiceProvider.get(), locationServiceProvider.get(), deviceDataServiceProvider.get(), exerciseServiceProvider.get(), fileServiceProvider.get(), exerciseRecordServiceProvider.get(), outLineExerciseServiceProvider.get(), exerciseRecordListServiceProvider.get(), deviceRecordServiceProvider.get(), permissionServiceProvider.get());
  }

  /**
   * Equivalent to calling the constructor with the same eleven providers in the same order.
   */
  public static ServiceViewModelModule_Factory create(
      Provider<UserService> userServiceProvider, Provider<DeviceService> deviceServiceProvider,
      Provider<LocationService> locationServiceProvider,
      Provider<DeviceDataService> deviceDataServiceProvider,
      Provider<ExerciseService> exerciseServiceProvider, Provider<FileService> fileServiceProvider,
      Provider<ExerciseRecordService> exerciseRecordServiceProvider,
      Provider<OutLineExerciseService> outLineExerciseServiceProvider,
      Provider<ExerciseRecordListService> exerciseRecordListServiceProvider,
      Provider<DeviceRecordService> deviceRecordServiceProvider,
      Provider<PermissionService> permissionServiceProvider) {
    return new ServiceViewModelModule_Factory(userServiceProvider, deviceServiceProvider, locationServiceProvider, deviceDataServiceProvider, exerciseServiceProvider, fileServiceProvider, exerciseRecordServiceProvider, outLineExerciseServiceProvider, exerciseRecordListServiceProvider, deviceRecordServiceProvider, permissionServiceProvider);
  }

  /**
   * Builds a ServiceViewModelModule directly from already resolved services, with no providers
   * involved. get uses it after resolving each provider, and a caller that already holds the
   * services can call it directly.
   */
  public static ServiceViewModelModule newInstance(UserService userService,
      DeviceService deviceService, LocationService locationService,
      DeviceDataService deviceDataService, ExerciseService exerciseService,
      FileService fileService, ExerciseRecordService exerciseRecordService,
      OutLineExerciseService outLineExerciseService,
      ExerciseRecordListService exerciseRecordListService,
      DeviceRecordService deviceRecordService, PermissionService permissionService) {
    // Each call creates a fresh instance; this factory keeps no reference to it.
    return new ServiceViewModelModule(userService, deviceService, locationService, deviceDataService, exerciseService, fileService, exerciseRecordService, outLineExerciseService, exerciseRecordListService, deviceRecordService, permissionService);
  }
}
