/*
 * Contributes the exercise data type screen view model to two maps keyed by its class. BindsModule
 * adds it to the ViewModel map, and KeyModule adds the value true to a Boolean map.
 */
package com.dallanex.cxxfit.ui.module.exercising;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ExercisingDataTypeScreenViewModel_HiltModules {
  private ExercisingDataTypeScreenViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps the injected view model, unchanged, as a ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ExercisingDataTypeScreenViewModel.class)
    public abstract ViewModel binds(ExercisingDataTypeScreenViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ExercisingDataTypeScreenViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
