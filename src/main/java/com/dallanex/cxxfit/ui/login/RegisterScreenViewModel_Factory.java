package com.dallanex.cxxfit.ui.login;

import android.app.Application;

import com.dallanex.cxxfit.base.api.LoginApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds RegisterScreenViewModel objects from a LoginApi and the Application. The constructor or
 * create stores two providers; each get call pulls one value from each, login API first, and
 * passes them to newInstance, which calls the view model constructor and also serves callers
 * holding ready values.
 */
public final class RegisterScreenViewModel_Factory implements Factory<RegisterScreenViewModel> {
  private final Provider<LoginApi> loginApiProvider;

  private final Provider<Application> contentProvider;

  public RegisterScreenViewModel_Factory(Provider<LoginApi> loginApiProvider,
      Provider<Application> contentProvider) {
    this.loginApiProvider = loginApiProvider;
    this.contentProvider = contentProvider;
  }

  @Override
  public RegisterScreenViewModel get() {
    // A new view model is built on every call; nothing is cached here.
    return newInstance(loginApiProvider.get(), contentProvider.get());
  }

  public static RegisterScreenViewModel_Factory create(Provider<LoginApi> loginApiProvider,
      Provider<Application> contentProvider) {
    return new RegisterScreenViewModel_Factory(loginApiProvider, contentProvider);
  }

  public static RegisterScreenViewModel newInstance(LoginApi loginApi, Application content) {
    return new RegisterScreenViewModel(loginApi, content);
  }
}
