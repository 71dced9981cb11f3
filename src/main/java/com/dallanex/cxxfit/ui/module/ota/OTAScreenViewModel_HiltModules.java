/*
 * Registers OTAScreenViewModel with Dagger under one lazy class key in two maps: BindsModule binds
 * the view model as a ViewModel entry, while KeyModule puts the constant true under the same key.
 */
package com.dallanex.cxxfit.ui.module.ota;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OTAScreenViewModel_HiltModules {
  private OTAScreenViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(OTAScreenViewModel.class)
    public abstract ViewModel binds(OTAScreenViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(OTAScreenViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
