/*
 * Supplies the boxed value true from KeyModule.provide through one shared factory instance.
 */
package com.dallanex.cxxfit.di;

import dagger.internal.Factory;

public final class ServiceViewModelModule_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ServiceViewModelModule_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the single instance held in InstanceHolder, which the JVM creates on first access to
    // that class.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ServiceViewModelModule_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ServiceViewModelModule_HiltModules_KeyModule_ProvideFactory INSTANCE = new ServiceViewModelModule_HiltModules_KeyModule_ProvideFactory();
  }
}
