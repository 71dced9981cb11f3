/*
 * Dagger factory for the KeyModule flag of ExerciseTypeSelectedScreenViewModel. get and provide
 * both return KeyModule.provide(), which is always true. create returns one instance that is built
 * lazily and then shared.
 */
package com.dallanex.cxxfit.ui.main.exercise;

import dagger.internal.Factory;

public final class ExerciseTypeSelectedScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ExerciseTypeSelectedScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ExerciseTypeSelectedScreenViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE exists only after create first loads this holder, and the JVM initialises it exactly
   * once.
   */
  private static final class InstanceHolder {
    private static final ExerciseTypeSelectedScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExerciseTypeSelectedScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
