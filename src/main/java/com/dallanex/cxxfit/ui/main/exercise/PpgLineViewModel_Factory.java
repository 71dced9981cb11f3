/*
 * Creates PpgLineViewModel instances for the injection container. The factory stores an
 * ExerciseService provider, and each get() resolves it and passes the service to newInstance,
 * which calls the constructor.
 */
package com.dallanex.cxxfit.ui.main.exercise;

import com.dallanex.cxxfit.service.ExerciseService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PpgLineViewModel_Factory implements Factory<PpgLineViewModel> {
  private final Provider<ExerciseService> exerciseServiceProvider;

  public PpgLineViewModel_Factory(Provider<ExerciseService> exerciseServiceProvider) {
    this.exerciseServiceProvider = exerciseServiceProvider;
  }

  @Override
  public PpgLineViewModel get() {
    // The provider is consulted on each call and no view model is cached, so repeated calls build
    // separate instances.
    return newInstance(exerciseServiceProvider.get());
  }

  public static PpgLineViewModel_Factory create(Provider<ExerciseService> exerciseServiceProvider) {
    return new PpgLineViewModel_Factory(exerciseServiceProvider);
  }

  public static PpgLineViewModel newInstance(ExerciseService exerciseService) {
    return new PpgLineViewModel(exerciseService);
  }
}
