/*
 * Declares the data source screen view model's bindings. BindsModule maps it as a ViewModel under
 * its class key, and KeyModule adds true under that key to a Boolean map.
 */
package com.dallanex.cxxfit.ui.module.datasource;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DataSourceScreenViewModel_HiltModules {
  private DataSourceScreenViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DataSourceScreenViewModel.class)
    public abstract ViewModel binds(DataSourceScreenViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * It is static, so Dagger calls it without a KeyModule instance.
     */
    @Provides
    @IntoMap
    @LazyClassKey(DataSourceScreenViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
