/*
 * Registers ChangePasswordScreenViewModel with Hilt using its class as map key. BindsModule maps
 * the key to the view model binding, and KeyModule adds the same key with a flag to a boolean map.
 */
package com.dallanex.cxxfit.ui.main.mine;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChangePasswordScreenViewModel_HiltModules {
  private ChangePasswordScreenViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChangePasswordScreenViewModel.class)
    public abstract ViewModel binds(ChangePasswordScreenViewModel changePasswordScreenViewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChangePasswordScreenViewModel.class)
    public static boolean provide() {
      // Always true; the value is ignored and only the key's presence in the map matters.
      return true;
    }
  }
}
