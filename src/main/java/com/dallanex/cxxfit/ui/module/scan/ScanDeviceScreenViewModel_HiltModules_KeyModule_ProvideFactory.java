/*
 * Dagger Factory of Boolean for the scan screen's KeyModule entry; get and the static provide both
 * return KeyModule.provide, which is true.
 */
package com.dallanex.cxxfit.ui.module.scan;

import dagger.internal.Factory;

public final class ScanDeviceScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ScanDeviceScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ScanDeviceScreenViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Java initializes this holder on first access, so the one shared factory is created when create
   * is first called.
   */
  private static final class InstanceHolder {
    private static final ScanDeviceScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ScanDeviceScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
