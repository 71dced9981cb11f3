/*
 * Builds MineScreenViewModel objects for Dagger from three providers: user service, device API and
 * application. The constructor stores the providers once. Each get then pulls one value from every
 * provider and hands them to newInstance, which calls the view model constructor directly.
 */
package com.dallanex.cxxfit.ui.main.mine;

import android.app.Application;

import com.dallanex.cxxfit.base.api.DeviceApi;
import com.dallanex.cxxfit.service.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MineScreenViewModel_Factory implements Factory<MineScreenViewModel> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<DeviceApi> deviceApiProvider;

  private final Provider<Application> contextProvider;

  public MineScreenViewModel_Factory(Provider<UserService> userServiceProvider,
      Provider<DeviceApi> deviceApiProvider, Provider<Application> contextProvider) {
    this.userServiceProvider = userServiceProvider;
    this.deviceApiProvider = deviceApiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public MineScreenViewModel get() {
    // Each provider is asked once per call, in the order user service, device API, application,
    // which matches the constructor's parameter order.
    return newInstance(userServiceProvider.get(), deviceApiProvider.get(), contextProvider.get());
  }

  public static MineScreenViewModel_Factory create(Provider<UserService> userServiceProvider,
      Provider<DeviceApi> deviceApiProvider, Provider<Application> contextProvider) {
    return new MineScreenViewModel_Factory(userServiceProvider, deviceApiProvider, contextProvider);
  }

  /**
   * Static so code holding ready values can build the view model without any providers.
   */
  public static MineScreenViewModel newInstance(UserService userService, DeviceApi deviceApi,
      Application context) {
    return new MineScreenViewModel(userService, deviceApi, context);
  }
}
