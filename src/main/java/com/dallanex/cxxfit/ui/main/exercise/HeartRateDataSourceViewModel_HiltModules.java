/*
 * Registers HeartRateDataSourceViewModel with Hilt through two modules keyed by the same class.
 * BindsModule adds the view model to the ViewModel map, and KeyModule adds a flag with the same
 * key to a boolean map.
 */
package com.dallanex.cxxfit.ui.main.exercise;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class HeartRateDataSourceViewModel_HiltModules {
  private HeartRateDataSourceViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(HeartRateDataSourceViewModel.class)
    public abstract ViewModel binds(HeartRateDataSourceViewModel heartRateDataSourceViewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(HeartRateDataSourceViewModel.class)
    public static boolean provide() {
      // Only the presence of the key matters; the value is always true.
      return true;
    }
  }
}
