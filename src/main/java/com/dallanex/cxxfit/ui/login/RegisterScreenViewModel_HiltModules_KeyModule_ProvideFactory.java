package com.dallanex.cxxfit.ui.login;

import dagger.internal.Factory;

/**
 * Supplies the constant true that KeyModule registers under the RegisterScreenViewModel class key.
 * get boxes the value from provide, which only delegates to KeyModule.provide, and create hands
 * out one shared factory from a holder class.
 */
public final class RegisterScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RegisterScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RegisterScreenViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final RegisterScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RegisterScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
