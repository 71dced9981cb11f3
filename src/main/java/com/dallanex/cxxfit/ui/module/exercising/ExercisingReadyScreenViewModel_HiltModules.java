/*
 * Holds the two modules for the exercise ready screen view model. BindsModule puts it into the
 * ViewModel map under its class key, and KeyModule puts true under that key into a Boolean map.
 */
package com.dallanex.cxxfit.ui.module.exercising;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ExercisingReadyScreenViewModel_HiltModules {
  /**
   * Not instantiable from outside, since it only nests the modules.
   */
  private ExercisingReadyScreenViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ExercisingReadyScreenViewModel.class)
    public abstract ViewModel binds(ExercisingReadyScreenViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ExercisingReadyScreenViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
