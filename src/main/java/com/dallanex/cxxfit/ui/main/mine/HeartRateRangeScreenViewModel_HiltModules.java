/*
 * Registers HeartRateRangeScreenViewModel in two Dagger map multibindings keyed by its class.
 * BindsModule exposes the injected instance as a ViewModel, and KeyModule puts true under the same
 * key.
 */
package com.dallanex.cxxfit.ui.main.mine;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class HeartRateRangeScreenViewModel_HiltModules {
  private HeartRateRangeScreenViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(HeartRateRangeScreenViewModel.class)
    public abstract ViewModel binds(HeartRateRangeScreenViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(HeartRateRangeScreenViewModel.class)
    public static boolean provide() {
      // The value is a constant, so a lookup under this class key yields true.
      return true;
    }
  }
}
