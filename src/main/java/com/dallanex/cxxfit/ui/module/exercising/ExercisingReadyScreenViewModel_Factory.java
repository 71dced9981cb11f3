/*
 * Builds the exercise ready screen view model from a single exercise service provider, resolving
 * it afresh on each get() call.
 */
package com.dallanex.cxxfit.ui.module.exercising;

import com.dallanex.cxxfit.service.ExerciseService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExercisingReadyScreenViewModel_Factory implements Factory<ExercisingReadyScreenViewModel> {
  private final Provider<ExerciseService> exerciseServiceProvider;

  public ExercisingReadyScreenViewModel_Factory(
      Provider<ExerciseService> exerciseServiceProvider) {
    this.exerciseServiceProvider = exerciseServiceProvider;
  }

  @Override
  public ExercisingReadyScreenViewModel get() {
    return newInstance(exerciseServiceProvider.get());
  }

  public static ExercisingReadyScreenViewModel_Factory create(
      Provider<ExerciseService> exerciseServiceProvider) {
    return new ExercisingReadyScreenViewModel_Factory(exerciseServiceProvider);
  }

  /**
   * Both get() and outside callers construct through here, so a constructor change is made in one
   * place of this factory.
   */
  public static ExercisingReadyScreenViewModel newInstance(ExerciseService exerciseService) {
    return new ExercisingReadyScreenViewModel(exerciseService);
  }
}
