/*
 * Builds HRVRecordScreenViewModel instances for Dagger from six dependency providers. The
 * providers are stored once, by the constructor or by create, and each get call asks every
 * provider for a value and passes the six values to newInstance. newInstance calls the view model
 * constructor directly, so nothing is cached here and each get yields a new view model.
 */
package com.dallanex.cxxfit.ui.module.hrvrecord;

import android.app.Application;

import com.dallanex.cxxfit.base.db.DatabaseCenter;
import com.dallanex.cxxfit.service.DeviceRecordService;
import com.dallanex.cxxfit.service.DeviceService;
import com.dallanex.cxxfit.service.FileService;
import com.dallanex.cxxfit.service.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HRVRecordScreenViewModel_Factory implements Factory<HRVRecordScreenViewModel> {
  private final Provider<DatabaseCenter> databaseCenterProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<DeviceService> deviceServiceProvider;

  /**
   * The Application supplied here reaches the view model as its parameter named context.
   */
  private final Provider<Application> contextProvider;

  private final Provider<DeviceRecordService> deviceRecordServiceProvider;

  private final Provider<FileService> fileServiceProvider;

  public HRVRecordScreenViewModel_Factory(Provider<DatabaseCenter> databaseCenterProvider,
      Provider<UserService> userServiceProvider,
      Provider<DeviceService> deviceServiceProvider, Provider<Application> contextProvider,
      Provider<DeviceRecordService> deviceRecordServiceProvider,
      Provider<FileService> fileServiceProvider) {
    this.databaseCenterProvider = databaseCenterProvider;
    this.userServiceProvider = userServiceProvider;
    this.deviceServiceProvider = deviceServiceProvider;
    this.contextProvider = contextProvider;
    this.deviceRecordServiceProvider = deviceRecordServiceProvider;
    this.fileServiceProvider = fileServiceProvider;
  }

  @Override
  public HRVRecordScreenViewModel get() {
    // Every provider is queried again on each call, so whether two view models share a service
    // depends on how that service's binding is scoped, not on this class.
    return newInstance(databaseCenterProvider.get(), userServiceProvider.get(), deviceServiceProvider.get(), contextProvider.get(), deviceRecordServiceProvider.get(), fileServiceProvider.get());
  }

  /**
   * Returns a new factory on each call, unlike the KeyModule factories, which share one instance
   * because they hold no providers.
   */
  public static HRVRecordScreenViewModel_Factory create(
      Provider<DatabaseCenter> databaseCenterProvider,
      Provider<UserService> userServiceProvider,
      Provider<DeviceService> deviceServiceProvider, Provider<Application> contextProvider,
      Provider<DeviceRecordService> deviceRecordServiceProvider,
      Provider<FileService> fileServiceProvider) {
    return new HRVRecordScreenViewModel_Factory(databaseCenterProvider, userServiceProvider, deviceServiceProvider, contextProvider, deviceRecordServiceProvider, fileServiceProvider);
  }

  /**
   * Lets callers that already hold all six dependencies build the view model without providers.
   * Argument order must match the HRVRecordScreenViewModel constructor; since the six types
   * differ, a mismatch fails to compile rather than swapping values.
   */
  public static HRVRecordScreenViewModel newInstance(DatabaseCenter databaseCenter,
      UserService userService, DeviceService deviceService, Application context,
      DeviceRecordService deviceRecordService, FileService fileService) {
    return new HRVRecordScreenViewModel(databaseCenter, userService, deviceService, context, deviceRecordService, fileService);
  }
}
