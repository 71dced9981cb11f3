/*
 * Serves the write-off-account key module's boolean through Dagger's Factory interface. It uses
 * one stateless shared instance and delegates each get to the module's provide.
 */
package com.dallanex.cxxfit.ui.main.mine;

import dagger.internal.Factory;

public final class WriteOffAccountScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WriteOffAccountScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder idiom defers building the instance until this first call and makes that creation
    // thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WriteOffAccountScreenViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final WriteOffAccountScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WriteOffAccountScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
