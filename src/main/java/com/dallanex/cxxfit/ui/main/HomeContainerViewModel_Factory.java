/*
 * Builds HomeContainerViewModel instances for Dagger from three providers: UserService, BleCenter
 * and Application. The graph calls create once to wrap the providers, then calls get whenever a
 * view model is needed. newInstance is the bare constructor call, shared by get and usable
 * directly when the three dependencies are already at hand.
 */
package com.dallanex.cxxfit.ui.main;

import android.app.Application;

import com.dallanex.cxxfit.base.ble.BleCenter;
import com.dallanex.cxxfit.service.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeContainerViewModel_Factory implements Factory<HomeContainerViewModel> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<BleCenter> bleCenterProvider;

  private final Provider<Application> contextProvider;

  public HomeContainerViewModel_Factory(Provider<UserService> userServiceProvider,
      Provider<BleCenter> bleCenterProvider, Provider<Application> contextProvider) {
    this.userServiceProvider = userServiceProvider;
    this.bleCenterProvider = bleCenterProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public HomeContainerViewModel get() {
    // Every call asks all three providers again and constructs a new view model, so whether the
    // services are shared or fresh is decided by their bindings, not here.
    return newInstance(userServiceProvider.get(), bleCenterProvider.get(), contextProvider.get());
  }

  public static HomeContainerViewModel_Factory create(Provider<UserService> userServiceProvider,
      Provider<BleCenter> bleCenterProvider, Provider<Application> contextProvider) {
    return new HomeContainerViewModel_Factory(userServiceProvider, bleCenterProvider, contextProvider);
  }

  public static HomeContainerViewModel newInstance(UserService userService, BleCenter bleCenter,
      Application context) {
    // Arguments must stay in the constructor's order: user service, BLE center, application.
    return new HomeContainerViewModel(userService, bleCenter, context);
  }
}
