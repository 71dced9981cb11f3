/*
 * Registers ExerciseScreenViewModel in Hilt's view-model map. BindsModule maps its lazy class key
 * to the instance typed as ViewModel, and KeyModule maps the same key to true so the class is
 * known to Hilt's factory.
 */
package com.dallanex.cxxfit.ui.main.exercise;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ExerciseScreenViewModel_HiltModules {
  private ExerciseScreenViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract Binds method: Dagger forwards the existing ExerciseScreenViewModel binding instead
     * of calling a body.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ExerciseScreenViewModel.class)
    public abstract ViewModel binds(ExerciseScreenViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ExerciseScreenViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
