/*
 * Registers HRVRecordScreenViewModel with Dagger in two maps under the same lazy class key:
 * BindsModule puts the view model itself into a ViewModel map, and KeyModule puts the constant
 * true into a Boolean map.
 */
package com.dallanex.cxxfit.ui.module.hrvrecord;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class HRVRecordScreenViewModel_HiltModules {
  private HRVRecordScreenViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(HRVRecordScreenViewModel.class)
    public abstract ViewModel binds(HRVRecordScreenViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(HRVRecordScreenViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
