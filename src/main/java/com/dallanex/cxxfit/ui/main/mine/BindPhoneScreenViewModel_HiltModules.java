/*
 * Registers BindPhoneScreenViewModel with Hilt under its class key. BindsModule maps the key to
 * the view model binding, and KeyModule stores a flag under the same key in a boolean map.
 */
package com.dallanex.cxxfit.ui.main.mine;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BindPhoneScreenViewModel_HiltModules {
  private BindPhoneScreenViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BindPhoneScreenViewModel.class)
    public abstract ViewModel binds(BindPhoneScreenViewModel bindPhoneScreenViewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BindPhoneScreenViewModel.class)
    public static boolean provide() {
      // The flag is always true; only the map key carries meaning.
      return true;
    }
  }
}
