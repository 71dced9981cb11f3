/*
 * Serves the exercise data type key module's constant true as a Factory<Boolean>, with create()
 * returning a single stateless instance.
 */
package com.dallanex.cxxfit.ui.module.exercising;

import dagger.internal.Factory;

public final class ExercisingDataTypeScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ExercisingDataTypeScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Delegates so the value is defined only in KeyModule.provide().
   */
  public static boolean provide() {
    return ExercisingDataTypeScreenViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ExercisingDataTypeScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExercisingDataTypeScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
