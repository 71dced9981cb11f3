/*
 * Builds ExerciseDataCardSettingScreenViewModel instances for Dagger from an ExerciseService
 * provider and an Application provider. create stores the two providers, and get reads both and
 * passes them to newInstance. newInstance is the plain constructor call, also usable when the
 * dependencies are already available. Each get returns a fresh view model.
 */
package com.dallanex.cxxfit.ui.main.exercise;

import android.app.Application;

import com.dallanex.cxxfit.service.ExerciseService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExerciseDataCardSettingScreenViewModel_Factory implements Factory<ExerciseDataCardSettingScreenViewModel> {
  private final Provider<ExerciseService> exerciseServiceProvider;

  private final Provider<Application> contextProvider;

  public ExerciseDataCardSettingScreenViewModel_Factory(
      Provider<ExerciseService> exerciseServiceProvider, Provider<Application> contextProvider) {
    this.exerciseServiceProvider = exerciseServiceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ExerciseDataCardSettingScreenViewModel get() {
    // Exercise service first, then application, as the constructor expects. Providers are read
    // anew on every call.
    return newInstance(exerciseServiceProvider.get(), contextProvider.get());
  }

  public static ExerciseDataCardSettingScreenViewModel_Factory create(
      Provider<ExerciseService> exerciseServiceProvider, Provider<Application> contextProvider) {
    return new ExerciseDataCardSettingScreenViewModel_Factory(exerciseServiceProvider, contextProvider);
  }

  public static ExerciseDataCardSettingScreenViewModel newInstance(
      ExerciseService exerciseService, Application context) {
    return new ExerciseDataCardSettingScreenViewModel(exerciseService, context);
  }
}
