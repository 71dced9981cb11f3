/*
 * Exposes the data source screen key module's true value as a Factory<Boolean>, delegating through
 * the static provide().
 */
package com.dallanex.cxxfit.ui.module.datasource;

import dagger.internal.Factory;

public final class DataSourceScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DataSourceScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DataSourceScreenViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holds the only instance, which the JVM creates when create() first touches this class.
   */
  private static final class InstanceHolder {
    private static final DataSourceScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DataSourceScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
