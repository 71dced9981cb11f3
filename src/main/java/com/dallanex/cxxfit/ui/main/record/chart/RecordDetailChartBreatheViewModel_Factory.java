/*
 * Creates RecordDetailChartBreatheViewModel instances for Dagger from a single Provider of the
 * Application. Each get() call takes a fresh value from that provider and hands it to
 * newInstance(), which alone calls the view model constructor. create() wraps a provider in a new
 * factory.
 */
package com.dallanex.cxxfit.ui.main.record.chart;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecordDetailChartBreatheViewModel_Factory implements Factory<RecordDetailChartBreatheViewModel> {
  private final Provider<Application> contextProvider;

  public RecordDetailChartBreatheViewModel_Factory(Provider<Application> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RecordDetailChartBreatheViewModel get() {
    return newInstance(contextProvider.get());
  }

  public static RecordDetailChartBreatheViewModel_Factory create(
      Provider<Application> contextProvider) {
    return new RecordDetailChartBreatheViewModel_Factory(contextProvider);
  }

  public static RecordDetailChartBreatheViewModel newInstance(Application context) {
    return new RecordDetailChartBreatheViewModel(context);
  }
}
