/*
 * Builds ExerciseTypeSelectedScreenViewModel instances for Dagger from an ExerciseService provider
 * and an Application provider. create keeps both providers. get asks each provider for a value and
 * passes the pair to newInstance, which calls the constructor and is also callable directly with
 * ready dependencies.
 */
package com.dallanex.cxxfit.ui.main.exercise;

import android.app.Application;

import com.dallanex.cxxfit.service.ExerciseService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExerciseTypeSelectedScreenViewModel_Factory implements Factory<ExerciseTypeSelectedScreenViewModel> {
  private final Provider<ExerciseService> exerciseServiceProvider;

  private final Provider<Application> contextProvider;

  public ExerciseTypeSelectedScreenViewModel_Factory(
      Provider<ExerciseService> exerciseServiceProvider, Provider<Application> contextProvider) {
    this.exerciseServiceProvider = exerciseServiceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ExerciseTypeSelectedScreenViewModel get() {
    // Service first, application second, as the constructor takes them. Nothing is cached, so
    // every call builds a separate view model.
    return newInstance(exerciseServiceProvider.get(), contextProvider.get());
  }

  public static ExerciseTypeSelectedScreenViewModel_Factory create(
      Provider<ExerciseService> exerciseServiceProvider, Provider<Application> contextProvider) {
    return new ExerciseTypeSelectedScreenViewModel_Factory(exerciseServiceProvider, contextProvider);
  }

  public static ExerciseTypeSelectedScreenViewModel newInstance(ExerciseService exerciseService,
      Application context) {
    return new ExerciseTypeSelectedScreenViewModel(exerciseService, context);
  }
}
