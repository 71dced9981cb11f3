/*
 * Registers ExerciseTypeSelectedScreenViewModel with Hilt's view-model map. BindsModule puts the
 * injected instance, typed as ViewModel, under a lazy class key. KeyModule puts true under the
 * same key, which marks the class as an entry Hilt may create.
 */
package com.dallanex.cxxfit.ui.main.exercise;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ExerciseTypeSelectedScreenViewModel_HiltModules {
  private ExerciseTypeSelectedScreenViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds has no body: Dagger maps the key to the existing view-model binding.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ExerciseTypeSelectedScreenViewModel.class)
    public abstract ViewModel binds(ExerciseTypeSelectedScreenViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ExerciseTypeSelectedScreenViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
