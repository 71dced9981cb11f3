/*
 * Builds BindPhoneScreenViewModel instances for injection from providers of UserService, LoginApi,
 * UserInfoApi and the Application. The four providers are stored once. Each get() resolves them
 * and passes the results to newInstance, which calls the view model constructor in the same order.
 */
package com.dallanex.cxxfit.ui.main.mine;

import android.app.Application;

import com.dallanex.cxxfit.base.api.LoginApi;
import com.dallanex.cxxfit.base.api.UserInfoApi;
import com.dallanex.cxxfit.service.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BindPhoneScreenViewModel_Factory implements Factory<BindPhoneScreenViewModel> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<LoginApi> loginApiProvider;

  private final Provider<UserInfoApi> userInfoApiProvider;

  /**
   * This provider yields the Application despite its name, and its value becomes the constructor's
   * content parameter.
   */
  private final Provider<Application> contentProvider;

  public BindPhoneScreenViewModel_Factory(Provider<UserService> userServiceProvider,
      Provider<LoginApi> loginApiProvider, Provider<UserInfoApi> userInfoApiProvider,
      Provider<Application> contentProvider) {
    this.userServiceProvider = userServiceProvider;
    this.loginApiProvider = loginApiProvider;
    this.userInfoApiProvider = userInfoApiProvider;
    this.contentProvider = contentProvider;
  }

  @Override
  public BindPhoneScreenViewModel get() {
    // Providers are queried left to right, user service first and Application last. If one throws,
    // the rest are not reached and no view model is created.
    return newInstance(userServiceProvider.get(), loginApiProvider.get(), userInfoApiProvider.get(), contentProvider.get());
  }

  public static BindPhoneScreenViewModel_Factory create(
      Provider<UserService> userServiceProvider, Provider<LoginApi> loginApiProvider,
      Provider<UserInfoApi> userInfoApiProvider, Provider<Application> contentProvider) {
    // Equivalent to the constructor; the providers stay unresolved until get() runs.
    return new BindPhoneScreenViewModel_Factory(userServiceProvider, loginApiProvider, userInfoApiProvider, contentProvider);
  }

  public static BindPhoneScreenViewModel newInstance(UserService userService, LoginApi loginApi,
      UserInfoApi userInfoApi, Application content) {
    // Builds a view model directly from resolved dependencies, with no providers involved.
    return new BindPhoneScreenViewModel(userService, loginApi, userInfoApi, content);
  }
}
