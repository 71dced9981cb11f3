/*
 * Adapts RecordScreenViewModel_HiltModules.KeyModule.provide() to Factory<Boolean>, so get() and
 * the static provide() return its true flag. create() returns one instance, which a nested holder
 * class builds on first use.
 */
package com.dallanex.cxxfit.ui.main.record;

import dagger.internal.Factory;

public final class RecordScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RecordScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RecordScreenViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final RecordScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecordScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
