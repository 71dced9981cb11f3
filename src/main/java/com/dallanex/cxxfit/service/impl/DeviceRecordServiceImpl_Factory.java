/*
 * Supplies DeviceRecordServiceImpl to a Dagger graph by holding providers for DatabaseCenter,
 * UserService, DeviceService and DeviceApi. Construction stores the four providers without
 * resolving them. get resolves them in that order and hands them to newInstance, which runs the
 * DeviceRecordServiceImpl constructor. Nothing is cached here, so two get calls give two distinct
 * instances.
 */
package com.dallanex.cxxfit.service.impl;

import com.dallanex.cxxfit.base.api.DeviceApi;
import com.dallanex.cxxfit.base.db.DatabaseCenter;
import com.dallanex.cxxfit.service.DeviceService;
import com.dallanex.cxxfit.service.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceRecordServiceImpl_Factory implements Factory<DeviceRecordServiceImpl> {
  private final Provider<DatabaseCenter> databaseCenterProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<DeviceService> deviceServiceProvider;

  private final Provider<DeviceApi> deviceApiProvider;

  public DeviceRecordServiceImpl_Factory(Provider<DatabaseCenter> databaseCenterProvider,
      Provider<UserService> userServiceProvider, Provider<DeviceService> deviceServiceProvider,
      Provider<DeviceApi> deviceApiProvider) {
    this.databaseCenterProvider = databaseCenterProvider;
    this.userServiceProvider = userServiceProvider;
    this.deviceServiceProvider = deviceServiceProvider;
    this.deviceApiProvider = deviceApiProvider;
  }

  /**
   * The argument order must match the parameters of newInstance, which mirror the
   * DeviceRecordServiceImpl constructor. Adding a dependency there means changing the fields, the
   * constructor of this class, create and newInstance together.
   */
  @Override
  public DeviceRecordServiceImpl get() {
    return newInstance(databaseCenterProvider.get(), userServiceProvider.get(), deviceServiceProvider.get(), deviceApiProvider.get());
  }

  public static DeviceRecordServiceImpl_Factory create(
      Provider<DatabaseCenter> databaseCenterProvider, Provider<UserService> userServiceProvider,
      Provider<DeviceService> deviceServiceProvider, Provider<DeviceApi> deviceApiProvider) {
    return new DeviceRecordServiceImpl_Factory(databaseCenterProvider, userServiceProvider, deviceServiceProvider, deviceApiProvider);
  }

  public static DeviceRecordServiceImpl newInstance(DatabaseCenter databaseCenter,
      UserService userService, DeviceService deviceService, DeviceApi deviceApi) {
    return new DeviceRecordServiceImpl(databaseCenter, userService, deviceService, deviceApi);
  }
}
