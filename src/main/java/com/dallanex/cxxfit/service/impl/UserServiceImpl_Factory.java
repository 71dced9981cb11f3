/*
 * Supplies UserServiceImpl to Dagger from providers of DatabaseCenter, the Android Application,
 * LoginApi, UserInfoApi and DeviceApi. The providers are stored at construction, and get resolves
 * all five in that order before newInstance calls the UserServiceImpl constructor. The factory
 * keeps no instance, so every get builds a new UserServiceImpl.
 */
package com.dallanex.cxxfit.service.impl;

import android.app.Application;

import com.dallanex.cxxfit.base.api.DeviceApi;
import com.dallanex.cxxfit.base.api.LoginApi;
import com.dallanex.cxxfit.base.api.UserInfoApi;
import com.dallanex.cxxfit.base.db.DatabaseCenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserServiceImpl_Factory implements Factory<UserServiceImpl> {
  private final Provider<DatabaseCenter> databaseCenterProvider;

  /**
   * The field is named for a context but holds an Application provider, so the service always gets
   * the application object.
   */
  private final Provider<Application> contextProvider;

  private final Provider<LoginApi> loginApiProvider;

  private final Provider<UserInfoApi> userInfoApiProvider;

  private final Provider<DeviceApi> deviceApiProvider;

  public UserServiceImpl_Factory(Provider<DatabaseCenter> databaseCenterProvider,
      Provider<Application> contextProvider, Provider<LoginApi> loginApiProvider,
      Provider<UserInfoApi> userInfoApiProvider, Provider<DeviceApi> deviceApiProvider) {
    this.databaseCenterProvider = databaseCenterProvider;
    this.contextProvider = contextProvider;
    this.loginApiProvider = loginApiProvider;
    this.userInfoApiProvider = userInfoApiProvider;
    this.deviceApiProvider = deviceApiProvider;
  }

  @Override
  public UserServiceImpl get() {
    return newInstance(databaseCenterProvider.get(), contextProvider.get(), loginApiProvider.get(), userInfoApiProvider.get(), deviceApiProvider.get());
  }

  public static UserServiceImpl_Factory create(Provider<DatabaseCenter> databaseCenterProvider,
      Provider<Application> contextProvider, Provider<LoginApi> loginApiProvider,
      Provider<UserInfoApi> userInfoApiProvider, Provider<DeviceApi> deviceApiProvider) {
    return new UserServiceImpl_Factory(databaseCenterProvider, contextProvider, loginApiProvider, userInfoApiProvider, deviceApiProvider);
  }

  /**
   * Builds the service directly, without providers. Its parameter order must track the
   * UserServiceImpl constructor. All five types differ, so a mismatch shows up as a compile error.
   */
  public static UserServiceImpl newInstance(DatabaseCenter databaseCenter, Application context,
      LoginApi loginApi, UserInfoApi userInfoApi, DeviceApi deviceApi) {
    return new UserServiceImpl(databaseCenter, context, loginApi, userInfoApi, deviceApi);
  }
}
