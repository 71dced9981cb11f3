/*
 * Registers RecordDetailChartAltitudeViewModel in Hilt's view model maps under its lazy class key.
 * BindsModule supplies the injected instance as the ViewModel value, and KeyModule supplies a
 * constant true under the same key so that the key map lists it.
 */
package com.dallanex.cxxfit.ui.main.record.chart;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RecordDetailChartAltitudeViewModel_HiltModules {
  private RecordDetailChartAltitudeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RecordDetailChartAltitudeViewModel.class)
    public abstract ViewModel binds(RecordDetailChartAltitudeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RecordDetailChartAltitudeViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
