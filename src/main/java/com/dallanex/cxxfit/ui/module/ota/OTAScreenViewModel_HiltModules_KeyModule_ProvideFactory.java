/*
 * Dagger Factory of Boolean for the OTA KeyModule entry; get and the static provide both return
 * KeyModule.provide, which is true.
 */
package com.dallanex.cxxfit.ui.module.ota;

import dagger.internal.Factory;

public final class OTAScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OTAScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OTAScreenViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This lazy holder builds the single shared factory on the first create call.
   */
  private static final class InstanceHolder {
    private static final OTAScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OTAScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
