/*
 * Creates the exercise data type screen view model from an exercise service, a device data service
 * and the Application, each held behind a provider. get() resolves all three on every call, in
 * constructor order, so each call returns a new view model.
 */
package com.dallanex.cxxfit.ui.module.exercising;

import android.app.Application;

import com.dallanex.cxxfit.service.DeviceDataService;
import com.dallanex.cxxfit.service.ExerciseService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExercisingDataTypeScreenViewModel_Factory implements Factory<ExercisingDataTypeScreenViewModel> {
  private final Provider<ExerciseService> exerciseServiceProvider;

  private final Provider<DeviceDataService> deviceDataServiceProvider;

  private final Provider<Application> contextProvider;

  /**
   * The providers are kept unresolved, so nothing is fetched until get() runs.
   */
  public ExercisingDataTypeScreenViewModel_Factory(
      Provider<ExerciseService> exerciseServiceProvider,
      Provider<DeviceDataService> deviceDataServiceProvider,
      Provider<Application> contextProvider) {
    this.exerciseServiceProvider = exerciseServiceProvider;
    this.deviceDataServiceProvider = deviceDataServiceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ExercisingDataTypeScreenViewModel get() {
    return newInstance(exerciseServiceProvider.get(), deviceDataServiceProvider.get(), contextProvider.get());
  }

  public static ExercisingDataTypeScreenViewModel_Factory create(
      Provider<ExerciseService> exerciseServiceProvider,
      Provider<DeviceDataService> deviceDataServiceProvider,
      Provider<Application> contextProvider) {
    return new ExercisingDataTypeScreenViewModel_Factory(exerciseServiceProvider, deviceDataServiceProvider, contextProvider);
  }

  /**
   * Usable without providers when the caller already has the three dependencies. create(), get()
   * and this method share one argument order.
   */
  public static ExercisingDataTypeScreenViewModel newInstance(ExerciseService exerciseService,
      DeviceDataService deviceDataService, Application context) {
    return new ExercisingDataTypeScreenViewModel(exerciseService, deviceDataService, context);
  }
}
