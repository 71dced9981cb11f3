/*
 * Wraps KeyModule's flag in a Factory. create() hands out one lazily built shared instance, and
 * get() forwards to provide(), which returns KeyModule.provide(), always true.
 */
package com.dallanex.cxxfit.ui.main.exercise;

import dagger.internal.Factory;

public final class PpgLineViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PpgLineViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PpgLineViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * JVM class initialisation creates INSTANCE on first access to the holder, which happens in
   * create().
   */
  private static final class InstanceHolder {
    private static final PpgLineViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PpgLineViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
