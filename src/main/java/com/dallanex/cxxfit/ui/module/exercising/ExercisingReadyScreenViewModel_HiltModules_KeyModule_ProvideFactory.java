/*
 * Exposes the exercise ready key module's true as a Factory<Boolean>, where get() boxes the static
 * provide() result.
 */
package com.dallanex.cxxfit.ui.module.exercising;

import dagger.internal.Factory;

public final class ExercisingReadyScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ExercisingReadyScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ExercisingReadyScreenViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM creates INSTANCE once, when create() first loads this holder.
   */
  private static final class InstanceHolder {
    private static final ExercisingReadyScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExercisingReadyScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
