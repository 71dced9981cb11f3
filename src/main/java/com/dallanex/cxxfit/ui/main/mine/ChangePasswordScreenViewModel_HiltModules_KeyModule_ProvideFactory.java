/*
 * Serves the boolean from the change-password view model's key module through Dagger's Factory
 * interface. It uses one stateless shared instance and passes each request on to that module.
 */
package com.dallanex.cxxfit.ui.main.mine;

import dagger.internal.Factory;

public final class ChangePasswordScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChangePasswordScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is initialized on the first call, so the single instance is created lazily
    // and thread-safely.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChangePasswordScreenViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ChangePasswordScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChangePasswordScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
