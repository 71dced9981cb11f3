/*
 * Creates RecordScreenViewModel instances for Dagger from two Providers, one for the exercise
 * record list service and one for the exercise service. create() wraps the providers in a factory,
 * and get() fetches a value from each on every call and forwards them to newInstance().
 * newInstance() is the single call site of the view model constructor. Whether view models share
 * service objects depends on how the supplied providers are scoped, not on this factory.
 */
package com.dallanex.cxxfit.ui.main.record;

import com.dallanex.cxxfit.service.ExerciseRecordListService;
import com.dallanex.cxxfit.service.ExerciseService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecordScreenViewModel_Factory implements Factory<RecordScreenViewModel> {
  private final Provider<ExerciseRecordListService> exerciseRecordListServiceProvider;

  private final Provider<ExerciseService> exerciseServiceProvider;

  public RecordScreenViewModel_Factory(
      Provider<ExerciseRecordListService> exerciseRecordListServiceProvider,
      Provider<ExerciseService> exerciseServiceProvider) {
    this.exerciseRecordListServiceProvider = exerciseRecordListServiceProvider;
    this.exerciseServiceProvider = exerciseServiceProvider;
  }

  @Override
  public RecordScreenViewModel get() {
    // The argument order must match newInstance: record list service first, then exercise service.
    return newInstance(exerciseRecordListServiceProvider.get(), exerciseServiceProvider.get());
  }

  public static RecordScreenViewModel_Factory create(
      Provider<ExerciseRecordListService> exerciseRecordListServiceProvider,
      Provider<ExerciseService> exerciseServiceProvider) {
    return new RecordScreenViewModel_Factory(exerciseRecordListServiceProvider, exerciseServiceProvider);
  }

  public static RecordScreenViewModel newInstance(
      ExerciseRecordListService exerciseRecordListService, ExerciseService exerciseService) {
    return new RecordScreenViewModel(exerciseRecordListService, exerciseService);
  }
}
