/*
 * Registers RecordScreenViewModel in Hilt's view model maps. BindsModule maps its lazy class key
 * to the injected instance typed as ViewModel, and KeyModule adds a constant true under the same
 * key so that the key is present in the key map.
 */
package com.dallanex.cxxfit.ui.main.record;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RecordScreenViewModel_HiltModules {
  private RecordScreenViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RecordScreenViewModel.class)
    public abstract ViewModel binds(RecordScreenViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RecordScreenViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
