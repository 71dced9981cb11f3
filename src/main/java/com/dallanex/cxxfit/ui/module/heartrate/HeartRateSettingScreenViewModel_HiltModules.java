/*
 * Registers HeartRateSettingScreenViewModel in two Dagger maps under its class key. BindsModule
 * adds the instance to a ViewModel map, and KeyModule adds a constant true flag to a boolean map.
 */
package com.dallanex.cxxfit.ui.module.heartrate;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class HeartRateSettingScreenViewModel_HiltModules {
  private HeartRateSettingScreenViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(HeartRateSettingScreenViewModel.class)
    public abstract ViewModel binds(HeartRateSettingScreenViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(HeartRateSettingScreenViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
