/*
 * Supplies the KeyModule value, true, as a Dagger Factory of Boolean; get and the static provide
 * both defer to KeyModule.provide.
 */
package com.dallanex.cxxfit.ui.module.hrvrecord;

import dagger.internal.Factory;

public final class HRVRecordScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HRVRecordScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HRVRecordScreenViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder only when create first reads INSTANCE, so the single shared
   * factory is built lazily and thread-safely.
   */
  private static final class InstanceHolder {
    private static final HRVRecordScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HRVRecordScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
