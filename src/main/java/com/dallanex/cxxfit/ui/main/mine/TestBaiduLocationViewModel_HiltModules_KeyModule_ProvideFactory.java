/*
 * Wraps the location test key module's boolean in Dagger's Factory interface. Each caller gets one
 * shared, stateless instance whose get boxes the value the module provides.
 */
package com.dallanex.cxxfit.ui.main.mine;

import dagger.internal.Factory;

public final class TestBaiduLocationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TestBaiduLocationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The instance lives in a holder class, so it is built only on the first call and
    // thread-safely.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TestBaiduLocationViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final TestBaiduLocationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TestBaiduLocationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
