/*
 * Registers RecordDetailChartHrvViewModel in Hilt's view model maps. BindsModule maps its lazy
 * class key to the injected instance typed as ViewModel, and KeyModule maps the same key to a
 * constant true so that the key map contains it.
 */
package com.dallanex.cxxfit.ui.main.record.chart;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RecordDetailChartHrvViewModel_HiltModules {
  private RecordDetailChartHrvViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RecordDetailChartHrvViewModel.class)
    public abstract ViewModel binds(RecordDetailChartHrvViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RecordDetailChartHrvViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
