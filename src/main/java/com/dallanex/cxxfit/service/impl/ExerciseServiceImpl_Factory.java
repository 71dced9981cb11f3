/*
 * Builds ExerciseServiceImpl for Dagger from providers of UserService, DeviceDataService,
 * LocationService, DeviceService, the Android Application and DatabaseCenter. The six providers
 * are saved at construction, and get resolves them in that order before delegating to newInstance,
 * which calls the ExerciseServiceImpl constructor. Each get returns a new ExerciseServiceImpl.
 * Whether its six dependencies are shared with other objects is decided by the providers alone.
 */
package com.dallanex.cxxfit.service.impl;

import android.app.Application;

import com.dallanex.cxxfit.base.db.DatabaseCenter;
import com.dallanex.cxxfit.service.DeviceDataService;
import com.dallanex.cxxfit.service.DeviceService;
import com.dallanex.cxxfit.service.LocationService;
import com.dallanex.cxxfit.service.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExerciseServiceImpl_Factory implements Factory<ExerciseServiceImpl> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<DeviceDataService> deviceDataServiceProvider;

  private final Provider<LocationService> locationServiceProvider;

  private final Provider<DeviceService> deviceServiceProvider;

  /**
   * Named context but typed as Application, so only the application object can be supplied.
   */
  private final Provider<Application> contextProvider;

  private final Provider<DatabaseCenter> databaseCenterProvider;

  public ExerciseServiceImpl_Factory(Provider<UserService> userServiceProvider,
      Provider<DeviceDataService> deviceDataServiceProvider,
      Provider<LocationService> locationServiceProvider,
      Provider<DeviceService> deviceServiceProvider, Provider<Application> contextProvider,
      Provider<DatabaseCenter> databaseCenterProvider) {
    this.userServiceProvider = userServiceProvider;
    this.deviceDataServiceProvider = deviceDataServiceProvider;
    this.locationServiceProvider = locationServiceProvider;
    this.deviceServiceProvider = deviceServiceProvider;
    this.contextProvider = contextProvider;
    this.databaseCenterProvider = databaseCenterProvider;
  }

  /**
   * Arguments are evaluated left to right, so UserService is requested first and DatabaseCenter
   * last. An exception from any provider stops the build before the constructor runs.
   */
  @Override
  public ExerciseServiceImpl get() {
    return newInstance(userServiceProvider.get(), deviceDataServiceProvider.get(), locationServiceProvider.get(), deviceServiceProvider.get(), contextProvider.get(), databaseCenterProvider.get());
  }

  public static ExerciseServiceImpl_Factory create(Provider<UserService> userServiceProvider,
      Provider<DeviceDataService> deviceDataServiceProvider,
      Provider<LocationService> locationServiceProvider,
      Provider<DeviceService> deviceServiceProvider, Provider<Application> contextProvider,
      Provider<DatabaseCenter> databaseCenterProvider) {
    return new ExerciseServiceImpl_Factory(userServiceProvider, deviceDataServiceProvider, locationServiceProvider, deviceServiceProvider, contextProvider, databaseCenterProvider);
  }

  /**
   * Parameter order mirrors the ExerciseServiceImpl constructor. Changing that constructor means
   * updating this method, get, create and the fields together.
   */
  public static ExerciseServiceImpl newInstance(UserService userService,
      DeviceDataService deviceDataService, LocationService locationService,
      DeviceService deviceService, Application context, DatabaseCenter databaseCenter) {
    return new ExerciseServiceImpl(userService, deviceDataService, locationService, deviceService, context, databaseCenter);
  }
}
