/*
 * Creates HeartRateRangeScreenViewModel instances for Dagger from a UserService provider and an
 * Application provider. Only the providers are kept. The get method asks each provider for a value
 * and hands both to newInstance, so every call yields a new view model.
 */
package com.dallanex.cxxfit.ui.main.mine;

import android.app.Application;

import com.dallanex.cxxfit.service.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HeartRateRangeScreenViewModel_Factory implements Factory<HeartRateRangeScreenViewModel> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<Application> contextProvider;

  public HeartRateRangeScreenViewModel_Factory(Provider<UserService> userServiceProvider,
      Provider<Application> contextProvider) {
    this.userServiceProvider = userServiceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public HeartRateRangeScreenViewModel get() {
    // Arguments follow constructor order, with the user service before the application.
    return newInstance(userServiceProvider.get(), contextProvider.get());
  }

  public static HeartRateRangeScreenViewModel_Factory create(
      Provider<UserService> userServiceProvider, Provider<Application> contextProvider) {
    return new HeartRateRangeScreenViewModel_Factory(userServiceProvider, contextProvider);
  }

  /**
   * Static entry that builds the view model from ready values without going through providers.
   */
  public static HeartRateRangeScreenViewModel newInstance(UserService userService,
      Application context) {
    return new HeartRateRangeScreenViewModel(userService, context);
  }
}
