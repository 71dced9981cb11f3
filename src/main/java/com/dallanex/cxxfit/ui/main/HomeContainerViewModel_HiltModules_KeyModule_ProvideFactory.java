/*
 * Dagger factory for the KeyModule flag of HomeContainerViewModel: get and provide both return
 * KeyModule.provide(), which is always true, and create hands back one shared instance.
 */
package com.dallanex.cxxfit.ui.main;

import dagger.internal.Factory;

public final class HomeContainerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HomeContainerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HomeContainerViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built on the first create call, and the JVM's class initialisation makes that step
   * thread safe.
   */
  private static final class InstanceHolder {
    private static final HomeContainerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HomeContainerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
