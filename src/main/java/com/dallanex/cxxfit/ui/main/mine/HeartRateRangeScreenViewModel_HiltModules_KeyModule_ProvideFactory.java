/*
 * Supplies the heart-rate-range key module's boolean through Dagger's Factory interface. Every
 * caller shares one stateless instance, and each get boxes whatever the module's provide returns.
 */
package com.dallanex.cxxfit.ui.main.mine;

import dagger.internal.Factory;

public final class HeartRateRangeScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HeartRateRangeScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The nested holder defers creating the instance until this first call; JVM class
    // initialization makes that thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HeartRateRangeScreenViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final HeartRateRangeScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HeartRateRangeScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
