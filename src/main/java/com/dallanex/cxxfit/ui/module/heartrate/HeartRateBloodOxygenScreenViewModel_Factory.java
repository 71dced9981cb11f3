/*
 * Builds HeartRateBloodOxygenScreenViewModel instances for Dagger from four providers of its
 * dependencies. The constructor only stores the providers. Each get call asks every provider for a
 * value at that moment and passes the values, in constructor order, to newInstance. Whether a
 * dependency is shared or fresh is decided by its provider, not here.
 */
package com.dallanex.cxxfit.ui.module.heartrate;

import android.app.Application;

import com.dallanex.cxxfit.base.db.DatabaseCenter;
import com.dallanex.cxxfit.service.DeviceRecordService;
import com.dallanex.cxxfit.service.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HeartRateBloodOxygenScreenViewModel_Factory implements Factory<HeartRateBloodOxygenScreenViewModel> {
  private final Provider<DatabaseCenter> databaseCenterProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<Application> contextProvider;

  private final Provider<DeviceRecordService> deviceRecordServiceProvider;

  public HeartRateBloodOxygenScreenViewModel_Factory(
      Provider<DatabaseCenter> databaseCenterProvider, Provider<UserService> userServiceProvider,
      Provider<Application> contextProvider,
      Provider<DeviceRecordService> deviceRecordServiceProvider) {
    this.databaseCenterProvider = databaseCenterProvider;
    this.userServiceProvider = userServiceProvider;
    this.contextProvider = contextProvider;
    this.deviceRecordServiceProvider = deviceRecordServiceProvider;
  }

  @Override
  public HeartRateBloodOxygenScreenViewModel get() {
    // Providers are read in argument order on every call, and newInstance always calls the
    // constructor, so each get returns a new view model; the factory caches nothing.
    return newInstance(databaseCenterProvider.get(), userServiceProvider.get(), contextProvider.get(), deviceRecordServiceProvider.get());
  }

  /**
   * Wraps the providers without reading them, so no dependency is created until get runs.
   */
  public static HeartRateBloodOxygenScreenViewModel_Factory create(
      Provider<DatabaseCenter> databaseCenterProvider, Provider<UserService> userServiceProvider,
      Provider<Application> contextProvider,
      Provider<DeviceRecordService> deviceRecordServiceProvider) {
    return new HeartRateBloodOxygenScreenViewModel_Factory(databaseCenterProvider, userServiceProvider, contextProvider, deviceRecordServiceProvider);
  }

  /**
   * Static path that skips the providers, for callers that already hold all four dependencies.
   */
  public static HeartRateBloodOxygenScreenViewModel newInstance(DatabaseCenter databaseCenter,
      UserService userService, Application context, DeviceRecordService deviceRecordService) {
    return new HeartRateBloodOxygenScreenViewModel(databaseCenter, userService, context, deviceRecordService);
  }
}
