/*
 * Builds DeviceDataServiceImpl objects for a Dagger graph from three providers, for DeviceService,
 * UserService and LocationService. The constructor and create only store the providers. get pulls
 * one value from each provider and passes them to newInstance, which calls the
 * DeviceDataServiceImpl constructor, so every get call yields a fresh object.
 */
package com.dallanex.cxxfit.service.impl;

import com.dallanex.cxxfit.service.DeviceService;
import com.dallanex.cxxfit.service.LocationService;
import com.dallanex.cxxfit.service.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceDataServiceImpl_Factory implements Factory<DeviceDataServiceImpl> {
  private final Provider<DeviceService> deviceServiceProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<LocationService> locationServiceProvider;

  public DeviceDataServiceImpl_Factory(Provider<DeviceService> deviceServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<LocationService> locationServiceProvider) {
    this.deviceServiceProvider = deviceServiceProvider;
    this.userServiceProvider = userServiceProvider;
    this.locationServiceProvider = locationServiceProvider;
  }

  /**
   * Resolves the providers left to right in constructor order, so anything those providers do
   * happens at this point and not when the factory is built.
   */
  @Override
  public DeviceDataServiceImpl get() {
    return newInstance(deviceServiceProvider.get(), userServiceProvider.get(), locationServiceProvider.get());
  }

  public static DeviceDataServiceImpl_Factory create(
      Provider<DeviceService> deviceServiceProvider, Provider<UserService> userServiceProvider,
      Provider<LocationService> locationServiceProvider) {
    return new DeviceDataServiceImpl_Factory(deviceServiceProvider, userServiceProvider, locationServiceProvider);
  }

  public static DeviceDataServiceImpl newInstance(DeviceService deviceService,
      UserService userService, LocationService locationService) {
    return new DeviceDataServiceImpl(deviceService, userService, locationService);
  }
}
