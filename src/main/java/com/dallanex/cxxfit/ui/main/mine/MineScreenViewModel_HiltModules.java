/*
 * Registers MineScreenViewModel in two Dagger map multibindings under its class key. BindsModule
 * maps the class to the injected instance typed as ViewModel, and KeyModule maps it to true.
 */
package com.dallanex.cxxfit.ui.main.mine;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MineScreenViewModel_HiltModules {
  private MineScreenViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MineScreenViewModel.class)
    public abstract ViewModel binds(MineScreenViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MineScreenViewModel.class)
    public static boolean provide() {
      // This is a fixed value, so the key map always holds true for this class.
      return true;
    }
  }
}
