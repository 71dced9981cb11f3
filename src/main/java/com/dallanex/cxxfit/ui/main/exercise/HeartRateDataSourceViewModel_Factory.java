/*
 * Builds HeartRateDataSourceViewModel instances for the injection container. The factory holds one
 * ExerciseService provider, and each get() call takes a service from it and passes it to
 * newInstance, which calls the view model constructor.
 */
package com.dallanex.cxxfit.ui.main.exercise;

import com.dallanex.cxxfit.service.ExerciseService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HeartRateDataSourceViewModel_Factory implements Factory<HeartRateDataSourceViewModel> {
  private final Provider<ExerciseService> exerciseServiceProvider;

  public HeartRateDataSourceViewModel_Factory(Provider<ExerciseService> exerciseServiceProvider) {
    this.exerciseServiceProvider = exerciseServiceProvider;
  }

  @Override
  public HeartRateDataSourceViewModel get() {
    // The provider is asked on every call and nothing is cached here, so each call produces a new
    // view model.
    return newInstance(exerciseServiceProvider.get());
  }

  public static HeartRateDataSourceViewModel_Factory create(
      Provider<ExerciseService> exerciseServiceProvider) {
    return new HeartRateDataSourceViewModel_Factory(exerciseServiceProvider);
  }

  public static HeartRateDataSourceViewModel newInstance(ExerciseService exerciseService) {
    return new HeartRateDataSourceViewModel(exerciseService);
  }
}
