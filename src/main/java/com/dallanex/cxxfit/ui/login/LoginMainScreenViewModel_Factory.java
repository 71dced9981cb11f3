package com.dallanex.cxxfit.ui.login;

import android.app.Application;

import com.dallanex.cxxfit.base.api.LoginApi;
import com.dallanex.cxxfit.service.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds LoginMainScreenViewModel objects from a UserService, a LoginApi and the Application. The
 * constructor or create stores three providers; get pulls one value from each, in that order, and
 * passes them to newInstance, whose parameter order follows the view model constructor, so the two
 * must change together or construction stops compiling.
 */
public final class LoginMainScreenViewModel_Factory implements Factory<LoginMainScreenViewModel> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<LoginApi> loginApiProvider;

  private final Provider<Application> contentProvider;

  public LoginMainScreenViewModel_Factory(Provider<UserService> userServiceProvider,
      Provider<LoginApi> loginApiProvider, Provider<Application> contentProvider) {
    this.userServiceProvider = userServiceProvider;
    this.loginApiProvider = loginApiProvider;
    this.contentProvider = contentProvider;
  }

  @Override
  public LoginMainScreenViewModel get() {
    // Every provider is queried on each call, so each get returns a fresh view model rather than a
    // cached one.
    return newInstance(userServiceProvider.get(), loginApiProvider.get(), contentProvider.get());
  }

  public static LoginMainScreenViewModel_Factory create(
      Provider<UserService> userServiceProvider, Provider<LoginApi> loginApiProvider,
      Provider<Application> contentProvider) {
    return new LoginMainScreenViewModel_Factory(userServiceProvider, loginApiProvider, contentProvider);
  }

  public static LoginMainScreenViewModel newInstance(UserService userService, LoginApi loginApi,
      Application content) {
    return new LoginMainScreenViewModel(userService, loginApi, content);
  }
}
