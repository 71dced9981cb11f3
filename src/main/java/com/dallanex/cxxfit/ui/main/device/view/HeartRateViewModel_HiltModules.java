/*
 * Makes HeartRateViewModel injectable through Hilt's view-model map. BindsModule maps the class
 * key to the instance as a ViewModel, while KeyModule maps the same key to true to mark the class
 * as registered.
 */
package com.dallanex.cxxfit.ui.main.device.view;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class HeartRateViewModel_HiltModules {
  private HeartRateViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds needs no body: Dagger reuses the HeartRateViewModel binding as the map value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(HeartRateViewModel.class)
    public abstract ViewModel binds(HeartRateViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(HeartRateViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
