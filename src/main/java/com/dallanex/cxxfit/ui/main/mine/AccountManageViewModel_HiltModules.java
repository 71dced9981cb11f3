/*
 * Registers AccountManageViewModel with Hilt under its class key. BindsModule maps the key to the
 * view model binding, and KeyModule puts a flag under the same key in a boolean map.
 */
package com.dallanex.cxxfit.ui.main.mine;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AccountManageViewModel_HiltModules {
  private AccountManageViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AccountManageViewModel.class)
    public abstract ViewModel binds(AccountManageViewModel accountManageViewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AccountManageViewModel.class)
    public static boolean provide() {
      // Always true; the entry marks only the presence of the key.
      return true;
    }
  }
}
