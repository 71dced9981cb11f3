/*
 * Creates RecordDetailChartHeartRateViewModel instances for Dagger from one Provider of the
 * Application. get() asks that provider for the application on every call and passes it to
 * newInstance(), the only caller of the view model constructor. create() wraps a provider into a
 * new factory.
 */
package com.dallanex.cxxfit.ui.main.record.chart;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecordDetailChartHeartRateViewModel_Factory implements Factory<RecordDetailChartHeartRateViewModel> {
  private final Provider<Application> contextProvider;

  public RecordDetailChartHeartRateViewModel_Factory(Provider<Application> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RecordDetailChartHeartRateViewModel get() {
    return newInstance(contextProvider.get());
  }

  public static RecordDetailChartHeartRateViewModel_Factory create(
      Provider<Application> contextProvider) {
    return new RecordDetailChartHeartRateViewModel_Factory(contextProvider);
  }

  public static RecordDetailChartHeartRateViewModel newInstance(Application context) {
    return new RecordDetailChartHeartRateViewModel(context);
  }
}
