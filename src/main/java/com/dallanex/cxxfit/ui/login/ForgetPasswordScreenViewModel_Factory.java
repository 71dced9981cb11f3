package com.dallanex.cxxfit.ui.login;

import android.app.Application;

import com.dallanex.cxxfit.base.api.LoginApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds ForgetPasswordScreenViewModel objects from a LoginApi and the Application. The
 * constructor or create stores two providers; each get call pulls one value from each, login API
 * first, and passes them to newInstance, which calls the view model constructor and can also be
 * used directly with ready values.
 */
public final class ForgetPasswordScreenViewModel_Factory implements Factory<ForgetPasswordScreenViewModel> {
  private final Provider<LoginApi> loginApiProvider;

  private final Provider<Application> contentProvider;

  public ForgetPasswordScreenViewModel_Factory(Provider<LoginApi> loginApiProvider,
      Provider<Application> contentProvider) {
    this.loginApiProvider = loginApiProvider;
    this.contentProvider = contentProvider;
  }

  @Override
  public ForgetPasswordScreenViewModel get() {
    // A new view model is built on every call; nothing is cached here.
    return newInstance(loginApiProvider.get(), contentProvider.get());
  }

  public static ForgetPasswordScreenViewModel_Factory create(
      Provider<LoginApi> loginApiProvider, Provider<Application> contentProvider) {
    return new ForgetPasswordScreenViewModel_Factory(loginApiProvider, contentProvider);
  }

  public static ForgetPasswordScreenViewModel newInstance(LoginApi loginApi,
      Application content) {
    return new ForgetPasswordScreenViewModel(loginApi, content);
  }
}
