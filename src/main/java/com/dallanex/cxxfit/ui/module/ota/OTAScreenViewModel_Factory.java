/*
 * Builds OTAScreenViewModel instances for Dagger from providers of the user service, download API
 * and application. Each get call reads all three providers once and passes the values to
 * newInstance, which constructs a new view model.
 */
package com.dallanex.cxxfit.ui.module.ota;

import android.app.Application;

import com.dallanex.cxxfit.base.api.DownloadApi;
import com.dallanex.cxxfit.service.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OTAScreenViewModel_Factory implements Factory<OTAScreenViewModel> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<DownloadApi> downloadApiProvider;

  /**
   * The Application supplied here reaches the view model as its parameter named context.
   */
  private final Provider<Application> contextProvider;

  public OTAScreenViewModel_Factory(Provider<UserService> userServiceProvider,
      Provider<DownloadApi> downloadApiProvider, Provider<Application> contextProvider) {
    this.userServiceProvider = userServiceProvider;
    this.downloadApiProvider = downloadApiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public OTAScreenViewModel get() {
    return newInstance(userServiceProvider.get(), downloadApiProvider.get(), contextProvider.get());
  }

  public static OTAScreenViewModel_Factory create(Provider<UserService> userServiceProvider,
      Provider<DownloadApi> downloadApiProvider, Provider<Application> contextProvider) {
    return new OTAScreenViewModel_Factory(userServiceProvider, downloadApiProvider, contextProvider);
  }

  /**
   * Lets callers that already hold the three dependencies build the view model without providers;
   * argument order matches the view model constructor.
   */
  public static OTAScreenViewModel newInstance(UserService userService, DownloadApi downloadApi,
      Application context) {
    return new OTAScreenViewModel(userService, downloadApi, context);
  }
}
