/*
 * Builds BindEmailScreenViewModel instances for injection from providers of UserService, LoginApi,
 * UserInfoApi and the Application. The providers are stored when the factory is created. Each
 * get() resolves all four and hands them to newInstance, which calls the view model constructor in
 * the same parameter order.
 */
package com.dallanex.cxxfit.ui.main.mine;

import android.app.Application;

import com.dallanex.cxxfit.base.api.LoginApi;
import com.dallanex.cxxfit.base.api.UserInfoApi;
import com.dallanex.cxxfit.service.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BindEmailScreenViewModel_Factory implements Factory<BindEmailScreenViewModel> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<LoginApi> loginApiProvider;

  private final Provider<UserInfoApi> userInfoApiProvider;

  /**
   * Despite its name, this provider supplies the Application, which becomes the constructor's
   * content argument.
   */
  private final Provider<Application> contentProvider;

  public BindEmailScreenViewModel_Factory(Provider<UserService> userServiceProvider,
      Provider<LoginApi> loginApiProvider, Provider<UserInfoApi> userInfoApiProvider,
      Provider<Application> contentProvider) {
    this.userServiceProvider = userServiceProvider;
    this.loginApiProvider = loginApiProvider;
    this.userInfoApiProvider = userInfoApiProvider;
    this.contentProvider = contentProvider;
  }

  @Override
  public BindEmailScreenViewModel get() {
    // The arguments are resolved left to right, user service first and Application last. A
    // provider that throws stops construction before the providers after it are asked, and no view
    // model is returned.
    return newInstance(userServiceProvider.get(), loginApiProvider.get(), userInfoApiProvider.get(), contentProvider.get());
  }

  public static BindEmailScreenViewModel_Factory create(
      Provider<UserService> userServiceProvider, Provider<LoginApi> loginApiProvider,
      Provider<UserInfoApi> userInfoApiProvider, Provider<Application> contentProvider) {
    // Equivalent to the constructor; nothing is resolved until get() is called.
    return new BindEmailScreenViewModel_Factory(userServiceProvider, loginApiProvider, userInfoApiProvider, contentProvider);
  }

  public static BindEmailScreenViewModel newInstance(UserService userService, LoginApi loginApi,
      UserInfoApi userInfoApi, Application content) {
    // Takes already-resolved dependencies, so it can build a view model without any providers.
    return new BindEmailScreenViewModel(userService, loginApi, userInfoApi, content);
  }
}
