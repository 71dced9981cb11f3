/*
 * Exposes the mine-screen key module's boolean as a Dagger Factory. It keeps no state, so one
 * shared instance answers every request by delegating to the module.
 */
package com.dallanex.cxxfit.ui.main.mine;

import dagger.internal.Factory;

public final class MineScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MineScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder idiom creates the instance lazily on first use, with thread safety from class
    // initialization.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MineScreenViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final MineScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MineScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
