/*
 * Registers the exercising screen view model under its class key twice: as a ViewModel through the
 * abstract binds method, and as the value true through KeyModule's static provider.
 */
package com.dallanex.cxxfit.ui.module.exercising;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ExercisingScreenViewModel_HiltModules {
  private ExercisingScreenViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    /**
     * Private, as the module's only member is abstract.
     */
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ExercisingScreenViewModel.class)
    public abstract ViewModel binds(ExercisingScreenViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ExercisingScreenViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
