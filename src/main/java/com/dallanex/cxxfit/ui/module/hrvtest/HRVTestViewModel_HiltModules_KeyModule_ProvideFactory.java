/*
 * Dagger Factory of Boolean that returns the KeyModule value, true, through get or the static
 * provide.
 */
package com.dallanex.cxxfit.ui.module.hrvtest;

import dagger.internal.Factory;

public final class HRVTestViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HRVTestViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HRVTestViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This holder class defers creating the one shared factory until create first runs.
   */
  private static final class InstanceHolder {
    private static final HRVTestViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HRVTestViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
