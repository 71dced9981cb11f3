/*
 * Builds HRVTestViewModel instances for Dagger from providers of the user service, device record
 * service and database center. Each get call reads all three providers and passes their values to
 * newInstance, which constructs a new view model, so this factory caches nothing between calls.
 */
package com.dallanex.cxxfit.ui.module.hrvtest;

import com.dallanex.cxxfit.base.db.DatabaseCenter;
import com.dallanex.cxxfit.service.DeviceRecordService;
import com.dallanex.cxxfit.service.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HRVTestViewModel_Factory implements Factory<HRVTestViewModel> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<DeviceRecordService> deviceRecordServiceProvider;

  private final Provider<DatabaseCenter> databaseCenterProvider;

  public HRVTestViewModel_Factory(Provider<UserService> userServiceProvider,
      Provider<DeviceRecordService> deviceRecordServiceProvider,
      Provider<DatabaseCenter> databaseCenterProvider) {
    this.userServiceProvider = userServiceProvider;
    this.deviceRecordServiceProvider = deviceRecordServiceProvider;
    this.databaseCenterProvider = databaseCenterProvider;
  }

  @Override
  public HRVTestViewModel get() {
    // Providers are read on every call, so service sharing depends on their own bindings. Argument
    // order follows this view model's constructor, which takes the database center last, unlike
    // the HRV record factory, which takes it first.
    return newInstance(userServiceProvider.get(), deviceRecordServiceProvider.get(), databaseCenterProvider.get());
  }

  public static HRVTestViewModel_Factory create(Provider<UserService> userServiceProvider,
      Provider<DeviceRecordService> deviceRecordServiceProvider,
      Provider<DatabaseCenter> databaseCenterProvider) {
    return new HRVTestViewModel_Factory(userServiceProvider, deviceRecordServiceProvider, databaseCenterProvider);
  }

  public static HRVTestViewModel newInstance(UserService userService,
      DeviceRecordService deviceRecordService, DatabaseCenter databaseCenter) {
    return new HRVTestViewModel(userService, deviceRecordService, databaseCenter);
  }
}
