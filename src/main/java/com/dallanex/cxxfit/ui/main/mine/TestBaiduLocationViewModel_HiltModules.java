/*
 * Adds TestBaiduLocationViewModel to two Dagger map multibindings keyed by its class. BindsModule
 * binds the injected instance as a ViewModel, while KeyModule stores true under the same class
 * key.
 */
package com.dallanex.cxxfit.ui.main.mine;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TestBaiduLocationViewModel_HiltModules {
  private TestBaiduLocationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TestBaiduLocationViewModel.class)
    public abstract ViewModel binds(TestBaiduLocationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TestBaiduLocationViewModel.class)
    public static boolean provide() {
      // This is a constant, so every lookup under this key returns true.
      return true;
    }
  }
}
