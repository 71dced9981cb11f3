/*
 * Builds the exercising screen view model from five providers: exercise service, Application,
 * location service, dispose bag and sound service. The constructor only stores them. get()
 * resolves all five on each call, in that order, and passes them to newInstance, which invokes the
 * view model constructor, so each get() call yields a new view model.
 */
package com.dallanex.cxxfit.ui.module.exercising;

import android.app.Application;

import com.dallanex.cxxfit.service.ExerciseService;
import com.dallanex.cxxfit.service.LocationService;
import com.dallanex.cxxfit.service.SoundService;
import com.dallanex.cxxfit.utils.rx.DisposeBag;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExercisingScreenViewModel_Factory implements Factory<ExercisingScreenViewModel> {
  private final Provider<ExerciseService> exerciseServiceProvider;

  private final Provider<Application> contextProvider;

  private final Provider<LocationService> locationServiceProvider;

  /**
   * Resolved per get() call like the others. Whether two view models end up sharing one DisposeBag
   * depends on how its provider is bound.
   */
  private final Provider<DisposeBag> disposeBagProvider;

  private final Provider<SoundService> soundServiceProvider;

  public ExercisingScreenViewModel_Factory(Provider<ExerciseService> exerciseServiceProvider,
      Provider<Application> contextProvider, Provider<LocationService> locationServiceProvider,
      Provider<DisposeBag> disposeBagProvider, Provider<SoundService> soundServiceProvider) {
    this.exerciseServiceProvider = exerciseServiceProvider;
    this.contextProvider = contextProvider;
    this.locationServiceProvider = locationServiceProvider;
    this.disposeBagProvider = disposeBagProvider;
    this.soundServiceProvider = soundServiceProvider;
  }

  @Override
  public ExercisingScreenViewModel get() {
    // The argument order here must match newInstance(), whose parameters follow the view model
    // constructor.
    return newInstance(exerciseServiceProvider.get(), contextProvider.get(), locationServiceProvider.get(), disposeBagProvider.get(), soundServiceProvider.get());
  }

  public static ExercisingScreenViewModel_Factory create(
      Provider<ExerciseService> exerciseServiceProvider, Provider<Application> contextProvider,
      Provider<LocationService> locationServiceProvider, Provider<DisposeBag> disposeBagProvider,
      Provider<SoundService> soundServiceProvider) {
    return new ExercisingScreenViewModel_Factory(exerciseServiceProvider, contextProvider, locationServiceProvider, disposeBagProvider, soundServiceProvider);
  }

  /**
   * Lets callers that already hold all five dependencies skip the providers.
   */
  public static ExercisingScreenViewModel newInstance(ExerciseService exerciseService,
      Application context, LocationService locationService, DisposeBag disposeBag,
      SoundService soundService) {
    return new ExercisingScreenViewModel(exerciseService, context, locationService, disposeBag, soundService);
  }
}
