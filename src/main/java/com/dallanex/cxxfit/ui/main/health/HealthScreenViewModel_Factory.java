/*
 * Produces HealthScreenViewModel instances for the injection container from six providers: the
 * user, device record, device and exercise record list services, the database center and the
 * Application. The constructor or create() stores the providers once. Each get() then resolves all
 * six and passes them to newInstance, which calls the view model constructor with the same
 * argument order.
 */
package com.dallanex.cxxfit.ui.main.health;

import android.app.Application;

import com.dallanex.cxxfit.base.db.DatabaseCenter;
import com.dallanex.cxxfit.service.DeviceRecordService;
import com.dallanex.cxxfit.service.DeviceService;
import com.dallanex.cxxfit.service.ExerciseRecordListService;
import com.dallanex.cxxfit.service.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HealthScreenViewModel_Factory implements Factory<HealthScreenViewModel> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<DeviceRecordService> deviceRecordServiceProvider;

  private final Provider<DatabaseCenter> databaseCenterProvider;

  private final Provider<DeviceService> deviceServiceProvider;

  /**
   * The Application is kept under the name contextProvider and fills the constructor's context
   * parameter.
   */
  private final Provider<Application> contextProvider;

  private final Provider<ExerciseRecordListService> exerciseRecordListServiceProvider;

  public HealthScreenViewModel_Factory(Provider<UserService> userServiceProvider,
      Provider<DeviceRecordService> deviceRecordServiceProvider,
      Provider<DatabaseCenter> databaseCenterProvider, Provider<DeviceService> deviceServiceProvider,
      Provider<Application> contextProvider,
      Provider<ExerciseRecordListService> exerciseRecordListServiceProvider) {
    this.userServiceProvider = userServiceProvider;
    this.deviceRecordServiceProvider = deviceRecordServiceProvider;
    this.databaseCenterProvider = databaseCenterProvider;
    this.deviceServiceProvider = deviceServiceProvider;
    this.contextProvider = contextProvider;
    this.exerciseRecordListServiceProvider = exerciseRecordListServiceProvider;
  }

  @Override
  public HealthScreenViewModel get() {
    // Java evaluates these arguments left to right, so the user service provider is asked first
    // and the exercise record list provider last. If one provider throws, the providers after it
    // are not reached and no view model is built.
    return newInstance(userServiceProvider.get(), deviceRecordServiceProvider.get(), databaseCenterProvider.get(), deviceServiceProvider.get(), contextProvider.get(), exerciseRecordListServiceProvider.get());
  }

  public static HealthScreenViewModel_Factory create(Provider<UserService> userServiceProvider,
      Provider<DeviceRecordService> deviceRecordServiceProvider,
      Provider<DatabaseCenter> databaseCenterProvider, Provider<DeviceService> deviceServiceProvider,
      Provider<Application> contextProvider,
      Provider<ExerciseRecordListService> exerciseRecordListServiceProvider) {
    // Equivalent to calling the constructor; no provider is resolved until get() runs.
    return new HealthScreenViewModel_Factory(userServiceProvider, deviceRecordServiceProvider, databaseCenterProvider, deviceServiceProvider, contextProvider, exerciseRecordListServiceProvider);
  }

  /**
   * Takes dependencies that are already resolved, so it can build a view model without any
   * providers. Its parameter order mirrors the one used by get().
   */
  public static HealthScreenViewModel newInstance(UserService userService,
      DeviceRecordService deviceRecordService, DatabaseCenter databaseCenter,
      DeviceService deviceService, Application context,
      ExerciseRecordListService exerciseRecordListService) {
    return new HealthScreenViewModel(userService, deviceRecordService, databaseCenter, deviceService, context, exerciseRecordListService);
  }
}
