/*
 * Builds SoundServiceImpl for Dagger from one Application provider. get asks the provider for the
 * application, and newInstance passes it to the SoundServiceImpl constructor. No result is cached,
 * so each get call returns a separate instance.
 */
package com.dallanex.cxxfit.service.impl;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SoundServiceImpl_Factory implements Factory<SoundServiceImpl> {
  private final Provider<Application> contextProvider;

  public SoundServiceImpl_Factory(Provider<Application> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SoundServiceImpl get() {
    return newInstance(contextProvider.get());
  }

  public static SoundServiceImpl_Factory create(Provider<Application> contextProvider) {
    return new SoundServiceImpl_Factory(contextProvider);
  }

  public static SoundServiceImpl newInstance(Application context) {
    return new SoundServiceImpl(context);
  }
}
