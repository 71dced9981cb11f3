/*
 * Registers UserInfoEditScreenViewModel in two Dagger map multibindings keyed by its class.
 * BindsModule maps the class to the injected instance as a ViewModel, and KeyModule maps the same
 * class to true.
 */
package com.dallanex.cxxfit.ui.main.mine;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UserInfoEditScreenViewModel_HiltModules {
  private UserInfoEditScreenViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(UserInfoEditScreenViewModel.class)
    public abstract ViewModel binds(UserInfoEditScreenViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(UserInfoEditScreenViewModel.class)
    public static boolean provide() {
      // The value is constant, so a lookup under this class key always gives true.
      return true;
    }
  }
}
