package com.dallanex.cxxfit.ui.login;

import dagger.internal.Factory;

/**
 * Supplies the constant true that KeyModule registers under the LoginMainScreenViewModel class
 * key. get boxes the value from provide, which only delegates to KeyModule.provide, and create
 * hands out one shared factory from a holder class.
 */
public final class LoginMainScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LoginMainScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LoginMainScreenViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final LoginMainScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LoginMainScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
