/*
 * Builds DeviceScreenViewModel instances for Dagger from four providers: DeviceService,
 * Application, BleCenter and PermissionService. create wraps the providers once. get then pulls
 * one value from each provider and passes them to newInstance, which calls the constructor and is
 * also usable directly with ready dependencies. Nothing is cached, so each get yields a distinct
 * view model.
 */
package com.dallanex.cxxfit.ui.main.device;

import android.app.Application;

import com.dallanex.cxxfit.base.ble.BleCenter;
import com.dallanex.cxxfit.service.DeviceService;
import com.dallanex.cxxfit.service.PermissionService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceScreenViewModel_Factory implements Factory<DeviceScreenViewModel> {
  private final Provider<DeviceService> deviceServiceProvider;

  /**
   * Supplies the Application that the view model receives as its second constructor argument.
   */
  private final Provider<Application> contentProvider;

  private final Provider<BleCenter> bleCenterProvider;

  private final Provider<PermissionService> permissionServiceProvider;

  public DeviceScreenViewModel_Factory(Provider<DeviceService> deviceServiceProvider,
      Provider<Application> contentProvider, Provider<BleCenter> bleCenterProvider,
      Provider<PermissionService> permissionServiceProvider) {
    this.deviceServiceProvider = deviceServiceProvider;
    this.contentProvider = contentProvider;
    this.bleCenterProvider = bleCenterProvider;
    this.permissionServiceProvider = permissionServiceProvider;
  }

  @Override
  public DeviceScreenViewModel get() {
    // The argument order must match the constructor exactly. The two Application-free services
    // come first and last, with the application and BLE center between them, so reordering the
    // parameters here silently misroutes nothing only if the types differ. Every type here is
    // distinct, so a mismatch would fail at compile time.
    return newInstance(deviceServiceProvider.get(), contentProvider.get(), bleCenterProvider.get(), permissionServiceProvider.get());
  }

  public static DeviceScreenViewModel_Factory create(Provider<DeviceService> deviceServiceProvider,
      Provider<Application> contentProvider, Provider<BleCenter> bleCenterProvider,
      Provider<PermissionService> permissionServiceProvider) {
    return new DeviceScreenViewModel_Factory(deviceServiceProvider, contentProvider, bleCenterProvider, permissionServiceProvider);
  }

  public static DeviceScreenViewModel newInstance(DeviceService deviceService, Application content,
      BleCenter bleCenter, PermissionService permissionService) {
    return new DeviceScreenViewModel(deviceService, content, bleCenter, permissionService);
  }
}
