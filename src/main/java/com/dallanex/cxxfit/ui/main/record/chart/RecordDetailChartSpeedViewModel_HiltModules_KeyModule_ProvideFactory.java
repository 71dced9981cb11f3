/*
 * Exposes the speed chart key module's boolean as a Factory<Boolean>. Both get() and the static
 * provide() delegate to that module, and create() hands out one shared instance.
 */
package com.dallanex.cxxfit.ui.main.record.chart;

import dagger.internal.Factory;

public final class RecordDetailChartSpeedViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RecordDetailChartSpeedViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RecordDetailChartSpeedViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM builds INSTANCE once, on the first create() call.
   */
  private static final class InstanceHolder {
    private static final RecordDetailChartSpeedViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecordDetailChartSpeedViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
