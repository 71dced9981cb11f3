/*
 * Contributes PpgLineViewModel to Hilt's view model maps under one class key. BindsModule maps the
 * key to the view model binding, and KeyModule maps the same key to a flag.
 */
package com.dallanex.cxxfit.ui.main.exercise;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PpgLineViewModel_HiltModules {
  private PpgLineViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PpgLineViewModel.class)
    public abstract ViewModel binds(PpgLineViewModel ppgLineViewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PpgLineViewModel.class)
    public static boolean provide() {
      // The constant true carries no information; the entry exists only so the key appears in the
      // map.
      return true;
    }
  }
}
