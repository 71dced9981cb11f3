/*
 * Adapts the breathe KeyModule.provide() to Factory<Boolean>: get() and the static provide()
 * return the module's true flag. create() returns a single shared instance, created by the nested
 * holder the first time it is needed.
 */
package com.dallanex.cxxfit.ui.main.record.chart;

import dagger.internal.Factory;

public final class RecordDetailChartBreatheViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RecordDetailChartBreatheViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RecordDetailChartBreatheViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final RecordDetailChartBreatheViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecordDetailChartBreatheViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
