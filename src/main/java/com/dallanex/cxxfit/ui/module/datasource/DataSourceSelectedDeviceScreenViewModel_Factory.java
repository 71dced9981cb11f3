/*
 * Creates view models for the screen of a selected data source device from three providers: a
 * device service, a device data service and a user service. The constructor stores the providers.
 * get() resolves each one per call and hands the results to newInstance, which calls the view
 * model constructor directly.
 */
package com.dallanex.cxxfit.ui.module.datasource;

import com.dallanex.cxxfit.service.DeviceDataService;
import com.dallanex.cxxfit.service.DeviceService;
import com.dallanex.cxxfit.service.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataSourceSelectedDeviceScreenViewModel_Factory implements Factory<DataSourceSelectedDeviceScreenViewModel> {
  private final Provider<DeviceService> deviceServiceProvider;

  private final Provider<DeviceDataService> deviceDataServiceProvider;

  private final Provider<UserService> userServiceProvider;

  /**
   * Arguments keep the order device service, device data service, user service in create(), get()
   * and newInstance().
   */
  public DataSourceSelectedDeviceScreenViewModel_Factory(
      Provider<DeviceService> deviceServiceProvider,
      Provider<DeviceDataService> deviceDataServiceProvider,
      Provider<UserService> userServiceProvider) {
    this.deviceServiceProvider = deviceServiceProvider;
    this.deviceDataServiceProvider = deviceDataServiceProvider;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public DataSourceSelectedDeviceScreenViewModel get() {
    // Nothing is cached here: three get() calls build three view models and resolve each provider
    // three times.
    return newInstance(deviceServiceProvider.get(), deviceDataServiceProvider.get(), userServiceProvider.get());
  }

  public static DataSourceSelectedDeviceScreenViewModel_Factory create(
      Provider<DeviceService> deviceServiceProvider,
      Provider<DeviceDataService> deviceDataServiceProvider,
      Provider<UserService> userServiceProvider) {
    return new DataSourceSelectedDeviceScreenViewModel_Factory(deviceServiceProvider, deviceDataServiceProvider, userServiceProvider);
  }

  public static DataSourceSelectedDeviceScreenViewModel newInstance(DeviceService deviceService,
      DeviceDataService deviceDataService, UserService userService) {
    return new DataSourceSelectedDeviceScreenViewModel(deviceService, deviceDataService, userService);
  }
}
