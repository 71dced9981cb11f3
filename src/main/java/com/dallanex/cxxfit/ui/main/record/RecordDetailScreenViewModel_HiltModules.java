/*
 * Registers RecordDetailScreenViewModel in Hilt's view model maps under a lazy class key.
 * BindsModule exposes the injected instance as the ViewModel value for that key, and KeyModule
 * puts a constant true under the same key.
 */
package com.dallanex.cxxfit.ui.main.record;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RecordDetailScreenViewModel_HiltModules {
  private RecordDetailScreenViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RecordDetailScreenViewModel.class)
    public abstract ViewModel binds(RecordDetailScreenViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RecordDetailScreenViewModel.class)
    public static boolean provide() {
      // Only the presence of the key matters here; the value never changes.
      return true;
    }
  }
}
