/*
 * Wraps the stride chart key module's constant true as a Factory<Boolean>, with get() boxing the
 * result of the static provide().
 */
package com.dallanex.cxxfit.ui.main.record.chart;

import dagger.internal.Factory;

public final class RecordDetailChartStrideViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the one holder instance, since the factory keeps no state.
   */
  public static RecordDetailChartStrideViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RecordDetailChartStrideViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final RecordDetailChartStrideViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecordDetailChartStrideViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
