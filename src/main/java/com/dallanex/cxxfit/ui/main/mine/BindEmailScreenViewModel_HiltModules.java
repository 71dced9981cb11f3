/*
 * Registers BindEmailScreenViewModel with Hilt using its class as map key. BindsModule maps the
 * key to the view model binding, and KeyModule records the same key in a boolean map.
 */
package com.dallanex.cxxfit.ui.main.mine;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BindEmailScreenViewModel_HiltModules {
  private BindEmailScreenViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BindEmailScreenViewModel.class)
    public abstract ViewModel binds(BindEmailScreenViewModel bindEmailScreenViewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BindEmailScreenViewModel.class)
    public static boolean provide() {
      // The value is constant; the key's presence in the map is what counts.
      return true;
    }
  }
}
