/*
 * Registers ServiceViewModelModule as a ViewModel through two map contributions keyed by its
 * class. KeyModule adds a true marker, and BindsModule binds the instance itself as a ViewModel.
 */
package com.dallanex.cxxfit.di;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ServiceViewModelModule_HiltModules {
  /**
   * Private so the outer class cannot be instantiated; it only groups the two modules.
   */
  private ServiceViewModelModule_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ServiceViewModelModule.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ServiceViewModelModule.class)
    public abstract ViewModel binds(ServiceViewModelModule vm);
  }
}
