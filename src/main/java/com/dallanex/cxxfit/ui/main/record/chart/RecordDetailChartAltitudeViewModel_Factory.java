/*
 * Creates RecordDetailChartAltitudeViewModel instances for Dagger from one Provider of the
 * Application. get() asks that provider for the application on every call and passes it to
 * newInstance(), the only caller of the view model constructor. create() wraps a provider into a
 * new factory.
 */
package com.dallanex.cxxfit.ui.main.record.chart;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecordDetailChartAltitudeViewModel_Factory implements Factory<RecordDetailChartAltitudeViewModel> {
  private final Provider<Application> contextProvider;

  public RecordDetailChartAltitudeViewModel_Factory(Provider<Application> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RecordDetailChartAltitudeViewModel get() {
    return newInstance(contextProvider.get());
  }

  public static RecordDetailChartAltitudeViewModel_Factory create(
      Provider<Application> contextProvider) {
    return new RecordDetailChartAltitudeViewModel_Factory(contextProvider);
  }

  public static RecordDetailChartAltitudeViewModel newInstance(Application context) {
    return new RecordDetailChartAltitudeViewModel(context);
  }
}
