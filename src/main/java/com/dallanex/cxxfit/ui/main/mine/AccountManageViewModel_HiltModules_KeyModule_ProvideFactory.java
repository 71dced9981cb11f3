/*
 * Turns KeyModule's flag into a Factory. create() returns a single shared instance, and get() and
 * provide() both forward to KeyModule.provide(), so every call yields true.
 */
package com.dallanex.cxxfit.ui.main.mine;

import dagger.internal.Factory;

public final class AccountManageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AccountManageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AccountManageViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder idiom defers building INSTANCE until create() first touches this class, and the JVM
   * guarantees it is built once.
   */
  private static final class InstanceHolder {
    private static final AccountManageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AccountManageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
