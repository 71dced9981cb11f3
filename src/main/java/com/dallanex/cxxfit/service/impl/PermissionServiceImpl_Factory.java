/*
 * Builds PermissionServiceImpl for Dagger from a single provider of the Android Application. get
 * reads that provider and calls newInstance, which passes the application to the
 * PermissionServiceImpl constructor, so every get call yields a new service.
 */
package com.dallanex.cxxfit.service.impl;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PermissionServiceImpl_Factory implements Factory<PermissionServiceImpl> {
  private final Provider<Application> contextProvider;

  public PermissionServiceImpl_Factory(Provider<Application> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PermissionServiceImpl get() {
    return newInstance(contextProvider.get());
  }

  public static PermissionServiceImpl_Factory create(Provider<Application> contextProvider) {
    return new PermissionServiceImpl_Factory(contextProvider);
  }

  public static PermissionServiceImpl newInstance(Application context) {
    return new PermissionServiceImpl(context);
  }
}
