/*
 * Groups two Dagger modules for the stride chart view model. One binds it as a ViewModel into a
 * class-keyed map, and the other adds true under the same key to a Boolean map.
 */
package com.dallanex.cxxfit.ui.main.record.chart;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RecordDetailChartStrideViewModel_HiltModules {
  /**
   * The class only holds the nested modules, so it can't be instantiated from outside.
   */
  private RecordDetailChartStrideViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RecordDetailChartStrideViewModel.class)
    public abstract ViewModel binds(RecordDetailChartStrideViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RecordDetailChartStrideViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
