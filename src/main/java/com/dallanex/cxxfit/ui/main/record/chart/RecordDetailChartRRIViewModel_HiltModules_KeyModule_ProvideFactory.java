/*
 * Adapts the RRI KeyModule.provide() to Factory<Boolean>: get() and the static provide() return
 * its true flag. create() returns one shared instance, which the nested holder creates the first
 * time it is needed.
 */
package com.dallanex.cxxfit.ui.main.record.chart;

import dagger.internal.Factory;

public final class RecordDetailChartRRIViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RecordDetailChartRRIViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RecordDetailChartRRIViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final RecordDetailChartRRIViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecordDetailChartRRIViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
