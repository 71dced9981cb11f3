/*
 * Adapts the heart rate KeyModule.provide() to Factory<Boolean>, so get() and the static provide()
 * both return true. create() always returns the same instance, which the nested holder builds
 * lazily on its first access.
 */
package com.dallanex.cxxfit.ui.main.record.chart;

import dagger.internal.Factory;

public final class RecordDetailChartHeartRateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RecordDetailChartHeartRateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RecordDetailChartHeartRateViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final RecordDetailChartHeartRateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecordDetailChartHeartRateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
