/*
 * Builds HeartRateViewModel instances for Dagger from a BleCenter provider and a UserService
 * provider. create captures both providers, get reads each once per call and hands the values to
 * newInstance, and newInstance constructs the view model. Each get returns a new object.
 */
package com.dallanex.cxxfit.ui.main.device.view;

import com.dallanex.cxxfit.base.ble.BleCenter;
import com.dallanex.cxxfit.service.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HeartRateViewModel_Factory implements Factory<HeartRateViewModel> {
  private final Provider<BleCenter> bleCenterProvider;

  private final Provider<UserService> userServiceProvider;

  public HeartRateViewModel_Factory(Provider<BleCenter> bleCenterProvider,
      Provider<UserService> userServiceProvider) {
    this.bleCenterProvider = bleCenterProvider;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public HeartRateViewModel get() {
    // BLE center first, user service second, matching the constructor. Each provider is read again
    // on every call.
    return newInstance(bleCenterProvider.get(), userServiceProvider.get());
  }

  public static HeartRateViewModel_Factory create(Provider<BleCenter> bleCenterProvider,
      Provider<UserService> userServiceProvider) {
    return new HeartRateViewModel_Factory(bleCenterProvider, userServiceProvider);
  }

  public static HeartRateViewModel newInstance(BleCenter bleCenter, UserService userService) {
    return new HeartRateViewModel(bleCenter, userService);
  }
}
