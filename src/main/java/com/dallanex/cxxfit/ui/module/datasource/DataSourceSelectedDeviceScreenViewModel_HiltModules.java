/*
 * Registers the selected device screen view model twice under its class key. It is added as a
 * ViewModel via the abstract binds method and as the constant true via KeyModule.
 */
package com.dallanex.cxxfit.ui.module.datasource;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DataSourceSelectedDeviceScreenViewModel_HiltModules {
  private DataSourceSelectedDeviceScreenViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The method is abstract, so Dagger uses the view model binding itself rather than a body.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DataSourceSelectedDeviceScreenViewModel.class)
    public abstract ViewModel binds(DataSourceSelectedDeviceScreenViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DataSourceSelectedDeviceScreenViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
