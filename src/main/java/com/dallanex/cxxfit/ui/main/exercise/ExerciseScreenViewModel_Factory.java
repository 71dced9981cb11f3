/*
 * Builds ExerciseScreenViewModel instances for Dagger from four providers: DeviceService,
 * BleCenter, ExerciseService and DeviceDataService. The graph calls create once to keep the
 * providers, then calls get for each new view model. get reads every provider in declaration order
 * and forwards the values to newInstance, which is the direct constructor call and can also be
 * used on its own with ready dependencies.
 */
package com.dallanex.cxxfit.ui.main.exercise;

import com.dallanex.cxxfit.base.ble.BleCenter;
import com.dallanex.cxxfit.service.DeviceDataService;
import com.dallanex.cxxfit.service.DeviceService;
import com.dallanex.cxxfit.service.ExerciseService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExerciseScreenViewModel_Factory implements Factory<ExerciseScreenViewModel> {
  private final Provider<DeviceService> deviceServiceProvider;

  private final Provider<BleCenter> bleCenterProvider;

  private final Provider<ExerciseService> exerciseServiceProvider;

  private final Provider<DeviceDataService> deviceDataServiceProvider;

  public ExerciseScreenViewModel_Factory(Provider<DeviceService> deviceServiceProvider,
      Provider<BleCenter> bleCenterProvider, Provider<ExerciseService> exerciseServiceProvider,
      Provider<DeviceDataService> deviceDataServiceProvider) {
    this.deviceServiceProvider = deviceServiceProvider;
    this.bleCenterProvider = bleCenterProvider;
    this.exerciseServiceProvider = exerciseServiceProvider;
    this.deviceDataServiceProvider = deviceDataServiceProvider;
  }

  @Override
  public ExerciseScreenViewModel get() {
    // Argument order mirrors the constructor: device service, BLE center, exercise service, device
    // data service. All four types differ, so a wrong order would not compile. Whether repeated
    // calls see the same service objects depends on the providers' bindings, but the view model
    // itself is always new.
    return newInstance(deviceServiceProvider.get(), bleCenterProvider.get(), exerciseServiceProvider.get(), deviceDataServiceProvider.get());
  }

  public static ExerciseScreenViewModel_Factory create(
      Provider<DeviceService> deviceServiceProvider, Provider<BleCenter> bleCenterProvider,
      Provider<ExerciseService> exerciseServiceProvider,
      Provider<DeviceDataService> deviceDataServiceProvider) {
    return new ExerciseScreenViewModel_Factory(deviceServiceProvider, bleCenterProvider, exerciseServiceProvider, deviceDataServiceProvider);
  }

  public static ExerciseScreenViewModel newInstance(DeviceService deviceService,
      BleCenter bleCenter, ExerciseService exerciseService,
      DeviceDataService deviceDataService) {
    return new ExerciseScreenViewModel(deviceService, bleCenter, exerciseService, deviceDataService);
  }
}
