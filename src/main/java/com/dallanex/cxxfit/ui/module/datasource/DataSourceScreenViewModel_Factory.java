/*
 * Creates data source screen view models from three providers: a device data service, a device
 * service and the Application. The constructor stores them, and get() resolves them in that same
 * order on each call before passing them to newInstance. Two get() calls therefore make two view
 * models and six provider lookups.
 */
package com.dallanex.cxxfit.ui.module.datasource;

import android.app.Application;

import com.dallanex.cxxfit.service.DeviceDataService;
import com.dallanex.cxxfit.service.DeviceService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataSourceScreenViewModel_Factory implements Factory<DataSourceScreenViewModel> {
  private final Provider<DeviceDataService> deviceDataServiceProvider;

  private final Provider<DeviceService> deviceServiceProvider;

  private final Provider<Application> contextProvider;

  /**
   * create(), get() and newInstance() keep this same order, so a new dependency has to be added in
   * all four places.
   */
  public DataSourceScreenViewModel_Factory(Provider<DeviceDataService> deviceDataServiceProvider,
      Provider<DeviceService> deviceServiceProvider, Provider<Application> contextProvider) {
    this.deviceDataServiceProvider = deviceDataServiceProvider;
    this.deviceServiceProvider = deviceServiceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DataSourceScreenViewModel get() {
    return newInstance(deviceDataServiceProvider.get(), deviceServiceProvider.get(), contextProvider.get());
  }

  public static DataSourceScreenViewModel_Factory create(
      Provider<DeviceDataService> deviceDataServiceProvider,
      Provider<DeviceService> deviceServiceProvider, Provider<Application> contextProvider) {
    return new DataSourceScreenViewModel_Factory(deviceDataServiceProvider, deviceServiceProvider, contextProvider);
  }

  public static DataSourceScreenViewModel newInstance(DeviceDataService deviceDataService,
      DeviceService deviceService, Application context) {
    return new DataSourceScreenViewModel(deviceDataService, deviceService, context);
  }
}
