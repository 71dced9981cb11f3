/*
 * Exposes KeyModule's boolean flag as a Factory. create() returns one shared instance, and get()
 * and provide() both delegate to KeyModule.provide(), so every call yields true.
 */
package com.dallanex.cxxfit.ui.main.exercise;

import dagger.internal.Factory;

public final class HeartRateDataSourceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HeartRateDataSourceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HeartRateDataSourceViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialised on the first call to create(), so the single instance is
   * created lazily and only once.
   */
  private static final class InstanceHolder {
    private static final HeartRateDataSourceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HeartRateDataSourceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
