/*
 * Dagger factory for the KeyModule flag of ExerciseDataCardSettingScreenViewModel. get boxes
 * provide(), and provide returns KeyModule.provide(), which is always true. create returns one
 * shared, lazily initialised instance rather than allocating per call.
 */
package com.dallanex.cxxfit.ui.main.exercise;

import dagger.internal.Factory;

public final class ExerciseDataCardSettingScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ExerciseDataCardSettingScreenViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ExerciseDataCardSettingScreenViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is initialised by the JVM on first use of this holder, which happens only inside
   * create.
   */
  private static final class InstanceHolder {
    private static final ExerciseDataCardSettingScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExerciseDataCardSettingScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
