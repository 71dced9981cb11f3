/*
 * Builds ExerciseSettingScreenViewModel instances for Dagger from a single ExerciseService
 * provider. create stores the provider, and get reads it and calls newInstance, which wraps the
 * constructor.
 */
package com.dallanex.cxxfit.ui.main.exercise;

import com.dallanex.cxxfit.service.ExerciseService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExerciseSettingScreenViewModel_Factory implements Factory<ExerciseSettingScreenViewModel> {
  private final Provider<ExerciseService> exerciseServiceProvider;

  public ExerciseSettingScreenViewModel_Factory(
      Provider<ExerciseService> exerciseServiceProvider) {
    this.exerciseServiceProvider = exerciseServiceProvider;
  }

  @Override
  public ExerciseSettingScreenViewModel get() {
    // The provider is consulted on every call, and a new view model is returned each time.
    return newInstance(exerciseServiceProvider.get());
  }

  public static ExerciseSettingScreenViewModel_Factory create(
      Provider<ExerciseService> exerciseServiceProvider) {
    return new ExerciseSettingScreenViewModel_Factory(exerciseServiceProvider);
  }

  public static ExerciseSettingScreenViewModel newInstance(ExerciseService exerciseService) {
    return new ExerciseSettingScreenViewModel(exerciseService);
  }
}
