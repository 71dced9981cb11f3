/*
 * Creates RecordDetailChartHrvViewModel instances for Dagger from a single Provider of the
 * Application. Each get() call takes a value from that provider and hands it to newInstance(),
 * which alone calls the view model constructor. create() wraps a provider in a new factory.
 */
package com.dallanex.cxxfit.ui.main.record.chart;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecordDetailChartHrvViewModel_Factory implements Factory<RecordDetailChartHrvViewModel> {
  private final Provider<Application> contextProvider;

  public RecordDetailChartHrvViewModel_Factory(Provider<Application> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RecordDetailChartHrvViewModel get() {
    return newInstance(contextProvider.get());
  }

  public static RecordDetailChartHrvViewModel_Factory create(
      Provider<Application> contextProvider) {
    return new RecordDetailChartHrvViewModel_Factory(contextProvider);
  }

  public static RecordDetailChartHrvViewModel newInstance(Application context) {
    return new RecordDetailChartHrvViewModel(context);
  }
}
