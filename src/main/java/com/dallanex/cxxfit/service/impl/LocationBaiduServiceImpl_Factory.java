/*
 * Supplies LocationBaiduServiceImpl to Dagger from two providers, one for the Android Application
 * and one for UserService. get resolves them in that order and passes them to newInstance, which
 * calls the LocationBaiduServiceImpl constructor, giving a new object on every call.
 */
package com.dallanex.cxxfit.service.impl;

import android.app.Application;

import com.dallanex.cxxfit.service.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationBaiduServiceImpl_Factory implements Factory<LocationBaiduServiceImpl> {
  private final Provider<Application> contextProvider;

  private final Provider<UserService> userServiceProvider;

  public LocationBaiduServiceImpl_Factory(Provider<Application> contextProvider,
      Provider<UserService> userServiceProvider) {
    this.contextProvider = contextProvider;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public LocationBaiduServiceImpl get() {
    return newInstance(contextProvider.get(), userServiceProvider.get());
  }

  public static LocationBaiduServiceImpl_Factory create(Provider<Application> contextProvider,
      Provider<UserService> userServiceProvider) {
    return new LocationBaiduServiceImpl_Factory(contextProvider, userServiceProvider);
  }

  /**
   * Lets callers that already hold both dependencies build the service without going through
   * providers.
   */
  public static LocationBaiduServiceImpl newInstance(Application context,
      UserService userService) {
    return new LocationBaiduServiceImpl(context, userService);
  }
}
