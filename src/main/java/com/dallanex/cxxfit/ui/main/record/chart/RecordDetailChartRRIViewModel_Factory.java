/*
 * Creates RecordDetailChartRRIViewModel instances for Dagger from a single Provider of the
 * Application. Each get() call takes a value from that provider and passes it to newInstance(),
 * which alone calls the view model constructor. create() wraps a provider in a new factory.
 */
package com.dallanex.cxxfit.ui.main.record.chart;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecordDetailChartRRIViewModel_Factory implements Factory<RecordDetailChartRRIViewModel> {
  private final Provider<Application> contextProvider;

  public RecordDetailChartRRIViewModel_Factory(Provider<Application> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RecordDetailChartRRIViewModel get() {
    return newInstance(contextProvider.get());
  }

  public static RecordDetailChartRRIViewModel_Factory create(
      Provider<Application> contextProvider) {
    return new RecordDetailChartRRIViewModel_Factory(contextProvider);
  }

  public static RecordDetailChartRRIViewModel newInstance(Application context) {
    return new RecordDetailChartRRIViewModel(context);
  }
}
