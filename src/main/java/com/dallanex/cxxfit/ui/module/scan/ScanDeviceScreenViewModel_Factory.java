/*
 * Builds ScanDeviceScreenViewModel instances for Dagger from providers of the BLE center, device
 * service, user service and permission service. The providers are stored once, by the constructor
 * or by create, and each get call reads all four and hands the values to newInstance, which
 * constructs a new view model.
 */
package com.dallanex.cxxfit.ui.module.scan;

import com.dallanex.cxxfit.base.ble.BleCenter;
import com.dallanex.cxxfit.service.DeviceService;
import com.dallanex.cxxfit.service.PermissionService;
import com.dallanex.cxxfit.service.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScanDeviceScreenViewModel_Factory implements Factory<ScanDeviceScreenViewModel> {
  private final Provider<BleCenter> bleCenterProvider;

  private final Provider<DeviceService> deviceServiceProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<PermissionService> permissionServiceProvider;

  public ScanDeviceScreenViewModel_Factory(Provider<BleCenter> bleCenterProvider,
      Provider<DeviceService> deviceServiceProvider, Provider<UserService> userServiceProvider,
      Provider<PermissionService> permissionServiceProvider) {
    this.bleCenterProvider = bleCenterProvider;
    this.deviceServiceProvider = deviceServiceProvider;
    this.userServiceProvider = userServiceProvider;
    this.permissionServiceProvider = permissionServiceProvider;
  }

  @Override
  public ScanDeviceScreenViewModel get() {
    // Every call queries each provider again, so a second view model receives whatever those
    // providers return at that moment; whether services are shared depends on the bindings behind
    // the providers.
    return newInstance(bleCenterProvider.get(), deviceServiceProvider.get(), userServiceProvider.get(), permissionServiceProvider.get());
  }

  /**
   * Returns a new factory per call, unlike the KeyModule factories, which share one instance.
   */
  public static ScanDeviceScreenViewModel_Factory create(Provider<BleCenter> bleCenterProvider,
      Provider<DeviceService> deviceServiceProvider, Provider<UserService> userServiceProvider,
      Provider<PermissionService> permissionServiceProvider) {
    return new ScanDeviceScreenViewModel_Factory(bleCenterProvider, deviceServiceProvider, userServiceProvider, permissionServiceProvider);
  }

  public static ScanDeviceScreenViewModel newInstance(BleCenter bleCenter,
      DeviceService deviceService, UserService userService, PermissionService permissionService) {
    return new ScanDeviceScreenViewModel(bleCenter, deviceService, userService, permissionService);
  }
}
