/*
 * Supplies the exercising screen key module's constant true as a Factory<Boolean>, delegating both
 * get() and provide() to that module.
 */
package com.dallanex.cxxfit.ui.module.exercising;

import dagger.internal.Factory;

public final class ExercisingScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the single lazily built instance, since the factory holds no state.
   */
  public static ExercisingScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ExercisingScreenViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ExercisingScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExercisingScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
