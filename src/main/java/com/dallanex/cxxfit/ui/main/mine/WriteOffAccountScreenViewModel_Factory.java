/*
 * Builds WriteOffAccountScreenViewModel objects for Dagger from four providers: application, login
 * API, user info API and user service. The constructor stores the providers and nothing else. Each
 * get call draws one value from every provider and passes them in that fixed order to newInstance,
 * which constructs a new view model.
 */
package com.dallanex.cxxfit.ui.main.mine;

import android.app.Application;

import com.dallanex.cxxfit.base.api.LoginApi;
import com.dallanex.cxxfit.base.api.UserInfoApi;
import com.dallanex.cxxfit.service.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WriteOffAccountScreenViewModel_Factory implements Factory<WriteOffAccountScreenViewModel> {
  /**
   * Holds the Application provider, whose value becomes the constructor's first argument.
   */
  private final Provider<Application> contentProvider;

  private final Provider<LoginApi> loginApiProvider;

  private final Provider<UserInfoApi> userInfoApiProvider;

  private final Provider<UserService> userServiceProvider;

  public WriteOffAccountScreenViewModel_Factory(Provider<Application> contentProvider,
      Provider<LoginApi> loginApiProvider, Provider<UserInfoApi> userInfoApiProvider,
      Provider<UserService> userServiceProvider) {
    this.contentProvider = contentProvider;
    this.loginApiProvider = loginApiProvider;
    this.userInfoApiProvider = userInfoApiProvider;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public WriteOffAccountScreenViewModel get() {
    // Providers are read in constructor order: application, login API, user info API, then user
    // service.
    return newInstance(contentProvider.get(), loginApiProvider.get(), userInfoApiProvider.get(), userServiceProvider.get());
  }

  /**
   * Static creation path taking the four providers in the same order the constructor expects.
   */
  public static WriteOffAccountScreenViewModel_Factory create(
      Provider<Application> contentProvider, Provider<LoginApi> loginApiProvider,
      Provider<UserInfoApi> userInfoApiProvider, Provider<UserService> userServiceProvider) {
    return new WriteOffAccountScreenViewModel_Factory(contentProvider, loginApiProvider, userInfoApiProvider, userServiceProvider);
  }

  /**
   * Static so tests or other callers with ready values can construct the view model directly.
   */
  public static WriteOffAccountScreenViewModel newInstance(Application content, LoginApi loginApi,
      UserInfoApi userInfoApi, UserService userService) {
    return new WriteOffAccountScreenViewModel(content, loginApi, userInfoApi, userService);
  }
}
