/*
 * Dagger factory for ExerciseScreenViewModel's KeyModule flag. get and provide both yield
 * KeyModule.provide(), which always returns true, and create always returns the same instance.
 */
package com.dallanex.cxxfit.ui.main.exercise;

import dagger.internal.Factory;

public final class ExerciseScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ExerciseScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ExerciseScreenViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class makes INSTANCE lazy and thread safe without any locking in create.
   */
  private static final class InstanceHolder {
    private static final ExerciseScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExerciseScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
