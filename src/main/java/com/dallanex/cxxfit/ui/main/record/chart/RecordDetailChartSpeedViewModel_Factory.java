/*
 * Creates RecordDetailChartSpeedViewModel instances for Dagger from a single Provider of the
 * Application. Each get() call takes a fresh value from that provider and hands it to
 * newInstance(), which alone calls the view model constructor. create() wraps a provider in a new
 * factory.
 */
package com.dallanex.cxxfit.ui.main.record.chart;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecordDetailChartSpeedViewModel_Factory implements Factory<RecordDetailChartSpeedViewModel> {
  private final Provider<Application> contextProvider;

  public RecordDetailChartSpeedViewModel_Factory(Provider<Application> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RecordDetailChartSpeedViewModel get() {
    return newInstance(contextProvider.get());
  }

  public static RecordDetailChartSpeedViewModel_Factory create(
      Provider<Application> contextProvider) {
    return new RecordDetailChartSpeedViewModel_Factory(contextProvider);
  }

  public static RecordDetailChartSpeedViewModel newInstance(Application context) {
    return new RecordDetailChartSpeedViewModel(context);
  }
}
