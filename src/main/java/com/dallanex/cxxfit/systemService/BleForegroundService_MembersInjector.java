/*
 * Fills the deviceService and bleCenter fields of an existing BleForegroundService from two
 * providers. The constructor or create only stores the providers; injectMembers then asks each for
 * a value, device service first, and hands it to a static setter, which callers can also use
 * directly with values they already hold.
 */
package com.dallanex.cxxfit.systemService;

import com.dallanex.cxxfit.base.ble.BleCenter;
import com.dallanex.cxxfit.service.DeviceService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BleForegroundService_MembersInjector implements MembersInjector<BleForegroundService> {
  private final Provider<DeviceService> deviceServiceProvider;

  private final Provider<BleCenter> bleCenterProvider;

  public BleForegroundService_MembersInjector(Provider<DeviceService> deviceServiceProvider,
      Provider<BleCenter> bleCenterProvider) {
    this.deviceServiceProvider = deviceServiceProvider;
    this.bleCenterProvider = bleCenterProvider;
  }

  public static MembersInjector<BleForegroundService> create(
      Provider<DeviceService> deviceServiceProvider, Provider<BleCenter> bleCenterProvider) {
    return new BleForegroundService_MembersInjector(deviceServiceProvider, bleCenterProvider);
  }

  @Override
  public void injectMembers(BleForegroundService instance) {
    // Each call asks the providers anew, so repeated injection may hand out different instances if
    // the providers do.
    injectDeviceService(instance, deviceServiceProvider.get());
    injectBleCenter(instance, bleCenterProvider.get());
  }

  public static void injectDeviceService(BleForegroundService instance,
      DeviceService deviceService) {
    // Assigns the field directly, so deviceService and bleCenter must stay non-private in
    // BleForegroundService for this class to compile.
    instance.deviceService = deviceService;
  }

  public static void injectBleCenter(BleForegroundService instance, BleCenter bleCenter) {
    instance.bleCenter = bleCenter;
  }
}
