/*
 * Wraps the KeyModule flag for the heart-rate setting view model in a stateless Dagger Factory of
 * Boolean that forwards to KeyModule.provide.
 */
package com.dallanex.cxxfit.ui.module.heartrate;

import dagger.internal.Factory;

public final class HeartRateSettingScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HeartRateSettingScreenViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    // Returns the same instance on every call; the factory holds no state, so one shared instance
    // is enough.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HeartRateSettingScreenViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder: the instance is built the first time create reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final HeartRateSettingScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HeartRateSettingScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
