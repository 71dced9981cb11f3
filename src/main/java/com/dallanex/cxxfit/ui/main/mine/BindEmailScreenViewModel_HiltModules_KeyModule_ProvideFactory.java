/*
 * Serves KeyModule's flag as a Factory. create() always returns one lazily initialised instance,
 * and get() and provide() delegate to KeyModule.provide(), so the result is always true.
 */
package com.dallanex.cxxfit.ui.main.mine;

import dagger.internal.Factory;

public final class BindEmailScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BindEmailScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BindEmailScreenViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created when this holder is first loaded through create(), and the JVM creates it
   * only once.
   */
  private static final class InstanceHolder {
    private static final BindEmailScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BindEmailScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
