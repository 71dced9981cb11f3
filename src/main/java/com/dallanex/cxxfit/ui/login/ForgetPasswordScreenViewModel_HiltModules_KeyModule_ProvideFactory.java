package com.dallanex.cxxfit.ui.login;

import dagger.internal.Factory;

/**
 * Supplies the constant true that KeyModule registers under the ForgetPasswordScreenViewModel
 * class key. get boxes the result of provide, which only delegates to KeyModule.provide, and
 * create returns one shared factory kept in a holder class.
 */
public final class ForgetPasswordScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ForgetPasswordScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ForgetPasswordScreenViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ForgetPasswordScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ForgetPasswordScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
