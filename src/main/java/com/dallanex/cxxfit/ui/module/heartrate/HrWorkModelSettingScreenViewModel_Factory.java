/*
 * Creates HrWorkModelSettingScreenViewModel from a single Application provider. get reads the
 * provider on each call and passes the result to newInstance, so every call builds a new view
 * model.
 */
package com.dallanex.cxxfit.ui.module.heartrate;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HrWorkModelSettingScreenViewModel_Factory implements Factory<HrWorkModelSettingScreenViewModel> {
  private final Provider<Application> contextProvider;

  public HrWorkModelSettingScreenViewModel_Factory(Provider<Application> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public HrWorkModelSettingScreenViewModel get() {
    return newInstance(contextProvider.get());
  }

  /**
   * Stores the provider without reading it; the Application is obtained only when get runs.
   */
  public static HrWorkModelSettingScreenViewModel_Factory create(
      Provider<Application> contextProvider) {
    return new HrWorkModelSettingScreenViewModel_Factory(contextProvider);
  }

  public static HrWorkModelSettingScreenViewModel newInstance(Application context) {
    return new HrWorkModelSettingScreenViewModel(context);
  }
}
