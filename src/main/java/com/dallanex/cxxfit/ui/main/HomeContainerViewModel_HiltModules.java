/*
 * Registers HomeContainerViewModel with Hilt's view-model map under one class key. BindsModule
 * exposes the instance as a ViewModel, and KeyModule adds a true flag under the same key so the
 * class is known to be injectable.
 */
package com.dallanex.cxxfit.ui.main;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class HomeContainerViewModel_HiltModules {
  private HomeContainerViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * LazyClassKey keys by class name, so the view model class is not loaded until its entry is
     * looked up.
     */
    @Binds
    @IntoMap
    @LazyClassKey(HomeContainerViewModel.class)
    public abstract ViewModel binds(HomeContainerViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(HomeContainerViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
