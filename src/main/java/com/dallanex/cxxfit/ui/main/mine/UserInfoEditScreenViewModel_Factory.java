/*
 * Produces UserInfoEditScreenViewModel instances for Dagger from providers of the user service,
 * the user info API and the file service. The three providers are set once in the constructor and
 * never replaced. Each get call asks all three for a value and passes them to newInstance, so
 * repeated calls create separate view models.
 */
package com.dallanex.cxxfit.ui.main.mine;

import com.dallanex.cxxfit.base.api.UserInfoApi;
import com.dallanex.cxxfit.service.FileService;
import com.dallanex.cxxfit.service.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserInfoEditScreenViewModel_Factory implements Factory<UserInfoEditScreenViewModel> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<UserInfoApi> userInfoApiProvider;

  private final Provider<FileService> fileServiceProvider;

  public UserInfoEditScreenViewModel_Factory(Provider<UserService> userServiceProvider,
      Provider<UserInfoApi> userInfoApiProvider, Provider<FileService> fileServiceProvider) {
    this.userServiceProvider = userServiceProvider;
    this.userInfoApiProvider = userInfoApiProvider;
    this.fileServiceProvider = fileServiceProvider;
  }

  @Override
  public UserInfoEditScreenViewModel get() {
    // Provider values are fetched in the order user service, user info API, file service, matching
    // the constructor's parameters.
    return newInstance(userServiceProvider.get(), userInfoApiProvider.get(), fileServiceProvider.get());
  }

  /**
   * Static creation path that takes the same three providers as the constructor and returns a
   * fresh factory.
   */
  public static UserInfoEditScreenViewModel_Factory create(
      Provider<UserService> userServiceProvider, Provider<UserInfoApi> userInfoApiProvider,
      Provider<FileService> fileServiceProvider) {
    return new UserInfoEditScreenViewModel_Factory(userServiceProvider, userInfoApiProvider, fileServiceProvider);
  }

  /**
   * Static so the view model can be built from ready services without wrapping them in providers.
   */
  public static UserInfoEditScreenViewModel newInstance(UserService userService,
      UserInfoApi userInfoApi, FileService fileService) {
    return new UserInfoEditScreenViewModel(userService, userInfoApi, fileService);
  }
}
