/*
 * Offers KeyModule's flag through a Factory. create() returns one shared, lazily built instance,
 * and get() and provide() forward to KeyModule.provide(), so every call returns true.
 */
package com.dallanex.cxxfit.ui.main.mine;

import dagger.internal.Factory;

public final class BindPhoneScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BindPhoneScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BindPhoneScreenViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder defers creating INSTANCE until create() first reads it, and class initialisation
   * makes it a single object.
   */
  private static final class InstanceHolder {
    private static final BindPhoneScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BindPhoneScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
