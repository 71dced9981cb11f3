/*
 * Creates HeartRateSettingScreenViewModel instances from providers of the Application, UserService
 * and DeviceService. get reads all three providers on each call and hands the values to
 * newInstance, which passes them to the constructor in the same order. create only wraps
 * providers, so nothing is resolved until get runs.
 */
package com.dallanex.cxxfit.ui.module.heartrate;

import android.app.Application;

import com.dallanex.cxxfit.service.DeviceService;
import com.dallanex.cxxfit.service.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HeartRateSettingScreenViewModel_Factory implements Factory<HeartRateSettingScreenViewModel> {
  /**
   * Despite its name, holds the Application provider, which feeds the view model's first
   * constructor argument.
   */
  private final Provider<Application> contentProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<DeviceService> deviceServiceProvider;

  public HeartRateSettingScreenViewModel_Factory(Provider<Application> contentProvider,
      Provider<UserService> userServiceProvider,
      Provider<DeviceService> deviceServiceProvider) {
    this.contentProvider = contentProvider;
    this.userServiceProvider = userServiceProvider;
    this.deviceServiceProvider = deviceServiceProvider;
  }

  @Override
  public HeartRateSettingScreenViewModel get() {
    return newInstance(contentProvider.get(), userServiceProvider.get(), deviceServiceProvider.get());
  }

  public static HeartRateSettingScreenViewModel_Factory create(
      Provider<Application> contentProvider, Provider<UserService> userServiceProvider,
      Provider<DeviceService> deviceServiceProvider) {
    return new HeartRateSettingScreenViewModel_Factory(contentProvider, userServiceProvider, deviceServiceProvider);
  }

  /**
   * Calls the constructor directly, for callers that already hold all three dependencies.
   */
  public static HeartRateSettingScreenViewModel newInstance(Application content,
      UserService userService, DeviceService deviceService) {
    return new HeartRateSettingScreenViewModel(content, userService, deviceService);
  }
}
