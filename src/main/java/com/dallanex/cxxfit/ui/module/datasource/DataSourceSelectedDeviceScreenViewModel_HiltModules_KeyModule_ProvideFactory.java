/*
 * Presents the selected device screen key module's true as a Factory<Boolean>. get() boxes the
 * static provide() result, and create() returns one shared instance.
 */
package com.dallanex.cxxfit.ui.module.datasource;

import dagger.internal.Factory;

public final class DataSourceSelectedDeviceScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DataSourceSelectedDeviceScreenViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DataSourceSelectedDeviceScreenViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Created once by the JVM, on the first create() call.
   */
  private static final class InstanceHolder {
    private static final DataSourceSelectedDeviceScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DataSourceSelectedDeviceScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
