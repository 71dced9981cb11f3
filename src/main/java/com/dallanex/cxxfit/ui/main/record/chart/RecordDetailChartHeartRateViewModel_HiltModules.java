/*
 * Registers RecordDetailChartHeartRateViewModel in Hilt's view model maps under its lazy class
 * key. BindsModule supplies the injected instance as the ViewModel value, and KeyModule supplies a
 * constant true under the same key so that the key map lists it.
 */
package com.dallanex.cxxfit.ui.main.record.chart;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RecordDetailChartHeartRateViewModel_HiltModules {
  private RecordDetailChartHeartRateViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RecordDetailChartHeartRateViewModel.class)
    public abstract ViewModel binds(RecordDetailChartHeartRateViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RecordDetailChartHeartRateViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
