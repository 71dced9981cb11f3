/*
 * Creates DeviceServiceImpl for Dagger from five providers: DatabaseCenter, UserService,
 * BleCenter, the Android Application used as context, and DeviceApi. The providers are kept as
 * final fields, and only get touches them, resolving each once per call and passing the results to
 * newInstance. newInstance is the single place here that calls the DeviceServiceImpl constructor,
 * so code holding ready dependencies can build the object without providers.
 */
package com.dallanex.cxxfit.service.impl;

import android.app.Application;

import com.dallanex.cxxfit.base.api.DeviceApi;
import com.dallanex.cxxfit.base.ble.BleCenter;
import com.dallanex.cxxfit.base.db.DatabaseCenter;
import com.dallanex.cxxfit.service.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceServiceImpl_Factory implements Factory<DeviceServiceImpl> {
  private final Provider<DatabaseCenter> databaseCenterProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<BleCenter> bleCenterProvider;

  /**
   * Typed as Application, so the context handed to DeviceServiceImpl is the application object and
   * not, for example, an Activity.
   */
  private final Provider<Application> contextProvider;

  private final Provider<DeviceApi> deviceApiProvider;

  public DeviceServiceImpl_Factory(Provider<DatabaseCenter> databaseCenterProvider,
      Provider<UserService> userServiceProvider, Provider<BleCenter> bleCenterProvider,
      Provider<Application> contextProvider, Provider<DeviceApi> deviceApiProvider) {
    this.databaseCenterProvider = databaseCenterProvider;
    this.userServiceProvider = userServiceProvider;
    this.bleCenterProvider = bleCenterProvider;
    this.contextProvider = contextProvider;
    this.deviceApiProvider = deviceApiProvider;
  }

  @Override
  public DeviceServiceImpl get() {
    return newInstance(databaseCenterProvider.get(), userServiceProvider.get(), bleCenterProvider.get(), contextProvider.get(), deviceApiProvider.get());
  }

  /**
   * Static shorthand for the constructor, taking the same five providers in the same order.
   */
  public static DeviceServiceImpl_Factory create(Provider<DatabaseCenter> databaseCenterProvider,
      Provider<UserService> userServiceProvider, Provider<BleCenter> bleCenterProvider,
      Provider<Application> contextProvider, Provider<DeviceApi> deviceApiProvider) {
    return new DeviceServiceImpl_Factory(databaseCenterProvider, userServiceProvider, bleCenterProvider, contextProvider, deviceApiProvider);
  }

  public static DeviceServiceImpl newInstance(DatabaseCenter databaseCenter,
      UserService userService, BleCenter bleCenter, Application context, DeviceApi deviceApi) {
    return new DeviceServiceImpl(databaseCenter, userService, bleCenter, context, deviceApi);
  }
}
