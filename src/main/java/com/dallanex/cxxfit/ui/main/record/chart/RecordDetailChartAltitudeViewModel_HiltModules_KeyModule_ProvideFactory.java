/*
 * Adapts the altitude KeyModule.provide() to Factory<Boolean>, so get() and the static provide()
 * both return true. create() always returns the same instance, which the nested holder builds
 * lazily on its first access.
 */
package com.dallanex.cxxfit.ui.main.record.chart;

import dagger.internal.Factory;

public final class RecordDetailChartAltitudeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RecordDetailChartAltitudeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RecordDetailChartAltitudeViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final RecordDetailChartAltitudeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecordDetailChartAltitudeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
