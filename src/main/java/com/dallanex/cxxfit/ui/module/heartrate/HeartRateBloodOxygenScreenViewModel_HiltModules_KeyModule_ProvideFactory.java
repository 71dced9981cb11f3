/*
 * Exposes the KeyModule flag for the blood-oxygen view model as a Dagger Factory of Boolean,
 * delegating each call to KeyModule.provide.
 */
package com.dallanex.cxxfit.ui.module.heartrate;

import dagger.internal.Factory;

public final class HeartRateBloodOxygenScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive result into a Boolean.
    return provide();
  }

  public static HeartRateBloodOxygenScreenViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HeartRateBloodOxygenScreenViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class delays creating the one shared factory until create first runs, because the JVM
   * initializes this class only once, on first use.
   */
  private static final class InstanceHolder {
    private static final HeartRateBloodOxygenScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HeartRateBloodOxygenScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
