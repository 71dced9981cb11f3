/*
 * Provides KeyModule's boolean flag as a Factory. create() always returns the same lazily created
 * instance, and get() and provide() delegate to KeyModule.provide(), so every call yields true.
 */
package com.dallanex.cxxfit.ui.main.health;

import dagger.internal.Factory;

public final class HealthScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HealthScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HealthScreenViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is not initialised until create() first reads INSTANCE, so the JVM builds the
   * single instance once, on demand.
   */
  private static final class InstanceHolder {
    private static final HealthScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HealthScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
