/*
 * Adapts KeyModule.provide() to Factory<Boolean>, so get() and the static provide() both return
 * the module's true flag. create() hands back one shared instance every time.
 */
package com.dallanex.cxxfit.ui.main.record;

import dagger.internal.Factory;

public final class RecordDetailScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RecordDetailScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RecordDetailScreenViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is loaded only when create() first touches it, so the single instance is
   * built lazily and only once.
   */
  private static final class InstanceHolder {
    private static final RecordDetailScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecordDetailScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
