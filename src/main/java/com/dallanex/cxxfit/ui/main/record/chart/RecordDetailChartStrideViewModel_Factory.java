/*
 * Builds a stride chart view model from an Application supplied by a provider. The provider is
 * resolved anew on every get() call, so each call yields a fresh view model.
 */
package com.dallanex.cxxfit.ui.main.record.chart;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecordDetailChartStrideViewModel_Factory implements Factory<RecordDetailChartStrideViewModel> {
  private final Provider<Application> contextProvider;

  public RecordDetailChartStrideViewModel_Factory(Provider<Application> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RecordDetailChartStrideViewModel get() {
    return newInstance(contextProvider.get());
  }

  public static RecordDetailChartStrideViewModel_Factory create(
      Provider<Application> contextProvider) {
    return new RecordDetailChartStrideViewModel_Factory(contextProvider);
  }

  /**
   * Static path for callers that already hold the Application and need no provider.
   */
  public static RecordDetailChartStrideViewModel newInstance(Application context) {
    return new RecordDetailChartStrideViewModel(context);
  }
}
